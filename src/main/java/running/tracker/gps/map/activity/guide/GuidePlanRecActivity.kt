/*
 * Shows a recommended training plan, chosen by the code from IconCodeMapper, with card texts, a
 * four-row gains table and a before/after result chart. On Next it stores the user's guide answers
 * and opens either the purchase screen or the main screen. setupContent does the work in a fixed
 * order: it reads planType, isReversed, isMetric and useAltLayout, styles the result chart, fills
 * in the result values, mirrors the layout when the alt flag is set, and posts the table fill.
 * Every row and result figure is stored in miles or pounds and is converted only when isMetric is
 * true.
 */
package running.tracker.gps.map.activity.guide

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.OneShotPreDrawListener
import androidx.lifecycle.lifecycleScope
import settings.AppSettings
import app.databinding.GuideGainsRtlBinding
import app.databinding.GuidePlanRecBinding
import app.databinding.RecGainsBinding
import app.util2.StringDecoder
import app.history.LevelConfig
import iap.purchase.ConsentHelper
import app.base2.BaseActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import running.tracker.gps.map.MainActivity
import running.tracker.gps.map.R
import running.tracker.gps.map.activity.NewIap79StyleBActivity
import app.goal.GoalRepository
import app.media.UnitConverter
import app.util.DisplayUtils
import app.util.FormatHelper
import app.util.IconCodeMapper
import app.util.LocaleUtil
import app.util.NewAnalyticsHelper
import app.util.RemoteConfig
import app.util.ReminderScheduler
import app.util.AppContexts
import app.util.NumberFormatter
import utils.setDebouncedClickListener
import app.voice.TTSEngineUtils

/**
 * 计划推荐页
 * - 计划标题、名称、心率/时间范围、详细描述
 * - 推荐表格（icon + 描述 + 数值）
 * - 结果对比区域（下降型 / 上升型，公英制 km/mile/kg/lb）
 */
class GuidePlanRecActivity : BaseActivity() {

    /**
     * Launches with no extras; everything the screen shows is read from settings inside
     * setupContent.
     */
    companion object Launcher {
        fun start(context: Context) {
            context.startActivity(Intent(context, GuidePlanRecActivity::class.java))
        }
    }


    /**
     * Null until getLayoutView inflates it; setupContent, fillPlanRows, bindResultViews and
     * flipLayout all return early while it is null.
     */
    private var binding: GuidePlanRecBinding? = null
    /**
     * Holds -1 only until setupContent runs. Codes 1, 3, 6, 7, 8, 9 and 11 have titles; code 2
     * only has table rows; any other code gives empty texts.
     */
    private var planType = -1
    /**
     * True for codes 1, 6, 7 and 11. It selects the falling-result chart styling in setupContent
     * and the bar colours flipLayout applies. It starts true but is reassigned in setupContent
     * before anything reads it.
     */
    private var isReversed = true
    /**
     * Also picks kilograms over pounds for the weight results.
     */
    private var isMetric = false // true=km, false=mile
    /**
     * Read once from AppSettings in setupContent; it chooses the row binding in fillPlanRows and
     * turns on flipLayout.
     */
    private var useAltLayout = false

    /** 数值以英里为基准，公制时换算为公里后再格式化 */
    private fun formatValue(type: Int, milesValue: Float): String {
        // Example: with isMetric false, formatValue(1, 7.8f) formats 7.8 as is; with isMetric true
        // it formats milesToKm(7.8) instead. The mode argument is passed through unchanged, and
        // this class only uses 0 and 1.
        return if (isMetric) {
            val km = UnitConverter.milesToKm(milesValue)
            FormatHelper.INSTANCE.formatFloatByMode(type, km)
        } else {
            FormatHelper.INSTANCE.formatFloatByMode(type, milesValue)
        }
    }

    /** level -> 标题文本 */
    private fun resolveTitle(type: Int): String = when (type) {
        // Codes not listed, including 2 and -1, give an empty title.
        11 -> getString(R.string.a_v1v2_150)
        1 -> getString(R.string.a_v1v2_155)
        3 -> getString(R.string.a_v1v2_156)
        6 -> getString(R.string.a_v1_7)
        7 -> getString(R.string.txt_burn_fat_v1)
        8 -> getString(R.string.txt_five_km_v1)
        9 -> getString(R.string.txt_ten_km_v1)
        else -> ""
    }

    /** level -> 名称 */
    private fun resolveName(type: Int): String = when (type) {
        // LevelConfig is consulted only for these seven codes, so an unknown code never reaches
        // getDescriptionRes.
        1,3,11,6,7,8,9 -> getString(LevelConfig.getDescriptionRes(type))
        else -> ""
    }

    /**
     * Every plan code gets the same placeholders "20" and "40"; the type argument is not read.
     */
    private fun resolveHeartRange(type: Int): String = getString(R.string.gain_heart_rate, "20", "40")

