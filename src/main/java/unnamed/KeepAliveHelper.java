/*
 * Routes the pedometer receiver's keep-alive steps to StepUtils, AlarmScheduler and
 * RunKeeperHelper. It holds no state, so each call acts on its own.
 */
package unnamed;

import android.content.Context;

import app.lorlavel.StepUtils;
import app.util.RunKeeperHelper;
import steptracker.stepcounter.pedometer.pkl.AlarmScheduler;

/** What the pedometer receiver does to keep step counting alive. */
public class KeepAliveHelper {
    public static boolean shouldKeepAlive(Context context) {
        return StepUtils.shouldAlive(context);
    }

    /** Re-arms the 30-minute alive alarm (type 11) and the one-minute job (type 12). */
    public static void resetAlarms(Context context) {
        // The delays are in milliseconds, so 30 * 60 * 1000 and 60 * 1000 give the two periods.
        AlarmScheduler.Companion.setAlarm(context, AlarmScheduler.ALIVE_ALARM_TYPE, 30 * 60 * 1000L);
        AlarmScheduler.Companion.setAlarmFreq(context, 12, 60 * 1000L);
    }

    public static void startService(Context context, String customAction) {
        // customAction is passed to the counter start unchanged.
        StepUtils.startCounter(context, customAction);
    }

    public static void refreshService(Context context, boolean force) {
        RunKeeperHelper.refreshKeeper(context);
    }
}
