/*
 * Handles the alarm/job broadcast and any other action delivered here, but only once PklHelper's
 * started flag is set. Every action is passed to the start-action hook. For the alarm/job action,
 * type 11 re-arms the 30-minute alarm-plus-job cycle and type 12 re-arms the 1-minute job-only
 * cycle, so each fire schedules the next. Off the main thread it then starts CounterService when a
 * "step_keep" restart callback is registered, reschedules, and calls PklRestarter.restart.
 */
package steptracker.stepcounter.pedometer.pkl

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.lorlavel.TaskAsyncManager
import steptracker.stepcounter.pedometer.mapservice.CounterService

class PKLReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null || intent == null) return
        if (!PklHelper.getStarted().get()) return

        val action: String = intent.action ?: ""
        startAction(context, action)

        var intType = 0
        var startCounter = false

        // case alarm/job fire
        var bundleValue: String? = null
        var delayTime = 0L
        var isScheduledAlarmOneType = false
        if (PklHelper.getPackageName() + ".PKL_ACTION_BROADCAST_ALARM_JOB" == action) {
            intType = intent.getIntExtra("type", 0)
            // Any other type sets nothing here: bundleValue stays null and no reschedule follows,
            // which ends that chain.
            when (intType) {
                AlarmScheduler.ALIVE_ALARM_TYPE -> {
                    // case setAlarm
                    startCounter = true
                    bundleValue = "bundle_value_alive_alarm"
                    delayTime = 30 * 60 * 1000L
                }
                // 12 is also the type PKLJobService falls back to when its job parameters are
                // null.
                12 -> {
                    // case setAlarmFreq
                    startCounter = true
                    isScheduledAlarmOneType = true
                    bundleValue = "bundle_value_alive_alarm_freq"
                    delayTime = 1 * 60 * 1000L
                }
            }
        }

        TaskAsyncManager.launchIO {
            val hasStepCounterSupport = PklHelper.getRestartCallbacks().containsKey("step_keep")
            if (hasStepCounterSupport) {
                CounterService.start(context, bundleValue, false)
            } else {
                PklRestarter.log("PKLReceiver: step counter is closed, skip starting CounterService")
            }

            if (startCounter) {
                // The same type is passed back, so the next fire lands in this same branch.
                if (!isScheduledAlarmOneType) {
                    AlarmScheduler.setAlarm(context, intType, delayTime)
                } else {
                    // path used by setAlarmFreq only
                    AlarmScheduler.setAlarmFreq(context, intType, delayTime)
                }
            }

            // another service
            PklRestarter.restart(context)
        }
    }

    private fun startAction(context: Context, action: String) {
        PklHelper.getStartAction().invoke(context, action)
    }
}
