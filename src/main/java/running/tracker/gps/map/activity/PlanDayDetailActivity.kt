/*
 * Shows the detail screen for one plan day and is the launch point for its workout. loadIntentData
 * fills the day, the options and the two-entry sourceNames list, and setupContent indexes that
 * list, so it must run first. setupContent then binds the views, wires the click handlers and
 * starts the background bookkeeping and the calendar status check. A start request goes through
 * startWorkout's permission gate, then an optional warm-up rebuild on IO, then
 * startWarmupOrPlanWorkout on the main thread; permission and activity results re-enter
 * startWorkout. isAddedToCalendar is shared by the three calendar paths, and updateCalendarIcon
 * redraws ivFifth from their outcome.
 */
package running.tracker.gps.map.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.base2.BaseActivity
import app.databinding.PlanDayDetailBinding
import app.databinding.RecyclerListBinding
import app.dialog2.PermissionDialog
import app.dialog2.RemovePlanDialog
import app.lorlavel.Logger
import app.history.ItemListCache
import app.history.LevelConfig
import app.history.PlanUtils
import app.music.ReadyFragment
import app.music.PermissionChecker
import app.session.PlanScheduleManager
import app.share.ShareText
import app.ui.RepeatUnitAdapter
import app.ui.SelectableTextAdapter
import app.util.EventLogger
import app.util.MusicPlayerUtils
import app.util.NewAnalyticsHelper
import app.util.PermissionSpConstant
import app.util.SettingsStore
import app.util.AppContexts
import app.util.ViewUtils
import app.util.NumberFormatter
import app.util2.StringDecoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import plan.PlanBlock
import plan.PlanDay
import plan.PlanVariantItem
import plan.WorkoutPlanVo
import running.tracker.gps.map.R
import running.tracker.gps.map.plan.activity.PlanNewUserGuideActivity
import running.tracker.gps.map.plan.status.PlanStatusManager
import running.tracker.gps.map.warmup.activity.WarmupActivity
import presenter.WorkOutPresenter

class PlanDayDetailActivity : BaseActivity() {
    /**
     * Stays null until getLayoutView inflates it, so every view access goes through binding?.
     */
    private var binding: PlanDayDetailBinding? = null
    /**
     * Read from the intent in loadIntentData; it is null when the extra is missing or is not a
     * PlanDay, and most methods then return early.
     */
    private var day: PlanDay? = null

    //0普通、1跑步机
    private var sourceIndex = 0
    /**
     * Filled in loadIntentData with exactly two labels, so position 0 matches sourceIndex 0
     * (normal) and position 1 matches 1 (treadmill).
     */
    private val sourceNames: MutableList<String> = ArrayList()
    /**
     * Kept in a field so onDestroy can dismiss it; showSwitchSourcePopup replaces it with a new
     * window each time.
     */
    private var switchSourcePopup: PopupWindow? = null
    /**
     * The toggle stored in SettingsStore; when true, startWorkout may hand off to the guide screen
     * and replaces the day's warm-up list with presets.
     */
    private var isChecked = false

    private var workoutAdapter: RepeatUnitAdapter? = null
    private var fromSource = ""
    /**
     * Written only by onRationaleDismissed, recording whether the permission was still not granted
     * after the permission dialog closed.
     */
    private var locationPermissionDenied = false
    /**
     * Defaults to true when the intent has no such extra; it is passed on to the warm-up or
     * workout screen and to the page event.
     */
    private var showWarmup = true
    /**
     * Copy of day.type (0 when there is no day); the calendar, the plan status and the week-detail
     * calls all use it as the plan key.
     */
    private var sportType = 0
    
    // 日历相关
    private var calendarManager: PlanScheduleManager? = null
    /**
     * Decides what a tap on ivFifth does: true removes the plan after a confirmation dialog, false
     * adds the plan at once.
     */
    private var isAddedToCalendar = false

    /**
     * True in treadmill mode whatever the day is; otherwise true only for an intermediate-type
     * day. startWorkout uses it to skip the permission check, and ivNinth passes it on to the
     * settings screen.
     */
    private fun canStartWithoutPermission(): Boolean {
        if (sourceIndex == 1) return true
        val planDay = day
        return planDay != null && LevelConfig.isIntermediate(planDay.type)
    }

