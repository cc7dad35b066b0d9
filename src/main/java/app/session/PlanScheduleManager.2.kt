package app.session

import app.lorlavel.Logger
import app.sync.AccountManager
import app.util2.StringDecoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import running.tracker.gps.map.plan.status.PlanStatusManager
import schedule.ScheduleEntry

class PlanScheduleManager {
    private class ReportRegenerateResult(
        private val callback: (Boolean, String?) -> Unit,
        private val success: Boolean
    ) {
        suspend operator fun invoke() {
            callback(success, null)
        }
    }

    private class ReportRegenerateError(
        private val callback: (Boolean, String?) -> Unit,
        private val e: Exception
    ) {
        suspend operator fun invoke() {
            callback(false, "" + e.message)
        }
    }

    private class EmptyPlanLevelsLambda(
        private val callback: (List<Int>) -> Unit
    ) {
        suspend operator fun invoke() {
            callback(emptyList())
        }
    }

    private class ExistingPlanLevelsCallbackLambda(
        private val callback: (List<Int>) -> Unit,
        private val levels: List<Int>
    ) {
        suspend operator fun invoke() {
            callback(levels)
        }
    }

    private class SyncSchedulesEmptyLambda(
        private val callback: SyncScope.Callback<ScheduleEntry>
    ) {
        suspend operator fun invoke() {
            callback.onResult(emptyList())
        }
    }

    private class SyncSchedulesLambda(
        private val callback: SyncScope.Callback<ScheduleEntry>,
        private val schedules: List<ScheduleEntry>
    ) {
        suspend operator fun invoke() {
            callback.onResult(schedules)
        }
    }

    private class SyncSchedulesFallbackLambda(
        private val callback: SyncScope.Callback<ScheduleEntry>
    ) {
        suspend operator fun invoke() {
            callback.onResult(emptyList())
        }
    }

    private class ClearAndRegeneratePlanLambda(
        private val planLevel: Int,
        private val manager: PlanScheduleManager,
        private val callback: (Boolean, String?) -> Unit
    ) {
        suspend operator fun invoke() {
            try {
                Logger.logError("PlanScheduleManager clearAndRegeneratePlan start for planLevel: $planLevel", StringDecoder.decode("", ""))
                val userId = AccountManager.getUserId(manager.context)
                val generatedSchedules = manager.planLogic.generateScheduleForPlan(manager.context, planLevel)
                manager.dao.replaceSchedulesForPlan(planLevel, userId!!, generatedSchedules)
                Logger.logError("PlanScheduleManager clearAndRegeneratePlan completed, final size ${generatedSchedules.size}", StringDecoder.decode("", ""))
                manager.notifyChange(ChangeType.REGENERATE, planLevel, generatedSchedules)
                withContext(Dispatchers.Main) {
                    ReportRegenerateResult(callback, true)()
                }
            } catch (e: Exception) {
                Logger.logError("PlanScheduleManager clearAndRegeneratePlan error: ${e.message}", StringDecoder.decode("", ""))
                withContext(Dispatchers.Main) {
                    ReportRegenerateError(callback, e)()
                }
            }
        }
    }

    private class ClearPlanSuccessLambda(
        private val callback: ((Boolean, String?) -> Unit)?
    ) {
        suspend operator fun invoke() {
            callback?.invoke(true, null)
        }
    }

    private class ClearPlanErrorLambda(
        private val callback: ((Boolean, String?) -> Unit)?,
        private val e: Exception
    ) {
        suspend operator fun invoke() {
            callback?.invoke(false, "" + e.message)
        }
    }

    private class ClearPlanScheduleLambda(
        private val planLevel: Int,
        private val manager: PlanScheduleManager,
        private val callback: ((Boolean, String?) -> Unit)?
    ) {
        suspend operator fun invoke() {
            try {
                Logger.logError("PlanScheduleManager clearPlanSchedule start for planLevel: $planLevel", StringDecoder.decode("", ""))
                val userId = AccountManager.getUserId(manager.context)
                val deletedCount = manager.dao.deleteSchedulesForPlan(planLevel, userId!!)
                Logger.logError("PlanScheduleManager clearPlanSchedule completed, deleted $deletedCount records", StringDecoder.decode("", ""))
                try {
                    val statusManager = PlanStatusManager
                    statusManager.setRemoved(manager.context, planLevel)
                } catch (e: Exception) {
                    Logger.logError("PlanScheduleManager setRemoved error: ${e.message}", StringDecoder.decode("", ""))
                }
                manager.notifyChange(ChangeType.CLEAR, planLevel)
                withContext(Dispatchers.Main) {
                    ClearPlanSuccessLambda(callback)()
                }
            } catch (e: Exception) {
                Logger.logError("PlanScheduleManager clearPlanSchedule error: ${e.message}", StringDecoder.decode("", ""))
                withContext(Dispatchers.Main) {
                    ClearPlanErrorLambda(callback, e)()
                }
            }
        }
    }
}
