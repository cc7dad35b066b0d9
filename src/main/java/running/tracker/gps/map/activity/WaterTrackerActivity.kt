/*
 * Shows one day's water intake: a grid of cups drunk plus the remaining empty cups, a progress
 * ring against the goal, a history chart and, for today only, a horizontal picker that chooses the
 * cup size. Every count, goal and selected size is read from or written to WaterGoalStore, and
 * refreshData rebuilds the cup grid, progress text and chart from it after each change. Chart
 * history comes from ChartDataCache when it holds entries, otherwise it is built on a background
 * coroutine and applied on the UI thread. A receiver registered between onStart and onStop
 * refreshes the screen when the current day changes. The companion's active flag keeps start from
 * opening a second copy while one is showing.
 */
package running.tracker.gps.map.activity

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearSnapHelper

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import app.base2.BaseActivity
import app.home.WaterGoalProgressFragment
import app.pedometer.DateUtils
import app.lorlavel.Logger
import app.databinding.WaterTrackerBinding
import window.WindowHelper
import app.util.CalendarUtil
import app.util.ChartDataCache
import app.util.DisplayUtils
import app.util.LocaleUtil
import app.util.ScreenUtils
import app.util.AppContexts
import app.util.ViewUtils
import app.util.WaterGoalStore
import app.util.NumberFormatter
import app.util2.StringDecoder

import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.LinkedHashMap

import running.tracker.gps.map.R
import running.tracker.gps.map.views.StepAndWaterAnalysisChart.DayRecord

class WaterTrackerActivity : BaseActivity() {

    private var binding: WaterTrackerBinding? = null

    private var dateMillis: Long = 0L
    private var waterDataMap: MutableMap<Long, DayRecord>? = null

    private var goalAdapter: CupItemAdapter? = null
    private var cupAdapter: CupGridAdapter? = null

    private var unitType = 0
    private var edgePadding = 0
    private var itemSpan = 0
    private var scrollOffset = 0
    private var userChanged = false
    private var restored = false

    private var timeChangeReceiver: BroadcastReceiver? = null
    private var lastIsToday = false
    private var lastDayMillis = 0L

    private val cupItems = ArrayList<CupItem>()

    override fun getLayoutId(): Int = R.layout.activity_new_water_tracker

    override fun getLayoutView(): View? {
        binding = WaterTrackerBinding.inflate(layoutInflater)
        return binding?.root
    }

    override fun onAfterCreate() {
        binding?.topTitleLayout?.let {
            AppContexts.addTopMargin(it, AppContexts.getStatusBarHeight(this))
        }
    }

    /**
     * The restored flag is set before super.onCreate so that any setup reached from there already
     * knows whether state is being restored; setupChartRecycler reads it to choose between
     * scrolling the picker and only seeding its offset.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        restored = savedInstanceState != null
        super.onCreate(savedInstanceState)
        WindowHelper.attach(this)
        WindowHelper.attach(this)
    }

    /**
     * Clearing active here as well as in closeActivity lets start open the screen again even when
     * it is torn down without the back button or back image.
     */
    override fun onDestroy() {
        super.onDestroy()
        active = false
    }

    /**
     * Back is routed through closeActivity so the active flag is cleared and the slide-out
     * transition plays instead of the default one.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeActivity()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun initData() {
        initFromIntent()
    }

    /**
     * Unit type is re-read on every resume because it may change while the screen is hidden;
     * history is stored per unit, so chart data is reloaded only when the unit actually differs
     * from before.
     */
    override fun onResume() {
        super.onResume()
        val prevUnit = unitType
        unitType = NumberFormatter.getUnitType(this)
        refreshData(true)
        if (prevUnit != unitType) {
            loadChartData()
        }
    }

    /**
     * Today's state is captured before the receiver is registered, so checkDayChange compares
     * against the moment the screen became visible rather than stale values from an earlier
     * session.
     */
    override fun onStart() {
        super.onStart()
        lastIsToday = isToday()
        lastDayMillis = getTodayStartMillis()
        registerTimeReceiver()
    }

    override fun onStop() {
        super.onStop()
        unregisterTimeReceiver()
    }

