/*
 * Runs on the UI thread after a background clone of the recorder. It resets the shared
 * TrackRecorder, then leaves the result page when no copy was made, or passes the copy on to be
 * saved.
 */
package running.tracker.gps.map.activity;

import app.track.TrackRecorder;

class LoadRecordPostTask implements Runnable {
    final LoadRecordTask task;
    final TrackRecorder recorder;

    LoadRecordPostTask(LoadRecordTask task, TrackRecorder recorder) {
        this.task = task;
        this.recorder = recorder;
    }

    @Override
    public void run() {
        TrackRecorder.getInstance().reset();
        if (recorder == null) {
            ResultActivity.exitPage(task.activity);
        } else {
            ResultActivity.startSaveRecord(task.activity, task.timeInfo, recorder);
        }
    }
}
