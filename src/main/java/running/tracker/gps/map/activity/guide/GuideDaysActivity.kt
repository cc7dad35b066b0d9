/*
 * Runs a setup screen where the user picks days of the week on seven round buttons, ordered from
 * the calendar's configured first day, and then opens GuideNotificationActivity. setupContent
 * restores any saved choice from GoalRepository, labels the buttons and wires their taps, and each
 * tap flips one entry of selectedDays and restyles its button, the count text and the continue
 * view. Every place that turns a day index into a button goes through computeDayIndexMap, so
 * labels, styling and the saved order all agree. Saving stores the chosen indices as a
 * comma-joined string, and skipping stores an empty string. The navigating flag stops a second
 * navigation until the screen resumes.
 */
package running.tracker.gps.map.activity.guide

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.base2.BaseActivity
import app.goal.GoalRepository
import app.databinding.ActivityGuideDaysBinding
import java.util.Calendar
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import running.tracker.gps.map.R
import app.util.CalendarUtil
import app.util.DisplayUtils
import app.util.NewAnalyticsHelper
import utils.setDebouncedClickListener

class GuideDaysActivity : BaseActivity() {

    /**
     * Stays null until getLayoutView inflates it, so each method that needs views returns early
     * while it is null.
     */
    private var binding: ActivityGuideDaysBinding? = null
    /**
     * Indexed 0 = Sunday through 6 = Saturday, independent of how the buttons are ordered on
     * screen.
     */
    private var selectedDays = BooleanArray(7)
    /**
     * Set by goToNotification and cleared shortly after the screen resumes, so repeated taps
     * cannot start the next screen twice.
     */
    private var navigating = false

    override fun getLayoutId(): Int {
        return R.layout.activity_guide_days
    }

    override fun getLayoutView(): View? {
        binding = ActivityGuideDaysBinding.inflate(layoutInflater)
        return binding?.root
    }

    override fun setupContent() {
        val b = binding ?: return
        NewAnalyticsHelper.logEvent(this, "newuser", "show_workoutday")
        NewAnalyticsHelper.sendCoreEvent(this, "Workout_day")

        b.includeBinding.iconImage.setDebouncedClickListener { finish() }
        b.includeBinding.labelText.visibility = View.VISIBLE
        // The skip tap calls goToNotification once through skipSetup and again directly; the
        // second call returns at once because navigating is already true.
        b.includeBinding.labelText.setDebouncedClickListener {
            NewAnalyticsHelper.logEvent(this, "newuser", "click_workoutday_skip")
            skipSetup()
            goToNotification()
        }
        b.includeBinding.topView.background = androidx.core.content.ContextCompat.getDrawable(this, R.drawable.shape_rect_guide_progress_selected)
        b.includeBinding.bottomView.background = androidx.core.content.ContextCompat.getDrawable(this, R.drawable.shape_rect_guide_progress_selected)
        b.includeBinding.leftView.background = androidx.core.content.ContextCompat.getDrawable(this, R.drawable.shape_rect_guide_progress_selected)
        b.includeBinding.rightView.background = androidx.core.content.ContextCompat.getDrawable(this, R.drawable.shape_rect_guide_progress_selected)
        b.includeBinding.barView.background = androidx.core.content.ContextCompat.getDrawable(this, R.drawable.shape_rect_guide_progress_selected)
        b.includeBinding.dotView.background = androidx.core.content.ContextCompat.getDrawable(this, R.drawable.shape_rect_guide_progress_selected)

        // Loading runs before the labels are set, so updateDayButton only styles the buttons here
        // and bindDayButtons then gives them their text.
        loadSelectedDays()
        bindDayButtons()
        applyButtonLabels()

        b.titleText.setDebouncedClickListener {
            saveAndContinue()
        }

        updateCountText()
        updateNextButton()

        adjustMargins()
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared 200 ms after coming back, so taps made during the return transition
        // are still ignored.
        if (navigating) {
            lifecycleScope.launch {
                delay(200)
                navigating = false
            }
        }
    }

