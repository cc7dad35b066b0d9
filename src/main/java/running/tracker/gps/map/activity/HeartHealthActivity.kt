/*
 * Shows a heart-health progress screen for a current value and a target value passed in through
 * intent extras by start. setupContent reads those extras into fields, fills the static labels
 * according to whether notifications are enabled, wires the back and goal icons, and paints a
 * gradient on one label. Each onResume runs updateHeartHealthData, which computes percentages
 * against the stored goal values on a background dispatcher and then writes the formatted texts
 * and progress bar on the main thread. Leaving through the back key, the back icon or a goal-unit
 * change always goes through finishWithTransition.
 */
package running.tracker.gps.map.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.text.style.TypefaceSpan
import android.view.KeyEvent
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.base2.BaseActivity
import app.databinding.ActivityHeartHealthBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import running.tracker.gps.map.R
import app.util2.StringDecoder
import app.util.GoalPrefs
import app.util.AppContexts
import app.util.ViewUtils
import app.util.NumberFormatter
import kotlin.math.min

class HeartHealthActivity : BaseActivity() {
  /**
   * Filled in setupContent from the intent and read by every later refresh; both stay 0 when the
   * extra is missing.
   */
  private var currentValue = 0
  private var targetValue = 0

  companion object {
    @JvmField
    val EXTRA_CURRENT_VALUE = StringDecoder.decode(""
      , "")
    @JvmField
    val EXTRA_TARGET_VALUE = StringDecoder.decode(""
      , "")

    /**
     * Puts both values under the companion's extra keys, then replaces the default transition with
     * a slide in from the right.
     */
    fun start(activity: Activity, currentValue: Int, targetValue: Int) {
      val intent = Intent(activity, HeartHealthActivity::class.java)
      intent.putExtra(EXTRA_CURRENT_VALUE, currentValue)
      intent.putExtra(EXTRA_TARGET_VALUE, targetValue)
      activity.startActivity(intent)
      ViewUtils.overrideTransition(
        activity, false, R.anim.slide_in_right,
        R.anim.slide_out_left
      )
    }
  }

  override fun getLayoutId(): Int {
    return R.layout.activity_heart_health
  }

  /**
   * Stays null until getLayoutView inflates it, which is why every use below checks or asserts it.
   */
  private var binding: ActivityHeartHealthBinding? = null
  override fun getLayoutView(): View? {
    binding = ActivityHeartHealthBinding.inflate(layoutInflater)
    return binding?.getRoot()
  }

  override fun initData() {
  }

  override fun setupContent() {
    currentValue = getIntent().getIntExtra(EXTRA_CURRENT_VALUE, 0)
    targetValue = getIntent().getIntExtra(EXTRA_TARGET_VALUE, 0)
    // The notification state chooses between two pairs of string resources for tvValue20 and
    // tvValue17.
    val isOpen: Boolean = AppContexts.isNotificationEnabled(this)
    if (binding != null) {
      binding!!.tvValue20.setText(
        if (!isOpen)
          getString(
            R.string.value_318,
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
          )
        else getString(
          R.string.value_128, StringDecoder.decode("", ""), StringDecoder.decode("",
            "")
        )
      )
      binding!!.tvValue17.setText(
        if (!isOpen) getString(R.string.value_334, StringDecoder.decode("", ""))
        else getString(R.string.value_314, StringDecoder.decode("", ""))
      )
      binding!!.tvValue2.setText(getString(R.string.value_16, getString(R.string.stress)))
      binding!!.tvValue7.setText(
        getString(
          R.string.value_2,
          getString(R.string.stress)
        )
      )
      val activity = this
      // The back icon behaves like the back key and finishes with the slide-out animation.
      ViewUtils.setDebouncedClickListener(binding!!.ivIcon1) { v -> activity.finishWithTransition(true) }

      ViewUtils.setDebouncedClickListener(binding!!.ivIcon9) { v ->
        GoalProgressActivity.startForResult(
          activity
        )
      }

      // The gradient spans exactly the measured width of the current text. CLAMP extends the end
      // colours past it, and text changed later keeps this width.
      val textWidth =
        binding!!.tvValue9.getPaint().measureText(binding!!.tvValue9.getText().toString())
      val shader = LinearGradient(
        0f,
        0f,
        textWidth,
        0f,
        intArrayOf(
          Color.parseColor(StringDecoder.decode("", "")),
          Color.parseColor(StringDecoder.decode("", ""))
        ),
        null,
        Shader.TileMode.CLAMP
      )
      binding!!.tvValue9.getPaint().setShader(shader)
    }
  }

