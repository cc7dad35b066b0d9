/*
 * Shows the share icon with a freshly sized bitmap when the detail record is paused, and otherwise
 * clears and hides it.
 */
package running.tracker.gps.map.activity

import androidx.core.view.OneShotPreDrawListener
import app.util.TempFileManager

internal fun refreshShareBitmapCoroutine(activity: NewResultActivity) {
    // Without a detail record or binding, the icon is left exactly as it was.
    val record = activity.detailBase ?: return
    val binding = activity.binding ?: return
    if (record.paused) {
        activity.setShareIconVisible(true)
        // 绘制前按视图尺寸生成分享图
        OneShotPreDrawListener.add(binding.shareIcon, Runnable {
            val shareBtnName = activity.detailBase?.name ?: ""
            val bitmap = TempFileManager.INSTANCE.loadShareBitmap(
                activity,
                shareBtnName,
                binding.shareIcon.width,
                binding.shareIcon.height
            )
            activity.shareBitmap = bitmap
            binding.shareIcon.setImageBitmap(activity.shareBitmap)
        })
    } else {
        binding.shareIcon.setImageBitmap(null)
        activity.setShareIconVisible(false)
    }
}
