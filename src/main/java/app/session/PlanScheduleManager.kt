/*
 * Manages a user's plan schedules: each public method launches a coroutine on a background IO
 * scope, reads the current user id, works through the plan DAO and the schedule generator, and
 * hands its result to a callback on the main dispatcher. Calls that change data (add, regenerate,
 * clear, sync import, reset) also go through notifyChange or notifyDataChange, and observers read
 * the resulting PlanEvent stream through events(). getInstance builds one instance per process
 * from the application context, so every caller shares the same DAO, generator, event flow and
 * scope. Exceptions in the shown bodies are caught and reported through the callback instead of
 * being thrown.
 */
package app.session

import android.content.Context
import app.sync.AccountManager
import app.util2.StringDecoder
import app.lorlavel.Logger
import app.dao.PlanScheduleDao
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import plan2.PlanScheduleLogic
import running.tracker.gps.map.plan.schedule.database.PlanScheduleDatabase
import running.tracker.gps.map.plan.status.PlanStatusManager
import schedule.ScheduleEntry

/**
 * 进度框架管理类
 */
class PlanScheduleManager private constructor(internal val context: Context) {

    /**
     * Taken from the database singleton; internal so the nested action classes can reach it
     * through their manager reference.
     */
    internal val dao: PlanScheduleDao = PlanScheduleDatabase.getInstance(context).planDao()
    /**
     * Builds the schedule entries for a plan level; addPlanToTimeline and the regenerate action
     * both depend on it.
     */
    internal val planLogic = PlanScheduleLogic()

    // 数据变化事件流
    internal val emitter = MutableSharedFlow<PlanEvent>(extraBufferCapacity = 16)

    // 协程作用域，用于后台任务
    private val managerScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    // 变化类型枚举
    enum class ChangeType {
        // Only ADD and CLEAR map to incremental item updates in PlanEvent.type; every other value
        // leads to a full refresh.
        ADD,        // 添加计划
        REGENERATE, // 重新生成计划
        CLEAR,      // 移除计划
        MIGRATED,   // 匿名数据迁移
        RESET,      // 清空全部
        SYNC,       // 云同步导入
    }

    // 界面刷新方式
    enum class DataType {
        ITEM_ADD,
        ITEM_REMOVE,
        FULL_REFRESH,
    }

    /**
     * 数据变化事件：变化类型、计划等级、本次涉及的排期，以及（按需加载的）时间范围内全部排期
     */
    class PlanEvent(
        val changeType: ChangeType,
        val planLevel: Int?,
        val schedules: List<ScheduleEntry>,
        val schedulesInRange: List<ScheduleEntry>?,
    ) {
        /**
         * Derived on each read: ADD gives ITEM_ADD, CLEAR gives ITEM_REMOVE, and REGENERATE,
         * MIGRATED, RESET and SYNC all give FULL_REFRESH, so a SYNC import of 30 entries still
         * asks for a full refresh.
         */
        val type: DataType
            get() = when (changeType) {
                ChangeType.ADD -> DataType.ITEM_ADD
                ChangeType.CLEAR -> DataType.ITEM_REMOVE
                else -> DataType.FULL_REFRESH
            }

        // 新增计划的第一天（排期的 day）
        val dayIndex: Int
            get() = schedules.firstOrNull()?.hour ?: 0
    }

    /**
     * 同步作用域的回调接口
     */
    interface SyncScope {
        /**
         * Receives the whole list in one call; runSync passes an empty list both when there is no
         * user and when reading fails.
         */
        interface Callback<T> {
            fun onResult(items: List<T>)
        }

        /**
         * insertSchedules reports through this interface on the main dispatcher, on success and on
         * failure.
         */
        interface ProgressCallback {
            fun onProgress(count: Int)
        }
    }

    companion object {
        /**
         * Volatile so that the unsynchronized first read in getInstance sees a fully published
         * instance written by another thread.
         */
        @Volatile
        private var instance: PlanScheduleManager? = null

        /**
         * Double-checked locking: the second null check inside synchronized stops two racing
         * callers from each building an instance, and applicationContext keeps the singleton from
         * holding the caller's shorter-lived context.
         */
        @JvmStatic
        fun getInstance(context: Context): PlanScheduleManager =
            instance ?: synchronized(this) {
                instance ?: PlanScheduleManager(context.applicationContext).also { instance = it }
            }
    }

