/*
 * Shows a timed progress screen that fills a progress view and a percent label from the current
 * progress up to 100 at a steady rate, with a full run lasting four seconds, then opens the plan
 * recommendation screen. The animator's update listener writes each frame back into progress, so
 * onSaveInstanceState stores the latest value and onCreate restores it for a recreated activity.
 * onPause pauses the animator, onResume resumes it and onDestroy cancels it. The hasNavigated flag
 * lets the next screen open only once, and once it is set onPause finishes this screen.
 */
package running.tracker.gps.map.activity.guide

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.lifecycle.lifecycleScope
import app.util2.StringDecoder
import iap.purchase.ConsentHelper
import app.databinding.GuideGenerateGoalBinding
import app.base2.BaseActivity
import kotlinx.coroutines.launch
import running.tracker.gps.map.R
import app.util.NewAnalyticsHelper
import app.util.ViewUtils

class GuideGenerateGoalActivity : BaseActivity() {

    companion object {
        /**
         * Bundle key under which progress is saved and restored; its text comes from
         * StringDecoder.
         */
        private val KEY_PROGRESS = StringDecoder.decode("", "")

        fun start(context: Context) {
            val intent = Intent(context, GuideGenerateGoalActivity::class.java)
            context.startActivity(intent)
        }
    }

    private var vb: GuideGenerateGoalBinding? = null
    /**
     * Whole percent from 0 to 100 that the progress view and label show; overwritten on every
     * animation frame.
     */
    private var progress = 0
    private var animator: ValueAnimator? = null
    /**
     * Set when the next screen is launched; it blocks a second launch and makes onPause finish
     * this activity.
     */
    private var hasNavigated = false

    override fun getLayoutId(): Int = R.layout.activity_guide_generate_goal

    override fun getLayoutView(): View? {
        vb = GuideGenerateGoalBinding.inflate(layoutInflater)
        return vb?.root
    }

    /**
     * The empty body makes the back key do nothing while this screen is shown.
     */
    override fun onBackPressed() {
        // Disable back press
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        // Restore state
        progress = savedInstanceState?.getInt(KEY_PROGRESS, 0) ?: 0

    }

    override fun onResume() {
        super.onResume()
        // Continues a paused animator from where onPause stopped it; for an animator that is not
        // paused the call has no effect.
        animator?.resume()
    }

    override fun onPause() {
        super.onPause()
        animator?.let {
            if (it.isRunning) {
                it.pause()
            }
        }

        // Once navigated to the next screen, finish this one
        if (hasNavigated) {
            lifecycleScope.launch {
                finish()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the last frame's percent, so a recreated activity restarts the animation from
        // there rather than from 0.
        outState.putInt(KEY_PROGRESS, progress)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling fires onAnimationCancel before onAnimationEnd, so the end listener sees
        // isCancelled and does not navigate.
        animator?.cancel()
        animator = null
    }

    private fun consumeClick(@Suppress("UNUSED_PARAMETER") v: View) = Unit

    override fun setupContent() {
        val b = vb ?: return

        requestPermissionIfNeeded()
        NewAnalyticsHelper.logEvent(
            this,
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
        )
        NewAnalyticsHelper.sendCoreEvent(this,StringDecoder.decode("", ""))

        // Italicize the title text
        val text = b.goalTitle.text.toString()
        // A trailing space is appended to the title, and the italic span covers the whole string
        // including that space.
        val spannable = SpannableString("$text ")
        spannable.setSpan(
            StyleSpan(Typeface.ITALIC),
            0,
            spannable.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        b.goalTitle.text = spannable

        // Swallow clicks on the root view
        ViewUtils.setDebouncedClickListener(b.root) { v -> consumeClick(v) }

        // Initialize UI
        b.progressView.setProgress(progress.toFloat(), false)
        b.generateButton.text = "$progress%"

        startProgressAnimation()
    }

    private fun requestPermissionIfNeeded() {
        if (!ConsentHelper.hasReachedLevel(this)) {
            ConsentHelper.dismiss(this)
        }
    }

    private fun startProgressAnimation() {
        // Cancels any earlier animator so only one drives progress; its cancel flag stops that
        // animator from navigating.
        animator?.cancel()

        // Calculate remaining duration
        // Total 4000ms -> 100%
        // Each 1% -> 40ms
        val remainingProgress = (100 - progress)
        // For example, progress 25 gives 75 / 100 * 4000 = 3000 ms, and progress 95 gives 200 ms,
        // which the check below raises to 300.
        var duration = (remainingProgress / 100f * 4000L).toLong()

        // Already finished: use the minimum duration
        if (progress >= 100) {
            // At 100 or more the remaining share is zero or negative, so a fixed duration is used
            // instead.
            duration = 300L
        }

        // Minimum animation time 300ms
        if (duration < 300L) duration = 300L

        animator = ValueAnimator.ofFloat(progress.toFloat(), 100f).apply {
            this.duration = duration
            interpolator = LinearInterpolator()
            addUpdateListener { animation ->
                this@GuideGenerateGoalActivity.progress = (animation.animatedValue as Float).toInt()
                vb?.let { b ->
                    b.progressView.setProgress(this@GuideGenerateGoalActivity.progress.toFloat(), false)
                    b.generateButton.text = "${this@GuideGenerateGoalActivity.progress}%"
                }
            }
            addListener(object : AnimatorListenerAdapter() {
                // Separate flag per animator, needed because onAnimationEnd runs both after a
                // natural end and after a cancel.
                private var isCancelled = false
                override fun onAnimationCancel(animation: Animator) {
                    isCancelled = true
                    // Takes the value last drawn on the progress view, falling back to the field
                    // when the binding is gone.
                    progress = vb?.progressView?.progress?.toInt() ?: progress
                }
                override fun onAnimationResume(animation: Animator) {
                    super.onAnimationResume(animation)
                    isCancelled = false
                }
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    isCancelled = false
                }

                override fun onAnimationEnd(animation: Animator) {
                    if (!isCancelled) {
                        // Only an animation that ran to the end without being cancelled opens the
                        // next screen.
                        openPlanRecommendation()
                    }
                }
            })
        }

        // At 100 the animator is built but never started, and the next screen opens at once.
        if (progress < 100) {
            animator?.start()
        } else {
            // Already at 100%, navigate directly
            openPlanRecommendation()
        }
    }

    private fun openPlanRecommendation() {
        // Guards against a second launch from either the end listener or the already-complete
        // path.
        if (hasNavigated) return

        hasNavigated = true
        GuidePlanRecActivity.start(this)
    }

    override fun finish() {
        super.finish()
    }
}
