package ads;

import android.util.Log;

/**
 * Log output of the ad code.
 */
public final class TargetLog {
    private static final String TAG = "TargetLog";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void warning(String message) {
        Log.w(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }
}