    /**
     * The cup size picker is shown only when the displayed date is today, since past days cannot
     * be edited; on tablets both intake texts are shrunk to 70 percent of their current size.
     */
    override fun setupContent() {
        val b = binding ?: return
        if (isToday()) {
            b.cupMlSelectView.visibility = View.VISIBLE
        } else {
            b.cupMlSelectView.visibility = View.GONE
        }
        ViewUtils.setDebouncedClickListener(b.backImage) { closeActivity() }
        ViewUtils.setDebouncedClickListener(b.settingImage) {
            WaterNotificationSetActivity.launch(this)
        }
        val fmt = CalendarUtil.getFullDateFormat(this)
        b.timeText.text = fmt.format(dateMillis)
        setupCupGrid()
        setupChartRecycler()
        if (DisplayUtils.INSTANCE.isTablet(this)) {
            b.nowWaterText.setTextSize(TypedValue.COMPLEX_UNIT_PX, b.nowWaterText.textSize * 0.7f)
            b.goalWaterText.setTextSize(TypedValue.COMPLEX_UNIT_PX, b.goalWaterText.textSize * 0.7f)
        }
    }

    /**
     * Column count is how many cup widths fit in the screen width less both margins, e.g. (1080 -
     * 2 * 40) / 200 = 5 columns; integer division drops any leftover width.
     */
    private fun setupCupGrid() {
        val recycler = binding?.cupRecycler
        if (recycler != null) {
            val margin = resources.getDimension(R.dimen.water_goal_cup_layout_margin).toInt()
            val itemWidth = resources.getDimension(R.dimen.water_goal_cup_width).toInt()
            val columns = (ScreenUtils.getScreenWidth(this) - margin * 2) / itemWidth
            recycler.layoutManager = GridLayoutManager(this, columns)
            recycler.isNestedScrollingEnabled = false
            recycler.isFocusableInTouchMode = false
            recycler.requestFocus()
            goalAdapter = CupItemAdapter(unitType) { pos -> onCupGoalClicked(pos) }
            recycler.adapter = goalAdapter
        }
        refreshData(true)
    }

    /**
     * Marks the screen active and takes the date from the intent, falling back to the current time
     * when no date extra is present.
     */
    private fun initFromIntent() {
        active = true
        dateMillis = intent.getLongExtra(EXTRA_DATE, System.currentTimeMillis())
        unitType = NumberFormatter.getUnitType(this)
        loadChartData()
    }

    private fun closeActivity() {
        active = false
        finish()
        ViewUtils.overrideTransition(this, true, R.anim.slide_in_left, R.anim.slide_out_right)
    }

    private fun isToday(): Boolean {
        return CalendarUtil.isSameDayMillis(System.currentTimeMillis(), dateMillis)
    }

