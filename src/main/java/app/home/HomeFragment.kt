/*
 * Drives a home screen that shows weekly workout totals, a weekly goal card (distance or heart
 * health), today's steps, a best/recent record overlay and a plan calendar. setupListeners reads
 * the unit and goal mode, starts the weather module, subscribes to PlanScheduleManager events and
 * then calls updateMainData2. updateMainData2 loads the weekly sums, records and plan entries on
 * the IO dispatcher, stores them in the shared WeekSchedule, and then redraws the cards on the
 * main thread. Plan events pass through PlanChangeListener, handleCalendarEvent and WeekAdapter,
 * and all of them end in updateMainData2 again. binding is set in createCustomView and cleared in
 * onDestroyView, so every drawing path checks it first. DataLoader builds a separate NewHomeData
 * snapshot and publishes it to the companion cache, which clearAll empties.
 */
package app.home

import android.graphics.Color
import android.view.View

import app.base2.BaseFragment

import app.R

import app.databinding.FragmentHomeNewBinding

import app.util.ScaleCache
import app.util.AppContexts
import app.util.ViewUtils
import app.util.GoalPrefs
import app.util.FormatHelper

import app.util2.StringDecoder

import app.media.UnitConverter

import app.lorlavel.Logger

import app.session.PlanScheduleManager

import app.workout.WorkoutRecordDao

import schedule.ScheduleEntry

import kotlinx.coroutines.flow.FlowCollector

import kotlin.math.min

import android.app.Activity
import android.content.Context
import android.database.Cursor
import android.graphics.Rect
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.dao.PlanScheduleDao
import app.dialog2.ShareSheetDialog
import app.event.Counter
import app.faq.CalendarDate
import app.history.ItemListCache
import app.history.PlanUtils
import app.init.StepController
import app.model.IapConfig
import app.plan.PlanCompletionStore
import app.sync.AccountManager
import app.ui.CalendarPagerAdapter
import app.util.AdRewardManager
import app.util.NumberFormatter
import app.weather.location.WeatherLocationAdapter
import cache.WeatherCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import plan.PlanDay
import running.tracker.gps.map.activity.IapActivity
import running.tracker.gps.map.activity.PlanTrainingInfoActivity
import running.tracker.gps.map.plan.history.PlanHistoryBridge
import running.tracker.gps.map.plan.schedule.database.PlanScheduleDatabase
import running.tracker.gps.map.views.StepAndWaterAnalysisChart
import ui.result.ResultViewImpl
import weather.WeatherRepository
import weather2.WeatherModule
import weather3.WeatherApi


class HomeFragment : BaseFragment() {

