/*
 * Shows running plans as five sections in a vertical list, with a horizontal tab strip whose taps
 * smooth-scroll the list to the tapped index and mark that tab selected. Plan data loads on the IO
 * dispatcher, either from MainActivity.getNearbyList or from PlanUtils.loadPlans. It is grouped by
 * level ids into sections and handed to PlanSectionAdapter on the main thread. Scroll callbacks,
 * each reload and a delayed call after setup all run trackVisiblePlans, which sends at most one
 * analytics event per plan level until the next reload clears shownPlanIds. An EventBus
 * subscription, active between onCreate and onDestroy, triggers those reloads.
 */
package app.home

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import app.base2.BaseFragment
import app.databinding.ScrollPlanBinding
import app.lorlavel.Logger
import app.history.PlanUtils
import app.share.ShareText
import app.ui.ItemSelectAdapter
import app.ui.NewScrollPlanSection
import app.ui.PlanListItem
import app.ui.PlanSectionAdapter
import app.ui.SectionHeader
import app.ui.SectionType
import app.util.NewAnalyticsHelper
import app.util.AppContexts
import app.util2.StringDecoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import plan.WorkoutPlanVo
import running.tracker.gps.map.MainActivity
import running.tracker.gps.map.R

class NewScrollPlanFragment : BaseFragment() {
    /**
     * Set in createCustomView; every method that reads it returns early while it is null.
     */
    private var binding: ScrollPlanBinding? = null
    private var tabAdapter: ItemSelectAdapter? = null
    private var planAdapter: PlanSectionAdapter? = null
    
    /**
     * Starts at 0 to match the first tab, so setSelectedTab ignores a tap on that tab until
     * another one has been chosen.
     */
    private var selectedTab: Int = 0