    /**
     * A non-empty cache is copied into a mutable map and used at once; otherwise the store's
     * history is read off the main thread and re-keyed by DateUtils.toDateInt, and the chart
     * refresh is posted back only if the activity is still alive.
     */
    private fun loadChartData() {
        val cachedData = ChartDataCache.INSTANCE.getWaterMap()
        if (cachedData != null && cachedData.isNotEmpty()) {
            waterDataMap = cachedData.toMutableMap()
            refreshChart(true)
            Logger.logError("WaterTrackerActivity: 使用缓存的喝水数据，共 ${cachedData.size}", StringDecoder.decode("", ""))
            return
        }

        Logger.logError(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        lifecycleScope.launch(Dispatchers.Default) {
            val totalMap = WaterGoalStore.getInstance().getHistoryMap(this@WaterTrackerActivity, unitType)
            val tmpCal = CalendarUtil.newCalendar()
            val resultMap = HashMap<Long, DayRecord>()
            for ((millis, value) in totalMap) {
                tmpCal.timeInMillis = millis
                val dateInt = DateUtils.toDateInt(tmpCal)
                resultMap[dateInt] = DayRecord(millis, dateInt, value)
            }
            waterDataMap = resultMap
            runOnUiThread {
                if (!isFinishing && !isDestroyed) {
                    refreshChart(true)
                }
            }
        }
    }

    /**
     * Rebuilds the cup list from the store: one filled cup per drink recorded for the date, then,
     * only for today, one add cup of the selected size followed by enough empty cups to reach the
     * goal. Example: goal 2000, drunk 900, selected size 250 gives (2000 - 900) / 250 = 4 empty
     * cups, with the remainder dropped.
     */
    private fun refreshData(forceRefresh: Boolean) {
        cupItems.clear()
        val goalMl = WaterGoalStore.getInstance().getVolumeForGoal(this, unitType)
        var selIdx = WaterGoalStore.getInstance().getSelectedIndexValue(this)
        // The stored index is clamped into the range of ozValues before it is used to look up the
        // selected cup amount.
        if (selIdx < 0) {
            selIdx = 0
        }
        if (selIdx >= WaterGoalProgressFragment.ozValues.size) {
            selIdx = WaterGoalProgressFragment.ozValues.size - 1
        }
        val selAmount = if (unitType == 1) {
            WaterGoalProgressFragment.mlValues[selIdx]
        } else {
            WaterGoalProgressFragment.ozValues[selIdx]
        }

        val drinkList = if (isToday()) {
            WaterGoalStore.getInstance().getCups(this)
        } else {
            val hist = WaterGoalStore.getInstance().getHistoryForDay(this, dateMillis, unitType)
            if (hist.hasData) hist.cups.map { it.index } else emptyList()
        }

        var drinkSum = 0
        for (idx in drinkList) {
            val amount = if (unitType == 1) {
                WaterGoalProgressFragment.mlValues[idx]
            } else {
                WaterGoalProgressFragment.ozValues[idx]
            }
            cupItems.add(CupItem(amount, drinkFlag = true, addFlag = false))
            drinkSum += amount
        }

        // The grid scrolls to the add cup so the next tap target is in view; past days show only
        // drunk cups and hide the picker.
        if (isToday()) {
            cupItems.add(CupItem(selAmount, drinkFlag = false, addFlag = true))
            val addPos = cupItems.size - 1
            if (goalMl > drinkSum) {
                val remaining = (goalMl - drinkSum) / selAmount
                for (i in 0 until remaining) {
                    cupItems.add(CupItem(selAmount, drinkFlag = false, addFlag = false))
                }
            }
            goalAdapter?.setItems(unitType, cupItems)
            binding?.cupRecycler?.smoothScrollToPosition(addPos)
            cupAdapter?.setUnitType(unitType)
            val sel = getSelectedIndex()
            cupAdapter?.updateSelection(sel)
            binding?.cupMlRecycler?.visibility = View.VISIBLE
            binding?.cupMlSelectView?.visibility = View.VISIBLE
        } else {
            goalAdapter?.setItems(unitType, cupItems)
            binding?.cupMlRecycler?.visibility = View.GONE
            binding?.cupMlSelectView?.visibility = View.GONE
        }

        updateProgress(forceRefresh)
        notifyChartChanged(drinkSum, goalMl)
    }

    /**
     * The ratio is intake over goal, e.g. 1500 / 2000 = 0.75, and is 0 when the goal is zero or
     * less; reaching the goal swaps in the completed icon at its own size and removes the top
     * margin of the intake text.
     */
    private fun updateProgress(forceRefresh: Boolean) {
        val b = binding ?: return
        val totalMl = getTotalIntake()
        val goalMl = WaterGoalStore.getInstance().getVolumeForGoal(this, unitType)
        b.nowWaterText.text = totalMl.toString()
        val goalText = if (unitType == 0) {
            LocaleUtil.formatOunces(this, goalMl)
        } else {
            LocaleUtil.formatMilliliters(this, goalMl)
        }
        b.goalWaterText.text = "/ $goalText"
        val ratio = if (goalMl > 0) totalMl * 1f / goalMl else 0f
        b.progressView.setProgress(ratio)

        val iconSize: Int
        val marginTop: Int
        if (totalMl >= goalMl) {
            b.goalWaterImage.setImageResource(R.drawable.ic_home_completed)
            iconSize = resources.getDimension(R.dimen.water_progress_chart_ok_icon_size).toInt()
            marginTop = 0
        } else {
            marginTop = resources.getDimension(R.dimen.dp_10).toInt()
            b.goalWaterImage.setImageResource(R.drawable.ic_tracker_water)
            iconSize = resources.getDimension(R.dimen.water_progress_chart_icon_size).toInt()
        }
        val lp = b.goalWaterImage.layoutParams
        if (lp != null) {
            lp.height = iconSize
            lp.width = iconSize
            b.goalWaterImage.layoutParams = lp
        }
        val tlp = b.nowWaterText.layoutParams as ViewGroup.MarginLayoutParams
        tlp.topMargin = marginTop
        b.nowWaterText.layoutParams = tlp
        b.nowWaterText.visibility = View.VISIBLE
        b.goalWaterText.visibility = View.VISIBLE
        b.goalWaterImage.visibility = View.VISIBLE
    }

    /**
     * The intake and goal arguments are not used; any exception from the chart refresh is caught
     * and printed.
     */
    private fun notifyChartChanged(drinkSum: Int, goalMl: Int) {
        val b = binding ?: return
        if (b.waterChart == null) return
        try {
            refreshChart(true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Chart and progress are redrawn only when dataChanged is true or today's total differs from
     * the chart's last value; every call shown here passes true, so they always redraw.
     */
    private fun refreshChart(dataChanged: Boolean) {
        val b = binding ?: return
        try {
            b.waterChart.setSelectSourceIndex(1)
            val total = getTotalIntake()
            val lastTotal = b.waterChart.lastSetTodayStep
            if (dataChanged || total.toFloat() != lastTotal) {
                updateProgress(false)
                val map = waterDataMap
                if (map != null) {
                    b.waterChart.setData(unitType, emptyMap(), map, dateMillis)
                }
                if (isToday()) {
                    b.waterChart.setListData(total.toFloat())
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Today's total is summed from the store's cup indices in the current unit. Other days are
     * looked up by date key in waterDataMap, then in the store's history for that day, then by any
     * record whose time falls on the same day, and are 0 when none match.
     */
    private fun getTotalIntake(): Int {
        if (isToday()) {
            val cups = WaterGoalStore.getInstance().getCups(this)
            var sum = 0
            for (idx in cups) {
                sum += if (unitType == 1) {
                    WaterGoalProgressFragment.mlValues[idx]
                } else {
                    WaterGoalProgressFragment.ozValues[idx]
                }
            }
            return sum
        }
        val tmpCal = Calendar.getInstance()
        tmpCal.timeInMillis = dateMillis
        val dateInt = CalendarUtil.calendarToDateKey(tmpCal).toLong()
        var value: Float? = waterDataMap?.get(dateInt)?.value
        if (value == null) {
            val hist = WaterGoalStore.getInstance().getHistoryForDay(this, dateMillis, unitType)
            if (hist.hasData) {
                return hist.total
            }
            value = waterDataMap?.values?.firstOrNull {
                CalendarUtil.isSameDayMillis(it.timeMillis, dateMillis)
            }?.value ?: return 0
        }
        return value.toInt()
    }

    private fun getSelectedIndex(): Int {
        return WaterGoalStore.getInstance().getSelectedIndexValue(this)
    }

    /**
     * A position outside dataList leaves value at -1 and is ignored like a placeholder. Otherwise
     * the picker scrolls by the distance between the tapped index and the stored one, e.g. from
     * index 2 to 5 with a 216 px span scrolls 648 px, and the new index is stored.
     */
    private fun onCupSelected(dataList: List<Int>, recycler: RecyclerView, itemSpan: Int, position: Int) {
        var value = -1
        try {
            value = dataList[position]
        } catch (e: Exception) {
        }
        // Placeholder entries at both ends hold -1 and are not selectable
        if (value < 0) {
            return
        }
        recycler.smoothScrollBy((value - getSelectedIndex()) * itemSpan, 0)
        WaterGoalStore.getInstance().setSelectedIndex(this, value)
    }

    /**
     * Only today's cups can be changed; the tapped grid position is passed to the store, today's
     * total is written into the chart map, and the screen is rebuilt.
     */
    private fun onCupGoalClicked(position: Int) {
        if (!isToday()) {
            return
        }
        userChanged = true
        WaterGoalStore.getInstance().updateCupCount(this, unitType, position)
        recordCurrentIntake()
        refreshData(false)
    }

    private fun getTodayStartMillis(): Long {
        return CalendarUtil.calendarToDateKey(Calendar.getInstance()).toLong()
    }

    /**
     * Today's entry is keyed by the calendarToDateKey value and holds the current time and total;
     * the map is created lazily if history has not loaded yet.
     */
    private fun recordCurrentIntake() {
        try {
            val todayStart = getTodayStartMillis()
            val now = System.currentTimeMillis()
            val total = getTotalIntake()
            if (waterDataMap == null) {
                waterDataMap = LinkedHashMap()
            }
            waterDataMap?.put(todayStart, DayRecord(now, todayStart, total.toFloat()))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Refreshes only when either the displayed date's today status or today's date key differs
     * from the values recorded at onStart or at the previous change, so repeated broadcasts within
     * one day do nothing.
     */
    private fun checkDayChange() {
        val today = isToday()
        val todayStart = getTodayStartMillis()
        if (today != lastIsToday || todayStart != lastDayMillis) {
            lastIsToday = today
            lastDayMillis = todayStart
            runOnUiThread { refreshOnUiThread() }
        }
    }

    /**
     * The non-null check stops a second registration when onStart runs again before onStop; a
     * failure to register is swallowed, which leaves the receiver object set but inactive.
     */
    private fun registerTimeReceiver() {
        if (timeChangeReceiver != null) {
            return
        }
        timeChangeReceiver = object : android.content.BroadcastReceiver() {
            override fun onReceive(context: android.content.Context?, intent: Intent?) {
                checkDayChange()
            }
        }
        try {
            val filter = IntentFilter().apply {
                addAction(StringDecoder.decode("", ""))
                addAction(StringDecoder.decode("", ""))
                addAction(StringDecoder.decode("", ""))
                addAction(StringDecoder.decode("", ""))
            }
            registerReceiver(timeChangeReceiver, filter)
        } catch (e: Exception) {
        }
    }

    /**
     * The field is cleared even if unregistering throws, so the next onStart can register afresh.
     */
    private fun unregisterTimeReceiver() {
        if (timeChangeReceiver != null) {
            try {
                unregisterReceiver(timeChangeReceiver)
            } catch (e: Exception) {
            }
            timeChangeReceiver = null
        }
    }

    /**
     * Each item takes baseWidth plus a margin on both sides. Example: screen 1080, baseWidth 180,
     * margin 18 gives span 216; the edge from screen side to centred item is 540 - 90 = 450, the
     * alignment offset is 450 % 216 = 18, and 450 / 216 = 2 placeholders pad each end.
     */
    private fun setupChartRecycler() {
        if (!isToday()) {
            return
        }
        val recycler = binding?.cupMlRecycler ?: return
        val screenWidth = ScreenUtils.getScreenWidth(this)
        val baseWidth = resources.getDimension(R.dimen.water_goal_cupml_width_size).toInt()
        val margin = resources.getDimension(R.dimen.dp_6).toInt()
        val itemSpan = baseWidth + margin * 2
        this.itemSpan = itemSpan

        val edge = screenWidth / 2 - baseWidth / 2
        val alignOffset = edge % itemSpan
        edgePadding = alignOffset
        val leadingCount = edge / itemSpan
        val trailingCount = (edge - alignOffset) / itemSpan

        recycler.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        LinearSnapHelper().attachToRecyclerView(recycler)
        recycler.isNestedScrollingEnabled = false
        recycler.isFocusableInTouchMode = false
        recycler.requestFocus()

        // Pad both ends with placeholder items so the first and last values can reach the centre
        val dataList = ArrayList<Int>()
        for (i in 0 until leadingCount) {
            dataList.add(-1)
        }
        val valueCount = if (unitType == 0) {
            WaterGoalProgressFragment.ozValues.size
        } else {
            WaterGoalProgressFragment.mlValues.size
        }
        for (i in 0 until valueCount) {
            dataList.add(i)
        }
        for (i in 0 until trailingCount) {
            dataList.add(-1)
        }

        cupAdapter = CupGridAdapter(unitType, dataList) { pos ->
            onCupSelected(dataList, recycler, itemSpan, pos)
        }
        recycler.adapter = cupAdapter
        cupAdapter?.setItemWidth(itemSpan)
        cupAdapter?.setLeadingCount(leadingCount)
        recycler.addItemDecoration(CupSpacingDecoration(edgePadding, margin))

        // A fresh start scrolls to the stored index, and the resulting onScrolled deltas bring
        // scrollOffset up to index * span; after a restore no scroll is issued, so the offset is
        // seeded directly to the same value.
        if (!restored) {
            recycler.smoothScrollBy(getSelectedIndex() * itemSpan, 0)
        } else {
            scrollOffset = getSelectedIndex() * itemSpan
        }

        val sel = getSelectedIndex()
        cupAdapter?.selectAt(sel)
        cupAdapter?.updateSelection(sel)

        // scrollOffset tracks the total horizontal scroll. When scrolling settles, offset / span
        // is rounded to an index, e.g. 648 / 216 = 3.0 selects index 3, which is then stored and
        // highlighted. The snapped flag handles only the first idle state after movement, and any
        // non-idle state resets it.
        recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            private var snapped = false

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (snapped) {
                        return
                    }
                    snapped = true
                    try {
                        val ratio = scrollOffset.toFloat() / itemSpan
                        WaterGoalStore.getInstance().setSelectedIndex(this@WaterTrackerActivity, AppContexts.toIntHalfUp(ratio))
                        refreshData(false)
                        cupAdapter?.updateSelection(AppContexts.toIntHalfUp(ratio))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    snapped = false
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrollOffset += dx
            }
        })
    }

    private fun refreshOnUiThread() {
        refreshData(true)
        refreshChart(true)
    }

    /**
     * The first item gets the edge spacing on its left and the last item on its right. When
     * gapSpacing is positive, every other side gets the gap, so inner items have a gap on both
     * sides and the ends keep their edge spacing on the outer side.
     */
    class CupSpacingDecoration(private val edgeSpacing: Int, private val gapSpacing: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            try {
                val itemCount = parent.adapter?.itemCount ?: 0
                val pos = parent.getChildAdapterPosition(view)
                if (pos == 0) {
                    outRect.left = edgeSpacing
                }
                if (pos == itemCount - 1) {
                    outRect.right = edgeSpacing
                }
                if (gapSpacing > 0) {
                    if (pos > 0) {
                        outRect.left = gapSpacing
                    }
                    if (pos < itemCount - 1) {
                        outRect.right = gapSpacing
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Items are value indices or -1 placeholders, while selectedIndex is an adapter position, i.e.
     * leadingCount plus a value index; for example, with two leading placeholders, value index 3
     * sits at position 5.
     */
    class CupGridAdapter(
        private var unitType: Int,
        private val items: List<Int>,
        private val onItemClick: (Int) -> Unit
    ) : RecyclerView.Adapter<CupGridAdapter.GridItemHolder>() {

        private var itemWidth = 0
        private var leadingCount = 0
        private var selectedIndex = -1

        /**
         * Sets the selection without redrawing the previously selected position; indices that land
         * outside the list are ignored.
         */
        fun selectAt(index: Int) {
            val adjusted = leadingCount + index
            if (adjusted < 0 || adjusted >= items.size) {
                return
            }
            selectedIndex = adjusted
            notifyItemChanged(adjusted)
        }

        fun setItemWidth(width: Int) {
            itemWidth = width
        }

        fun setLeadingCount(count: Int) {
            leadingCount = count
        }

        fun setUnitType(unit: Int) {
            unitType = unit
            notifyDataSetChanged()
        }

        /**
         * Returns early when the position is unchanged or out of range; otherwise it redraws both
         * the old and new positions so only one item shows the selected colour.
         */
        fun updateSelection(index: Int) {
            val adjusted = leadingCount + index
            if (adjusted == selectedIndex) {
                return
            }
            if (adjusted < 0 || adjusted >= items.size) {
                return
            }
            val oldSelected = selectedIndex
            selectedIndex = adjusted
            if (oldSelected >= 0 && oldSelected < items.size) {
                notifyItemChanged(oldSelected)
            }
            if (selectedIndex >= 0 && selectedIndex < items.size) {
                notifyItemChanged(selectedIndex)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GridItemHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_goal_water_cupml, parent, false)
            return GridItemHolder(view)
        }

        /**
         * Placeholders get blank text, no click handler and no background. Real items show the
         * formatted amount, full white text when selected and white at alpha 153 (60 percent)
         * otherwise, and report their adapter position when clicked.
         */
        override fun onBindViewHolder(holder: GridItemHolder, position: Int) {
            val value = items[position]
            if (value < 0) {
                holder.contentText.text = ""
                holder.itemView.setOnClickListener(null)
                holder.itemView.rootView.setBackgroundResource(0)
                return
            }

            val amount = if (unitType == 0) {
                LocaleUtil.formatOunces(holder.contentText.context, WaterGoalProgressFragment.ozValues[value])
            } else {
                LocaleUtil.formatMilliliters(holder.contentText.context, WaterGoalProgressFragment.mlValues[value])
            }
            holder.contentText.text = amount
            holder.itemView.setOnClickListener { onItemClick(position) }
            holder.itemView.rootView.setBackgroundResource(R.drawable.bg_item_water_goal_cupml)

            val textColor = if (position == selectedIndex) {
                holder.itemView.context.getColor(android.R.color.white)
            } else {
                val base = holder.itemView.context.getColor(android.R.color.white)
                Color.argb(153, Color.red(base), Color.green(base), Color.blue(base))
            }
            holder.contentText.setTextColor(textColor)
        }

        override fun getItemCount(): Int = items.size

        class GridItemHolder(view: View) : RecyclerView.ViewHolder(view) {
            val contentText: TextView = itemView.findViewById(R.id.content_tv)!!
        }
    }

    /**
     * Holds the cup grid; each click reports the tapped adapter position to the activity.
     */
    class CupItemAdapter(
        private var unitType: Int,
        private val onItemClick: (Int) -> Unit
    ) : RecyclerView.Adapter<CupItemAdapter.CupItemHolder>() {

        private val items = ArrayList<CupItem>()

        /**
         * The items are copied into the adapter's own list, so refreshData can clear and refill
         * its list without changing what is on screen until the next call.
         */
        fun setItems(unit: Int, newItems: List<CupItem>) {
            unitType = unit
            items.clear()
            items.addAll(newItems)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CupItemHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_goal_water_cup, parent, false)
            return CupItemHolder(view)
        }

        override fun onBindViewHolder(holder: CupItemHolder, position: Int) {
            val item = items[position]
            val amount = if (unitType == 0) {
                LocaleUtil.formatOunces(holder.valueText.context, item.amount)
            } else {
                LocaleUtil.formatMilliliters(holder.valueText.context, item.amount)
            }
            holder.valueText.text = amount
            if (item.isDrinkFlag) {
                holder.cupImage.setImageResource(R.drawable.ic_water_cup_selected)
            } else {
                holder.cupImage.setImageResource(R.drawable.ic_water_cup_empty)
            }
            if (item.isAddFlag) {
                holder.addImage.visibility = View.VISIBLE
            } else {
                holder.addImage.visibility = View.GONE
            }
            holder.itemView.setOnClickListener { onItemClick(position) }
        }

        override fun getItemCount(): Int = items.size

        class CupItemHolder(view: View) : RecyclerView.ViewHolder(view) {
            val valueText: TextView = itemView.findViewById(R.id.ml_tv)!!
            val cupImage: ImageView = itemView.findViewById(R.id.cup_view)!!
            val addImage: ImageView = itemView.findViewById(R.id.cup_add_iv)!!
        }
    }

    /**
     * One cup in the grid: its amount in the current unit, whether it was drunk and whether it is
     * the add cup; equality and hashing cover all three fields.
     */
    class CupItem(val amount: Int, private val drinkFlag: Boolean, private val addFlag: Boolean) {
        val isDrinkFlag: Boolean get() = drinkFlag
        val isAddFlag: Boolean get() = addFlag

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CupItem) return false
            if (amount != other.amount) return false
            if (drinkFlag != other.drinkFlag) return false
            if (addFlag != other.addFlag) return false
            return true
        }

        override fun hashCode(): Int {
            var result = amount
            result = 31 * result + drinkFlag.hashCode()
            result = 31 * result + addFlag.hashCode()
            return result
        }

        override fun toString(): String {
            return "$amount, isDrink=$drinkFlag, isAdd=$addFlag)"
        }
    }

    /**
     * active is set in initFromIntent and cleared on close or destroy; start returns without
     * launching while it is set, so taps repeated before the screen closes open no second copy.
     */
    companion object {
        private var active: Boolean = false

        @JvmField
        val EXTRA_DATE = StringDecoder.decode("", "")

        val isActive: Boolean
            get() = active

        /**
         * The date travels as a long extra under EXTRA_DATE, and the slide-in transition matches
         * the slide-out played by closeActivity.
         */
        @JvmStatic
        fun start(activity: Activity, dateMillis: Long) {
            if (isActive) {
                return
            }
            val intent = Intent(activity, WaterTrackerActivity::class.java)
            intent.putExtra(EXTRA_DATE, dateMillis)
            activity.startActivity(intent)
            ViewUtils.overrideTransition(activity, false, R.anim.slide_in_right, R.anim.slide_out_left)
        }
    }
}
