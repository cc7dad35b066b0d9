/*
 * A singleton that forwards each line to logging.LogWriter.INSTANCE under a fixed category;
 * getTimePrefix supplies a timestamp for callers that want one.
 */
package util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The counter service's step log: lines go to the app log files, category "step" for events and
 * "step_data" for raw sensor data.
 */
public class LogWriter {
    private static final LogWriter instance = new LogWriter();

    public static LogWriter getInstance() {
        return instance;
    }

    public String getTimePrefix() {
        // A new SimpleDateFormat is made per call because that class cannot be shared across
        // threads; the pattern gives month-day and time to the millisecond in the default time
        // zone.
        return new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.ENGLISH).format(new Date());
    }

    public void writeLog(Context context, String text) {
        logging.LogWriter.INSTANCE.logInternal(text, "step", false);
    }

    public void writeData(Context context, String text) {
        logging.LogWriter.INSTANCE.logInternal(text, "step_data", false);
    }
}
