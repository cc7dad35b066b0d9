/*
 * Sends messages to Logcat under one shared tag, at info or debug level.
 */
package running.tracker.gps.map.utils;

import android.util.Log;

public class AppLog {
    private static final String TAG = "AppLog";

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }
}
