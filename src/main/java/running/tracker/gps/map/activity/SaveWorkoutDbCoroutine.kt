/*
 * Passes the shared current record, the TrackRecorder singleton and confirmDeleteRecord to
 * saveTrackRecord, forwarding the exit flag and completion callback unchanged.
 */
package running.tracker.gps.map.activity

import app.track.TrackRecorder

// 保存当前记录
internal fun saveWorkoutDbCoroutine(
    activity: NewResultActivity,
    exitAfterSave: Boolean,
    onDone: (() -> Unit)?
) {
    val record = NewResultActivity.currentRecord
    val recorder = TrackRecorder.getInstance()
    activity.saveTrackRecord(
        activity,
        record,
        recorder,
        NewResultActivity.confirmDeleteRecord,
        exitAfterSave,
        onDone
    )
}
