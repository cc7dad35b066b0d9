/*
 * Runs as a scheduled job that turns its extras back into a broadcast.
 * ReminderNotifier.createReceiverIntent builds the intent from a string and a long taken from the
 * job extras, and sendBroadcast delivers it; any exception is only printed.
 */
package running.tracker.gps.map.services;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.BaseBundle;

import app.util.ReminderNotifier;

import app.util2.StringDecoder;

@TargetApi(21)
public class CheckJobService extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        // A missing key yields null for the string and 0 for the long, and these are passed on as
        // they are.
        Intent intent = ReminderNotifier.createReceiverIntent(this, ((BaseBundle) params.getExtras()).getString(StringDecoder.decode("", "")), ((BaseBundle) params.getExtras()).getLong(StringDecoder.decode("", "")));
        try {
            sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning false tells JobScheduler the work finished synchronously; onStopJob's false
        // likewise asks for no rescheduling.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
