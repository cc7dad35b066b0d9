/*
 * Background body of PersistRecordTask. It saves the recorder together with the activity's static
 * result record, which is read only when this thread runs.
 */
package running.tracker.gps.map.activity;

class PersistRecordWorker implements Runnable {
    final PersistRecordTask task;

    PersistRecordWorker(PersistRecordTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        ResultActivity.runPersistTrackRecord(task.activity, ResultActivity.getResultData(), task.recorder, task.timeInfo);
    }
}
