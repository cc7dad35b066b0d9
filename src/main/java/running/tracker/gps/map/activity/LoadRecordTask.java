/*
 * Started on a background thread by ResultActivity.loadTrackRecord. It clones the recorder off the
 * UI thread and posts the clone, which may be null, to the UI thread inside a LoadRecordPostTask.
 */
package running.tracker.gps.map.activity;

import app.track.TrackRecorder;

class LoadRecordTask implements Runnable {
    final ResultActivity activity;
    final TrackRecorder recorder;
    final ResultActivity.ResultTimeInfo timeInfo;

    LoadRecordTask(ResultActivity activity, TrackRecorder recorder, ResultActivity.ResultTimeInfo timeInfo) {
        this.activity = activity;
        this.recorder = recorder;
        this.timeInfo = timeInfo;
    }

    @Override
    public void run() {
        TrackRecorder trackRecord = recorder.clone();
        activity.runOnUiThread(new LoadRecordPostTask(this, trackRecord));
    }
}
