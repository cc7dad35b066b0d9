/*
 * On the main thread, clears the save progress, then either hands onDone to onSaveWorkoutDone or,
 * when exiting after save, calls it directly.
 */
package running.tracker.gps.map.activity

import android.app.Activity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// 在主线程结束保存状态并回调
internal suspend fun saveWorkoutEndCoroutine(
    activity: Activity?,
    resultActivity: NewResultActivity,
    exitAfterSave: Boolean,
    onDone: (() -> Unit)?
) {
    withContext(Dispatchers.Main) {
        // A null activity skips every step below, including onDone.
        activity ?: return@withContext
        resultActivity.setSaveProgress(false)
        if (!exitAfterSave) {
            resultActivity.onSaveWorkoutDone(onDone)
        } else {
            onDone?.invoke()
        }
    }
}
