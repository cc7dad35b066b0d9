package app.session

import android.content.Context
import app.sync.AccountManager
import app.util2.StringDecoder
import app.lorlavel.Logger
import app.dao.PlanScheduleDao
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import plan2.PlanScheduleLogic
import running.tracker.gps.map.plan.status.PlanStatusManager

/**
 * 进度框架管理类
 */
class PlanScheduleManager private constructor(private val context: Context) {

    private val dao = PlanScheduleDao.getInstance(context)
    private val planScheduleLogic = PlanScheduleLogic.getInstance(context)

    // 协程作用域，用于后台任务
    private val managerScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    // 变化类型枚举
    enum class ChangeType {
        ADD,        // 添加计划
    }


    /**
     * 添加计划到时间线
     * @param planLevel 计划等级
     * @param callback 添加完成后的回调函数，参数为(成功状态, 错误信息)
     */
    fun addPlanToTimeline(planLevel: Int, callback: (Boolean, String?) -> Unit) {
        managerScope.launch {
            try {
                Logger.logError("PlanScheduleManager addPlanToTimeline start for planLevel: $planLevel", StringDecoder.decode("", ""))

                // Skip insertion if the plan is already in the timeline
                val userId = AccountManager.getUserId(context)
                val existing = dao.countSchedulesForPlan(planLevel, userId!!)
                if (existing > 0) {
                    withContext(Dispatchers.Main) {
                        callback(false, StringDecoder.decode("", ""))
                    }
                    return@launch
                }

                val schedules = planScheduleLogic.generateScheduleForPlan(context, planLevel)
                if (schedules.isEmpty()) {
                    withContext(Dispatchers.Main) {
                        callback(false, StringDecoder.decode("", ""))
                    }
                    return@launch
                }

                val newScheduleIds = dao.insertSchedules(schedules)
                val success = newScheduleIds.size == schedules.size
                Logger.logError("PlanScheduleManager addPlanToTimeline completed, inserted ${newScheduleIds.size} schedules", StringDecoder.decode("", ""))
                // 更新计划状态为 active
                if (success) {
                    try {
                        PlanStatusManager.setActive(context, planLevel)
                    } catch (e: Exception) {
                        Logger.logError("PlanScheduleManager setActive error: ${e.message}", StringDecoder.decode("", ""))
                    }
                    // 通知进度变化
                    notifyChange(
                        ChangeType.ADD, planLevel = planLevel,
                        schedules = schedules
                    )
                }

                withContext(Dispatchers.Main) {
                    if (success) {
                        callback(true, null)
                    } else {
                        callback(false, StringDecoder.decode("", ""))
                    }
                }
            } catch (e: Exception) {
                Logger.logError("PlanScheduleManager addPlanToTimeline error: ${e.message}", StringDecoder.decode("", ""))

                withContext(Dispatchers.Main) {
                    callback(false, "${e.message}")
                }
            }
        }
    }



}
