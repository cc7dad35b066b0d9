/*
 * Guides the user through the notification permission step and then opens the goal-generation
 * screen. Moving on needs three flags at once: canProceed, set the first time the user asks to
 * continue; windowFocused, taken from onWindowFocusChanged; and delayPassed, set by a coroutine
 * that the focus change starts. On API 30 to 32 devices from five listed manufacturers, that
 * coroutine waits 1000 or 2500 ms after focus returns, and onPause clears windowFocused. On every
 * other device delayPassed is set with no wait. After a launch, skipRequested blocks another
 * launch until the next button click clears it.
 */
package running.tracker.gps.map.activity.guide

import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.doOnPreDraw
import app.util2.StringDecoder
import app.databinding.GuideNotificationBinding
import app.base2.BaseActivity
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.music.PermissionHelper
import running.tracker.gps.map.R
import app.util.NewAnalyticsHelper
import app.util.DisplayUtils
import app.util.PermissionSpConstant
import app.util.ViewUtils

class GuideNotificationActivity : BaseActivity() {
    private var binding: GuideNotificationBinding? = null
    /**
     * Set once the goal screen has been launched; proceedToGoalSetting returns early while it is
     * true, and each button click clears it.
     */
    private var skipRequested = false

    /**
     * Holds the last reported window focus; on the listed devices onPause also clears it.
     */
    private var windowFocused = false
    /**
     * Cleared at the start of every focus change and set only by the coroutine that the focus
     * change launches.
     */
    private var delayPassed = false
    private var proceedJob: Job? = null
    /**
     * Set on the first call to proceedToGoalSetting and never cleared, so a later focus coroutine
     * can finish the move to the next screen.
     */
    private var canProceed: Boolean = false
    private val permissionHelper = PermissionHelper()
    /**
     * MainScope runs the focus coroutines on the main thread, the same thread that writes these
     * flags from UI callbacks.
     */
    private val coroutineScope: CoroutineScope = MainScope()

    override fun getLayoutId(): Int {
        return R.layout.activity_guide_notification
    }

    override fun getLayoutView(): View? {
        binding = GuideNotificationBinding.inflate(layoutInflater)
        return binding?.root
    }

    private fun onBackClick(v: View) {
        finish()
    }

    /**
     * Logs the skip, then moves on without asking for the permission.
     */
    private fun onSkipClick(v: View) {

        NewAnalyticsHelper.logEvent(
            this,
            "newuser",
            "click_notification_skip"
        )
        skipRequested = false
        handleNotificationPermission(true)

    }

    private fun onNextClick(v: View) {
        skipRequested = false
        handleNotificationPermission(false)
    }

    /**
     * When notifications are off, requestNotificationPermission is tried first, and app settings
     * are opened if it returns false; a dialog result comes back through
     * onRequestPermissionsResult.
     */
    private fun handleNotificationPermission(isSkip: Boolean) {
        val currentActivity = this
        // Skip continues without asking for the permission
        if (isSkip) {
            proceedToGoalSetting()
            return
        }
        if (!PermissionHelper.isNotificationsEnabled(currentActivity)) {
            if (!permissionHelper.requestNotificationPermission(currentActivity)) {
                PermissionHelper.openAppSettings(currentActivity, null)
            }
        } else {
            proceedToGoalSetting()
        }
    }

    private fun isOemNeedingGuide(): Boolean {
        // True only on API 30 to 32 when the lowercased manufacturer is one of the five names; the
        // same device on API 33 does not match.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) && (Build.VERSION.SDK_INT <= 32) &&
                (Build.MANUFACTURER.lowercase(Locale.getDefault()) in listOf(
                    "oppo",
                    "vivo",
                    "realme",
                    "oneplus",
                    "meizu"
                ))
    }

    private fun proceedToGoalSetting() {
        canProceed = true
        // If either flag is still false, nothing launches here; canProceed lets the focus
        // coroutine call this method again later.
        if (windowFocused && delayPassed) {
            if (skipRequested) return
            skipRequested = true
            // Success is logged only if notifications are on by now; the goal screen opens either
            // way.
            if (PermissionHelper.isNotificationsEnabled(this)) {
                NewAnalyticsHelper.logEvent(
                    this,
                    "newuser",
                    "show_notification_success"
                )
                PermissionSpConstant.reportNotificationPermission(
                    this,
                    typeStr = "guide"
                )

            }
            GuideGenerateGoalActivity.start(this)
        }
    }

