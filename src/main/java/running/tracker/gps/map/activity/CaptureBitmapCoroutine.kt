/*
 * Captures a view into a bitmap on the Default dispatcher, off the main thread.
 */
package running.tracker.gps.map.activity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ShareStatActivity.captureBitmapCoroutine(view: android.view.View): android.graphics.Bitmap = withContext(Dispatchers.Default) {
    captureView(view)
}
