/*
 * Deletes the current workout's result. It flags the record as sync-pending, optionally marks the
 * plan step deleted and refreshes the cached item list, then switches to the main thread to post
 * the delete event and close the screen.
 */
package running.tracker.gps.map.activity

import android.text.TextUtils
import app.history.ItemListCache
import app.plan.PlanCompletionStore
import app.workout.WorkoutRecordDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DeleteWorkoutAction(
    private val activity: NewResultActivity,
    private val markDeleted: Boolean,
    private val planId: Int,
    private val sessionId: Int,
    private val stepId: Int,
) {

    suspend fun invoke() {
        if (NewResultActivity.getRecord() != null && !TextUtils.isEmpty(NewResultActivity.getUuid(activity))) {
            // If there is no record, the uuid is empty, or markSyncPending returns false, nothing
            // else happens and the screen stays open.
            if (WorkoutRecordDao.markSyncPending(activity, NewResultActivity.getUuid(activity))) {
                if (markDeleted) {
                    val detail = activity.getDetailBase()
                    // A missing detail base passes 0L as the start time.
                    PlanCompletionStore.markDeleted(activity, planId, sessionId, stepId, detail?.startTime ?: 0L)
                    ItemListCache.refreshItemsSync(activity)
                }
                withContext(Dispatchers.Main) {
                    DeleteWorkoutPostAction(activity).invoke()
                }
            }
        }
    }
}
