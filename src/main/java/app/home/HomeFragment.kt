package app.home

import android.graphics.Color
import android.view.View

import androidx.fragment.app.Fragment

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

class HomeFragment : Fragment() {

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
        if (!ViewUtils.isUnavailable(fragment)) return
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

    private fun distanceView(binding: FragmentHomeNewBinding, fragment:HomeFragment) {
        // 1. 管理视图可见性
        binding.imageIconFour.setVisibility(View.VISIBLE)
        binding.textDistanceValue.setVisibility(View.VISIBLE)

        binding.textHeartValueA.setVisibility(View.GONE)
        binding.textHeartValueB.setVisibility(View.GONE)

        binding.imageIconSeven.setVisibility(View.GONE)
        binding.imageIconTen.setVisibility(View.GONE)

        // 2. 获取单位和数值
        val unitStringResId = if (fragment.getModuleType() == 0) R.string.kilometers
        else R.string.miles

        val unit = fragment.getString(unitStringResId)
        val rawDistanceMeters = fragment.getSchedule().stats().distance // 原始数据是"米"

        // 将 "米" 转换为用户选择的单位
        val displayDistance = if (fragment.getModuleType() == 0) {
            rawDistanceMeters / 1000f // 转换为 "公里"
        } else {
            UnitConverter.kmToMiles(rawDistanceMeters / 1000f) // 转换为 "英里"
        }

        // ✅ 1. 先按规则格式化用户数值
        val displayDistanceValue = FormatHelper.roundByMode(2,displayDistance)

        // 3. 获取基准值
        val baseScale = ScaleCache.getBaseScale(fragment.requireContext(),fragment.getModuleType())

        // 4. 计算进度
        val progressA = displayDistanceValue / baseScale
        val displayBaseScale = AppContexts.toIntHalfUp(baseScale)

        // 5. 更新所有UI元素
        binding.textTitle.text = fragment.getString(R.string.distance_title)
        binding.textPercent.text = "${AppContexts.roundToInt(100 * progressA)}%"
        binding.textDistanceValue.text = "$displayDistanceValue/ $displayBaseScale $unit"

        binding.progressDual.setProgress(min(progressA.toFloat(), 1f), 0f)
        binding.progressDual.setColors(
            Color.parseColor(StringDecoder.decode("", "")),
            Color.parseColor(StringDecoder.decode("", ""))
        )
        if(progressA==0f){
            binding.progressDual.setVisibility(View.GONE)
        }else{
            binding.progressDual.setVisibility(View.VISIBLE)
        }
    }

    private fun heartHealthView(binding: FragmentHomeNewBinding, fragment:HomeFragment) {
        // 1. 管理视图可见性
        binding.textDistanceValue.setVisibility(View.GONE)
        binding.imageIconFour.setVisibility(View.GONE)

        binding.textHeartValueA.setVisibility(View.VISIBLE)
        binding.textHeartValueB.setVisibility(View.VISIBLE)

        binding.imageIconSeven.setVisibility(View.VISIBLE)
        binding.imageIconTen.setVisibility(View.VISIBLE)

        // 2. 设置标题
        binding.textTitle.text = fragment.getString(R.string.heart_health_title)

        // 3. 获取目标值
        val fullValue = GoalPrefs.getStepLength(fragment.requireActivityContext())
        val halfValue = GoalPrefs.halfValue(fragment.requireActivityContext())

        // 4. 获取用户实际数值
        val userHalfValue = fragment.getSchedule().stats().heartCount
        val userFullValue = fragment.getSchedule().stats().heartTotal

        // 5. 计算总进度和单独进度
        val totalProgress = AppContexts.roundToInt((userFullValue * 2 + userHalfValue) / fullValue.toFloat() * 100)

        binding.textPercent.text = "${totalProgress}%"

        val progressFullForCalc = AppContexts.roundToInt(userHalfValue.toFloat() / fullValue * 100)
        val progressHalfForCalc = AppContexts.roundToInt(userFullValue.toFloat() / halfValue * 100)
        binding.textHeartValueA.text = "${userHalfValue}/${fullValue}${fragment.getString(R.string.goals)}"
        binding.textHeartValueB.text = "${userFullValue}/${halfValue}${fragment.getString(R.string.goals)}"

        // 6. 更新双色进度条
        var progressLeft = progressFullForCalc
        var progressRight = progressHalfForCalc
        if (progressLeft > progressRight) {
            val temp = progressLeft
            progressLeft = progressRight
            progressRight = temp
        }

        binding.progressDual.setProgress(min(progressLeft/100f, 1f), min(progressRight/100f, 1f))

        if(progressLeft==0 && progressRight==0 ){
            binding.progressDual.setVisibility(View.GONE)
        }else{
            binding.progressDual.setVisibility(View.VISIBLE)
        }
    }
    // 执行传入的回调
    private fun resumeCoroutine(block: () -> Unit) {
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

    private class PlanChangeListener(private val fragment: HomeFragment) : FlowCollector<PlanScheduleManager.PlanEvent> {
        override suspend fun emit(event: PlanScheduleManager.PlanEvent) {
            Logger.logDebug("NewHome81Fragment: 收到计划调度数据变化事件: ${event.type.name}, planLevel: ${event.planLevel}", StringDecoder.decode("", ""))

            if (fragment.isReady()) {
                fragment.handleCalendarEvent(fragment,event)
            }
        }
    }

    /**
     * 根据计划数据变化事件刷新周视图
     */
    private fun handleCalendarEvent(fragment: HomeFragment,  event: PlanScheduleManager.PlanEvent) {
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
        override fun compare(o1: ScheduleEntry, o2: ScheduleEntry): Int {
            val result = inner.compare(o1, o2)
            if (result != 0) return result

            // 降序比较 rank
            return (o2.rank).compareTo(o1.rank)
        }
    }

    /** 装饰器：如果主比较结果为 0，则比较 score */
    private class FallbackScoreComparator(
        private val inner: Comparator<ScheduleEntry>
    ) : Comparator<ScheduleEntry> {
        override fun compare(o1: ScheduleEntry, o2: ScheduleEntry): Int {
            val result = inner.compare(o1, o2)
            if (result != 0) return result

            // 降序比较 score
            return (o2.score).compareTo(o1.score)
        }
    }

}
