/*
 * Only the first call writes: any later call sees a non-zero stored time and keeps it. The stored
 * value is epoch milliseconds from System.currentTimeMillis.
 */
package utils;

import android.content.Context;

import app.util.SettingsStore;

/** Marks the first launch: the install time that the new-user features count from. */
public class NewUserUtils {
    private static final String KEY_FIRST_LAUNCH = "key_first_launch_time";

    public static void setup(Context context) {
        if (SettingsStore.getLong(context, KEY_FIRST_LAUNCH, 0L) == 0L) {
            SettingsStore.putLong(context, KEY_FIRST_LAUNCH, System.currentTimeMillis());
        }
    }
}
