/*
 * Reports the id list's size to the progress callback as progress.
 */
package app.session

internal class UpsertSchedulesCountAction(
    private val callback: PlanScheduleManager.SyncScope.ProgressCallback,
    private val ids: List<Long>,
) {
    operator fun invoke() {
        callback.onProgress(ids.size)
    }
}
