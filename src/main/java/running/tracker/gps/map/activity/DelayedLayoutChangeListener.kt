/*
 * Waits for a single layout change, then posts a check 200 ms later that shows the capture overlay
 * if capturing is still active.
 */
package running.tracker.gps.map.activity

import app.databinding.ActivityShareStatisticsBinding

class DelayedLayoutChangeListener(
    private val binding: ActivityShareStatisticsBinding,
    private val activity: ShareStatActivity
) : android.view.View.OnLayoutChangeListener {
    override fun onLayoutChange(v: android.view.View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int)    {
                // Removing itself first makes it fire only once.
                v.removeOnLayoutChangeListener(this)
                binding.layoutHeader.postDelayed(LayoutSettleRunnable(activity), 200)
            }
}
