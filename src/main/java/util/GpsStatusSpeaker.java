/*
 * A single shared instance keeps the last reading across calls, so only a crossing between weak
 * and good is spoken, and repeated readings on one side stay silent.
 */
package util;

import android.content.Context;

import app.util.AlertSettings;
import app.util.LogUtils;
import running.tracker.gps.map.R;

// Tells the runner by voice when the GPS signal is lost (below 2) and when it is back.
public class GpsStatusSpeaker {
    private static GpsStatusSpeaker instance;
    /**
     * Any negative value means no reading yet, and a good first reading is never spoken.
     */
    private int lastSignal = -1;

    public static synchronized GpsStatusSpeaker getInstance() {
        if (instance == null) {
            instance = new GpsStatusSpeaker();
        }
        return instance;
    }

    public void speak(Context context, int signal) {
        boolean weak = signal < 2;
        boolean wasWeak = lastSignal < 2;
        boolean first = lastSignal < 0;
        // This is updated before the context and alerts checks, so muted readings still move the
        // state: 3 then 1 speaks the weak text on the second call, and a following 0 stays silent.
        lastSignal = signal;
        if (context == null || (!first && weak == wasWeak) || (first && !weak) || !AlertSettings.isAlertsOn(context)) {
            return;
        }
        LogUtils.INSTANCE.notice("GpsStatusSpeaker signal=" + signal);
        AlertSettings.setAnnounceEnabled(context, context.getString(weak ? R.string.gps_signal_weak : R.string.gps_signal_good), false);
    }
}
