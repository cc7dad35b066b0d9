/*
 * Turns a fired job back into the alarm broadcast, recovering the type as the job id minus 11011
 * (the value of ALIVE_ALARM_JOB_TYPE), or 12 when the parameters are null.
 */
package steptracker.stepcounter.pedometer.pkl

import android.app.job.JobParameters
import android.app.job.JobService
import android.content.Intent
import app.lorlavel.TaskAsyncManager

class PKLJobService : JobService() {
    override fun onStartJob(jobParameters: JobParameters?): Boolean {
        TaskAsyncManager.launchIO {
            val result = 11011
            val type = jobParameters?.run {
                jobId - result
            } ?: 12
            val intent = AlarmScheduler.createAlarmIntent(type)
            intent.flags = Intent.FLAG_INCLUDE_STOPPED_PACKAGES
            sendBroadcast(intent)
        }
        // Returning false tells JobScheduler the work is finished, so the job is not held open
        // while the broadcast goes out.
        return false
    }

    override fun onStopJob(jobParameters: JobParameters?): Boolean {
        return false
    }
}