    /**
     * False when there is no day or its type is advanced; updateIapPrefix uses it to show or hide
     * the ivSeventh/tvSixth toggle.
     */
    private fun hasValidPlan(): Boolean {
        val planDay = day
        return planDay != null && !LevelConfig.isAdvanced(planDay.type)
    }

    override fun setupContent() {
        binding?.let { b ->
            val t = day?.type ?: 0
            // The event name is built from the label for the day type, using 0 when the day is
            // null.
            NewAnalyticsHelper.sendPlanPageEvent(this, "show_detail_${ShareText.labelFor(t)}", showWarmup)
            AppContexts.addTopMargin(b.ivSecond, AppContexts.getStatusBarHeight(this))
            // Indexes sourceNames directly, which throws if loadIntentData has not filled the
            // list.
            b.tvFourth.text = sourceNames[this.sourceIndex]
            ViewUtils.setDebouncedClickListener(b.ivSecond) {
                finish()
            }
            ViewUtils.setDebouncedClickListener(b.ivFifth) {
                // Both branches first open PlanWeekDetailActivity with the CLICK tab and the
                // action that matches the current state; removing then asks for confirmation,
                // while adding runs straight away.
                if (isAddedToCalendar) {
                    // 已添加
                    PlanWeekDetailActivity.open(
                        this,
                        sportType,
                        PlanWeekDetailActivity.Mode.DAY,
                        PlanWeekDetailActivity.Tab.CLICK,
                        PlanWeekDetailActivity.Action.REMOVE
                    )
                    // 显示确认弹框
                    showCalendarDialog()
                } else {
                    // 未添加
                    PlanWeekDetailActivity.open(
                        this,
                        sportType,
                        PlanWeekDetailActivity.Mode.DAY,
                        PlanWeekDetailActivity.Tab.CLICK,
                        PlanWeekDetailActivity.Action.ADD
                    )
                    // 直接加入日历
                    addPlanToCalendar()
                }
            }
            // Does nothing until a day is loaded; it passes the permission bypass flag so the
            // settings screen can apply the same rule.
            ViewUtils.setDebouncedClickListener(b.ivNinth) {
                if (day != null) {
                    NewWorkoutSettingActivity.Companion.launch(this, canStartWithoutPermission(), false)
                }
            }
            ViewUtils.setDebouncedClickListener(b.tvFourth) { showSwitchSourcePopup() }
            // ivSeventh and tvSixth share one toggle: each tap flips it, stores it and redraws the
            // icon.
            ViewUtils.setDebouncedClickListener(b.ivSeventh) {
                isChecked = !isChecked
                SettingsStore.setBoolean(this, StringDecoder.decode("", ""), isChecked)
                updateIapPrefix()
            }
            ViewUtils.setDebouncedClickListener(b.tvSixth) {
                isChecked = !isChecked
                SettingsStore.setBoolean(this, StringDecoder.decode("", ""), isChecked)
                updateIapPrefix()
            }
            // Loaded after the listeners are set but before updateIapPrefix below, so the first
            // drawn icon matches the stored value.
            isChecked = SettingsStore.getBoolean(this, StringDecoder.decode("", ""), false)

            ViewUtils.setDebouncedClickListener(b.ivThird) {
                MusicPlayerUtils.showPlayerPicker(this, true, null)
            }

            ViewUtils.setDebouncedClickListener(b.vThird) { startWorkout() }
            updateIapPrefix()
            // Everything below needs the day; without one, only the header controls wired above
            // are active.
            val workout = day ?: return
            b.ivFirst.setImageResource(workout.backgroundRes)
            // The done count has a floor of 1, so a day with 0 finished shows "1".
            b.tvEighth.text = getString(
                R.string.plan_you_have_finished_cd,
                PlanWeekDetailActivity.countDone(this, workout).coerceAtLeast(1).toString()
            )
            
            // 检查计划是否已添加到日历
            if (!LevelConfig.isExtended(workout.type)) {
                // Only non-extended types check the calendar; for extended types this code never
                // calls updateCalendarIcon, so ivFifth keeps its layout state.
                checkIsPlanAddToCalendar()
            }
            if (LevelConfig.isExtended(workout.type)) {
                // The intensity row is hidden only when the type is both extended and advanced.
                if (LevelConfig.isAdvanced(workout.type)) {
                    b.tvFirst.visibility = View.GONE
                    b.ivFourth.visibility = View.GONE
                    b.vFirst.visibility = View.GONE
                }
            }
            b.tvThird.text = workout.getSummary(this)
            b.tvNinth.text = workout.describeType(this, day?.type ?: 0)
            val stateListColor = ColorStateList.valueOf(workout.color)
            b.tvFirst.text = workout.getIntensityName(this)
            b.ivFourth.setImageResource(workout.intensityIcon)
            b.tvFirst.setTextColor(stateListColor)
            b.vFirst.backgroundTintList = stateListColor
            // The adapter is attached before refreshDetailViews fills it with rows.
            b.rvList.layoutManager = LinearLayoutManager(this)
            workoutAdapter = RepeatUnitAdapter()
            b.rvList.adapter = workoutAdapter
            refreshDetailViews()
            // Hidden for advanced types, the same condition under which hasValidPlan is false.
            if (LevelConfig.isAdvanced(workout.type)) {
                b.ivNinth.visibility = View.GONE
            } else {
                b.ivNinth.visibility = View.VISIBLE
            }
            // These writes and the log call run on IO and are not awaited, so the screen does not
            // wait for them.
            lifecycleScope.launch(Dispatchers.IO) {
                updateDayIndex(workout, workout.dayIndex)
                NumberFormatter.savePlanLastComeIn(this@PlanDayDetailActivity, workout.type)
                EventLogger.log(
                    this@PlanDayDetailActivity,
                    StringDecoder.decode("", ""),
                    ShareText.buildMessage(workout.type, workout.week, workout.day)
                )
            }
            // Runs after tvFourth got its text: these types hide the source switch and force
            // treadmill index 1 in memory only, without calling saveTreadmillMode.
            if (LevelConfig.hasMessage(workout.type)) {
                binding?.tvFourth?.visibility = View.GONE
                sourceIndex = 1
            }
        }
    }

