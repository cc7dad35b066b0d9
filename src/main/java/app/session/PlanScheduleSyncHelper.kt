/*
 * Turns the signed-in user's plan schedules from the local Room database into a JSON backup
 * string, and merges a cloud JSON array of schedules back into the local ones. The merge entry
 * point passes a WorkoutDaysMergeCallback to PlanScheduleManager.runSync, and the callback
 * receives the current local schedules as its input. The callback compares three comma-separated
 * workout-day strings to choose one of three branches: the local value captured before the sync,
 * the value held in SettingsStore, and the cloud value. Active and removed plan levels come from a
 * caller-supplied StatusSnapshot or from the plan status databases. These levels decide which plan
 * levels are added, imported, cleared or regenerated.
 */
package app.session

import android.content.Context
import app.lorlavel.Logger
import schedule.ScheduleEntry
import app.sync.AccountManager
import app.util.SettingsStore
import app.util2.StringDecoder
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import running.tracker.gps.map.plan.schedule.database.PlanScheduleDatabase
import running.tracker.gps.map.plan.status.PlanStatusDatabase
import running.tracker.gps.map.plan.status.PlanStatusManager

/**
 * 训练计划排期同步辅助类
 * 负责训练计划排期表的云同步功能
 *
 * 功能：
 * 1. 将云端排期数据合并到本地 Room 数据库
 * 2. 根据 workout_days 补齐、移除或恢复 active levels
 * 3. 从本地 Room 数据库获取备份数据
 */

object PlanScheduleSyncHelper {

    /**
     * Tag for the backup path's log calls; the merge callback passes its own decoded tag to each
     * log call instead.
     */
    private val TAG = StringDecoder.decode("", "")

    /**
     * 同步获取排期数据（用于备份）
     * 从本地 Room 数据库读取数据
     *
     * @param context Android Context
     * @return 返回JSON格式的排期数据字符串，无用户或失败时返回空字符串
     */
    fun getBackupDataSync(context: Context): String {
        // The start time lets both the success log and the failure log report elapsed
        // milliseconds.
        val startTime = System.currentTimeMillis()
        Logger.logDebug(StringDecoder.decode("", ""), TAG)

        // Any exception from the query or from building the JSON reaches the catch below and
        // yields an empty string.
        return try {
            val userId = AccountManager.getUserId(context)
            // With no user id there is nothing to scope the query by, so this returns an empty
            // string. A failure returns the same value, so callers cannot tell the two cases
            // apart.
            if (userId.isNullOrEmpty()) {
                Logger.logDebug(StringDecoder.decode("", ""), TAG)
                return ""
            }

            val dao = PlanScheduleDatabase.getInstance(context).planDao()
            // runBlocking blocks the calling thread until the suspending DAO query finishes.
            val schedules = runBlocking { dao.getSchedulesForPlan(userId) }

            // 构建JSON格式的排期数据
            val scheduleJson = JSONObject()
            val schedulesArray = JSONArray()
            // One timestamp serves as the top-level sync time and as every filled-in updatedAt, so
            // all rows that lack a time get the same value.
            val syncTime = System.currentTimeMillis()
            var missingUpdatedAtCount = 0

            Logger.logDebug("${schedules.size}", TAG)

            schedules.forEach { schedule ->
                val scheduleObj = JSONObject()
                scheduleObj.put(StringDecoder.decode("", ""), schedule.level)
                scheduleObj.put(StringDecoder.decode("", ""), schedule.planId)
                scheduleObj.put(StringDecoder.decode("", ""), schedule.hour)
                scheduleObj.put(StringDecoder.decode("", ""), schedule.dertime)
                scheduleObj.put(StringDecoder.decode("", ""), schedule.name)
                scheduleObj.put(StringDecoder.decode("", ""), schedule.repeatRule)
                scheduleObj.put(StringDecoder.decode("", ""), schedule.remark)
                // 缺少更新时间的排期使用本次同步时间
                val updatedAt = if (schedule.updatedAt == 0L) {
                    missingUpdatedAtCount++
                    syncTime
                } else {
                    schedule.updatedAt
                }
                scheduleObj.put(StringDecoder.decode("", ""), updatedAt)
                scheduleObj.put(StringDecoder.decode("", ""), schedule.extra)
                schedulesArray.put(scheduleObj)
            }

            // 包含排期数据、同步时间和用户信息
            scheduleJson.put(StringDecoder.decode("", ""), schedulesArray)
            scheduleJson.put(StringDecoder.decode("", ""), syncTime)
            scheduleJson.put(StringDecoder.decode("", ""), userId)

            val jsonString = scheduleJson.toString()
            val totalTime = System.currentTimeMillis() - startTime
            Logger.logDebug("PlanSchedule 同步备份完成: " + schedules.size + "" + jsonString.length + ", 自动填充时间戳" + missingUpdatedAtCount + "" + totalTime + "", TAG)

            jsonString
        } catch (e: Exception) {
            val totalTime = System.currentTimeMillis() - startTime
            Logger.logDebug("同步备份 PlanSchedule 数据失败: " + e.message + "" + totalTime + "", TAG)
            e.printStackTrace()
            ""
        }
    }

