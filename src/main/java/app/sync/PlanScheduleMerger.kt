/*
 * Filters a cloud plan-schedule array against locally stored plan-status levels, then hands the
 * result to the workout-days merge. Status rows are read on the calling thread inside runBlocking,
 * so the caller blocks until each query finishes. Status 1 marks a level as in and status 0 as
 * cleared. An empty cloud array takes a separate branch that only clears local schedules.
 */
package app.sync

import android.content.Context
import app.session.PlanScheduleManager
import app.session.PlanScheduleSyncHelper
import app.util2.StringDecoder
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import running.tracker.gps.map.plan.schedule.database.PlanScheduleDatabase
import running.tracker.gps.map.plan.status.PlanStatusDatabase

/**
 * Keeps only the cloud plan schedules whose level is active in the local plan status and passes them,
 * together with the active and removed levels, to the workout-days merge.
 * With no cloud schedules, the local schedules of removed levels are cleared instead.
 */
object PlanScheduleMerger {

    @JvmStatic
    fun mergeWithStatusAndDays(
        context: Context,
        cloudPlanSchedules: JSONArray?,
        localWorkoutDaysBefore: String,
        cloudWorkoutDays: String,
        userId: String,
    ) {
        // A null array or an empty user id makes the call do nothing.
        if (cloudPlanSchedules == null || userId.isEmpty()) return
        // Clears only levels that have a local schedule and status 0; schedules for {1,2} and
        // status-0 levels {2,3} clear just level 2.
        if (cloudPlanSchedules.length() == 0) {
            // Any exception stops the clearing silently, and levels cleared before it stay
            // cleared.
            try {
                val scheduleDao = PlanScheduleDatabase.getInstance(context).planDao()
                val dao = PlanStatusDatabase.getInstance(context).statusDao()
                runBlocking {
                    val cloudClearedLevels =
                        scheduleDao.getSchedulesForPlan(userId).map { it.level }.toSet()
                    val localActiveLevels =
                        dao.findAllByUid(userId).filter { it.status == 0 }.map { it.level }.toSet()
                    val toClear = localActiveLevels.intersect(cloudClearedLevels)
                    val scheduleManager = PlanScheduleManager.getInstance(context)
                    for (level in toClear) {
                        scheduleManager.clearPlanSchedule(level, null)
                    }
                }
            } catch (e: Exception) {
            }
            return
        }
        val cloudInLevels = try {
            val dao = PlanStatusDatabase.getInstance(context).statusDao()
            runBlocking {
                // Queries use AccountManager's id, not the userId parameter; a null id throws and
                // falls to the empty set.
                dao.findAllByUid(AccountManager.getUserId(context)!!).filter { it.status == 1 }.map { it.level }.toSet()
            }
        } catch (e: Exception) {
            // An empty set turns off the level filter in the loop below.
            emptySet()
        }
        val cloudClearedLevels = try {
            val dao = PlanStatusDatabase.getInstance(context).statusDao()
            runBlocking {
                dao.findAllByUid(AccountManager.getUserId(context)!!).filter { it.status == 0 }.map { it.level }.toSet()
            }
        } catch (e: Exception) {
            emptySet()
        }
        val filtered = JSONArray()
        for (i in 0 until cloudPlanSchedules.length()) {
            val obj = try {
                cloudPlanSchedules.getJSONObject(i)
            } catch (e: Exception) {
                null
            } ?: continue
            // With optInt, an entry missing this key counts as level 0.
            val level = obj.optInt(StringDecoder.decode("", ""))
            // With in-levels {1}, a level 1 entry is kept and a level 2 entry dropped; no
            // in-levels keeps every entry.
            if (cloudInLevels.isEmpty() || level in cloudInLevels) {
                filtered.put(obj)
            }
        }
        // Passes both level sets so the merge sees the same status snapshot used for filtering.
        PlanScheduleSyncHelper.mergeWithWorkoutDaysAsync(
            context,
            filtered,
            localWorkoutDaysBefore,
            cloudWorkoutDays,
            userId,
            PlanScheduleSyncHelper.StatusSnapshot(cloudInLevels, cloudClearedLevels),
        )
    }
}