    // Maps each day index to its position in the week, starting from the configured first day
    // Calendar dayOfWeek: 1=SUN, 2=MON, ..., 7=SAT
    // Day index: 0=SUN, 1=MON, 2=TUE, 3=WED, 4=THU, 5=FRI, 6=SAT
    private fun computeDayIndexMap(): IntArray {
        // The formula yields calendar days 1 to 7 for a first day in that range. With Monday (2)
        // first, orderedDays is [2,3,4,5,6,7,1], and the loop gives targetIndexForDay =
        // [6,0,1,2,3,4,5]: Sunday is placed last and Monday first.
        val firstDayOfWeek = CalendarUtil.getCalendarFirstDay()

        val orderedDays = (0..6).map { offset ->
            ((firstDayOfWeek - 1 + offset) % 7) + 1
        }

        val targetIndexForDay = IntArray(7)
        orderedDays.forEachIndexed { buttonIndex, calendarDay ->
            val dayButtonIndex = when (calendarDay) {
                Calendar.MONDAY -> 1
                Calendar.TUESDAY -> 2
                Calendar.WEDNESDAY -> 3
                Calendar.THURSDAY -> 4
                Calendar.FRIDAY -> 5
                Calendar.SATURDAY -> 6
                else -> 0
            }
            // Calendar.SUNDAY falls through to the else branch, so it maps to day index 0.
            targetIndexForDay[dayButtonIndex] = buttonIndex
        }
        return targetIndexForDay
    }

    private fun getDayLabel(dayIndex: Int): String {
        return when (dayIndex) {
            0 -> getString(2131820639)
            1 -> getString(2131820637)
            2 -> getString(2131820641)
            3 -> getString(2131820642)
            4 -> getString(2131820640)
            5 -> getString(2131820636)
            6 -> getString(2131820638)
            else -> getString(2131820639)
        }
    }

    // Returns list where getSortedDayOrder()[targetPosition] = originalDayIndex
    private fun getSortedDayOrder(): IntArray {
        val targetIndexForDay = computeDayIndexMap()
        // Inverts the map by sorting day indices by their position. With Monday first this gives
        // [1,2,3,4,5,6,0], and with Sunday first it gives the identity order.
        return (0..6).sortedWith { a, b ->
            targetIndexForDay[a].compareTo(targetIndexForDay[b])
        }.toIntArray()
    }

    private fun bindDayButtons() {
        val b = binding ?: return
        // The same seven-view order is used in applyButtonLabels and updateDayButton. All three
        // lists must stay identical, or a day's style would land on a button showing another day's
        // label.
        val buttonList = listOf(
            b.button1, b.nextButton, b.button3, b.button4, b.button2, b.backButton, b.skipButton
        )
        val sortedOrder = getSortedDayOrder()
        sortedOrder.forEachIndexed { targetPosition, dayIndex ->
            buttonList[targetPosition].apply {
                text = getDayLabel(dayIndex)
                setDebouncedClickListener {
                    // The listener captures the day index, not the button position, so a tap
                    // toggles the right day whatever the first day of the week is.
                    toggleDay(dayIndex)
                }
            }
        }
    }

    private fun applyButtonLabels() {
        val b = binding ?: return
        val buttonList = listOf(
            b.button1, b.nextButton, b.button3, b.button4, b.button2, b.backButton, b.skipButton
        )
        val sortedOrder = getSortedDayOrder()
        sortedOrder.forEachIndexed { targetPosition, dayIndex ->
            buttonList[targetPosition].text = getDayLabel(dayIndex)
        }
    }

    private fun adjustMargins() {
        val b = binding ?: return
        // Margins change only on tablets; on other devices the layout's own margins stay as they
        // are.
        if (DisplayUtils.INSTANCE.isTablet(this)) {
            b.text4.layoutParams = (b.text4.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                topMargin = resources.getDimension(R.dimen.dp_10).toInt()
            }
            b.iconImage.layoutParams = (b.iconImage.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                topMargin = resources.getDimension(R.dimen.dp_30).toInt()
            }
            b.contentLayout.layoutParams = (b.contentLayout.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                topMargin = resources.getDimension(R.dimen.dp_20).toInt()
            }
            b.text3.layoutParams = (b.text3.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                topMargin = resources.getDimension(R.dimen.dp_10).toInt()
            }
        }
    }

    private fun goToNotification() {
        if (navigating) return
        navigating = true
        GuideNotificationActivity.start(this)
    }

    private fun loadSelectedDays() {
        // 从 GoalRepository 读取已选择的天数
        val selectedDaysString = GoalRepository.getSelectedDays() ?: ""
        if (selectedDaysString.isNotEmpty()) {
            for (i in selectedDays.indices) {
                // Saved indices are single digits, so a plain substring check finds each of 0 to
                // 6. An empty string leaves every day unselected.
                selectedDays[i] = selectedDaysString.contains(i.toString())
                updateDayButton(i)
            }
        }
    }