    override fun initData() {
        loadIntentData()
    }

    override fun getLayoutView(): View? {
        binding = PlanDayDetailBinding.inflate(layoutInflater)
        return binding?.root
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_plan_day_detail
    }

    private fun loadIntentData() {
        // The as? cast leaves day null when the extra is absent or of another type.
        day = intent.getSerializableExtra(EXTRA_DAY_WORKOUT) as? PlanDay
        fromSource = intent.getStringExtra(StringDecoder.decode("", "")) ?: ""
        showWarmup = intent.getBooleanExtra(StringDecoder.decode("", ""), true)
        sourceNames.clear()
        sourceNames.add(getString(R.string.text_letstart))
        sourceNames.add(getString(R.string.workout_treadmill))
        AppContexts.openTtsConfig(
            this.applicationContext
        )
        // The starting source comes from the stored treadmill mode; updateWarmupState writes it
        // back whenever the user switches.
        sourceIndex = if (NumberFormatter.isTreadmillMode(this)) 1 else 0
        sportType = day?.type ?: 0
        
        // 初始化日历管理器
        calendarManager = PlanScheduleManager.getInstance(this)
    }

    /**
     * Runs from setupContent and from every onResume, so a warm-up list replaced by startWorkout
     * shows up on return. It has two modes: warm-up items wrapped in one synthetic block when the
     * day has warm-ups but no units, otherwise the day's own units.
     */
    private fun refreshDetailViews() {
        val d = day ?: return
        binding?.tvSecond?.text = d.formatDistance(this)
        if (d.warmUpList.size > 0 && d.units.isEmpty()) {
            // The block type argument is 0 only for day type 21, and 1 for every other type.
            val type = if (d.type != 21) 1 else 0
            val unit = PlanBlock(1, type, StringDecoder.decode("", ""))
            for (w in d.warmUpList) {
                // Items of type 6 are left out; every other item is added through clone() rather
                // than by its original reference.
                if (w.type == 6) continue
                unit.addItem(w.clone())
            }
            // The true flag marks the list as built from warm-up items; the units branch passes
            // false.
            workoutAdapter?.setRepeatUnits(mutableListOf(unit), true)
        } else {
            workoutAdapter?.setRepeatUnits(d.units, false)
        }
    }

