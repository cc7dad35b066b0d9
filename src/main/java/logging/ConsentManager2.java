/*
 * A static switch, off until setDebugEnabled(true) and also read by LogFiles.isDebug, gates info
 * and debug output under the LogWriter tag; deviceInfo joins manufacturer, model, release and SDK
 * level into one line.
 */
package logging;

import android.os.Build;
import android.util.Log;

/** LogWriter's own diagnostics: printed to logcat while debugging is on. */
public final class ConsentManager2 {
    private static final String TAG = "LogWriter";
    /**
     * Static, so once set it applies across the whole process.
     */
    private static boolean debugEnabled;

    private ConsentManager2() {
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static void info(String message) {
        if (debugEnabled) {
            Log.i(TAG, message);
        }
    }

    public static void debug(String message) {
        if (debugEnabled) {
            Log.d(TAG, message);
        }
    }

    public static String deviceInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")";
    }
}
