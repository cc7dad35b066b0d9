/*
 * An eagerly created singleton whose log method forwards each event string to
 * logging.LogWriter.logWithCategory under the fixed category name analytics.
 */
package app.lorlavel;

import android.content.Context;

/**
 * Records step-counter events (goal changes, stops) in the app's "analytics" log file.
 */
public class AnalyticsLogger {
    private static final AnalyticsLogger instance = new AnalyticsLogger();

    public static AnalyticsLogger getInstance() {
        return instance;
    }

    public void log(Context context, String event) {
        logging.LogWriter.logWithCategory(event, "analytics");
    }
}
