/*
 * Forwards the stored activity-result arguments to updateLayout together with the share icon's
 * current width, using 0 when the binding or icon is absent.
 */
package running.tracker.gps.map.activity

import android.content.Intent
import android.view.View

class PostLayoutRunnable(
    private val view: View,
    private val activity: NewResultActivity,
    private val requestCode: Int,
    private val resultCode: Int,
    private val data: Intent?
) : Runnable {
    override fun run() {
        val shareIconWidth = activity.binding?.shareIcon?.width ?: 0
        activity.updateLayout(requestCode, resultCode, data, shareIconWidth)
    }
}