  private fun updateHeartHealthData() {
    // The percentages are computed off the main thread, and the lifecycle is checked again after
    // switching back, because the screen may close meanwhile.
    lifecycleScope.launch(Dispatchers.Default) {
      if (isFinishing || isDestroyed) return@launch

      val goalValue: Int = GoalPrefs.getStepLength(this@HeartHealthActivity)
      val halfValue: Int = GoalPrefs.getHalfValue(this@HeartHealthActivity)
      // The target counts double. With current 30, target 20 and goal 150, the total is 70 and the
      // ratio 46.67%, which is rounded and then capped at 100.
      val totalValue = currentValue + targetValue * 2
      var calPro =
        AppContexts.roundToInt((totalValue.toFloat() / goalValue.toFloat()) * 100)
      if (calPro > 100) calPro = 100

      withContext(Dispatchers.Main) {
        if (isFinishing || isDestroyed || binding == null) return@withContext

        // The span covers only the "%" after the number, so for 47 it shrinks index 2 to 3 to 0.48
        // size.
        val s1 = SpannableString("$calPro%")
        s1.setSpan(
          RelativeSizeSpan(0.48f),
          calPro.toString().length,
          s1.length,
          Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        binding!!.tvValue8.setText(s1)

        // These per-value percentages are not capped here; the progress bar clamps them to 1.0
        // below.
        val toDecimal = currentValue.toFloat() / goalValue.toFloat()
        val currentProgress = AppContexts.roundToInt(toDecimal * 100)

        val targetToDecimal = targetValue.toFloat() / halfValue.toFloat()
        val targetProgress = AppContexts.roundToInt(targetToDecimal * 100)

        // The text reads current/goal plus a resource suffix. Both spans start right after the
        // current number, so the slash, the goal and the suffix are drawn smaller in another
        // typeface.
        val s3 = SpannableString(
          "$currentValue/$goalValue" + getString(2131821314)
        )
        s3.setSpan(
          RelativeSizeSpan(0.47f),
          currentValue.toString().length,
          s3.length,
          Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        s3.setSpan(
          TypefaceSpan(StringDecoder.decode("", "")),
          currentValue.toString().length,
          s3.length,
          Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        binding!!.tvValue13.setText(s3)

        val s4 = SpannableString(
          "$targetValue/$halfValue" + getString(2131821314)
        )
        s4.setSpan(
          RelativeSizeSpan(0.47f),
          targetValue.toString().length,
          s4.length,
          Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        s4.setSpan(
          TypefaceSpan(StringDecoder.decode("", "")),
          targetValue.toString().length,
          s4.length,
          Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        binding!!.tvValue11.setText(s4)

        val start: Int
        val end: Int
        // The lower percentage becomes the start, so the bar always gets start <= end. Progress
        // values of 60 and 20 give 0.2 and 0.6.
        if (currentProgress > targetProgress) {
          start = targetProgress
          end = currentProgress
        } else {
          start = currentProgress
          end = targetProgress
        }

        binding!!.progressBar.setProgressValues(
          min(
            (start / 100.0f).toDouble(),
            1.0
          ).toFloat(), min((end / 100.0f).toDouble(), 1.0).toFloat()
        )
      }
    }
  }

  override fun onAfterCreate() {
    // Pushes the bottom layout down by the status bar height.
    if (binding != null && binding!!.layoutBottom != null) AppContexts.addTopMargin(
      binding!!.layoutBottom,
      AppContexts.getStatusBarHeight(this)
    )
  }

  /**
   * Without animation, the system's default close transition is left in place.
   */
  private fun finishWithTransition(withAnimation: Boolean) {
    finish()
    if (withAnimation) ViewUtils.overrideTransition(
      this, true, R.anim.slide_in_left,
      R.anim.slide_out_right
    )
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)

    // Only request code 1 is handled, and the screen closes without the slide animation only when
    // the stored goal unit is 1.
    if (requestCode == 1) {
      if (NumberFormatter.getUserGoalUnit(this) == 1) {
        finishWithTransition(false)
      }
    }
  }

  override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
    // The back key is consumed, so the default back handling never runs.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      finishWithTransition(true)
      return true
    }
    return super.onKeyDown(keyCode, event)
  }

  override fun onResume() {
    super.onResume()
    // Recomputes on every resume, so goal values changed on another screen appear when the user
    // returns.
    updateHeartHealthData()
  }
}