    /** level -> 时间范围文案文本 */
    private fun resolveTimeRange(type: Int): String = when (type) {
        // Codes 11, 1, 6 and 7 share the 8–28 placeholders, and codes 3, 8 and 9 share the 12–36
        // ones; other codes give an empty string.
        11,1,6,7 -> getString(R.string.txt_time_range_few_weeks, "8", "28")
        3,8,9 -> getString(R.string.txt_time_range_few_weeks, "12", "36")
        else -> ""
    }

    /** level -> 详细描述 */
    private fun resolveDetail(type: Int): String = when (type) {
        11,1,6 -> getString(R.string.a_v1v2_63)
        // Codes 3 and 8 insert the slash-free speed unit, so this text follows isMetric, which
        // setupContent sets before calling this method.
        3 -> getString(R.string.a_v1v2_160, getUnitLabel())
        7 -> getString(R.string.a_v1v2_3)
        8 -> getString(R.string.a_v1v2_161, getUnitLabel())
        9 -> getString(R.string.a_v1v2_162)
        else -> ""
    }

    /** 获取当前单位标签（去掉其中的斜杠） */
    private fun getUnitLabel(): String {
        // Every slash is removed, not only the first; for example, a label written "x/h" comes
        // back as "xh".
        val label = if (isMetric) getString(R.string.txt_km_h) else getString(R.string.txt_mile_h)
        return label.replace("/", "")
    }

    override fun getLayoutId(): Int = R.layout.activity_guide_plan_rec

    /**
     * Stores the binding in the field before returning its root, which is what lets setupContent
     * and the row binders reach the views.
     */
    override fun getLayoutView(): View? {
        binding = GuidePlanRecBinding.inflate(layoutInflater)
        return binding?.root
    }

