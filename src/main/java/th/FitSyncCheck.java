/*
 * Reads one stored boolean through SettingsStore.
 */
package th;

import android.content.Context;

import app.util.SettingsStore;
import app.util2.StringDecoder;

/** Whether workouts go to Google Fit: the switch GoogleFitService sets on connecting (and clears when the connection needs the user). */
public class FitSyncCheck {

    /**
     * The key comes from StringDecoder; the result is false when nothing is stored.
     */
    public static boolean canSync(Context context) {
        return SettingsStore.getBoolean(context, StringDecoder.decode("", ""), false);
    }
}
