/*
 * Captures one view within the activity's lifecycle scope, shows the bitmap in an image view, then
 * calls onSuccess or onError.
 */
package running.tracker.gps.map.activity

import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

fun ShareStatActivity.captureViewToImageCoroutine(
    timeoutMillis: Long,
    captureView: android.view.View,
    imageView: ImageView,
    onSuccess: () -> Unit,
    onError: (Exception) -> Unit
) {
    lifecycleScope.launch {
        try {
            // Exceeding timeoutMillis throws a cancellation exception, which the catch hands to
            // onError.
            val bitmap = withTimeout(timeoutMillis) {
                captureBitmapCoroutine(captureView)
            }

            imageView.setImageBitmap(bitmap)
            onSuccess()

        } catch (e: Exception) {
            onError(e)
        }
    }
}
