/*
 * Runnable that asks MultiModeShareActivity to update scrolling for the binding's root layout and
 * scroll view whenever it runs.
 */
package running.tracker.gps.map.activity

import android.view.View

import app.databinding.ShareMultiModeBinding

class LayoutScrollRunnable(
    private val view: View,
    private val activity: MultiModeShareActivity,
    private val binding: ShareMultiModeBinding
) : Runnable {
    override fun run() {
        MultiModeShareActivity.triggerUpdateScroll(activity, binding.layoutRoot, binding.scrollView)
    }
}
