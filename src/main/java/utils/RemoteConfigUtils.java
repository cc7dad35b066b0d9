/*
 * Reads only the local store under a fixed key; nothing is fetched here.
 */
package utils;

import android.content.Context;

import app.util.SettingsStore;

/** Values of the remote configuration, as last fetched and stored (0 when none was). */
public class RemoteConfigUtils {
    public static long getSplashMaxStayTime(Context context) {
        return SettingsStore.getLong(context, "remote_splash_max_stay_time", 0L);
    }
}