    /**
     * Read-only view of emitter. With no replay, events emitted while nobody collects are lost,
     * and the 16-slot extra buffer lets emit continue until a slow collector falls 16 events
     * behind.
     */
    fun events(): Flow<PlanEvent> = emitter.asSharedFlow()

    /**
     * Always asks for the in-range load; the defaults fit CLEAR, which passes only the level.
     */
    internal suspend fun notifyChange(changeType: ChangeType, planLevel: Int? = null, schedules: List<ScheduleEntry> = emptyList()) {
        NotifyDataChangeAction(true, this, changeType, planLevel, schedules)()
    }

    /**
     * Lets the caller choose whether the range is loaded; reset forwards its own flag here.
     */
    internal suspend fun notifyDataChange(changeType: ChangeType, loadInRange: Boolean) {
        NotifyDataChangeAction(loadInRange, this, changeType, null, emptyList())()
    }


    /**
     * 添加计划到时间线
     * @param planLevel 计划等级
     * @param callback 添加完成后的回调函数，参数为(成功状态, 错误信息)
     */
    fun addPlanToTimeline(planLevel: Int, callback: (Boolean, String?) -> Unit) {
        // Runs on the IO scope. Every exit path switches to Main before calling back, so the
        // callback never runs on a background thread.
        managerScope.launch {
            try {
                Logger.logError("PlanScheduleManager addPlanToTimeline start for planLevel: $planLevel", StringDecoder.decode("", ""))

                // Skip insertion if the plan is already in the timeline
                val userId = AccountManager.getUserId(context)
                // A missing user id throws here, and the outer catch turns that into a false
                // callback carrying the exception message.
                val existing = dao.countSchedulesForPlan(planLevel, userId!!)
                // A plan already in the timeline is rejected before any generation or insert, and
                // no event is emitted.
                if (existing > 0) {
                    withContext(Dispatchers.Main) {
                        callback(false, StringDecoder.decode("", ""))
                    }
                    return@launch
                }

                val schedules = planLogic.generateScheduleForPlan(context, planLevel)
                // An empty generation result is reported as a failure before anything is written.
                if (schedules.isEmpty()) {
                    withContext(Dispatchers.Main) {
                        callback(false, StringDecoder.decode("", ""))
                    }
                    return@launch
                }

                val newScheduleIds = dao.insertSchedules(schedules)
                // Success needs one returned id per entry: 28 entries and 28 ids give true. On any
                // mismatch the status update and the ADD event are skipped, even though
                // insertSchedules has already run.
                val success = newScheduleIds.size == schedules.size
                Logger.logError("PlanScheduleManager addPlanToTimeline completed, inserted ${newScheduleIds.size} schedules", StringDecoder.decode("", ""))
                // 更新计划状态为 active
                if (success) {
                    // A failed status update is logged and swallowed, so the inserted schedules
                    // still lead to the ADD event and a true callback.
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

                // Runs after notifyChange has returned, so the callback follows the change
                // notification.
                withContext(Dispatchers.Main) {
                    if (success) {
                        callback(true, null)
                    } else {
                        callback(false, StringDecoder.decode("", ""))
                    }
                }
            } catch (e: Exception) {
                // Covers a missing user id as well as DAO, generator and notification failures
                // from the steps above.
                Logger.logError("PlanScheduleManager addPlanToTimeline error: ${e.message}", StringDecoder.decode("", ""))

                withContext(Dispatchers.Main) {
                    callback(false, "${e.message}")
                }
            }
        }
    }


    /**
     * 清除计划排期后按当前设置重新生成
     */
    fun clearAndRegeneratePlan(planLevel: Int, callback: (Boolean, String?) -> Unit) {
        // The work runs inside ClearAndRegeneratePlanLambda on the IO scope; see that class for
        // the steps and the callback rules.
        managerScope.launch { ClearAndRegeneratePlanLambda(planLevel, this@PlanScheduleManager, callback)() }
    }

    /**
     * 从时间线移除计划
     */
    fun clearPlanSchedule(planLevel: Int, callback: ((Boolean, String?) -> Unit)?) {
        // The callback may be null, in which case the clear runs without reporting.
        managerScope.launch { ClearPlanScheduleLambda(planLevel, this@PlanScheduleManager, callback)() }
    }

    /**
     * The count goes to PlanScheduledResult on Main; any error, including a missing user id, goes
     * to PlanNotScheduledResult.
     */
    fun isPlanScheduled(planLevel: Int, callback: (Boolean) -> Unit) {
        managerScope.launch {
            try {
                val count = dao.countSchedulesForPlan(planLevel, AccountManager.getUserId(context)!!)
                withContext(Dispatchers.Main, PlanScheduledResult(callback, count))
            } catch (e: Exception) {
                withContext(Dispatchers.Main, PlanNotScheduledResult(callback))
            }
        }
    }

    /**
     * start and end are passed to the DAO unchanged, and any failure takes the empty-result path.
     */
    fun getSchedulesByDateRange(start: Long, end: Long, callback: (List<ScheduleEntry>) -> Unit) {
        managerScope.launch {
            try {
                val schedules = dao.getSchedulesInRange(AccountManager.getUserId(context)!!, start, end)
                withContext(Dispatchers.Main, DateRangeSchedulesSuccess(callback, schedules))
            } catch (e: Exception) {
                withContext(Dispatchers.Main, DateRangeSchedulesEmpty(callback))
            }
        }
    }

    fun getSchedulesByDate(dayStart: Long, callback: (List<ScheduleEntry>) -> Unit) {
        managerScope.launch {
            try {
                // Marks the last millisecond of a fixed 24-hour window: dayStart 0 gives end
                // 86,399,999. The window is not adjusted to calendar or time-zone boundaries.
                val end = dayStart + 24 * 60 * 60 * 1000L - 1
                val schedules = dao.getSchedulesInRange(AccountManager.getUserId(context)!!, dayStart, end)
                withContext(Dispatchers.Main, DateSchedulesSuccess(callback, schedules))
            } catch (e: Exception) {
                withContext(Dispatchers.Main, DateSchedulesEmpty(callback))
            }
        }
    }

    fun getMaxScheduleDate(callback: (Long?) -> Unit) {
        managerScope.launch {
            try {
                val userId = AccountManager.getUserId(context)!!
                // Loads every schedule of the user and takes the largest dertime; with no
                // schedules the result is null.
                val date = dao.getSchedulesForPlan(userId).maxOfOrNull { it.dertime }
                withContext(Dispatchers.Main, MaxScheduleDateSuccess(callback, date))
            } catch (e: Exception) {
                withContext(Dispatchers.Main, MaxScheduleDateEmpty(callback))
            }
        }
    }

    /**
     * 匿名数据迁移到新用户后统计其排期并刷新
     */
    fun migrateAnonymousSchedules(userId: String, onResult: ((Int) -> Unit)?) {
        // The work runs inside MigrateAnonymousSchedulesAction on the IO scope; onResult may be
        // null.
        managerScope.launch { MigrateAnonymousSchedulesAction(userId, this@PlanScheduleManager, onResult)() }
    }

    /**
     * 导入排期（云同步），回调导入数量
     */
    fun insertSchedules(schedules: List<ScheduleEntry>, callback: SyncScope.ProgressCallback) {
        managerScope.launch {
            try {
                // If notifyChange throws after saveSchedules has returned, control still reaches
                // the error path below and reports through UpsertSchedulesEmptyAction.
                val ids = dao.saveSchedules(schedules)
                // Sends the imported list with a SYNC change, which maps to a full refresh.
                notifyChange(ChangeType.SYNC, null, schedules)
                withContext(Dispatchers.Main) { UpsertSchedulesCountAction(callback, ids)() }
            } catch (e: Exception) {
                Logger.logError("PlanScheduleManager insertSchedules error: ${e.message}", StringDecoder.decode("", ""))
                withContext(Dispatchers.Main) { UpsertSchedulesEmptyAction(callback)() }
            }
        }
    }

    /**
     * 读取当前用户的全部排期并交给同步回调
     */
    fun runSync(callback: SyncScope.Callback<ScheduleEntry>) {
        managerScope.launch {
            try {
                val userId = AccountManager.getUserId(context)
                // Unlike the other methods, a missing or empty user id is handled without an
                // exception and reported as an empty list.
                if (userId.isNullOrEmpty()) {
                    withContext(Dispatchers.Main) { SyncSchedulesEmptyLambda(callback)() }
                    return@launch
                }
                val schedules = dao.getSchedulesForPlan(userId)
                withContext(Dispatchers.Main) { SyncSchedulesLambda(callback, schedules)() }
            } catch (e: Exception) {
                Logger.logError("PlanScheduleManager runSync error: ${e.message}", StringDecoder.decode("", ""))
                withContext(Dispatchers.Main) { SyncSchedulesFallbackLambda(callback)() }
            }
        }
    }

    /**
     * 清空当前用户的全部排期，回调删除数量
     */
    fun reset(notifyDataChange: Boolean, callback: ((Int) -> Unit)?) {
        managerScope.launch {
            // Declared outside try so the callback below receives whatever was deleted before a
            // failure.
            var deleted = 0
            try {
                val userId = AccountManager.getUserId(context)!!
                // Collecting distinct levels first means one delete per level: entries with levels
                // 2, 2 and 5 lead to two deleteSchedulesForPlan calls.
                for (level in dao.getSchedulesForPlan(userId).map { it.level }.toSet()) {
                    deleted += dao.deleteSchedulesForPlan(level, userId)
                }
                // Skipped when a delete throws. Then no RESET notification is sent, but the
                // callback still runs with the partial count: if levels 1 and 2 were deleted
                // before level 3 failed, it gets their total.
                notifyDataChange(ChangeType.RESET, notifyDataChange)
            } catch (e: Exception) {
                Logger.logError("PlanScheduleManager reset error: ${e.message}", StringDecoder.decode("", ""))
            }
            // Runs after the try block, so the callback is invoked on Main on success and on
            // failure; a null callback is skipped.
            withContext(Dispatchers.Main) { callback?.invoke(deleted) }
        }
    }


    /**
     * These small holders carry a callback and its arguments so a call can be invoked inside a
     * withContext(Dispatchers.Main) block.
     */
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
            // When the exception has no message, string concatenation makes this the text "null".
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

    /**
     * Used when there is no user id, while SyncSchedulesFallbackLambda gives the same empty list
     * after an exception.
     */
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
        /**
         * Generates first and then replaces in a single DAO call, so a generator failure leaves
         * the existing schedules untouched. Unlike addPlanToTimeline, it neither checks for an
         * existing plan nor rejects an empty generated list.
         */
        suspend operator fun invoke() {
            try {
                Logger.logError("PlanScheduleManager clearAndRegeneratePlan start for planLevel: $planLevel", StringDecoder.decode("", ""))
                val userId = AccountManager.getUserId(manager.context)
                val generatedSchedules = manager.planLogic.generateScheduleForPlan(manager.context, planLevel)
                // A missing user id throws here and is reported through ReportRegenerateError.
                manager.dao.replaceSchedulesForPlan(planLevel, userId!!, generatedSchedules)
                Logger.logError("PlanScheduleManager clearAndRegeneratePlan completed, final size ${generatedSchedules.size}", StringDecoder.decode("", ""))
                // REGENERATE maps to a full refresh, not item updates.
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

    /**
     * A null callback turns the success report into a no-op.
     */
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
        /**
         * Order: delete the rows, mark the plan removed, notify CLEAR, then call back on Main. The
         * notification is sent even when deletedCount is 0.
         */
        suspend operator fun invoke() {
            try {
                Logger.logError("PlanScheduleManager clearPlanSchedule start for planLevel: $planLevel", StringDecoder.decode("", ""))
                val userId = AccountManager.getUserId(manager.context)
                val deletedCount = manager.dao.deleteSchedulesForPlan(planLevel, userId!!)
                Logger.logError("PlanScheduleManager clearPlanSchedule completed, deleted $deletedCount records", StringDecoder.decode("", ""))
                // A failed status change is logged and swallowed so that the rows already deleted
                // still lead to the notification and a success callback.
                try {
                    val statusManager = PlanStatusManager
                    statusManager.setRemoved(manager.context, planLevel)
                } catch (e: Exception) {
                    Logger.logError("PlanScheduleManager setRemoved error: ${e.message}", StringDecoder.decode("", ""))
                }
                // Passes only the level, so the event's schedules list is empty.
                manager.notifyChange(ChangeType.CLEAR, planLevel)
                withContext(Dispatchers.Main) {
                    ClearPlanSuccessLambda(callback)()
                }
            } catch (e: Exception) {
                // Covers a missing user id, delete failures and notification failures; the
                // callback gets false with the message.
                Logger.logError("PlanScheduleManager clearPlanSchedule error: ${e.message}", StringDecoder.decode("", ""))
                withContext(Dispatchers.Main) {
                    ClearPlanErrorLambda(callback, e)()
                }
            }
        }
    }
}