    /**
     * 局部刷新最佳记录区域
     */
    private suspend fun partialBestUi(
        fragment: HomeFragment, // 假设这是 HomeFragment 的上下文
        modeInt: Int,
        latest: WorkoutRecordDao.LatestSpeed?,
        recent: WorkoutRecordDao.RecentRun?,
        best: WorkoutRecordDao.BestSpeed?
    ) {
        // Stops before touching views once the fragment is no longer usable. Null query results
        // become plain defaults: 0 for the latest speed and the times, and -1 for the best speed.
        if (ViewUtils.isUnavailable(fragment)) return
        // getWeekAdapter returns the non-null weekAdapter field, so this block runs whenever the
        // availability check passes.
        fragment.getWeekAdapter()?.let { adapter ->
            adapter.setRecords(
                mode = modeInt,
                bestName = latest?.name,
                bestSpeed = latest?.speed ?: 0f,
                bestTime = latest?.time ?: 0L,
                recentName = recent?.name,
                recentStartTime = recent?.startTime ?: 0L,
                recentEndTime = recent?.endTime ?: 0L,
                bestRecordName = best?.name,
                bestRecordValueKmh = best?.speed ?: -1f,
                bestRecordValueTime = best?.time ?: 0L
            )
        }
        Logger.logDebug(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
    }

    /**
     * Switches the goal card to its distance layout. It shows the single text row and its icon,
     * and hides the two heart rows that heartHealthView uses.
     */
    private fun distanceView(binding: FragmentHomeNewBinding, fragment:HomeFragment) {
        // 1. 管理视图可见性
        binding.imageIconFour.setVisibility(View.VISIBLE)
        binding.textOne.setVisibility(View.VISIBLE)

        binding.textSeven.setVisibility(View.GONE)
        binding.textSix.setVisibility(View.GONE)

        binding.imageIconSeven.setVisibility(View.GONE)
        binding.imageIconTen.setVisibility(View.GONE)

        // 2. 获取单位和数值
        val unitStringResId = if (fragment.getModuleType() == 0) R.string.kilometers
        else R.string.miles

        val unit = fragment.getString(unitStringResId)
        // The value comes from WeekSchedule.sums[3], which is read as metres.
        val rawDistanceMeters = fragment.getSchedule().stats().distance // 原始数据是"米"

        // 将 "米" 转换为用户选择的单位
        val displayDistance = if (fragment.getModuleType() == 0) {
            // For example, 5230 m becomes 5.23 km when moduleType is 0. Any other moduleType
            // passes 5.23 through kmToMiles.
            rawDistanceMeters / 1000f // 转换为 "公里"
        } else {
            UnitConverter.kmToMiles(rawDistanceMeters / 1000f) // 转换为 "英里"
        }

        // ✅ 1. 先按规则格式化用户数值
        val displayDistanceValue = FormatHelper.INSTANCE.roundByMode(2,displayDistance)

        // 3. 获取基准值
        val baseScale = ScaleCache.getCachedScale(fragment.requireContext(),fragment.getModuleType())

        // 4. 计算进度
        val progressA = displayDistanceValue / baseScale
        // Only the label uses the half-up integer. progressA divides by the unrounded scale.
        val displayBaseScale = AppContexts.toIntHalfUp(baseScale)

        // 5. 更新所有UI元素
        binding.textFive.text = fragment.getString(R.string.distance_title)
        // The percentage is not clamped. A displayed value of 12.5 against a scale of 10 reads
        // 125%, while the bar below stops at full.
        binding.textFour.text = "${AppContexts.roundToInt(100 * progressA)}%"
        binding.textOne.text = "$displayDistanceValue/ $displayBaseScale $unit"

        // Only the first segment is used. The second is fixed at 0 so the dual bar behaves as a
        // single bar.
        binding.progressDual.setProgressValues(min(progressA.toFloat(), 1f), 0f)
        binding.progressDual.setProgressColors(
            Color.parseColor(StringDecoder.decode("", "")),
            Color.parseColor(StringDecoder.decode("", ""))
        )
        // The bar is hidden only when progress is exactly zero. Any positive distance keeps it
        // visible.
        if(progressA==0f){
            binding.progressDual.setVisibility(View.GONE)
        }else{
            binding.progressDual.setVisibility(View.VISIBLE)
        }
    }

    /**
     * Switches the goal card to its heart-health layout. Both count rows and their icons are
     * shown, and the distance row is hidden.
     */
    private fun heartHealthView(binding: FragmentHomeNewBinding, fragment:HomeFragment) {
        // 1. 管理视图可见性
        binding.textOne.setVisibility(View.GONE)
        binding.imageIconFour.setVisibility(View.GONE)

        binding.textSeven.setVisibility(View.VISIBLE)
        binding.textSix.setVisibility(View.VISIBLE)

        binding.imageIconSeven.setVisibility(View.VISIBLE)
        binding.imageIconTen.setVisibility(View.VISIBLE)

        // 2. 设置标题
        binding.textFive.text = fragment.getString(R.string.heart_health_title)

        // 3. 获取目标值
        val fullValue = GoalPrefs.getStepLength(fragment.requireActivityContext())
        // fullValue is the goal used for the total percentage and for heartCount. halfValue is the
        // goal for heartTotal.
        val halfValue = GoalPrefs.getHalfValue(fragment.requireActivityContext())

        // 4. 获取用户实际数值
        val userHalfValue = fragment.getSchedule().stats().heartCount
        // heartCount is sums[1] and heartTotal is sums[2], per WeekSchedule.stats().
        val userFullValue = fragment.getSchedule().stats().heartTotal

        // 5. 计算总进度和单独进度
        val totalProgress = AppContexts.roundToInt((userFullValue * 2 + userHalfValue) / fullValue.toFloat() * 100)

        // heartTotal counts double in the total. With heartTotal 20, heartCount 30 and fullValue
        // 150, (40 + 30) / 150 * 100 ≈ 46.7, which AppContexts.roundToInt turns into the displayed
        // percent.
        binding.textFour.text = "${totalProgress}%"

        // Each count is measured against its own goal, matching the two text rows below:
        // heartCount over fullValue and heartTotal over halfValue.
        val progressFullForCalc = AppContexts.roundToInt(userHalfValue.toFloat() / fullValue * 100)
        val progressHalfForCalc = AppContexts.roundToInt(userFullValue.toFloat() / halfValue * 100)
        // The goal label text comes from R.string.goals and is appended straight after the goal
        // number.
        binding.textSeven.text = "${userHalfValue}/${fullValue}${fragment.getString(R.string.goals)}"
        binding.textSix.text = "${userFullValue}/${halfValue}${fragment.getString(R.string.goals)}"

        // 6. 更新双色进度条
        var progressLeft = progressFullForCalc
        var progressRight = progressHalfForCalc
        // The swap puts the smaller percentage in the left slot. For 80 and 40, the bar gets 0.4
        // and then 0.8.
        if (progressLeft > progressRight) {
            val temp = progressLeft
            progressLeft = progressRight
            progressRight = temp
        }

        // Each value is clamped to 1 separately, so one goal past 100% fills its segment without
        // affecting the other.
        binding.progressDual.setProgressValues(min(progressLeft/100f, 1f), min(progressRight/100f, 1f))

        // The bar is hidden only when both percentages round to 0.
        if(progressLeft==0 && progressRight==0 ){
            binding.progressDual.setVisibility(View.GONE)
        }else{
            binding.progressDual.setVisibility(View.VISIBLE)
        }
    }
    // 执行传入的回调
    private fun resumeCoroutine(block: () -> Unit) {
        // Runs the block synchronously on the caller's thread. It adds no dispatching or
        // suspension.
        block()
    }

    /**
     * 协程级 Flow 收集器
     * 监听 PlanScheduleManager 发出的计划数据变更事件。
     */
    private suspend fun collectPlanChanges(planManager: PlanScheduleManager, fragment:HomeFragment) {
        // 核心：使用 .collect 订阅 events 流
        planManager.events().collect(PlanChangeListener(fragment))
    }

    /**
     * Receives each event from PlanScheduleManager.events(). The coroutine started in
     * setupListeners stays suspended in collect until viewLifecycleOwner's scope is cancelled or
     * the flow ends.
     */
    private class PlanChangeListener(private val fragment: HomeFragment) : FlowCollector<PlanScheduleManager.PlanEvent> {
        override suspend fun emit(event: PlanScheduleManager.PlanEvent) {
            Logger.logDebug("NewHome81Fragment: 收到计划调度数据变化事件: ${event.type.name}, planLevel: ${event.planLevel}", StringDecoder.decode("", ""))

            // Events that arrive while the fragment is detached or has no binding are dropped, not
            // queued. The next updateMainData2 reloads everything anyway.
            if (fragment.isReady()) {
                fragment.handleCalendarEvent(fragment,event)
            }
        }
    }

    /**
     * 根据计划数据变化事件刷新周视图
     */
    private fun handleCalendarEvent(fragment: HomeFragment,  event: PlanScheduleManager.PlanEvent) {
        // The shown WeekAdapter ignores planLevel and dayIndex, so every event type ends in a full
        // updateMainData2. The empty callbacks mean nothing else runs afterwards.
        fragment.getWeekAdapter()?.let { adapter ->
            when (event.type) {
                PlanScheduleManager.DataType.ITEM_ADD -> {
                    adapter.refreshItem(event.planLevel, event.dayIndex, uploadDataCallback = {})
                }
                PlanScheduleManager.DataType.ITEM_REMOVE -> {
                    adapter.removeItem(event.planLevel, uploadDataCallback = {})
                }
                PlanScheduleManager.DataType.FULL_REFRESH -> {
                    adapter.refresh(uploadDataCallback = {})
                }
            }
        }
    }

    // 辅助比较器：根据 Map 中的索引排序
    private class MapOrderComparator(
        private val map: Map<String, Int>,
        private val fallback: Int
    ) : Comparator<ScheduleEntry> {
        /**
         * Keys missing from the map take the fallback index. With {a:0, b:1} and fallback 99, a
         * sorts before b, and all unknown keys tie after them.
         */
        override fun compare(o1: ScheduleEntry, o2: ScheduleEntry): Int {
            val i1 = map[o1.key] ?: fallback
            val i2 = map[o2.key] ?: fallback
            return i1.compareTo(i2)
        }
    }

    // ==================== 排序比较器 ====================

    /** 装饰器：如果主比较结果为 0，则比较 rank */
    private class FallbackRankComparator(
        private val inner: Comparator<ScheduleEntry>
    ) : Comparator<ScheduleEntry> {
        /**
         * Applies only on a tie. The higher level sorts first, so level 3 comes before level 1.
         */
        override fun compare(o1: ScheduleEntry, o2: ScheduleEntry): Int {
            val result = inner.compare(o1, o2)
            if (result != 0) return result

            // 降序比较 rank
            return (o2.level).compareTo(o1.level)
        }
    }

    /** 装饰器：如果主比较结果为 0，则比较 score */
    private class FallbackScoreComparator(
        private val inner: Comparator<ScheduleEntry>
    ) : Comparator<ScheduleEntry> {
        /**
         * Applies only on a tie. The larger updatedAt sorts first, so the most recently updated
         * entry leads.
         */
        override fun compare(o1: ScheduleEntry, o2: ScheduleEntry): Int {
            val result = inner.compare(o1, o2)
            if (result != 0) return result

            // 降序比较 score
            return (o2.updatedAt).compareTo(o1.updatedAt)
        }
    }

    // ==================== 页面状态 ====================

    companion object {
        // 首页数据缓存（内存紧张或切换账号时清空）
        @Volatile
        private var cachedData: NewHomeData? = null

        @JvmStatic
        fun clearAll() {
            cachedData = null
        }
    }

    /**
     * Non-null only between createCustomView and onDestroyView. Async code must re-read it after
     * each suspension.
     */
    var binding: FragmentHomeNewBinding? = null
    /**
     * 0 selects kilometres in distanceView. Any other value selects miles.
     */
    private var moduleType = 0
    /**
     * 1 shows the distance card. Any other value shows the heart-health card.
     */
    private var goalMode = 0
    /**
     * Shared state: updateMainData2 writes the sums and days, and the goal cards and
     * applyCalendarData read them.
     */
    private val schedule = WeekSchedule()
    private val weekAdapter = WeekAdapter()
    private var weatherModule: WeatherModule? = null
    /**
     * Notified after updateWorkoutStatus changes plan history. Nothing is notified if it was never
     * assigned.
     */
    var workoutAdapter: RecyclerView.Adapter<*>? = null
    var summaryAdapter: CalendarPagerAdapter? = null
    /**
     * Used by WorkoutDialogListener. When it is null, confirming the dialog only dismisses it.
     */
    var planStateHelper: AdRewardManager? = null
    /**
     * Starts at the fragment's creation time. Calendar selection falls back to this timestamp when
     * no day is selected.
     */
    var lastRefreshTime: Long = System.currentTimeMillis()
    var weekDays: List<CalendarDate> = emptyList()
    /**
     * Written by setScrollY and used as the pager item in applyCalendarData.
     */
    var currentPagePosition = 0
    /**
     * Set by onDataChanged to today's entry in weekDays, or null if none matches, and by
     * onDateSelected.
     */
    var selectedDay: CalendarDate? = null

    /** 本周运动统计：距离（米）、中等强度分钟、高强度分钟 */
    class WeekStats(val distance: Float, val heartCount: Int, val heartTotal: Int)

    /** 本周计划排期与运动统计 */
    class WeekSchedule {
        /**
         * Replaced wholesale on each reload, so it always mirrors the last DAO result.
         */
        val days: MutableList<ScheduleEntry> = ArrayList()
        /**
         * stats() reads indexes 1 to 3, so any array assigned here needs at least four elements.
         * Index 0 is not read by stats().
         */
        internal var sums = IntArray(4)
        fun stats(): WeekStats = WeekStats(sums[3].toFloat(), sums[1], sums[2])
    }

    /** 最佳记录与本周计划的刷新入口 */
    inner class WeekAdapter {
        fun setRecords(
            mode: Int, bestName: String?, bestSpeed: Float, bestTime: Long,
            recentName: String?, recentStartTime: Long, recentEndTime: Long,
            bestRecordName: String?, bestRecordValueKmh: Float, bestRecordValueTime: Long
        ) {
            // Only the presence of names is checked, and the numeric arguments are not read. If
            // all three names are null, the overlay is hidden.
            val hasRecord = bestName != null || recentName != null || bestRecordName != null
            binding?.frameOverlay?.visibility = if (hasRecord) View.VISIBLE else View.GONE
        }

        /**
         * planLevel and dayIndex are accepted but not used. Both item paths delegate to a full
         * refresh.
         */
        fun refreshItem(planLevel: Int?, dayIndex: Int, uploadDataCallback: () -> Unit) = refresh(uploadDataCallback)

        fun removeItem(planLevel: Int?, uploadDataCallback: () -> Unit) = refresh(uploadDataCallback)

        /**
         * updateMainData2 only launches a coroutine and returns, so uploadDataCallback runs before
         * the new data has been loaded.
         */
        fun refresh(uploadDataCallback: () -> Unit) {
            updateMainData2()
            uploadDataCallback()
        }
    }

    /** 首页首屏数据 */
    class HomeVo(
        val workoutHistory: List<String>,
        val hadPlanLevel: List<Int>,
        val bestRecords: WorkoutRecordDao.BestSpeed?
    )

    /**
     * A data class, so updateEnd can use copy() to swap in homeVo and keep the other fields.
     */
    data class NewHomeData(
        val homeVo: HomeVo?,
        val stepChartMap: Map<Long, StepAndWaterAnalysisChart.DayRecord>,
        val waterChartMap: Map<Long, StepAndWaterAnalysisChart.DayRecord>,
        val planSchedule: List<ScheduleEntry>
    )

    /** 首页数据加载器：运动记录、计划排期、最佳记录 */
    class DataLoader {
        private var unitType = 0
        /**
         * Names accumulate over the loader's lifetime. updateEnd copies them into HomeVo.
         */
        private val history = ArrayList<String>()
        private var data: NewHomeData? = null

        fun setUnitType(unitType: Int) {
            this.unitType = unitType
        }

        /**
         * Returns false when there is no user id. runBlocking holds the calling thread until the
         * DAO query returns. homeVo stays null until updateEnd.
         */
        fun loadData(context: Context): Boolean {
            val userId = AccountManager.getUserId(context) ?: return false
            val plans = runBlocking { PlanScheduleDatabase.getInstance(context).planDao().getSchedulesForPlan(userId) }
            data = NewHomeData(null, emptyMap(), emptyMap(), plans)
            return true
        }

        /**
         * Rows that WorkoutRecordDao does not count are rejected without being read. Otherwise one
         * string column, looked up by its decoded name, is added to history.
         */
        fun processRecord(context: Context, cursor: Cursor): Boolean {
            if (!WorkoutRecordDao.isCountable(cursor)) return false
            history.add(cursor.getString(WorkoutRecordDao.index(cursor, StringDecoder.decode("", ""))))
            return true
        }

        fun getDataARRAY(): NewHomeData? = data

        /**
         * Requires a prior successful loadData, or it returns false. Plan levels are de-duplicated
         * in first-seen order, so [2, 2, 1] becomes [2, 1].
         */
        fun updateEnd(context: Context): Boolean {
            val current = data ?: return false
            val levels = current.planSchedule.map { it.level }.distinct()
            // history is copied, so later processRecord calls do not change the published HomeVo.
            data = current.copy(homeVo = HomeVo(ArrayList(history), levels, WorkoutRecordDao.queryBestSpeed(context)))
            // Publishes the finished snapshot to the companion cache, where clearAll can discard
            // it.
            cachedData = data
            return true
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_home_new_81

    override fun createCustomView(): View? {
        // The inflated binding is kept in the field, which every drawing method reads.
        binding = FragmentHomeNewBinding.inflate(layoutInflater)
        return binding?.root
    }

    override fun initViews() {
    }

    /**
     * The unit and goal mode are read before the first updateMainData2, so the first draw uses the
     * user's settings.
     */
    override fun setupListeners() {
        val binding = binding ?: return
        moduleType = NumberFormatter.getUnitType(requireContext())
        goalMode = NumberFormatter.getUserGoalUnit(requireContext())
        weatherModule = WeatherModule(
            requireContext(), viewLifecycleOwner, ResultViewImpl(binding),
            WeatherRepository(requireContext(), WeatherApi, WeatherCache, WeatherLocationAdapter(requireContext())), binding
        ).also { it.init() }
        // Scoped to the view lifecycle, so the event subscription ends when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            collectPlanChanges(PlanScheduleManager.getInstance(requireContext()), this@HomeFragment)
        }
        updateMainData2()
    }

    /**
     * Clearing binding makes late async results stop at their null checks instead of drawing into
     * a dead view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        weatherModule = null
    }

    fun getWeekAdapter(): WeekAdapter? = weekAdapter

    fun getModuleType(): Int = moduleType

    fun getSchedule(): WeekSchedule = schedule

    /**
     * Both conditions are needed: isAdded alone can be true after onDestroyView has cleared
     * binding.
     */
    fun isReady(): Boolean = isAdded && binding != null

    /**
     * requireActivity throws IllegalStateException when the fragment is not attached.
     */
    fun requireActivityContext(): Context = requireActivity()

    /** 重新读取本周统计、今日步数与最佳记录并刷新首页 */
    fun updateMainData2() {
        // The check must come before requireContext and viewLifecycleOwner, which are only valid
        // while the view exists.
        if (binding == null) return
        // The application context keeps the IO work from holding a reference to the activity.
        val context = requireContext().applicationContext
        viewLifecycleOwner.lifecycleScope.launch {
            // Each withContext runs in turn, so the five queries and the plan load happen one
            // after another, not in parallel.
            val sums = withContext(Dispatchers.IO) { WorkoutRecordDao.sumThisWeek(context) }
            val latest = withContext(Dispatchers.IO) { WorkoutRecordDao.queryLatestSpeed(context) }
            val recent = withContext(Dispatchers.IO) { WorkoutRecordDao.queryRecentRun(context) }
            val best = withContext(Dispatchers.IO) { WorkoutRecordDao.queryBestSpeed(context) }
            val activeDays = withContext(Dispatchers.IO) { WorkoutRecordDao.countActiveDays(context) }
            val plans = withContext(Dispatchers.IO) {
                try {
                    // A missing user id makes !! throw. The catch then turns that, or any DAO
                    // failure, into an empty plan list.
                    PlanScheduleDatabase.getInstance(context).planDao().getSchedulesForPlan(AccountManager.getUserId(context)!!)
                } catch (e: Exception) {
                    e.printStackTrace()
                    emptyList<ScheduleEntry>()
                }
            }
            // Re-checked after the IO suspensions, because the view may have been destroyed while
            // the queries ran.
            val binding = binding ?: return@launch
            // schedule must be filled before checkCalorieGoal, which reads it through
            // getSchedule().stats().
            schedule.sums = sums
            schedule.days.clear()
            schedule.days.addAll(plans)
            // done is the run count for active days, and total is the number of workout days the
            // user configured.
            updateDayProgress(binding, activeDays.runCount, NumberFormatter.getWorkoutDays(context).size)
            showSteps(binding)
            checkCalorieGoal(goalMode)
            partialBestUi(this@HomeFragment, moduleType, latest, recent, best)
        }
    }

    /**
     * The ratio is clamped to 1 and falls back to 0 when the goal is not positive. For example,
     * 6500 of 10000 steps gives 0.65.
     */
    private fun showSteps(binding: FragmentHomeNewBinding) {
        val steps = StepController.getTodaySteps(requireContext())
        val goal = StepController.getGoal(requireContext())
        binding.textSixteen.text = steps.toString()
        binding.progressRing.setProgress(if (goal > 0) min(steps.toFloat() / goal, 1f) else 0f)
    }

    /** 每周目标卡片：1 = 距离，其他 = 心脏健康（同引导页的 HeartDistanceHolder） */
    fun checkCalorieGoal(mode: Int) {
        // The mode is stored even when there is no binding, so the next redraw uses it.
        goalMode = mode
        val binding = binding ?: return
        if (mode == 1) distanceView(binding, this) else heartHealthView(binding, this)
    }

    /**
     * Re-reads the unit setting, refreshes weather, then reloads so the distance card switches
     * units.
     */
    fun updateUnitType2() {
        moduleType = NumberFormatter.getUnitType(context)
        weatherModule?.refresh()
        updateMainData2()
    }

    fun hideTodayTip() {
        binding?.layoutFooter?.visibility = View.GONE
    }

    fun reloadData() = updateMainData2()

    /**
     * Empties the companion snapshot, then reloads the screen from the DAO.
     */
    fun forceRefresh() {
        clearAll()
        updateMainData2()
    }

    fun refreshView() = updateMainData2()

    fun updateLastRefresh(timestamp: Long) {
        lastRefreshTime = timestamp
    }

    fun refresh() = updateMainData2()

    fun onResumeRefresh() = updateMainData2()

    fun onWeekSelected(done: Int, total: Int) {
        // The icon shows only when the week is complete. 3/3 or 4/3 shows it, and 0/0 stays
        // hidden.
        binding?.imageIconThree?.visibility = if (total > 0 && done >= total) View.VISIBLE else View.GONE
    }

    fun setDayRows(weeks: List<List<CalendarDate>>) {
        summaryAdapter?.setWeeks(weeks)
    }

    fun relayRefresh() {
        summaryAdapter?.notifyDataSetChanged()
    }

    /**
     * done counts the days marked hasWorkout, and total is the number of days passed in.
     */
    fun onPlanLoaded(days: List<CalendarDate>) {
        val binding = binding ?: return
        updateDayProgress(binding, days.count { it.hasWorkout }, days.size)
    }

    /**
     * Only stores the index. The pager is moved later in applyCalendarData.
     */
    fun setScrollY(weekIndex: Int) {
        currentPagePosition = weekIndex
    }

    fun onDataChanged() {
        // Picks the entry whose date is today. If none matches, selection becomes null.
        selectedDay = weekDays.firstOrNull { android.text.format.DateUtils.isToday(it.date.timeInMillis) }
    }

    fun onDateSelected(date: CalendarDate) {
        selectedDay = date
        // Also pushes the chosen day's time into lastRefreshTime and the adapter selection.
        onTimeUpdate(date.date.timeInMillis)
    }

    fun onTimeUpdate(time: Long) {
        lastRefreshTime = time
        summaryAdapter?.updateSelection(currentPagePosition, time)
    }

    fun openPlanDetailFor(planDay: PlanDay) {
        PlanTrainingInfoActivity.start(requireActivity(), planDay.dayIndex, planDay, StringDecoder.decode("", ""))
    }

    fun openIapFor(position: Int, day: Int) {
        IapActivity.startIapWithIndex(requireActivity(), IapConfig.PLAN, position, day)
    }

    // ==================== 原 NewHome81Fragment ====================
    private fun updateDayProgress(binding: FragmentHomeNewBinding, done: Int, total: Int) {
        // getString needs an attached fragment, so this returns before any text is set.
        if (!isAdded) return
        binding.textThirtySeven.text = "$done/$total"
        onWeekSelected(done, total)
        // Counts are passed to the format strings as text arguments.
        binding.textHeader.text = getString(R.string.t655483904, done.toString())
        binding.textTwo.text = getString(R.string.t234714547, total.toString())
    }

    /**
     * 检查当前用户计划数据是否存在
     */
    private suspend fun checkPlanScheduleData(context: Context): Boolean {
        // Any exception, including the !! on a missing user id, is logged and reported as false.
        try {
            val planDao: PlanScheduleDao =
                PlanScheduleDatabase.getInstance(context).planDao()
            val userId = AccountManager.getUserId(context)!!
            val plans = planDao.getScheduleDays(userId)
            // true means at least one schedule day exists for the user.
            return !plans.isEmpty()
        } catch (e: Exception) {
            Logger.logError(
                "NewHomeFragmentDataUpdate: 同步检查数据存在性失败: " + e.message,
                StringDecoder.decode(
                    "", ""
                )
            )
            e.printStackTrace()
            return false
        }
    }

    /**
     * 更新运动状态并刷新列表
     */
    private suspend fun updateWorkoutStatus(planDay: PlanDay, newStatus: Boolean) {
        // A true newStatus takes the removal path, and false records a manual completion. Removal
        // is skipped when a real completion exists for that type, week and day.
        try {
            val weekType = planDay.type
            val week = planDay.week
            val day = planDay.day
            val ctx: Context = requireContext()
            if (newStatus) {
                // 没有真实运动记录时才移除计划历史
                val hasRealCompletion =
                    PlanHistoryBridge.hasRealCompletionSync(ctx, weekType, week, day)
                if (!hasRealCompletion) {
                    PlanCompletionStore
                        .markDeleted(ctx, weekType, week, day)
                    Logger.logError(
                        "Removed plan history: $weekType-$week-$day",
                        StringDecoder.decode("", "")
                    )
                }
            } else {
                PlanCompletionStore
                    .upsertManualComplete(ctx, weekType, week, day)
                Logger.logError(
                    "Added plan history: $weekType-$week-$day",
                    StringDecoder.decode("", "")
                )
            }

            // The item cache is rebuilt before the UI is notified, so the adapter reads the
            // updated history.
            ItemListCache.refreshItems(ctx)

            // 更新UI
            withContext(Dispatchers.Main) {
                // The adapter is notified only if one is assigned. The Counter(101) event is still
                // posted on the main thread.
                val adapter = workoutAdapter
                if (adapter != null) {
                    adapter.notifyDataSetChanged()
                }
                EventBus.getDefault().post(Counter(101))
            }
        } catch (e: Exception) {
            // Failures are logged and swallowed, so the caller is not told whether the status
            // changed.
            Logger.logError(
                "Error updating workout status: " + e.message,
                StringDecoder.decode("", "")
            )
            e.printStackTrace()
        }
    }

    /**
     * Applies loaded calendar weeks in a fixed order: adapter data, adapter refresh, selection,
     * progress, page, and then a posted follow-up.
     */
    private fun applyCalendarData(
        weeks: List<List<CalendarDate>>,
        currentWeekIndex: Int,
        autoSelectTodayDay: Boolean
    ) {
        // Returns without applying anything while detached, since the later steps need the binding
        // and resources.
        if (!isAdded) {
            Logger.logError(
                StringDecoder.decode("", ""),
                StringDecoder.decode(
                    "", ""
                )
            )
            return
        }

        Logger.logError(
            "NewHome81Fragment: loadCalendarData() 应用UI [Main] 线程=" +
                    Thread.currentThread().name + "" + weeks.size + ", currentWeekIndex=" + currentWeekIndex,
            StringDecoder.decode("", "")
        )

        setDayRows(weeks)
        Logger.logError(
            StringDecoder.decode("", ""),
            StringDecoder.decode(
                "", ""
            )
        )
        relayRefresh()
        Logger.logError(
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
        )
        // Errors from updateSelection are swallowed so the page switch and the posted follow-up
        // still run.
        try {
            val adapter: CalendarPagerAdapter? = summaryAdapter
            if (adapter != null) {
                adapter.updateSelection(currentWeekIndex, lastRefreshTime)
            }
        } catch (ignored: Throwable) {
        }
        // Uses the weekDays field, not the weeks argument, so progress reflects whatever weekDays
        // currently holds.
        onPlanLoaded(weekDays)

        // Must come before the pager call, which reads currentPagePosition.
        setScrollY(currentWeekIndex)
        Logger.logError(
            "NewHome81Fragment: loadCalendarData() UI步骤 -> setCurrentItem(" + currentWeekIndex + ")",
            StringDecoder.decode("", "")
        )
        // 切换日历页面（使用 ViewPager2）
        if (binding != null) {
            binding!!.pagerMain.setCurrentItem(currentPagePosition, false)
        }
        Logger.logError(
            "loadCalendarData CalendarPagerAdapter setCurrentItem = $currentPagePosition",
            StringDecoder.decode("", "")
        )

        // 等待布局变化完成
        if (binding != null) {
            // post runs onCalendarPosted after the pager's pending layout pass, once
            // setCurrentItem has taken effect.
            binding!!.pagerMain.post(this@HomeFragment::onCalendarPosted)
        }

        Logger.logError(
            StringDecoder.decode("", ""),
            StringDecoder.decode(
                "", ""
            )
        )

        // onDataChanged runs synchronously here, before the posted callback, so onCalendarPosted
        // already sees today's selection.
        if (autoSelectTodayDay && !schedule.days.isEmpty()) {
            onDataChanged()
        }
    }

    /**
     * Reloads data, then restores selection. A stored selectedDay is reapplied; otherwise
     * lastRefreshTime drives the selection and a second reload follows.
     */
    private fun onCalendarPosted() {
        Logger.logError(
            StringDecoder.decode("", ""),
            StringDecoder.decode(
                "", ""
            )
        )

        refresh()
        val selectedDate: CalendarDate? = this.selectedDay
        if (selectedDate != null) {
            Logger.logError(
                "NewHome81Fragment: loadCalendarData() post -> onDateSelected(selectedDate=" + selectedDate + ")",
                StringDecoder.decode(
                    "", ""
                )
            )
            onDateSelected(selectedDate)
        } else {
            Logger.logError(
                "NewHome81Fragment: loadCalendarData() post -> updateTodaysModules by timestamp=" + lastRefreshTime,
                StringDecoder.decode(
                    "", ""
                )
            )
            onTimeUpdate(lastRefreshTime)
            onResumeRefresh()
        }

        Logger.logError(
            StringDecoder.decode("", ""),
            StringDecoder.decode(
                "", ""
            )
        )
    }

    /**
     * No top gap for the first item and spacing pixels above every other item. A view with no
     * adapter position (-1) also gets the gap.
     */
    class TopSpacingDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            val position = parent.getChildAdapterPosition(view)

            // 第一个 item 不加顶部间距
            if (position == 0) {
                outRect.set(0, 0, 0, 0)
            } else {
                outRect.set(0, spacing, 0, 0)
            }
        }
    }

