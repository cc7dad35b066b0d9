/*
 * Forwards errors to Firebase Crashlytics; a message is first logged and then wrapped as an
 * exception.
 */
package crash;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/** Sends a caught error, or a message about one, to the crash reporter. */
public class ErrorReporter {
    private static final ErrorReporter INSTANCE = new ErrorReporter();

    public static ErrorReporter getInstance() {
        return INSTANCE;
    }

    public void report(Context context, Throwable error) {
        try {
            FirebaseCrashlytics.getInstance().recordException(error);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void report(Context context, String message) {
        Log.e("ErrorReporter", message);
        // Wrapping the message in a RuntimeException sends it down the same recordException path
        // as a caught error.
        report(context, new RuntimeException(message));
    }
}