    /**
     * Order matters here. isReversed and isMetric must be set before any text is resolved. The
     * chart styling must come before bindResultViews. flipLayout must be the last synchronous
     * step, because it copies texts, tints and percent heights written earlier.
     */
    override fun setupContent() {
        val b = binding ?: return

        useAltLayout = AppSettings.isAltLayoutEnabled(this)
        NewAnalyticsHelper.logEvent(this, "newuser", "show_plan")
        NewAnalyticsHelper.sendCoreEvent(this, "Plan")

        if (DisplayUtils.isNearSquare(this)) {
            // 接近方形的屏幕使用另一张背景图
            b.iconTwo.visibility = View.GONE
            b.iconThree.visibility = View.VISIBLE
        } else {
            b.iconTwo.visibility = View.VISIBLE
            b.iconThree.visibility = View.GONE
        }

        // The code is read afresh each time setupContent runs; the second argument is passed as
        // true.
        planType = IconCodeMapper.INSTANCE.getIconCode(this, true)
        // 7 / 6 / 1 / 11 为下降型结果，其余为上升型
        isReversed = (planType == 7 || planType == 6 || planType == 1 || planType == 11)
        // Unit type 0 is treated as metric; any other value shows miles and pounds.
        isMetric = NumberFormatter.getUnitType(this) == 0

        // toolbar 状态栏占位
        AppContexts.addTopMargin(b.iconOne, AppContexts.getStatusBarHeight(this))
        b.iconOne.setDebouncedClickListener { onBackClicked() }

        // 底部 Next
        b.titleText.setDebouncedClickListener { onNextClicked() }

        // 头部图标
        val centerDrawable = ContextCompat.getDrawable(this, R.drawable.ic_guide_plan_rec_success)?.apply {
            // setCompoundDrawables uses the drawable's own bounds, so without this the icon would
            // have zero size; the dp_27 dimension is truncated to whole pixels for a square icon.
            val size = resources.getDimension(R.dimen.dp_27).toInt()
            setBounds(0, 0, size, size)
        }
        val currentLang = LocaleUtil.currentLanguage(this)
        // Only the exact strings for simplified and traditional Chinese get the tighter 4dp gap;
        // any other language value gets 10dp.
        if (currentLang.equals("zh_CN") || currentLang.equals("zh_TW")) {
            b.tenthText.compoundDrawablePadding = resources.getDimensionPixelSize(R.dimen.dp_4)
        } else {
            b.tenthText.compoundDrawablePadding = resources.getDimensionPixelSize(R.dimen.dp_10)
        }
        // The alt layout puts the icon at the left edge; the default layout puts it at the right.
        if (useAltLayout) {
            b.tenthText.setCompoundDrawables(centerDrawable, null, null, null)
        } else {
            b.tenthText.setCompoundDrawables(null, null, centerDrawable, null)
        }

        // 卡片文字
        b.fourthText.text = resolveName(planType)
        b.secondText.text = resolveHeartRange(planType)
        b.thirdText.text = resolveTimeRange(planType)
        b.firstText.text = resolveDetail(planType)
        b.ninthText.text = resolveTitle(planType)
        // The rank placeholder is fixed at "8"; in the alt layout flipLayout later swaps this text
        // with sixthText.
        b.seventhText.text = getString(R.string.txt_rank_your_level, "8")

        if (isReversed) {
            // 下降型：结果区域初始样式（数值稍后由 bindResultViews 重新赋值）
            b.iconFour.setImageResource(R.drawable.ic_guide_plan_rec_result_down)
            // The percent heights set in this branch (0.9 and 0.15) fix the two bars' relative
            // heights; flipLayout swaps them in the alt layout.
            b.tenthDivider.setBackgroundResource(R.drawable.dash_line_result_red_vertical)
            (b.tenthDivider.layoutParams as? ConstraintLayout.LayoutParams)?.matchConstraintPercentHeight = 0.9f
            b.eleventhDivider.setBackgroundResource(R.drawable.dash_line_result_green_vertical)
            (b.eleventhDivider.layoutParams as? ConstraintLayout.LayoutParams)?.matchConstraintPercentHeight = 0.15f
            (b.thirteenthText.layoutParams as? ConstraintLayout.LayoutParams)?.verticalBias = 0.55f
            b.thirteenthDivider.background.setTint(getColor(R.color.color_8efb58))
            b.fourthDivider.background.setTint(getColor(R.color.color_8efb58))
            // Codes 1 and 11 show "-17" with the pound label in imperial, or lbToKg(17) truncated
            // by toInt in metric. Codes 6 and 7 show "-5" with the label from resource 2131821314.
            // bindResultViews later replaces these values for every code.
            if(planType==1 || planType==11) {
                val kgValue = UnitConverter.lbToKg(17f)
                val unitKgOrLb = if (isMetric) "-${kgValue.toInt()}" else "-17"
                val word = if (isMetric) getString(R.string.txt_kg) else getString(R.string.txt_lb)
                b.eleventhText.text = unitKgOrLb
                b.thirteenthText.text = "$word"
            } else {
                b.eleventhText.text = "-5"
                b.thirteenthText.text = getString(2131821314)
            }
        } else {
            // 上升型
            b.iconFour.setImageResource(R.drawable.ic_guide_plan_rec_result_up)
            // For a rising result the first bar is short (0.06) and the second tall (0.65), and
            // the label is biased near the top at 0.03.
            b.tenthDivider.setBackgroundResource(R.drawable.dash_line_result_green_vertical)
            (b.tenthDivider.layoutParams as? ConstraintLayout.LayoutParams)?.matchConstraintPercentHeight = 0.06f
            b.eleventhDivider.setBackgroundResource(R.drawable.dash_line_result_red_vertical)
            (b.eleventhDivider.layoutParams as? ConstraintLayout.LayoutParams)?.matchConstraintPercentHeight = 0.65f
            (b.thirteenthText.layoutParams as? ConstraintLayout.LayoutParams)?.verticalBias = 0.03f
            b.thirteenthDivider.background.setTint(getColor(R.color.color_feae66))
            b.fourthDivider.background.setTint(getColor(R.color.color_feae66))
            // Imperial uses the literal "+2.1"; metric converts 2.1 miles and formats it with mode
            // 1. bindResultViews overwrites this for every code, and codes outside its table end
            // up with empty text.
            val distanceValue = if (isMetric) "+${formatValue(1, 2.1f)}" else "+2.1"
            val unitWithDot = getUnitLabel()
            b.eleventhText.text = distanceValue
            b.thirteenthText.text = unitWithDot
        }

        // 结果数值
        bindResultViews()

        // flipLayout reads eleventhText, thirteenthText and the percent heights, so it must follow
        // bindResultViews; it returns at once unless useAltLayout is set. The table fill after it
        // is posted to the view's queue, so it runs once this method has returned.
        flipLayout()

        // 布局完成后填充推荐表格
        b.firstText.post { refreshRows() }

        // 底部阴影过高时高度减半
        val listener = object : Runnable {
            // Runs once, just before the first draw, when thirdDivider has its measured height.
            // Example: on a 2000×1000 screen, a 600-pixel divider exceeds 1000/2, so its height
            // becomes 300; a 400-pixel divider is left unchanged.
            override fun run() {
                val dh = DisplayUtils.INSTANCE.getScreenHeight(this@GuidePlanRecActivity)
                val dw = DisplayUtils.INSTANCE.getScreenWidth(this@GuidePlanRecActivity)
                if (b.thirdDivider.height > dh / 2 || b.thirdDivider.height > dw / 2) {
                    b.thirdDivider.layoutParams.height = b.thirdDivider.height / 2
                    b.thirdDivider.requestLayout()
                }
            }
        }
        // OneShotPreDrawListener removes itself after its first call, so the halving never repeats
        // on later redraws.
        OneShotPreDrawListener.add(b.thirdDivider, listener)
    }

    /** 刷新推荐表格 icon/文案/数值 */
    private fun refreshRows() {
        // Because setupContent posts this call, planType and useAltLayout are already set when it
        // runs.
        fillPlanRows(planType)
    }

    /**
     * saveUserData only launches a coroutine and returns, so the navigation below starts without
     * waiting for the data to be written.
     */
    private fun onNextClicked() {
        NewAnalyticsHelper.logEvent(this, "newuser", "click_get")
        saveUserData()
        if (shouldShowIap()) {
            NewAnalyticsHelper.logEvent(this, "newuser", "show_iap")
            NewAnalyticsHelper.sendCoreEvent(this, "Iap")
            NewIap79StyleBActivity.launch(this)
        } else {
            NewAnalyticsHelper.logEvent(this, "newuser", "show_home")
            NewAnalyticsHelper.sendCoreEvent(this, "Home")
            MainActivity.launchMainDelayed(this, false, false, true, 5, -1)
        }
    }