    /**
     * Adds a gap below every item except the last. With five items, positions 0 to 3 get dp_8 and
     * position 4 gets 0. Without an adapter, the threshold is 0 and no item gets a gap.
     */
    class BottomSpacingDecoration(private val recyclerView: RecyclerView) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            val position = parent.getChildAdapterPosition(view)
            val adapter: RecyclerView.Adapter<*>? = parent.adapter

            // 只给非最后一个 item 添加底部间距（8dp）
            if (position < (if (adapter != null) adapter.itemCount - 1 else 0)) {
                // The dimension is read from the RecyclerView passed to the constructor, not from
                // parent.
                val bottomSpacing = recyclerView.getResources()
                    .getDimensionPixelSize(R.dimen.dp_8)
                outRect.set(0, 0, 0, bottomSpacing)
            } else {
                // 最后一个 item 间距为 0
                outRect.set(0, 0, 0, 0)
            }
        }
    }

    /**
     * Reacts to the end of the ad reward flow. Dismissal marks the plan day as shown, saves the
     * type's setting, and opens the next plan day's detail after 500 ms.
     */
    class PopupAnimationListener internal constructor(
        private val fragment: HomeFragment,
        private val planDay: PlanDay,
        private val view: View,
        private val nextPlanDay: PlanDay
    ) : AdRewardManager.AdRewardListener {
        override fun onSuccess() {
        }

        override fun onDismissed() {
            if (ViewUtils.isUnavailable(fragment)) {
                return
            }
            val activity: FragmentActivity? = fragment.activity
            if (activity == null) {
                return
            }

            PlanUtils.markShown(
                activity,
                planDay.type, planDay.dayIndex
            )
            PlanUtils.saveValidatedSetting(activity, planDay.type)
            // The fragment and activity are checked again inside the delayed block, because either
            // can go away during the 500 ms wait.
            view.postDelayed({
                if (ViewUtils.isUnavailable(fragment)) {
                    return@postDelayed
                }
                val activity: Activity? = fragment.activity
                if (activity == null) {
                    return@postDelayed
                }
                if (!activity.isFinishing()) {
                    fragment.openPlanDetailFor(nextPlanDay)
                }
            }, 500)
        }

    }

    /**
     * Handles the plan dialog. Confirm starts the ad reward flow, skip opens the purchase screen,
     * and cancel does nothing.
     */
    class WorkoutDialogListener internal constructor(
        private val dialog: ShareSheetDialog,
        private val fragment: HomeFragment,
        private val position: Int,
        private val planDay: PlanDay,
        private val view: View,
        private val nextPlanDay: PlanDay
    ) : ShareSheetDialog.ActionListener {
        override fun cancel() {
        }

        override fun onConfirm() {
            dialog.dismiss()
            // Without a planStateHelper the dialog is dismissed and no ad flow starts, so
            // PopupAnimationListener never runs.
            val helper: AdRewardManager? = fragment.planStateHelper
            if (helper != null) {
                helper.start(
                    fragment.requireActivity(),
                    view,
                    true,
                    PopupAnimationListener(fragment, planDay, view, nextPlanDay)
                )
            }
        }

        override fun onSkip() {
            dialog.dismiss()
            // Opens the purchase screen with the list position and the plan day's day value.
            fragment.openIapFor(position, planDay.day)
        }
    }
}
