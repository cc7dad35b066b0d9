/*
 * Schedules and cancels wake-ups that deliver the package-scoped alarm/job broadcast carrying an
 * integer type. setAlarm arms both an exact RTC_WAKEUP alarm and a JobScheduler job for the same
 * delay, while setAlarmFreq arms only a job with a window of plus or minus 5 s around the delay.
 * Both run off the calling thread through TaskAsyncManager.launchIO. Alarms are keyed by the type
 * as PendingIntent request code and jobs by ALIVE_ALARM_JOB_TYPE + type, so each type has one slot
 * of each kind, and every schedule cancels the previous entry before arming.
 */
package steptracker.stepcounter.pedometer.pkl

import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import app.lorlavel.TaskAsyncManager

class AlarmScheduler {
    companion object {
        /**
         * Returns at once because the scheduling runs on an IO coroutine, so callers cannot assume
         * the alarm is armed when this returns.
         */
        fun setAlarm(
            context: Context,
            type: Int,
            delayTime: Long
        ) {
            TaskAsyncManager.launchIO {
                scheduleAlarmAndJob(context, type, delayTime)
            }
        }
        /**
         * Job-only variant: no AlarmManager alarm is set or cancelled here, so an alarm armed
         * earlier for the same type by setAlarm stays pending.
         */
        fun setAlarmFreq(
            context: Context,
            type: Int,
            delayTime: Long
        ) {
            TaskAsyncManager.launchIO {
                scheduleJobWithLatency(context, type, delayTime)
            }
        }

        private fun scheduleJobWithLatency(context: Context, type: Int, millis: Long) {
            // Cancelling the job with the same id first means a pending run is replaced rather
            // than left alongside the new one.
            cancelJob(context, type)

            var scheduledTime = millis
            // The window is centred on millis: for 60000 ms the job may run from 55000 to 65000
            // ms, while delays of 5000 or less keep the full delay as the minimum latency.
            if (scheduledTime > 5000) {
                scheduledTime -= 5000
            }

            val serviceComponent = ComponentName(context, PKLJobService::class.java)
            val builder = JobInfo.Builder(ALIVE_ALARM_JOB_TYPE + type, serviceComponent)
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_NONE)
            builder.setMinimumLatency(scheduledTime)
            builder.setOverrideDeadline(millis + 5000)
            val jobScheduler =
                context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
            try {
                jobScheduler.schedule(builder.build())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


        private fun scheduleAlarmAndJob(context: Context, type: Int, millis: Long) {
            // The type is both the extra and the request code; PendingIntent matching ignores
            // extras, so the request code is what keeps each type's alarm separate.
            val intent = createAlarmIntent(type)
            val pendingIntent = PendingIntent.getBroadcast(
                context, type, intent, PendingIntent.FLAG_IMMUTABLE
            )
            // Absolute wall-clock trigger time in ms, as RTC_WAKEUP expects.
            val calendar = System.currentTimeMillis() + millis

            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            try {
                alarmManager.cancel(pendingIntent)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // cancel the job before rescheduling
            cancelJob(context, type)

            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) { // Sets exact alarm
                    // Without the exact-alarm permission no alarm is set; the user is sent to the
                    // system settings screen for this package, and only the job below fires this
                    // round.
                    if (alarmManager.canScheduleExactAlarms()) {
                        alarmManager.setExactAndAllowWhileIdle(
                            AlarmManager.RTC_WAKEUP, calendar, pendingIntent
                        )
                    } else {
                        val intentBefore = Intent(
                            Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM,
                            Uri.parse("package:" + context.packageName)
                        )
                        // Starting an activity from a non-Activity context such as a service or
                        // receiver needs FLAG_ACTIVITY_NEW_TASK.
                        if (context !is Activity)
                            intentBefore.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        try {
                            context.startActivity(intentBefore)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }
                } else {
                    alarmManager.setExactAndAllowWhileIdle(
                        AlarmManager.RTC_WAKEUP, calendar, pendingIntent
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // The job is a second route to the same broadcast, because PKLJobService rebuilds the
            // intent from the job id, so the receiver still runs if the alarm is deferred or was
            // not set. When both fire, each reschedule cancels and re-arms both again.
            val serviceComponent = ComponentName(context, PKLJobService::class.java)
            val jobScheduler =
                context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
            val builder = JobInfo.Builder(ALIVE_ALARM_JOB_TYPE + type, serviceComponent)
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_NONE)
            builder.setMinimumLatency(millis)
            // Gives the scheduler up to 30 s past the delay before the job must run.
            builder.setOverrideDeadline(millis + 30000)
            try {
                jobScheduler.schedule(builder.build())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


        // for job service, alarm
        fun createAlarmIntent(type: Int): Intent {
            // The action is prefixed with PklHelper's package name and the intent is limited to
            // that package; PKLReceiver matches on this same action string.
            val intent = Intent()
            intent.setPackage(PklHelper.getPackageName())
            intent.action = PklHelper.getPackageName() + ".PKL_ACTION_BROADCAST_ALARM_JOB"
            intent.putExtra("type", type)
            return intent
        }

        /**
         * Needed to stop a setAlarm chain fully, since the alarm and the job each deliver the
         * broadcast on their own.
         */
        fun cancelAll(context: Context, type: Int) {
            cancelAlarm(context, type)
            cancelJob(context, type)
        }

        fun cancelAlarm(context: Context, type: Int) {
            try {
                val intent = createAlarmIntent(type)
                val pendingIntent = PendingIntent.getBroadcast(
                    context, type, intent, PendingIntent.FLAG_IMMUTABLE
                )
                val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                alarmManager.cancel(pendingIntent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun cancelJob(context: Context, type: Int) {
            try {
                val jobScheduler =
                    context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
                // For example, type 11 maps to job id 11022.
                jobScheduler.cancel(ALIVE_ALARM_JOB_TYPE + type)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // job ids are the alarm type offset by this value
        const val ALIVE_ALARM_JOB_TYPE = 11011
        const val ALIVE_ALARM_TYPE = 11 // every 30min
    }
}