    private fun shouldShowIap(): Boolean {
        // The purchase screen opens only when remote config enables it and ConsentHelper reports
        // that no consent prompt has to come first; otherwise the main screen opens.
        return RemoteConfig.isIapEnabled(this) && !ConsentHelper.shouldPromptFirst(this)
    }

    /**
     * 保存引导页中用户的选择
     */
    private fun saveUserData() {
        // The coroutine belongs to lifecycleScope, so it runs on the IO dispatcher and is
        // cancelled when this activity's lifecycle is destroyed.
        lifecycleScope.launch(Dispatchers.IO) {

            val gender =  GoalRepository.getGender()
            // Each answer is saved only when the repository returns non-null; a missing answer
            // leaves the previously saved value untouched.
            gender?.let {
                NumberFormatter.saveGender(this@GuidePlanRecActivity, it.toInt())
                // Runs only after a gender value has been saved, so the voice selection is
                // refreshed against the new value.
                TTSEngineUtils.refreshSelectedType()
            }

            val mainGoal =  GoalRepository.getSelectedIndex()
            mainGoal?.let {
                NumberFormatter.saveMainGoal(this@GuidePlanRecActivity, it.toInt())
            }

            val runWhere =  GoalRepository.getRunWhere()
            runWhere?.let {
                NumberFormatter.saveRunWhere(this@GuidePlanRecActivity, runWhere)
            }

            val runTimes =  GoalRepository.getRunTimes()
            runTimes?.let {
                NumberFormatter.saveRunTimes(this@GuidePlanRecActivity, it.toInt())
            }
            // Defaults are written only when the stored days text exists and is empty. If the
            // value is null this step is skipped, the parsing below yields null, and no reminder
            // is scheduled.
            if (GoalRepository.getSelectedDays()?.isEmpty() == true) {
                // 未选择运动日时使用默认运动日
                val defaultDays = NumberFormatter.getDefaultWorkoutDays()
                // The default days are joined with the same separator the split below uses, so
                // they parse back as written.
                GoalRepository.setSelectedDays(defaultDays.joinToString(StringDecoder.decode("", "")))
            }
            // 按运动日（0..6）设置提醒
            val selectedDays = GoalRepository.getSelectedDays()
                ?.split(StringDecoder.decode("", ""))?.mapNotNull { it.trim().toIntOrNull() }
                ?.filter { it in 0..6 }
            // Tokens are trimmed, non-numbers are dropped and values outside 0..6 are removed; for
            // example, the tokens "2", " 5", "x" and "9" give [2, 5]. Reminders are scheduled only
            // if at least one day remains.
            if (!selectedDays.isNullOrEmpty()) {
                ReminderScheduler.`scheduleReminder$default`(ReminderScheduler.INSTANCE, this@GuidePlanRecActivity, selectedDays, true, false, 0, 0, "", 0x70, null)
            }

        }
    }

    /**
     * 填充推荐表格
     * 备用布局使用另一种行布局
     */
    private fun fillPlanRows(type: Int) {
        // Leaves the container untouched if the binding is null.
        val b = binding ?: return
        // Clearing first keeps repeated calls from stacking duplicate rows.
        b.container.removeAllViews()
        // There are always four rows, indexes 0 to 3, matching the four-entry tables in bindRow
        // and bindAltRow.
        repeat(4) { i ->
            if(useAltLayout) {
                // Inflated with attachToRoot false, so the container's layout params apply and
                // addView adds the row exactly once.
                val rowB = GuideGainsRtlBinding.inflate(layoutInflater, b.container, false)
                bindAltRow(rowB, type, i)
                b.container.addView(rowB.root)
            } else {
                val rowB = RecGainsBinding.inflate(layoutInflater, b.container, false)
                bindRow(rowB, type, i)
                b.container.addView(rowB.root)
            }

        }
    }

    /**
     * Example: in imperial, 1.5 gives 1*60 + 0.5*60 = 90. In metric the value is divided first,
     * 1.5 / 1.609344 ≈ 0.932, so whole is 0 and the result is (0.932*60).toInt() = 55. Both parts
     * are truncated, never rounded.
     */
    private fun toMinutesSeconds(hour: Double): Int {
        var total = hour
        if (isMetric) total = total / 1.609344f
        // 整数部分 * 60 + 小数部分换算值
        val whole = total.toInt()
        return whole * 60 + ((total - whole) * 60).toInt()
    }

