/*
 * Broadcast handler for the keep-alive logic. Boot, locked-boot and time-zone broadcasts re-arm
 * alarms when KeepAliveHelper says the process should stay alive, and the alarm-job action is
 * dispatched on its int "type" extra. onReceive only delegates to the public static handleReceive.
 * At the end the service is started with a path id when alive, or refreshed on boot when not.
 */
package steptracker.stepcounter.pedometer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import actions.ActionNames;
import unnamed.KeepAliveHelper;

public class PedometerReceiver extends BroadcastReceiver {

    public static void handleReceive(Context context, Intent intent) {

        String action = intent.getAction();

        if (action == null) {
            // A null action becomes empty, so it is logged as empty and matches none of the
            // actions below.
            action = "";
        }

        boolean alive = KeepAliveHelper.shouldKeepAlive(context);
        if ((Intent.ACTION_BOOT_COMPLETED.equals(action)
                || "android.intent.action.LOCKED_BOOT_COMPLETED".equals(action)
                || "android.intent.action.TIMEZONE_CHANGED".equals(action)) && alive) {
            KeepAliveHelper.resetAlarms(context);
        }
        Log.d("PedometerReceiver", "onReceive " + action + ", should alive " + alive + ","
                + "pid: " + android.os.Process.myPid());


        String pathId = null;
        if (ActionNames.of(context, ".ACTION_BROADCAST_ALARM_JOB").equals(action)) {
            int type = intent.getIntExtra("type", 0);
            // Type 10 rebroadcasts date-changed within this package and resets the alarms only
            // when not alive. Types 11 and 12 choose a path id. Any other type, including the
            // default 0, leaves pathId null.
            switch (type) {
                case 10:
                    context.sendBroadcast(new Intent(ActionNames.of(context, ".ACTION_BROADCAST_DATE_CHANGED"))
                            .setPackage(context.getPackageName()));
                    if (!alive) {
                        KeepAliveHelper.resetAlarms(context);
                    }
                    break;
                case 11:
                    pathId = "bundle_value_alive_alarm";
                    break;
                case 12:
                    pathId = "bundle_value_alive_alarm_freq";
                    break;
            }
        }

        // When alive, the service is started, with a null pathId unless type was 11 or 12. When
        // not alive, only the two boot actions refresh it.
        if (alive) {
            KeepAliveHelper.startService(context, pathId);
        } else if (Intent.ACTION_BOOT_COMPLETED.equals(action)
                || "android.intent.action.LOCKED_BOOT_COMPLETED".equals(action)) {
            KeepAliveHelper.refreshService(context, false);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        handleReceive(context, intent);
    }
}
