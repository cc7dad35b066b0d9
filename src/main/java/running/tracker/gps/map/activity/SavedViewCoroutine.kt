/*
 * After a 300 ms pause, switches to the main thread to post a Counter(101) event on the default
 * EventBus, refresh the result views, and then call onDone.
 */
package running.tracker.gps.map.activity

import app.event.Counter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

// 保存完成后刷新 UI
internal suspend fun savedViewCoroutine(
    activity: NewResultActivity,
    onDone: (() -> Unit)?
) {
    delay(300)
    withContext(Dispatchers.Main) {
        EventBus.getDefault().post(Counter(101))
        activity.updateResultViews()
        onDone?.invoke()
    }
}
