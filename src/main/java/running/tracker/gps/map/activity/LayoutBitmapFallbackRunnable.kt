/*
 * Builds the share image using the record's recordPath as its title, sized to the share icon's
 * width and height when run executes. It stores the image on the activity, then shows it in the
 * icon.
 */
package running.tracker.gps.map.activity

import android.view.View
import app.databinding.ReportEditBinding
import app.util.TempFileManager

class LayoutBitmapFallbackRunnable(
    private val view: View,
    private val activity: NewResultActivity,
    private val binding: ReportEditBinding,
) : Runnable {

    override fun run() {
        // With no record, the title is empty and the load still runs.
        val title = NewResultActivity.getRecord()?.recordPath ?: ""
        NewResultActivity.setShareBitmap(activity, TempFileManager.INSTANCE.loadShareBitmap(
            activity,
            title,
            binding.shareIcon.width,
            binding.shareIcon.height,
        ))
        binding.shareIcon.setImageBitmap(NewResultActivity.getShareBitmap(activity))
    }
}
