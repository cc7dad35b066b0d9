/*
 * Reads the stored count, 0 when absent, and writes it back plus one, e.g. 4 becomes 5.
 */
package utils;

import android.content.Context;

import app.util.SettingsStore;

/** Counts the app's launches. */
public class LaunchCounter {
    private static final String KEY = "key_launch_count";

    public static void count(Context context) {
        SettingsStore.putInt(context, KEY, SettingsStore.getInt(context, KEY, 0) + 1);
    }
}
