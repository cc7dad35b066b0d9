/*
 * Suspends for one second, then calls showSaveFailedAction on the main dispatcher, and
 * cancellation during the delay skips the call.
 */
package running.tracker.gps.map.activity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

// 延迟一秒后在主线程处理保存失败
internal suspend fun saveFailedViewCoroutine(
    activity: NewResultActivity
) {
    delay(1_000)
    withContext(Dispatchers.Main) {
        activity.showSaveFailedAction()
    }
}