    /**
     * Each row is looked up by plan code and index in three parallel tables: icon, label and
     * value. A plan code with no entry gets the calorie icon and an empty label and value.
     */
    private fun bindRow(rowBinding: RecGainsBinding, type: Int, index: Int) {
        // icon
        val iconRes: Int = when (type) {
            11, 1 -> when (index) { 0 -> R.drawable.ic_guide_plan_rec_cal ; 1 -> R.drawable.ic_guide_plan_rec_steps ; 2 -> R.drawable.ic_guide_plan_rec_time ; 3 -> R.drawable.ic_guide_plan_rec_distance ; else -> 0 }
            2 -> when (index) { 0 -> R.drawable.ic_guide_plan_rec_pace ; 1 -> R.drawable.ic_guide_plan_rec_run_time ; 2 -> R.drawable.ic_guide_plan_rec_distance ; 3 -> R.drawable.ic_guide_plan_rec_hiit_run ; else -> 0 }
            3 -> when (index) { 0 -> R.drawable.ic_guide_plan_rec_run ; 1 -> R.drawable.ic_guide_plan_rec_distance ; 2 -> R.drawable.ic_guide_plan_rec_run_time ; 3 -> R.drawable.ic_guide_plan_rec_steps ; else -> 0 }
            6 -> when (index) { 0 -> R.drawable.ic_guide_plan_rec_cal ; 1 -> R.drawable.ic_guide_plan_rec_steps ; 2 -> R.drawable.ic_guide_plan_rec_run_time ; 3 -> R.drawable.ic_guide_plan_rec_distance ; else -> 0 }
            7 -> when (index) { 0 -> R.drawable.ic_guide_plan_rec_pace ; 1 -> R.drawable.ic_guide_plan_rec_distance ; 2 -> R.drawable.ic_guide_plan_rec_run ; 3 -> R.drawable.ic_guide_plan_rec_run_time ; else -> 0 }
            8 -> when (index) { 0 -> R.drawable.ic_guide_plan_rec_run ; 1 -> R.drawable.ic_guide_plan_rec_distance ; 2 -> R.drawable.ic_guide_plan_rec_run_time ; 3 -> R.drawable.ic_guide_plan_rec_steps ; else -> 0 }
            9 -> when (index) { 0 -> R.drawable.ic_guide_plan_rec_pace ; 1 -> R.drawable.ic_guide_plan_rec_run ; 2 -> R.drawable.ic_guide_plan_rec_run_time ; 3 -> R.drawable.ic_guide_plan_rec_hiit_run ; else -> 0 }
            else -> 0
        }
        // 0 means no table entry matched; it is replaced so the icon slot is never empty.
        rowBinding.ivIconLeft.setImageResource(if (iconRes != 0) iconRes else R.drawable.ic_guide_plan_rec_cal)
        // title
        val unitWithDot = getUnitLabel()
        // word is used only by the faster-pace label, and unitWithDot by the distance and speed
        // labels; both follow isMetric.
        val word = if (isMetric) getString(R.string.txt_km) else getString(R.string.txt_mile)
        val desc = when (type) {
            11, 1 -> when (index) { 0 -> getString(R.string.txt_burn_calories) ; 1 -> getString(R.string.m_v2_feite_293) ; 2 -> getString(R.string.m_v2_feite_321) ; 3 -> getString(R.string.a_v1v2_158, unitWithDot) ; else -> "" }
            2 -> when (index) { 0 -> getString(R.string.txt_faster_mile, word) ; 1 -> getString(R.string.m_v2_feite_319) ; 2 -> getString(R.string.a_v1v2_158, unitWithDot) ; 3 -> getString(R.string.mis_txt_zone_four) ; else -> "" }
            3 -> when (index) { 0 -> getString(R.string.m_v2_feite_322, unitWithDot) ; 1 -> getString(R.string.a_v1v2_158, unitWithDot) ; 2 -> getString(R.string.m_v2_feite_319) ; 3 -> getString(R.string.m_v2_feite_293) ; else -> "" }
            6 -> when (index) { 0 -> getString(R.string.txt_burn_calories) ; 1 -> getString(R.string.m_v2_feite_293) ; 2 -> getString(R.string.m_v2_feite_319) ; 3 -> getString(R.string.a_v1v2_158, unitWithDot) ; else -> "" }
            7 -> when (index) { 0 -> getString(R.string.txt_faster_mile, word) ; 1 -> getString(R.string.a_v1v2_158, unitWithDot) ; 2 -> getString(R.string.m_v2_feite_322, unitWithDot) ; 3 -> getString(R.string.m_v2_feite_319) ; else -> "" }
            8 -> when (index) { 0 -> getString(R.string.m_v2_feite_322, unitWithDot) ; 1 -> getString(R.string.a_v1v2_158, unitWithDot) ; 2 -> getString(R.string.m_v2_feite_319) ; 3 -> getString(R.string.m_v2_feite_293) ; else -> "" }
            9 -> when (index) { 0 -> getString(R.string.txt_faster_mile, word) ; 1 -> getString(R.string.m_v2_feite_322, unitWithDot) ; 2 -> getString(R.string.a_v1v2_158, unitWithDot) ; 3 -> getString(R.string.mis_txt_zone_four) ; else -> "" }
            else -> ""
        }
        rowBinding.tvLabel.text = desc
        // value
        val value = when (type) {
            // Values written as plain strings are never converted; only the formatValue entries
            // are converted from miles when isMetric is true.
            11, 1 -> when (index) {
                0 -> "4400"
                1 -> "4500"
                2 -> "18"
                3 -> formatValue(1, 7.8f)
                else -> ""
            }
            2 -> when (index) {
                // For plan 2's pace row, toMinutesSeconds(1.5) gives 90 in imperial and 55 in
                // metric, and formatMinutes then formats that number.
                0 -> FormatHelper.formatMinutes(toMinutesSeconds(1.5))
                1 -> "45"
                2 -> formatValue(0, 11f)
                3 -> "1.5"
                else -> ""
            }
            3 -> when (index) {
                0 -> formatValue(1, 2.1f)
                1 -> formatValue(1, 10.1f)
                2 -> "44"
                3 -> "4800"
                else -> ""
            }
            6 -> when (index) {
                0 -> "5000"
                1 -> "4800"
                2 -> "42"
                3 -> formatValue(0, 75f)
                else -> ""
            }
            7 -> when (index) {
                0 -> "0:50"
                1 -> formatValue(1, 9.2f)
                2 -> formatValue(1, 3.1f)
                3 -> "40"
                else -> ""
            }
            8 -> when (index) {
                0 -> formatValue(1, 5f)
                1 -> formatValue(1, 14.2f)
                2 -> "65"
                3 -> "5100"
                else -> ""
            }
            9 -> when (index) {
                0 -> "1:10"
                1 -> formatValue(1, 4f)
                2 -> formatValue(1, 12f)
                3 -> "2.0"
                else -> ""
            }
            else -> ""
        }
        // Non-empty values get a leading "+" and a trailing space, so "4400" shows as "+4400 "; an
        // empty value leaves the cell blank.
        rowBinding.tvValue.text = if (value.isNotEmpty()) "+$value " else ""
        // divider: last item 不显示横线
        rowBinding.divider.visibility = if (index == 3) View.INVISIBLE else View.VISIBLE
    }