    // -------------------- EventBus 事件 --------------------
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AppContexts) {
        Logger.logError(StringDecoder.decode("", ""), LOG_TAG)
        // 收到事件后，刷新计划列表
        lifecycleScope.launch {
            // The coroutine can resume after the fragment is detached, and loadPlanData calls
            // requireActivity, which throws when it is not attached.
            if (isAdded) {
                reloadPlanData()
            }
        }
    }
    
    fun reloadPlanData() {
        loadPlanData()
    }
    /**
     * Plan levels already reported to analytics; it is read and written only on the main thread,
     * from scroll callbacks, lifecycleScope and the Main block of loadPlanData.
     */
    private val shownPlanIds = java.util.HashSet<Int>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration here pairs with unregister in onDestroy, so onEvent is only delivered while
        // this instance is alive.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun initViews() {
        // 无需处理，视图在 setupListeners 中设置
    }

    override fun getLayoutId(): Int = R.layout.fragment_new_scroll_plan

    override fun createCustomView(): View? {
        binding = ScrollPlanBinding.inflate(layoutInflater)
        return binding?.root
    }

    override fun setupListeners() {
        // Returns quietly if the view has not been inflated yet.
        val binding = binding ?: return
        
        // 为状态栏留出顶部间距
        AppContexts.addTopMargin(binding.tvEmpty, AppContexts.getStatusBarHeight(context))
        
        // 设置Tabs
        setupTabs()

        // 设置计划列表
        setupPlanList()

        // 加载所有计划数据
        loadPlanData()

        NewAnalyticsHelper.sendEvent(requireActivity(), StringDecoder.decode("", ""), StringDecoder.decode("", ""))

        // 初始更新：统计当前页面已显示的计划
        lifecycleScope.launch {
            // The delay gives the list time to lay out the newly set sections; before layout the
            // visible positions are NO_POSITION and trackVisiblePlans does nothing.
            delay(500)
            trackVisiblePlans()
        }
    }

    private fun setupTabs() {
        val context = requireContext()

        // The tab order matches the section order built in groupPlansIntoSections, because a tab's
        // index is used directly as the scroll target position.
        val tabs = listOf(
            SectionHeader(SectionType.TYPE_1, 2131820867),
            SectionHeader(SectionType.TYPE_2, R.string.run_20km_training),
            SectionHeader(SectionType.TYPE_3, R.string.marathon_full),
            SectionHeader(SectionType.TYPE_4, R.string.marathon_half),
            SectionHeader(SectionType.TYPE_5, R.string.tab_beginner_based)
        )

        tabAdapter = ItemSelectAdapter(tabs) { position ->
            scrollToTab(position)
        }

        binding?.rvPlans?.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = tabAdapter
            isNestedScrollingEnabled = false
        }

        // Only the first tab gets dp_12 of left inset; the others sit flush.
        val decoration = LeftPaddingDecoration(context.resources.getDimensionPixelSize(R.dimen.dp_12))
        binding?.rvPlans?.addItemDecoration(decoration)
    }

    class LeftPaddingDecoration(
        private val padding: Int
    ) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val position = parent.getChildAdapterPosition(view)
            // A negative position means the view is detached or being removed, so its offsets stay
            // unchanged.
            if (position < 0) return
            outRect.left = if (position == 0) padding else 0
        }
    }

    private fun setupPlanList() {
        val context = requireContext()
        planAdapter = PlanSectionAdapter()

        binding?.rvScroll?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = planAdapter
            // 添加滚动监听，用于检测和埋点计划的可见性
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    trackVisiblePlans()
                }

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    trackVisiblePlans()
                }
            })
        }

        // Extra space below the last item equal to one tenth of the screen height, for example
        // 2400 px gives 240 px, so the final section can scroll further up.
        val extraPadding = (resources.displayMetrics.heightPixels * 1.0f/10).toInt()
        binding?.rvScroll?.addItemDecoration(BottomPaddingDecoration(extraPadding))
    }

    private fun loadPlanData() {
        // requireActivity below would throw if the fragment were not attached.
        if (isAdded.not()) return
        lifecycleScope.launch(Dispatchers.IO) {
            val plans = if (requireActivity() is MainActivity) {
                val act = requireActivity() as MainActivity
                act.getNearbyList(requireActivity())!!
            } else {
                PlanUtils.loadPlans(requireActivity())!!
            }


            val sections = groupPlansIntoSections(plans)

            // Adapter and shownPlanIds are touched only on the main thread; clearing the set
            // before tracking means every visible plan is reported again after each reload.
            withContext(Dispatchers.Main) {
                planAdapter?.setSections(sections)
                shownPlanIds.clear()
                trackVisiblePlans()
            }
        }
    }

    private fun groupPlansIntoSections(plans: List<WorkoutPlanVo>): List<NewScrollPlanSection> {
        // 按照 Tab 的顺序进行 section 分组，Type 与 setupTabs 中的 SectionType 对应
        val type1Levels = listOf(21, 22)
        // Each list gives the plan levels of one section in display order; a level missing from
        // the data is simply left out of that section.
        val type2Levels = listOf(11, 12, 1, 0)
        val type3Levels = listOf(6, 9, 2)
        val type4Levels = listOf(3, 7, 8)
        val type5Levels = listOf(5, 4)

        val type1Plans = filterPlansByIds(plans, type1Levels)
        val type2Plans = filterPlansByIds(plans, type2Levels)
        val type3Plans = filterPlansByIds(plans, type3Levels)
        val type4Plans = filterPlansByIds(plans, type4Levels)
        val type5Plans = filterPlansByIds(plans, type5Levels)


        return listOf(
            NewScrollPlanSection(
                SectionHeader(SectionType.TYPE_1, R.string.newcomer_new),
                type1Plans
            ),
            NewScrollPlanSection(
                SectionHeader(SectionType.TYPE_2, R.string.run_20km_training),
                type2Plans
            ),
            NewScrollPlanSection(
                SectionHeader(SectionType.TYPE_3, R.string.marathon_full),
                type3Plans
            ),
            NewScrollPlanSection(
                SectionHeader(SectionType.TYPE_4, R.string.marathon_half),
                type4Plans
            ),
            NewScrollPlanSection(
                SectionHeader(SectionType.TYPE_5, R.string.tab_beginner_based),
                type5Plans
            )
        )
    }

    /**
     * 按给定的 levelId 列表，从所有计划（包含普通计划及其子计划）中筛选出对应的计划对象。
     * 返回顺序按照传入的 ids 的顺序排序，若某个 id 不存在则忽略。
     */
    private fun filterPlansByIds(
        allPlans: List<WorkoutPlanVo>,
        ids: List<Int>
    ): List<WorkoutPlanVo> {
        // Keyed by level, so if several plans share a level, the one visited last in the
        // depth-first walk wins.
        val map = LinkedHashMap<Int, WorkoutPlanVo>()

        // Depth-first walk: each plan is checked before its subPlans, at any nesting depth.
        fun collect(list: List<WorkoutPlanVo>) {
            list.forEach { plan ->
                if (ids.contains(plan.level)) {
                    map[plan.level] = plan
                }
                if (!plan.subPlans.isNullOrEmpty()) {
                    collect(plan.subPlans!!)
                }
            }
        }

        collect(allPlans)
        // Output follows the order of ids, not the data order: ids [11, 12, 1, 0] with only levels
        // 1 and 11 present gives [plan 11, plan 1].
        return ids.mapNotNull { id -> map[id] }
    }

    private fun scrollToTab(position: Int) {
        val rvPlan = binding?.rvScroll ?: return
        val context = rvPlan.context
        // The last tab uses a plain snap-to-start scroll; all the others add the dp_16 offset
        // through OffsetSmoothScroller.
        if (position == 4) {
            val linearSmoothScroller = PlanSmoothScroller(context)
            linearSmoothScroller.targetPosition = position
            rvPlan.layoutManager?.startSmoothScroll(linearSmoothScroller)
        } else {
            val offset = context.resources.getDimensionPixelSize(R.dimen.dp_16)

            val linearSmoothScroller = OffsetSmoothScroller(context, offset)
            linearSmoothScroller.targetPosition = position
            rvPlan.layoutManager?.startSmoothScroll(linearSmoothScroller)
        }

        // The tab highlight changes as soon as the scroll starts, not when it ends.
        setSelectedTab(position)
    }

    private fun setSelectedTab(position: Int) {
        // Skips the adapter call when the tapped tab is already selected.
        if (position == selectedTab) return
        selectedTab = position
        tabAdapter?.selectPosition(selectedTab)
    }

    private fun trackVisiblePlans() {
        val binding = binding ?: return
        val rvPlan = binding.rvScroll
        val layoutManager = rvPlan.layoutManager as? LinearLayoutManager ?: return
        
        val firstVisible = layoutManager.findFirstVisibleItemPosition()
        val lastVisible = layoutManager.findLastVisibleItemPosition()
        
        // Nothing is laid out yet, or the list is empty.
        if (firstVisible == RecyclerView.NO_POSITION || lastVisible == RecyclerView.NO_POSITION || firstVisible > lastVisible) return
        
        for (i in firstVisible..lastVisible) {
            val item = planAdapter?.getItem(i)
            // Only Section items carry plans; other item kinds are skipped.
            if (item is PlanListItem.Section) {
                for (plan in item.plans) {
                    // Deduplication is by level, so two plans sharing a level produce a single
                    // event.
                    if (!shownPlanIds.contains(plan.level)) {
                        shownPlanIds.add(plan.level)
                        
                        // 埋点：每个计划只统计一次
                        val eventName = ShareText.labelFor(plan.level)
                        // With an empty label no event is sent, yet the level stays in
                        // shownPlanIds and is not retried until the next reload.
                        if (eventName.isNotEmpty()) {
                            NewAnalyticsHelper.sendPlanPageEvent(requireContext(), "show_plan_$eventName")
                        }
                    }
                }
            }
        }
    }

    private class PlanSmoothScroller(context: Context): LinearSmoothScroller(context) {
        override fun getVerticalSnapPreference(): Int {
            // -1 is LinearSmoothScroller.SNAP_TO_START, which aligns the target's top with the
            // list's top.
            return -1
        }
    }

    private class OffsetSmoothScroller(context: Context, private val offset: Int) :
        LinearSmoothScroller(context) {
        
        override fun getVerticalSnapPreference(): Int {
            return -1
        }

        /**
         * Adds offset to the snap distance: with SNAP_TO_START, a target 300 px below the top
         * gives -300 from super, and an offset of 48 turns it into -252, so the target stops 48 px
         * below the top edge.
         */
        override fun calculateDyToMakeVisible(view: View, snapPreference: Int): Int {
            val dy = super.calculateDyToMakeVisible(view, snapPreference)
            
            Logger.logError("calculateDyToMakeVisible: original dy=$dy, totalOffset=$offset", StringDecoder.decode("", ""))

            return dy + offset
        }
    }
    companion object {
        @JvmField
        val LOG_TAG = StringDecoder.decode("", "")
    }

    /**
     * Adds padding under the last adapter item only, so the list can scroll its final section
     * further up.
     */
    private class BottomPaddingDecoration(
        private val padding: Int
    ) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val position = parent.getChildAdapterPosition(view)
            // Detached or removed views get no extra space.
            if (position == RecyclerView.NO_POSITION) return
            val itemCount = parent.adapter?.itemCount ?: 0
            // Only the last adapter position receives the padding; every other item gets 0.
            outRect.bottom = if (position == itemCount - 1) padding else 0
        }
    }

}