    /**
     * Redraws the prefix toggle from isChecked when the plan qualifies.
     */
    private fun updateIapPrefix() {
        binding?.let { b ->
            if (hasValidPlan()) {
                val iconRes = when (isChecked) {
                    true -> R.drawable.vector_ic_new_iap_prefix
                    else -> R.drawable.shape_rect_white_a40_c100
                }
                b.ivSeventh.setImageResource(iconRes)
                b.ivSeventh.visibility = View.VISIBLE
                b.tvSixth.visibility = View.VISIBLE
            } else {
                b.ivSeventh.visibility = View.GONE
                b.tvSixth.visibility = View.GONE
                // Resets the toggle in memory only and leaves the stored value unchanged, so for
                // such plans startWorkout neither opens the guide nor loads presets.
                isChecked = false
            }
        }
    }

    /**
     * Logs two events, then passes several gates in order: the guide hand-off, the permission
     * check, then the preferred player lookup, before the IO/main hop that starts the workout.
     */
    private fun startWorkout() {
        val workout = day ?: return
        EventLogger.log(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        EventLogger.log(this, StringDecoder.decode("", ""), ShareText.buildMessage(workout.type, workout.week, workout.day))
        // If the guide screen opens (openExplanStretch returns true), this start attempt ends
        // here.
        if (isChecked && PlanNewUserGuideActivity.openExplanStretch(this)) {
            return
        }
        // The empty branch means treadmill mode and intermediate days skip the permission check
        // completely.
        if (canStartWithoutPermission()) {
        } else if (ContextCompat.checkSelfPermission(
                this,
                StringDecoder.decode("", "")
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // On API 30 (R) and above one permission is requested; below that two are. Request
            // code 1 is what onRequestPermissionsResult matches.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                requestPermissions(
                    arrayOf(
                        StringDecoder.decode("", "")
                    ), 1
                )
            } else {
                requestPermissions(
                    arrayOf(
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", "")
                    ), 1
                )
            }
            // Returns without starting; the workout resumes from onRequestPermissionsResult if the
            // user grants the permission.
            PermissionSpConstant.reportPlanLocationUse(this)
            return
        }
        // The !! throws if the utility returns null; an empty package name skips the player check.
        val selectedApp = MusicPlayerUtils.getPreferredPlayerPackage(this)!!
        if (selectedApp.isNotEmpty()) {
            MusicPlayerUtils.hasPlayerApps(this, selectedApp)
        }
        // The preset load runs on IO; isFinishing is checked before the load and again after
        // switching back, because the user can leave in between.
        lifecycleScope.launch(Dispatchers.IO) {
            if (isFinishing) {
                return@launch
            }
            if (isChecked) {
                val list: ArrayList<PlanVariantItem> = PlanUtils.prependHeaderWithExtra(
                    PlanUtils.loadPresets(this@PlanDayDetailActivity),
                    !LevelConfig.isAdvanced(workout.type)
                )
                // Replaces the day's warm-up list, so when the presets are not empty
                // startWarmupOrPlanWorkout takes the warm-up branch.
                workout.warmUpList = list
            }
            withContext(
                Dispatchers.Main
            ) {
                if (isFinishing) {
                    return@withContext
                }
                startWarmupOrPlanWorkout(this@PlanDayDetailActivity)
            }
        }
    }

