/*
 * When run, shows the capture overlay only if the activity is still capturing.
 */
package running.tracker.gps.map.activity

internal class LayoutSettleRunnable(private val activity: ShareStatActivity) : Runnable {
    override fun run()    {
            if (activity.isCapturing) activity.showCaptureOverlay()
        }
}