    /**
     * WorkoutDays 合并回调实现，在 PlanScheduleManager 的 runSync() 回调中执行所有合并逻辑
     *
     * 规则概览（三向关系）：
     * - localWorkoutDays == cloudWorkoutDays：导入缺失的云端排期
     * - 否则 settingsWorkoutDays == cloudWorkoutDays：导入缺失的云端排期并恢复其余关卡
     * - 否则：仅补齐缺失的 level
     */
    private class WorkoutDaysMergeCallback(
        private val schedulesArray: JSONArray,
        private val userId: String,
        private val localWorkoutDaysBefore: String,
        private val context: Context,
        private val cloudWorkoutDays: String,
        private val snapshot: StatusSnapshot?,
        private val manager: PlanScheduleManager
    ) : PlanScheduleManager.SyncScope.Callback<ScheduleEntry> {

        /**
         * Steps run in a fixed order: parse the cloud entries, parse the day sets, gather the
         * level sets, add any missing active levels, then run exactly one branch.
         */
        override fun onResult(currentLocalSchedules: List<ScheduleEntry>) {
            try {
                // These are the levels already present locally when runSync delivers its list.
                // Every later add, import or clear decision is tested against this set.
                val localLevelsAfterBase = currentLocalSchedules.map { it.level }.toSet()

                // 按 level 分组的云端排期
                val localByLevel = mutableMapOf<Int, MutableList<ScheduleEntry>>()

                // 解析云端数据
                val length = schedulesArray.length()
                // Despite its name, localByLevel is filled with cloud entries. Each array item
                // becomes a ScheduleEntry with id 0 and the caller's userId, and items that share
                // a level are kept together so the whole level can be imported at once. Missing
                // numeric fields default to 0.
                for (i in 0 until length) {
                    val obj = schedulesArray.getJSONObject(i)
                    val incoming = ScheduleEntry(
                        id = 0L,
                        level = obj.optInt(StringDecoder.decode("", "")),
                        planId = obj.optInt(StringDecoder.decode("", "")),
                        hour = obj.optInt(StringDecoder.decode("", "")),
                        dertime = obj.optLong(StringDecoder.decode("", "")),
                        uid = userId,
                        name = obj.optString(StringDecoder.decode("", ""), null),
                        repeatRule = obj.optString(StringDecoder.decode("", ""), null),
                        remark = obj.optString(StringDecoder.decode("", ""), null),
                        updatedAt = obj.optLong(StringDecoder.decode("", ""), 0),
                        extra = obj.optString(StringDecoder.decode("", ""), null)
                    )
                    localByLevel.getOrPut(incoming.level) { mutableListOf() }.add(incoming)
                }

                // 获取三个天数字符串
                val localWorkoutDays = localWorkoutDaysBefore
                // A null setting would throw here and be caught by the outer handler, ending the
                // merge before any manager call has been made.
                val settingsWorkoutDays = SettingsStore.getString(context, StringDecoder.decode("", ""), "")!!
                val cloudDaysString = cloudWorkoutDays

                // 解析日期集合
                fun parseDaysSet(value: String): Set<Int> {
                    // Example: " 1,3,,x,3 " parses to {1, 3}. Blank and non-numeric pieces are
                    // dropped, and order and duplicates are ignored, so "3,1" equals "1,3".
                    return value.split(',')
                        .mapNotNull { it.trim().takeIf { s -> s.isNotEmpty() }?.toIntOrNull() }
                        .toSet()
                }

                val localDaysSetVal = parseDaysSet(localWorkoutDays)
                val cloudDaysSetVal = parseDaysSet(cloudDaysString)
                val displayDays = parseDaysSet(settingsWorkoutDays)

                // shouldApplyCloud is true only when local differs from cloud but settings matches
                // cloud, so at most one of branches B and C runs; when neither holds, branch A
                // runs. Example: local "1,3", settings "2,4" and cloud "2,4" pick C.
                val equalLocalCloud = localDaysSetVal == cloudDaysSetVal
                val equalSettingsCloud = displayDays == cloudDaysSetVal
                val equalDays = equalLocalCloud
                val shouldApplyCloud = equalSettingsCloud && !equalLocalCloud

                // 获取 active levels 及状态信息
                val activeLevels = snapshot?.activeLevels ?: try {
                    PlanStatusManager.getAllActiveLevelsSync(context)
                } catch (e: Exception) {
                    emptySet<Int>()
                }

                val incomingLevels = localByLevel.keys
                val currentUserForStatus = AccountManager.getUserId(context)
                // Removed levels are status rows with status 0 for the current account. A null
                // account id throws inside the try and yields an empty set.
                val removedLevels = snapshot?.removedLevels ?: try {
                    val statusDao = PlanStatusDatabase.getInstance(context).statusDao()
                    runBlocking { statusDao.findAllByUid(currentUserForStatus!!) }
                        .filter { it.status == 0 }
                        .map { it.level }
                        .toSet()
                } catch (e: Exception) {
                    emptySet<Int>()
                }

                // 构造目标级别集合并补齐 active levels
                val activeSetVal = activeLevels.takeIf { it.isNotEmpty() } ?: emptySet()
                // Example: active {1,2,3}, cloud {2} and removed {3} give {1}, and level 1 is
                // added to the timeline only if it is not already local. This step runs before
                // every branch.
                val targetLevels = activeSetVal - incomingLevels - removedLevels

                if (targetLevels.isNotEmpty()) {
                    val toAdd = targetLevels.filter { it !in localLevelsAfterBase }
                    for (lvl in toAdd) {
                        manager.addPlanToTimeline(lvl) { _, _ -> }
                    }
                    if (toAdd.isNotEmpty()) {
                        Logger.logDebug("mergeWithWorkoutDaysStrategyAsync: 补齐缺失的 active levels $toAdd", StringDecoder.decode("", ""))
                    }
                }

                // 场景 B (equalDays): localWorkoutDays == cloud 时，导入缺失的云端排期
                if (equalDays) {
                    // Cloud levels that are absent locally and not removed have all their cloud
                    // entries inserted unchanged.
                    val missingLevels = incomingLevels.filter { it !in localLevelsAfterBase && it !in removedLevels }.toSet()
                    val missingSchedules = missingLevels.flatMap { lvl -> localByLevel[lvl] ?: emptyList() }

                    if (missingSchedules.isNotEmpty()) {
                        manager.insertSchedules(missingSchedules, object : PlanScheduleManager.SyncScope.ProgressCallback {
                            override fun onProgress(importedSoFar: Int) {
                                Logger.logDebug("PlanSchedule 合并(equalDays): 导入 " + missingSchedules.size + "" + importedSoFar + "", StringDecoder.decode("", ""))
                            }
                        })
                    }

                    // Local levels that are removed and absent from the cloud are cleared, but
                    // only when active levels are known; with an empty active set they are left in
                    // place.
                    if (activeLevels.isNotEmpty()) {
                        val toRemoveNotInIncoming = localLevelsAfterBase.filter { it in removedLevels && it !in incomingLevels }
                        for (lvl in toRemoveNotInIncoming) {
                            manager.clearPlanSchedule(lvl, null)
                        }
                    }
                    return
                }

                // 场景 C (shouldApplyCloud): settings == cloud 时，补齐缺失并恢复
                if (shouldApplyCloud) {
                    val missingLevels = incomingLevels.filter { it !in localLevelsAfterBase && it !in removedLevels }.toSet()
                    val missingSchedules = missingLevels.flatMap { lvl -> localByLevel[lvl] ?: emptyList() }

                    if (missingSchedules.isNotEmpty()) {
                        manager.insertSchedules(missingSchedules, object : PlanScheduleManager.SyncScope.ProgressCallback {
                            override fun onProgress(importedSoFar: Int) {}
                        })
                    }

                    if (activeLevels.isNotEmpty()) {
                        val toRemoveNotInIncoming = localLevelsAfterBase.filter { it in removedLevels && it !in incomingLevels }
                        for (lvl in toRemoveNotInIncoming) {
                            manager.clearPlanSchedule(lvl, null)
                        }
                    }

                    // Every other local level is cleared and regenerated; only the removed levels
                    // that are absent from the cloud are skipped. When active levels are empty,
                    // those skipped levels are neither cleared above nor regenerated here.
                    val levelsToRestore = (localLevelsAfterBase - missingLevels).filter { !(it in removedLevels && it !in incomingLevels) }.toSet()
                    for (lvl in levelsToRestore) {
                        manager.clearAndRegeneratePlan(lvl) { _, _ -> }
                    }
                    return
                }

                // 默认分支 A: 本地首选，补齐缺失的 level
                val missingLevels = incomingLevels.filter { it !in localLevelsAfterBase && it !in removedLevels }.toSet()
                for (lvl in missingLevels) {
                    manager.addPlanToTimeline(lvl) { _, _ -> }
                }

                if (activeLevels.isNotEmpty()) {
                    val toRemoveNotInIncoming = localLevelsAfterBase.filter { it in removedLevels && it !in incomingLevels }
                    for (lvl in toRemoveNotInIncoming) {
                        manager.clearPlanSchedule(lvl, null)
                    }
                }
            } catch (e: Exception) {
                // Errors are only logged, and manager calls made before the failure are not
                // undone.
                Logger.logDebug("mergeWithWorkoutDaysStrategyAsync error: ${e.message}", StringDecoder.decode("", ""))
            }
        }
    }

    /**
     * Caller-supplied active and removed level sets; each null field is read from the status
     * databases instead.
     */
    data class StatusSnapshot(val activeLevels: Set<Int>?, val removedLevels: Set<Int>?)

    /**
     * 按 workout_days 三态判断合并云端排期
     * 合并逻辑在 PlanScheduleManager 的同步回调中完成
     */
    fun mergeWithWorkoutDaysAsync(
        context: android.content.Context,
        schedulesArray: org.json.JSONArray,
        localWorkoutDaysBefore: String,
        cloudWorkoutDays: String,
        userId: String,
        snapshot: StatusSnapshot?
    ) {
        /**
         * The callback keeps this manager and uses it for every add, insert, clear and regenerate
         * step.
         */
        val manager = PlanScheduleManager.getInstance(context)

        // 直接使用 SyncScope 接口进行同步
        manager.runSync(
            WorkoutDaysMergeCallback(
                schedulesArray, userId, localWorkoutDaysBefore, context,
                cloudWorkoutDays, snapshot, manager
            )
        )
    }
}
