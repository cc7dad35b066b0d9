/*
 * Callback given to a sync handle through setOnFinished. When it is invoked, it starts a new
 * thread running PersistRecordWorker, so saving the record never runs on the thread that invoked
 * it.
 */
package running.tracker.gps.map.activity;

import app.track.TrackRecorder;

class PersistRecordTask implements Runnable {
    final ResultActivity activity;
    final TrackRecorder recorder;
    final ResultActivity.ResultTimeInfo timeInfo;

    PersistRecordTask(ResultActivity activity, TrackRecorder recorder, ResultActivity.ResultTimeInfo timeInfo) {
        this.activity = activity;
        this.recorder = recorder;
        this.timeInfo = timeInfo;
    }

    @Override
    public void run() {
        new Thread(new PersistRecordWorker(this)).start();
    }
}