    private fun toggleDay(dayIndex: Int) {
        selectedDays[dayIndex] = !selectedDays[dayIndex]
        updateDayButton(dayIndex)
        updateCountText()
        updateNextButton()
    }

    private fun updateDayButton(dayIndex: Int) {
        val b = binding ?: return
        val buttonList = listOf(
            b.button1, b.nextButton, b.button3, b.button4, b.button2, b.backButton, b.skipButton
        )
        // Find visual position for this day index
        val targetPosition = computeDayIndexMap()[dayIndex]
        buttonList[targetPosition].apply {
            if (selectedDays[dayIndex]) {
                background = ContextCompat.getDrawable(this@GuideDaysActivity, R.drawable.shape_circle_day_selected)
                setTextColor(ContextCompat.getColor(this@GuideDaysActivity, R.color.black_87))
            } else {
                background = ContextCompat.getDrawable(this@GuideDaysActivity, R.drawable.shape_circle_day_unselected)
                setTextColor(ContextCompat.getColor(this@GuideDaysActivity, R.color.color_e1e1e1))
            }
        }
    }

    private fun updateCountText() {
        val count = selectedDays.count { it }
        binding?.let { b ->
            b.text2.text = count.toString()
            // A count of 1 picks a different string resource from counts of 0 and 2 to 7; both
            // receive the count as text.
            b.text1.text = when (count) {
                0, 2, 3, 4, 5, 6, 7 -> getString(2131822005, count.toString())
                1 -> getString(2131822004, count.toString())
                else -> getString(2131822004, count.toString())
            }
        }
    }

    private fun updateNextButton() {
        val hasSelection = selectedDays.any { it }
        binding?.titleText?.apply {
            // With no day picked the view is disabled and shown in its inactive style; it becomes
            // active as soon as one day is chosen.
            isEnabled = hasSelection
            if (hasSelection) {
                background = ContextCompat.getDrawable(this@GuideDaysActivity, R.drawable.shape_rect_btn_next_bg)
                setTextColor(ContextCompat.getColor(this@GuideDaysActivity, R.color.black_87))
            } else {
                background = ContextCompat.getDrawable(this@GuideDaysActivity, R.drawable.shape_rect_white_a8_corner12)
                setTextColor(ContextCompat.getColor(this@GuideDaysActivity, R.color.white_87))
            }
        }
    }

    private fun saveAndContinue() {
        // Guards repeated taps before anything is written or logged.
        if (navigating) return
        val selectedIndices = selectedDays.toList().mapIndexedNotNull { index, isSelected ->
            if (isSelected) index else null
        }
        val targetIndexForDay = computeDayIndexMap()
        // Indices are sorted by on-screen position, not by number. With Monday first, a selection
        // of {0,1,5} has positions 6, 0 and 4 and is saved as "1,5,0".
        val sortedIndices = if (selectedIndices.size > 1) {
            selectedIndices.sortedWith { a, b ->
                targetIndexForDay[a].compareTo(targetIndexForDay[b])
            }
        } else {
            selectedIndices
        }
        val selectedDaysString = sortedIndices.joinToString(",")
        GoalRepository.setSelectedDays(selectedDaysString)
        // 根据选择的天数发送对应的埋点事件
        sortedIndices.forEach { dayIndex ->
            val eventName = when (dayIndex) {
                0 -> "click_sun"      // Sun
                1 -> "click_mon"      // Mon
                2 -> "click_tues"     // Tue
                3 -> "click_wed"      // Wed
                4 -> "click_thurs"    // Thu
                5 -> "click_fri"      // Fri
                6 -> "click_sat"      // Sat
                else -> "click_unknown"
            }
            NewAnalyticsHelper.logEvent(this, "newuser", eventName)
        }
        goToNotification()
    }

    private fun skipSetup() {
        // 跳过时选择 0 次
        GoalRepository.setSelectedDays("")
        goToNotification()
    }

    companion object {
        fun start(context: Context) {
            // Starts the screen from any context; if the context is not an activity, Android may
            // require a new-task flag, which is not added here.
            context.startActivity(Intent(context, GuideDaysActivity::class.java))
        }
    }
}
