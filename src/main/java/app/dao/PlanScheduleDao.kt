/*
 * Declares suspend data-access operations for schedule entries, which are looked up by plan id
 * and, for deleting, replacing and counting, also by plan type.
 */
package app.dao

import schedule.ScheduleEntry

interface PlanScheduleDao {
    suspend fun getSchedulesForPlan(planId: String): List<ScheduleEntry>

    suspend fun insertSchedules(schedules: List<ScheduleEntry>): List<Long>

    suspend fun deleteSchedulesForPlan(planType: Int, planId: String): Int

    /**
     * Deletes before inserting, so the new list replaces the plan's existing rows instead of being
     * added to them; the count and the ids returned by the two calls are discarded.
     */
    suspend fun replaceSchedulesForPlan(planType: Int, planId: String, schedules: List<ScheduleEntry>) {
        deleteSchedulesForPlan(planType, planId)
        insertSchedules(schedules)
    }

    suspend fun saveSchedules(schedules: List<ScheduleEntry>): List<Long>

    suspend fun countSchedulesForPlan(planType: Int, planId: String): Int

    suspend fun getSchedulesInRange(
        planId: String,
        startTime: Long,
        endTime: Long
    ): List<ScheduleEntry>

    suspend fun getUpcomingSchedules(
        planId: String,
        currentTime: Long,
        endTime: Long
    ): List<ScheduleEntry>

    suspend fun countSchedules(planId: String): Int

    suspend fun getScheduleDays(planId: String): List<Int>

    suspend fun getMaxScheduleId(planId: String): Long
}