    /**
     * Uses the same tables as bindRow but writes into the alt row's leftIcon, titleText and
     * subtitleText; a change to any plan's rows has to be made in both methods.
     */
    private fun bindAltRow(rowBinding: GuideGainsRtlBinding, type: Int, index: Int) {
        // icon
        val iconRes: Int = when (type) {
            11, 1 -> when (index) { 0 -> R.drawable.ic_guide_plan_rec_cal ; 1 -> R.drawable.ic_guide_plan_rec_steps ; 2 -> R.drawable.ic_guide_plan_rec_time ; 3 -> R.drawable.ic_guide_plan_rec_distance ; else -> 0 }
            2 -> when (index) { 0 -> R.drawable.ic_guide_plan_rec_pace ; 1 -> R.drawable.ic_guide_plan_rec_run_time ; 2 -> R.drawable.ic_guide_plan_rec_distance ; 3 -> R.drawable.ic_guide_plan_rec_hiit_run ; else -> 0 }
            3 -> when (index) { 0 -> R.drawable.ic_guide_plan_rec_run ; 1 -> R.drawable.ic_guide_plan_rec_distance ; 2 -> R.drawable.ic_guide_plan_rec_run_time ; 3 -> R.drawable.ic_guide_plan_rec_steps ; else -> 0 }
            6 -> when (index) { 0 -> R.drawable.ic_guide_plan_rec_cal ; 1 -> R.drawable.ic_guide_plan_rec_steps ; 2 -> R.drawable.ic_guide_plan_rec_run_time ; 3 -> R.drawable.ic_guide_plan_rec_distance ; else -> 0 }
            7 -> when (index) { 0 -> R.drawable.ic_guide_plan_rec_pace ; 1 -> R.drawable.ic_guide_plan_rec_distance ; 2 -> R.drawable.ic_guide_plan_rec_run ; 3 -> R.drawable.ic_guide_plan_rec_run_time ; else -> 0 }
            8 -> when (index) { 0 -> R.drawable.ic_guide_plan_rec_run ; 1 -> R.drawable.ic_guide_plan_rec_distance ; 2 -> R.drawable.ic_guide_plan_rec_run_time ; 3 -> R.drawable.ic_guide_plan_rec_steps ; else -> 0 }
            9 -> when (index) { 0 -> R.drawable.ic_guide_plan_rec_pace ; 1 -> R.drawable.ic_guide_plan_rec_run ; 2 -> R.drawable.ic_guide_plan_rec_run_time ; 3 -> R.drawable.ic_guide_plan_rec_hiit_run ; else -> 0 }
            else -> 0
        }
        rowBinding.leftIcon.setImageResource(if (iconRes != 0) iconRes else R.drawable.ic_guide_plan_rec_cal)
        // title
        val unitWithDot = getUnitLabel()
        val word = if (isMetric) getString(R.string.txt_km) else getString(R.string.txt_mile)
        val desc = when (type) {
            11, 1 -> when (index) { 0 -> getString(R.string.txt_burn_calories) ; 1 -> getString(R.string.m_v2_feite_293) ; 2 -> getString(R.string.m_v2_feite_321) ; 3 -> getString(R.string.a_v1v2_158, unitWithDot) ; else -> "" }
            2 -> when (index) { 0 -> getString(R.string.txt_faster_mile, word) ; 1 -> getString(R.string.m_v2_feite_319) ; 2 -> getString(R.string.a_v1v2_158, unitWithDot) ; 3 -> getString(R.string.mis_txt_zone_four) ; else -> "" }
            3 -> when (index) { 0 -> getString(R.string.m_v2_feite_322, unitWithDot) ; 1 -> getString(R.string.a_v1v2_158, unitWithDot) ; 2 -> getString(R.string.m_v2_feite_319) ; 3 -> getString(R.string.m_v2_feite_293) ; else -> "" }
            6 -> when (index) { 0 -> getString(R.string.txt_burn_calories) ; 1 -> getString(R.string.m_v2_feite_293) ; 2 -> getString(R.string.m_v2_feite_319) ; 3 -> getString(R.string.a_v1v2_158, unitWithDot) ; else -> "" }
            7 -> when (index) { 0 -> getString(R.string.txt_faster_mile, word) ; 1 -> getString(R.string.a_v1v2_158, unitWithDot) ; 2 -> getString(R.string.m_v2_feite_322, unitWithDot) ; 3 -> getString(R.string.m_v2_feite_319) ; else -> "" }
            8 -> when (index) { 0 -> getString(R.string.m_v2_feite_322, unitWithDot) ; 1 -> getString(R.string.a_v1v2_158, unitWithDot) ; 2 -> getString(R.string.m_v2_feite_319) ; 3 -> getString(R.string.m_v2_feite_293) ; else -> "" }
            9 -> when (index) { 0 -> getString(R.string.txt_faster_mile, word) ; 1 -> getString(R.string.m_v2_feite_322, unitWithDot) ; 2 -> getString(R.string.a_v1v2_158, unitWithDot) ; 3 -> getString(R.string.mis_txt_zone_four) ; else -> "" }
            else -> ""
        }
        rowBinding.titleText.text = desc
        // value
        val value = when (type) {
            11, 1 -> when (index) {
                0 -> "4400"
                1 -> "4500"
                2 -> "18"
                3 -> formatValue(1, 7.8f)
                else -> ""
            }
            2 -> when (index) {
                0 -> FormatHelper.formatMinutes(toMinutesSeconds(1.5))
                1 -> "45"
                2 -> formatValue(0, 11f)
                3 -> "1.5"
                else -> ""
            }
            3 -> when (index) {
                0 -> formatValue(1, 2.1f)
                1 -> formatValue(1, 10.1f)
                2 -> "44"
                3 -> "4800"
                else -> ""
            }
            6 -> when (index) {
                0 -> "5000"
                1 -> "4800"
                2 -> "42"
                3 -> formatValue(0, 75f)
                else -> ""
            }
            7 -> when (index) {
                0 -> "0:50"
                1 -> formatValue(1, 9.2f)
                2 -> formatValue(1, 3.1f)
                3 -> "40"
                else -> ""
            }
            8 -> when (index) {
                0 -> formatValue(1, 5f)
                1 -> formatValue(1, 14.2f)
                2 -> "65"
                3 -> "5100"
                else -> ""
            }
            9 -> when (index) {
                0 -> "1:10"
                1 -> formatValue(1, 4f)
                2 -> formatValue(1, 12f)
                3 -> "2.0"
                else -> ""
            }
            else -> ""
        }
        // 填充 Alt 布局（icon / title / value）
        rowBinding.leftIcon.setImageResource(if (iconRes != 0) iconRes else R.drawable.ic_guide_plan_rec_cal)
        rowBinding.titleText.text = desc
        // Follows the same "+" prefix and trailing-space rule as bindRow.
        rowBinding.subtitleText.text = if (value.isNotEmpty()) "+$value " else ""
        // divider: last item 不显示横线
        rowBinding.dividerView.visibility = if (index == 3) View.INVISIBLE else View.VISIBLE
    }

