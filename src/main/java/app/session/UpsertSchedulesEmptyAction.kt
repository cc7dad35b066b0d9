/*
 * Reports a progress of zero to the given progress callback.
 */
package app.session

internal class UpsertSchedulesEmptyAction(
    private val callback: PlanScheduleManager.SyncScope.ProgressCallback,
) {
    operator fun invoke() {
        callback.onProgress(0)
    }
}
