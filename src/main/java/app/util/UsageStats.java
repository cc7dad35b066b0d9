/*
 * Keeps simple usage counters in their own SharedPreferences file in device-protected storage.
 * incrementCounter reads the current count from SettingsStore and writes the count plus one
 * through PrefsHelper. buildStatsSummary joins an enabled marker from StepController with two
 * stored integers into one string. resetCounter sets the count to 0 and then calls
 * LogUtils.scheduleFlush. PrefsHelper keeps the preferences wrapper behind a weak reference and
 * rebuilds it once that reference has been cleared.
 */
package app.util;

import android.content.Context;

import app.init.StepController;
import app.common.TimestampedPreferences;
import app.util2.StringDecoder;

import java.lang.ref.WeakReference;

public class UsageStats {

    public static void incrementCounter(Context context) {
        // The old value is read from SettingsStore but the new value is written through
        // PrefsHelper, so the result depends on both stores holding the same count.
        PrefsHelper.putInt2(context, StringDecoder.decode("", ""), SettingsStore.getInt(context, StringDecoder.decode("", ""), 0) + 1);
    }

    /**
     * 构建统计摘要字符串
     * @param context 上下文
     * @return 统计摘要字符串
     */
    public static String buildStatsSummary(Context context) {
        StringBuffer sb = new StringBuffer();
        // A missing counter shows up in the summary as 0.
        return sb.append(StepController.isEnabled(context) ? StringDecoder.decode("", "") : StringDecoder.decode("", ""))
                .append(StringDecoder.decode("", ""))
                .append(PrefsHelper.getInt2(context, StringDecoder.decode("", ""), 0))
                .append(StringDecoder.decode("", ""))
                .append(PrefsHelper.getInt2(context, StringDecoder.decode("", ""), 0))
                .toString();
    }

    public static void resetCounter(Context context) {
        PrefsHelper.putInt2(context, StringDecoder.decode("", ""), 0);

        LogUtils.scheduleFlush();
    }




    public static class PrefsHelper {

        private static final String prefsName = StringDecoder.decode("", "");
        public static final String counterKey = StringDecoder.decode("", "");
        public static final String statsKey = StringDecoder.decode("", "");

        /**
         * A weak reference lets the wrapper be garbage-collected, and getPrefs then creates a new
         * one on the next call.
         */
        private static WeakReference<TimestampedPreferences> sharedPrefsRef = null;

        /**
         * Synchronized so that two threads cannot both see an empty cache and each build their own
         * wrapper.
         */
        public static synchronized android.content.SharedPreferences getPrefs(Context context) {
            TimestampedPreferences sharedPrefs = sharedPrefsRef != null ? sharedPrefsRef.get() : null;
            if (sharedPrefs == null) {
                Context ctx = AppContexts.getDeviceProtectedContext(context, prefsName);
                android.content.SharedPreferences preferences =
                        ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
                sharedPrefs = new TimestampedPreferences(preferences);
                sharedPrefsRef = new WeakReference<>(sharedPrefs);
            }
            return sharedPrefs;
        }

        public static synchronized int getInt2(Context context, String key, int defaultValue) {
            return getPrefs(context).getInt(key, defaultValue);
        }


        public static synchronized void putInt2(Context context, String key, int value) {
            // apply() writes to disk asynchronously, so the new value can be read straight back
            // from memory but may not be on disk yet.
            getPrefs(context).edit().putInt(key, value).apply();
        }

        public static void clearAll(Context context) {
            // commit() writes synchronously and blocks until the clear is saved; unlike the other
            // accessors, this method is not synchronized.
            getPrefs(context).edit().clear().commit();
        }
    }

}