    /**
     * Sets the final chart value and label for the current planType, replacing what setupContent
     * wrote; flipLayout later copies them to the mirrored slots.
     */
    private fun bindResultViews() {
        val b = binding ?: return
        // Codes without a case, such as 2 and -1, get an empty value and label.
        val (value, label) = when (planType) {
            3 -> {
                // Marathon：距离，公制 km，英制 mile
                val distanceValue = if (isMetric) "+${formatValue(1, 2.1f)}" else "+2.1"
                val unitWithDot = getUnitLabel()
                distanceValue to unitWithDot
            }
            1,11 -> {
                // 体重，公制 kg，英制 lb
                val kgValue = UnitConverter.lbToKg(17f)
                val unitKgOrLb = if (isMetric) "-${kgValue.toInt()}" else "-17"
                val word = if (isMetric) getString(R.string.txt_kg) else getString(R.string.txt_lb)
                "$unitKgOrLb" to "$word"
            }
            6-> {
                // 体重，公制 kg，英制 lb
                val kgValue = UnitConverter.lbToKg(14f)
                val unitKgOrLb = if (isMetric) "-${kgValue.toInt()}" else "-14"
                val word = if (isMetric) getString(R.string.txt_kg) else getString(R.string.txt_lb)
                "$unitKgOrLb" to "$word"
            }
            // A fixed value with no unit conversion; the label comes from resource id 2131821314,
            // which code 9 also uses.
            7 -> {
                "-2" to getString(2131821314)
            }
            8 -> {
                // 5K：距离，公制 km，英制 mile
                val mileValue = if (isMetric) "+${formatValue(1, 5f)}" else "+5"
                val unitWithDot = getUnitLabel()
                mileValue to unitWithDot
            }
            9 -> {
                "+60" to getString(2131821314)
            }
            else -> "" to ""
        }
        b.eleventhText.text = value
        b.thirteenthText.text = label
    }

