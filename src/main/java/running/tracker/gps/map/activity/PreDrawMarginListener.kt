/*
 * Runs over successive pre-draw passes while the scroll ratio is below 1. Each pass scales the
 * footer top margin, card bottom margin and scroll view padding by 0.9 times that ratio and
 * cancels the frame. When the ratio reaches 1, or the pass counter exceeds 5, it stores the frame
 * layout height on the activity. It then sets the chart fragment's height and removes itself.
 */
package running.tracker.gps.map.activity

import android.view.ViewGroup
import android.view.ViewTreeObserver
import app.databinding.ActivityShareStatisticsBinding

class PreDrawMarginListener(
    private var chart: Int,
    private val activity: ShareStatActivity,
    private val binding: ActivityShareStatisticsBinding,
    private val minMargin: Int
) : ViewTreeObserver.OnPreDrawListener {

    // Shrinks margins and padding step by step until the content fits, then reports the chart height.
    override fun onPreDraw(): Boolean {
        // chart counts shrink passes; starting from 0, six shrinks raise it to 6 and the next pass
        // ends the loop.
        if (chart > 5) {
            activity.scrollRatio = binding.frameLayout.height
            activity.chartFragment?.setChartHeight(activity.scrollRatioValue)
            binding.layoutHeader.viewTreeObserver.removeOnPreDrawListener(this)
            (binding.layoutContent.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin = 0
            return false
        }
        val scrollRatioN = activity.getScrollRatio(binding.scrollView)
        if (scrollRatioN < 1)    {
            // With a ratio of 0.8 the factor is 0.72, so a 50 px margin becomes 36.
            val newRatio = scrollRatioN * 0.9f

            (binding.layoutFooter.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin =
                ((binding.layoutFooter.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin?.times(newRatio))?.toInt() ?: 0

            (binding.cardView.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin =
                (((binding.cardView.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin?.times(newRatio))?.toInt() ?: 0).coerceAtLeast(minMargin)


                // Padding and card margin are floored at minMargin; the footer margin is not.
                binding.scrollView.setPadding(
                    0,
                    (binding.scrollView.paddingTop * newRatio).toInt().coerceAtLeast(minMargin),
                    0,
                    (binding.scrollView.paddingBottom * newRatio).toInt().coerceAtLeast(minMargin)
                )
            chart++
        } else    {
            activity.scrollRatio = binding.frameLayout.height
            activity.chartFragment?.setChartHeight(activity.scrollRatioValue)
            binding.layoutHeader.viewTreeObserver.removeOnPreDrawListener(this)
        }
        // Returning false cancels this frame so the adjusted layout is measured again first.
        return false
    }
}
