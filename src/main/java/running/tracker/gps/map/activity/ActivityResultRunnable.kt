/*
 * Defers delivery of an activity result to MultiModeShareActivity until the runnable runs, passing
 * along the stored request code, result code and optional data.
 */
package running.tracker.gps.map.activity

import android.content.Intent
import android.view.View

class ActivityResultRunnable(
    private val view: View,
    private val activity: MultiModeShareActivity,
    private val requestCode: Int,
    private val resultCode: Int,
    private val data: Intent?
) : Runnable {
    /**
     * The image width is read from the activity when this runs, not when the runnable is built.
     */
    override fun run() {
        MultiModeShareActivity.forwardActivityResult(
            activity,
            requestCode,
            resultCode,
            data,
            MultiModeShareActivity.getImageWidthOf(activity)
        )
    }
}