    /** 备用布局下镜像结果区域 */
    private fun flipLayout() {
        // With the alt layout off, every view keeps the state setupContent gave it.
        if(!useAltLayout) return
        val b = binding ?: return
        (b.tenthText.layoutParams as? ConstraintLayout.LayoutParams)?.horizontalBias = 1f
        // 图标移到文字末端，并靠末端对齐
        val iconViews = listOf(b.fourthText, b.secondText, b.thirdText, b.firstText)
        for (tv in iconViews) {
            // Index 0 of the relative drawables is the start drawable; a text without one keeps
            // its drawables and only gets the end bias.
            val iconDraw = tv.compoundDrawablesRelative.getOrNull(0)
            if (iconDraw != null) {
                tv.setCompoundDrawablesRelative(null, null, iconDraw, null)
            }
            (tv.layoutParams as? ConstraintLayout.LayoutParams)?.horizontalBias = 1f
        }
        (b.eighthText.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
            // Anchoring eighthText to the parent's end instead of its start moves it to the
            // opposite side.
            startToStart = ConstraintLayout.LayoutParams.UNSET
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        }
        // 箭头水平镜像
        b.iconFour.scaleX = -1f
        // 交换左右文字
        val tempText = b.seventhText.text
        // seventhText holds the rank text set in setupContent, so this swap has to come after that
        // assignment.
        b.seventhText.text = b.sixthText.text
        b.sixthText.text = tempText
        // The bar drawables are the reverse of setupContent's for the same isReversed value, and
        // the tints go to fourteenthDivider and fifthDivider instead of thirteenthDivider and
        // fourthDivider.
        if(isReversed) {
            b.tenthDivider.setBackgroundResource(R.drawable.dash_line_result_green_vertical)
            b.eleventhDivider.setBackgroundResource(R.drawable.dash_line_result_red_vertical)
            b.fourteenthDivider.background.setTint(getColor(R.color.color_8efb58))
            b.fifthDivider.background.setTint(getColor(R.color.color_8efb58))
        } else {
            b.tenthDivider.setBackgroundResource(R.drawable.dash_line_result_red_vertical)
            b.eleventhDivider.setBackgroundResource(R.drawable.dash_line_result_green_vertical)
            b.fourteenthDivider.background.setTint(getColor(R.color.color_feae66))
            b.fifthDivider.background.setTint(getColor(R.color.color_feae66))
        }
        // 交换两条虚线的高度百分比
        val leftWidth = (b.tenthDivider.layoutParams as? ConstraintLayout.LayoutParams)?.matchConstraintPercentHeight
        // Example: for a falling result, 0.9 and 0.15 become 0.15 on tenthDivider and 0.9 on
        // eleventhDivider; if either cast fails, the other divider keeps its own value.
        val rightWidth = (b.eleventhDivider.layoutParams as? ConstraintLayout.LayoutParams)?.matchConstraintPercentHeight
        (b.eleventhDivider.layoutParams as? ConstraintLayout.LayoutParams)?.let { it.matchConstraintPercentHeight = leftWidth ?: it.matchConstraintPercentHeight }
        (b.tenthDivider.layoutParams as? ConstraintLayout.LayoutParams)?.let { it.matchConstraintPercentHeight = rightWidth ?: it.matchConstraintPercentHeight }
        // The mirrored value, label and bias appear in groupBottom while groupTop is hidden, so
        // the original views keep their texts but are not seen.
        b.groupBottom.visibility = View.VISIBLE
        // 复制结果数值到镜像位置
        b.twelfthText.text = b.eleventhText.text
        b.fourteenthText.text = b.thirteenthText.text
        (b.fourteenthText.layoutParams as? ConstraintLayout.LayoutParams)?.let {
            val tParams = b.thirteenthText.layoutParams as? ConstraintLayout.LayoutParams
            // Copies the 0.55 or 0.03 bias set in setupContent's branch; it falls back to 0 if the
            // params are not ConstraintLayout ones.
            it.verticalBias = tParams?.verticalBias ?: 0f
        }
        b.groupTop.visibility = View.INVISIBLE
    }

    /** toolbar back：finish 即可 */
    private fun onBackClicked() = finish()
}
