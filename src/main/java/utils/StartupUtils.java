/*
 * Only forwards the context to SettingsStore.init; nothing else runs here.
 */
package utils;

import android.content.Context;

import app.util.SettingsStore;

/** Work done once the splash is up: the store is opened off the first frame. */
public class StartupUtils {
    public static void init(Context context) {
        SettingsStore.init(context);
    }
}