    private fun scalePreviewViews() {
            binding?.let { viewBinding ->
                if (DisplayUtils.INSTANCE.isTablet(this)) {
                    val imageView = viewBinding.ivIcon
                    // Waits until the view is measured so that width and height are real, then
                    // sets both to 80 percent, for example 200x200 px becomes 160x160.
                    imageView.doOnPreDraw {
                        val params = imageView.layoutParams as ConstraintLayout.LayoutParams
                        params.width = (imageView.width * 0.8f).toInt()
                        params.height = (imageView.height * 0.8f).toInt()
                        imageView.layoutParams = params
                    }

                    val layout = viewBinding.rootLayout
                    layout.doOnPreDraw {
                        val params = layout.layoutParams as ConstraintLayout.LayoutParams
                        // Only the width of the root layout shrinks; its height is left as laid
                        // out.
                        params.width = (layout.width * 0.8f).toInt()
                        layout.layoutParams = params
                    }
                }

        }
    }

    override fun setupContent() {
        val vb = binding ?: return

        NewAnalyticsHelper.logEvent(
            this,
            "newuser",
            "show_notification"
        )
        NewAnalyticsHelper.sendCoreEvent(this, "Notification")

        // Back closes this screen, and the toolbar label acts as the skip action.
        ViewUtils.setDebouncedClickListener(vb.includedToolbar.iconImage) { v: View -> onBackClick(v) }
        vb.includedToolbar.labelText.visibility = View.VISIBLE
        ViewUtils.setDebouncedClickListener(vb.includedToolbar.labelText) { v: View -> onSkipClick(v) }
        // INVISIBLE hides the other toolbar views but keeps their space in the layout.
        vb.includedToolbar.topView.visibility = View.INVISIBLE
        vb.includedToolbar.bottomView.visibility = View.INVISIBLE
        vb.includedToolbar.leftView.visibility = View.INVISIBLE
        vb.includedToolbar.rightView.visibility = View.INVISIBLE
        vb.includedToolbar.barView.visibility = View.INVISIBLE
        vb.includedToolbar.dotView.visibility = View.INVISIBLE
        vb.includedToolbar.markerView.visibility = View.INVISIBLE

        // The message view acts as the next button.
        ViewUtils.setDebouncedClickListener(vb.tvMessage) { v: View -> onNextClick(v) }
        scalePreviewViews()
    }

    override fun onPause() {
        super.onPause()
        // Only the listed devices drop the focus flag on pause, which forces a fresh delayed focus
        // cycle before moving on.
        if (isOemNeedingGuide()) {
            windowFocused = false
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Runs whatever the grant result is, so denying also reaches the goal screen once focus
        // and delay allow it.
        proceedToGoalSetting()
    }


    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // Cleared on every focus change, so proceeding always waits for the coroutine launched
        // below.
        delayPassed = false
        if (isOemNeedingGuide()) {
            super.onWindowFocusChanged(hasFocus)
            windowFocused = hasFocus
            if (hasFocus) {
                proceedJob = coroutineScope.launch {
                    val delayTime =
                        if (Build.MANUFACTURER.lowercase(Locale.getDefault()) == StringDecoder.decode("", "")) 2500L else 1000L
                    delay(delayTime)
                    delayPassed = true
                    if (canProceed) proceedToGoalSetting()
                }
            } else {
                // Losing focus cancels a pending wait, so delayPassed stays false until focus
                // returns.
                proceedJob?.cancel()
            }
        } else {
            windowFocused = hasFocus
            // Here delayPassed is set with no wait, but still in a coroutine posted to the main
            // thread that runs after this callback returns; this also happens when focus is lost.
            proceedJob = coroutineScope.launch {
                delayPassed = true
                if (canProceed) proceedToGoalSetting()
            }
        }
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, GuideNotificationActivity::class.java)
            context.startActivity(intent)
        }
    }

}