    /**
     * A non-empty warm-up list opens the warm-up screen and finishes this activity after 500 ms.
     * An empty list opens the plan workout directly and this screen stays in the back stack.
     */
    private fun startWarmupOrPlanWorkout(activity: Activity) {
        val day = day ?: return
        if (day.warmUpList.size > 0) {
            WarmupActivity.start(activity, false, day, fromSource, showWarmup)
            lifecycleScope.launch {
                try {
                    // The delay runs in lifecycleScope, so it is cancelled if this activity is
                    // destroyed first; the catch also receives that cancellation.
                    delay(500)
                    activity.finish()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            WorkOutPresenter.openPlanByName(activity, day, fromSource, showWarmup)
        }
    }

    private fun showSwitchSourcePopup() {
        val inflater = LayoutInflater.from(this)
        val nb = DataBindingUtil.inflate<RecyclerListBinding>(
            inflater,
            R.layout.view_popup_switch_source,
            null,
            false
        )
        // Being focusable together with outside-touchable lets a tap outside the popup dismiss it.
        switchSourcePopup = PopupWindow(nb.root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        switchSourcePopup?.isOutsideTouchable = true
        switchSourcePopup?.isFocusable = true
        val adapter = SelectableTextAdapter()
        nb.recyclerView.layoutManager = LinearLayoutManager(this)
        nb.recyclerView.adapter = adapter
        // A selection updates the index, closes the popup, relabels tvFourth and stores the
        // treadmill mode.
        adapter.setData(sourceNames, sourceIndex, object : SelectableTextAdapter.OnItemSelectedListener {
            override fun onItemSelected(newIndex: Int) {
                sourceIndex = newIndex
                switchSourcePopup?.dismiss()
                binding?.tvFourth?.text = sourceNames[newIndex]
                updateWarmupState()
            }
        })
        // Measuring with UNSPECIFIED gives the content its natural width before it is shown.
        // Setting offsetX to minus that width puts the popup's left edge one full width to the
        // left of vSecond's left edge; offsetY drops it by dp_9.
        nb.root.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        val offsetX = -nb.root.measuredWidth
        val offsetY = resources.getDimension(R.dimen.dp_9).toInt()
        switchSourcePopup?.showAsDropDown(binding?.vSecond, offsetX, offsetY)
    }

    /**
     * Runs on IO from setupContent and stores the position of this day inside its plan list.
     */
    private fun updateDayIndex(day: PlanDay, dayIndex: Int) {
        PlanUtils.saveValidatedSetting(this, day.type)
        // For a type that is not a valid code, the day's own dayIndex is stored as is, and no plan
        // is searched.
        if (!PlanUtils.isValidCode(day.type)) {
            PlanUtils.saveSetting(this, dayIndex)
            Logger.logError("dayInPlanIndex = $dayIndex", StringDecoder.decode("", ""))
            return
        }
        try {
            val data: List<WorkoutPlanVo> = PlanUtils.loadPlans(this)
            // Plans are indexed by type; an index out of range throws into the catch below, and
            // nothing is saved.
            val vo = data[day.type] as WorkoutPlanVo
            var index = 0
            val plan = vo.plan
            if (plan != null) {
                // Takes the first entry with the same week and day, and the index stays 0 if none
                // matches. For example, with entries [w1d1, w1d2, w2d1] and this day w2d1, 2 is
                // saved.
                for (i in plan.indices) {
                    val planDay: PlanDay = plan[i]
                    if (planDay.day == day.day && planDay.week == day.week) {
                        index = i
                        break
                    }
                }
            }
            PlanUtils.saveSetting(this, index)
            Logger.logError("dayInPlanIndex = $index", StringDecoder.decode("", ""))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun updateWarmupState() {
        // Stores true only for index 1, so the next launch starts from the same source.
        NumberFormatter.saveTreadmillMode(this, sourceIndex == 1)
    }

    /**
     * Called when either permission dialog closes; it checks the permission again instead of
     * relying on the dialog's result.
     */
    private fun onRationaleDismissed() {
        if (!isFinishing) {
            locationPermissionDenied = ContextCompat.checkSelfPermission(
                this,
                StringDecoder.decode("", "")
            ) != PackageManager.PERMISSION_GRANTED
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Code 1 is the request made in startWorkout.
        if (requestCode == 1) {
            if (isDestroyed) {
                return
            }
            // On a grant, startWorkout runs again and this time gets past the permission check.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                PermissionSpConstant.reportPlanSuccess(this)
                startWorkout()
            } else {
                // When no rationale should be shown after a denial, the first dialog variant opens
                // without a retry action; otherwise the second variant opens with a callback that
                // retries startWorkout.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        StringDecoder.decode("", "")
                    )
                ) {
                    val dialog = PermissionDialog(
                        this,
                        true,
                        StringDecoder.decode("", ""),
                        true,
                        null,
                        null
                    )
                    // Failures while setting colours are caught, so the dialog is still shown.
                    try {
                        dialog.setBackgroundColors(
                            intArrayOf(
                                1, resources.getColor(
                                    R.color.blue_00
                                ), resources.getColor(
                                    R.color.blue_00
                                )
                            )
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    dialog.show()
                    // The dismiss listener is set after show(); for both variants it ends in
                    // onRationaleDismissed.
                    dialog.setOnDismissListener { onRationaleDismissed() }
                } else {
                    val dialog = PermissionDialog(
                        this,
                        false,
                        StringDecoder.decode("", ""),
                        true,
                        null
                    ) { if (!this@PlanDayDetailActivity.isFinishing) startWorkout() }
                    try {
                        dialog.setBackgroundColors(
                            intArrayOf(
                                1, resources.getColor(
                                    R.color.blue_00
                                ), resources.getColor(R.color.blue_00)
                            )
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    dialog.show()
                    dialog.setOnDismissListener { onRationaleDismissed() }
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
        // PermissionChecker is told about every request code, not only code 1.
        PermissionChecker.INSTANCE.onPermissionResult(
            requestCode,
            this,
            StringDecoder.decode("", "")
        )
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 12289 is passed on to NumberFormatter; code 222 retries the start only with result
        // 223 and only while the activity is not finishing.
        if (requestCode == 12289) {
            NumberFormatter.getLocationResultCode(requestCode, resultCode, data)
        } else if (requestCode == 222 && resultCode == 223 && !this.isFinishing) {
            startWorkout()
        }
    }

    override fun onStart() {
        super.onStart()
        try {
            // Any Throwable from the page check is swallowed, so onStart always finishes.
            PermissionChecker.INSTANCE.canShowPage(this, ReadyFragment.FOLLOW_UP_PAGE)
        } catch (e: Throwable) {
        }
    }

    override fun onDestroy() {
        // Dismissing here keeps the popup window from staying attached after the activity is gone.
        switchSourcePopup?.dismiss()
        switchSourcePopup = null
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Re-renders the rows because a started workout may have replaced the warm-up list in the
        // meantime.
        refreshDetailViews()
    }

    /**
     * isDelete true means not in the calendar, which shows the add icon, and false shows the added
     * icon. It always switches to Main, so callers on IO or in callbacks can use it. Each call
     * also opens PlanWeekDetailActivity with the SHOW tab and the matching action.
     */
    private fun updateCalendarIcon(isDelete: Boolean) {
        lifecycleScope.launch(Dispatchers.Main) {
            // Skips the UI work when the activity is already finishing or destroyed.
            if (isFinishing || isDestroyed) return@launch
            binding?.let { b ->
                if (isDelete) {
                    // 未添加到日历
                    PlanWeekDetailActivity.open(
                        this@PlanDayDetailActivity,
                        sportType,
                        PlanWeekDetailActivity.Mode.DAY,
                        PlanWeekDetailActivity.Tab.SHOW,
                        PlanWeekDetailActivity.Action.ADD
                    )
                    b.ivFifth.setImageResource(R.drawable.ic_plan_add_calendar_top)
                } else {
                    // 已添加到日历
                    PlanWeekDetailActivity.open(
                        this@PlanDayDetailActivity,
                        sportType,
                        PlanWeekDetailActivity.Mode.DAY,
                        PlanWeekDetailActivity.Tab.SHOW,
                        PlanWeekDetailActivity.Action.REMOVE
                    )
                    b.ivFifth.setImageResource(R.drawable.ic_plan_added_calendar_top)
                }
                b.ivFifth.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Cancel leaves everything unchanged; confirm first marks the plan removed, then clears its
     * schedule.
     */
    private fun showCalendarDialog() {
        val dialog = RemovePlanDialog(this)
        dialog.setListener(object : RemovePlanDialog.Listener {
            override fun onCancel() {
                // Do nothing on cancel
            }

            // The status write and the schedule clear run on IO; a status failure is caught and
            // does not stop the clear.
            override fun onConfirm() {
                // 确认移除计划，启动后台协程处理
                lifecycleScope.launch(Dispatchers.IO) {
                    // 更新 PlanStatusManager 的状态
                    try {
                        PlanStatusManager.setRemoved(this@PlanDayDetailActivity, sportType)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    
                    // 从日历中移除
                    calendarManager?.clearPlanSchedule(sportType) { success, msg ->
                        if (!isFinishing && !isDestroyed) {
                            // Calendar state changes only inside this guard, so a callback
                            // arriving after the screen has closed is ignored.
                            Logger.logError("PlanWeekDetailActivity remove plan from timeline: $msg", StringDecoder.decode("", ""))
                            // 移除成功后，更新日历状态和图标
                            isAddedToCalendar = !success
                            if (success) {
                                updateCalendarIcon(true)
                            }
                        }
                    }
                }
            }
        })
        dialog.show()
    }

    private fun addPlanToCalendar() {
        lifecycleScope.launch(Dispatchers.IO) {
            // 首先检查计划是否已完成，如果已完成则显示 Toast 并 return
            val isCompleted = try {
                // The plan counts as completed when it has days and either the done count or the
                // enabled count reaches the total. For example, total 10, done 4, enabled 10
                // counts as completed. Any exception counts as not completed.
                val plans = ItemListCache.getItems(this@PlanDayDetailActivity)
                val plan = plans.find { it.level == sportType }
                val totalItems = plan?.plan?.size ?: 0
                val doneCount = plan?.donePlanNum ?: 0
                val enabledCount = plan?.plan?.count { it.enabled } ?: 0
                
                // 计划已完成：完成数或 enabled 数达到总天数
                totalItems > 0 && (doneCount >= totalItems || enabledCount >= totalItems)
            } catch (e: Exception) {
                false
            }
            
            // A completed plan is never added; it only shows a toast on the main thread.
            if (isCompleted) {
                // 计划已完成，显示 Toast
                withContext(Dispatchers.Main) {
                    if (!isFinishing && !isDestroyed) {
                        Toast.makeText(
                            this@PlanDayDetailActivity,
                            getString(R.string.plan_fully_completed_add_failed),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
                return@launch
            }
            
            // 计划未完成，继续添加到日历的流程
            calendarManager?.addPlanToTimeline(sportType) { isSuccess ,msg->
                if (isFinishing || isDestroyed) return@addPlanToTimeline
                // State is updated only on success; a failure just logs and leaves the icon as it
                // was.
                Logger.logError("PlanWeekDetailActivity add plan to timeline: $msg", StringDecoder.decode("", ""))
                if (isSuccess) {
                    // 添加成功后，更新 PlanStatusManager 的状态
                    try {
                        // A failed status write is caught, and the flag and the icon are still
                        // updated.
                        PlanStatusManager.setActive(this@PlanDayDetailActivity, sportType)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    
                    isAddedToCalendar = true
                    updateCalendarIcon(false)
                }
            }
        }
    }

    private fun checkIsPlanAddToCalendar() {
        // Falls back to getInstance if calendarManager was not set.
        val manager = calendarManager ?: PlanScheduleManager.getInstance(this)
        
        // 先检查计划状态，如果是 active 直接视为已添加
        lifecycleScope.launch(Dispatchers.IO) {
            // An active plan status counts as added without asking the calendar; a failure while
            // reading the status counts as inactive.
            val isActive = try {
                PlanStatusManager.isActive(this@PlanDayDetailActivity, sportType)
            } catch (e: Exception) {
                false
            }
            
            if (isActive) {
                withContext(Dispatchers.Main) {
                    if (!isFinishing && !isDestroyed) {
                        isAddedToCalendar = true
                        Logger.logError(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                        updateCalendarIcon(false)
                    }
                }
                return@launch
            }
            
            // 不是 active，再检查日历
            manager.isPlanScheduled(sportType) { isAdded ->
                if (!isFinishing && !isDestroyed) {
                    // Sets the flag and the icon from the calendar's answer, both for added and
                    // for not added.
                    isAddedToCalendar = isAdded
                    if (isAdded) {
                        Logger.logError(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                        updateCalendarIcon(false)
                    } else {
                        Logger.logError(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                        updateCalendarIcon(true)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * The key under which the day is stored in the intent; loadIntentData reads the day back
         * through this field.
         */
        @JvmField
        val EXTRA_DAY_WORKOUT: String = StringDecoder.decode("", "")

        /**
         * Puts the day, the source and the warm-up flag into the intent; loadIntentData reads the
         * last two back with defaults "" and true.
         */
        fun start(activity: Context, dayWorkout: PlanDay, fromSource: String, showWarmup: Boolean) {
            val intent = Intent(activity, PlanDayDetailActivity::class.java)
            intent.putExtra(StringDecoder.decode("", ""), dayWorkout)
            intent.putExtra(StringDecoder.decode("", ""), fromSource)
            intent.putExtra(StringDecoder.decode("", ""), showWarmup)
            activity.startActivity(intent)
        }
    }
}
