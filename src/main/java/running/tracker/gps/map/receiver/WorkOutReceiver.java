/*
 * Handles reminder alarms. Any broadcast with an action first starts a background rescheduling of
 * all reminders. Then, for one of four recognised actions, it decides whether to post that
 * action's notification for the time carried in the intent. Each branch keeps the same order:
 * check that nothing is recorded for that time, check that its schedule is due, record the time,
 * and only then skip the notification while AppConfig.workoutState is positive. Because the time
 * is recorded before the workout check, a reminder suppressed during a workout is not shown later
 * for the same time.
 */
package running.tracker.gps.map.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import app.util.ReminderNotifier;

import app.util2.StringDecoder;

import config.AppConfig;
import config.SettingsFlags;

import app.init.StepController;

public class WorkOutReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        String action = intent.getAction();
        // An intent without an action returns here, before rescheduling. Every other action
        // reschedules, even one that matches no branch below.
        if (action == null) {
            return;
        }
        Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + action);
        // The rescheduling runs on its own thread and nothing waits for it, so the checks below
        // may run while it is still working.
        new Thread() {
            @Override public void run() {
                super.run();
                ReminderNotifier.rescheduleAll(context, false);
            }
        } .start();
        // A missing extra yields 0L, and that 0 is then passed as the time to every check and
        // record call in the chosen branch.
        long flagTime = intent.getLongExtra(StringDecoder.decode("", ""), 0L);
        if (StringDecoder.decode("", "").equals(action)) {
            Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + flagTime);
            if (!ReminderNotifier.isDrinkNotRecorded(context, flagTime)) {
                Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                return;
            }
            if (!ReminderNotifier.isDefaultScheduleDue(context, flagTime)) {
                Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                return;
            }
            // Only this branch adds a same-day check, and only while SettingsFlags.enabled is
            // false: a time on the same day as the stored one is dropped.
            if (!SettingsFlags.enabled) {
                if (ReminderNotifier.isSameDayAsStored(context, flagTime)) {
                    Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    return;
                }
            }
            // Recording before the workout check marks this time as handled even when the
            // notification is then suppressed.
            ReminderNotifier.recordDrinkTime(context, flagTime);
            // Any positive workoutState suppresses the notification; zero or a negative value lets
            // it through.
            if (AppConfig.workoutState > 0) {
                return;
            }
            Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            ReminderNotifier.showReminderNotification(context);
        } else if (StringDecoder.decode("", "").equals(action)) {
            Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + flagTime);
            if (!ReminderNotifier.isWeightNotRecorded(context, flagTime)) {
                Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                return;
            }
            if (!ReminderNotifier.isAnyIntervalDue(context, flagTime)) {
                Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                return;
            }
            ReminderNotifier.recordWeightTime(context, flagTime);
            if (AppConfig.workoutState > 0) {
                return;
            }
            Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            ReminderNotifier.showWaterNotification(context);
        } else if (StringDecoder.decode("", "").equals(action)) {
            Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + flagTime);
            if (!ReminderNotifier.isSleepNotRecorded(context, flagTime)) {
                Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                return;
            }
            if (!ReminderNotifier.isMorningScheduleDue(context, flagTime)) {
                Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                return;
            }
            ReminderNotifier.recordSleepTime(context, flagTime);
            if (AppConfig.workoutState > 0) {
                return;
            }
            Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            // new Handler() binds to the looper of the thread running onReceive, so the step
            // notification is posted back to that thread after getTodaySteps returns on the
            // worker, by which time onReceive has already returned.
            final Handler handler = new Handler();
            // Count steps off the main thread, then post the notification back to it
            new Thread(new Runnable() {
                @Override public void run() {
                    final int todaySteps = StepController.getTodaySteps(context);
                    handler.post(new Runnable() {
                        @Override public void run() {
                            ReminderNotifier.showStepNotification(context, todaySteps);
                        }
                    });
                }
            }) .start();
        } else if (StringDecoder.decode("", "").equals(action)) {
            Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + flagTime);
            if (!ReminderNotifier.isOtherNotRecorded(context, flagTime)) {
                Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                return;
            }
            if (!ReminderNotifier.isEveningScheduleDue(context, flagTime)) {
                Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                return;
            }
            ReminderNotifier.recordOtherTime(context, flagTime);
            if (AppConfig.workoutState > 0) {
                return;
            }
            Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            ReminderNotifier.showGeneralNotification(context);
        }
    }
}
