package fragment

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.dao.PlanScheduleDao
import app.databinding.FragmentHomeNewBinding
import app.dialog2.ShareSheetDialog
import app.event.Counter
import app.faq.CalendarDate
import app.lorlavel.Logger
import app.history.ItemListCache
import app.history.PlanUtils
import app.plan.PlanCompletionStore
import app.sync.AccountManager
import app.ui.CalendarPagerAdapter
import app.util.AdRewardManager
import app.util.ViewUtils
import app.util2.StringDecoder
import org.greenrobot.eventbus.EventBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import plan.PlanDay
import running.tracker.gps.map.R
import running.tracker.gps.map.plan.history.PlanHistoryBridge
import running.tracker.gps.map.plan.schedule.database.PlanScheduleDatabase

class NewHome81Fragment : BaseFragment<FragmentHomeNewBinding?>() {
    private fun updateDayProgress(binding: FragmentHomeNewBinding, done: Int, total: Int) {
        if (!isAdded) return
        binding.textProgress.text = "$done/$total"
        onWeekSelected(done, total)
        binding.textCompleted.text = getString(R.string.t655483904, done.toString())
        binding.textTotal.text = getString(R.string.t234714547, total.toString())
    }

    /**
     * 检查当前用户计划数据是否存在
     */
    private suspend fun checkPlanScheduleData(context: Context): Boolean {
        try {
            val planDao: PlanScheduleDao =
                PlanScheduleDatabase.getInstance(context).planDao()
            val userId = AccountManager.getUserId(context)!!
            val plans = planDao.getScheduleDays(userId)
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

            ItemListCache.refreshItemData(ctx)

            // 更新UI
            withContext(Dispatchers.Main) {
                val adapter = workoutAdapter
                if (adapter != null) {
                    adapter.notifyDataSetChanged()
                }
                EventBus.getDefault().post(Counter(101))
            }
        } catch (e: Exception) {
            Logger.logError(
                "Error updating workout status: " + e.message,
                StringDecoder.decode("", "")
            )
            e.printStackTrace()
        }
    }

    private fun applyCalendarData(
        weeks: List<List<CalendarDate>>,
        currentWeekIndex: Int,
        autoSelectTodayDay: Boolean
    ) {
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
        try {
            val adapter: CalendarPagerAdapter? = summaryAdapter
            if (adapter != null) {
                adapter.updateSelection(currentWeekIndex, lastRefreshTime)
            }
        } catch (ignored: Throwable) {
        }
        onPlanLoaded(weekDays)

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
            binding!!.pagerMain.post(this@NewHome81Fragment::onCalendarPosted)
        }

        Logger.logError(
            StringDecoder.decode("", ""),
            StringDecoder.decode(
                "", ""
            )
        )

        if (autoSelectTodayDay && !schedule.days.isEmpty()) {
            onDataChanged()
        }
    }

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
                val bottomSpacing = recyclerView.getResources()
                    .getDimensionPixelSize(R.dimen.dp_8)
                outRect.set(0, 0, 0, bottomSpacing)
            } else {
                // 最后一个 item 间距为 0
                outRect.set(0, 0, 0, 0)
            }
        }
    }

    class PopupAnimationListener internal constructor(
        private val fragment: NewHome81Fragment,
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

    class WorkoutDialogListener internal constructor(
        private val dialog: ShareSheetDialog,
        private val fragment: NewHome81Fragment,
        private val position: Int,
        private val planDay: PlanDay,
        private val view: View,
        private val nextPlanDay: PlanDay
    ) : ShareSheetDialog.ActionListener {
        override fun cancel() {
        }

        override fun onPrimaryClick() {
            dialog.dismiss()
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

        override fun onSecondaryClick() {
            dialog.dismiss()
            fragment.openIapFor(position, planDay.day)
        }
    }
}
