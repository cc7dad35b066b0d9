/*
 * Emits a plan-change event through the manager's emitter and then logs a summary of it. When
 * notifyDataChange is set, the event also carries the current user's schedules from 90 days before
 * today through the end of the day 180 days ahead. Otherwise that list stays null. A failure while
 * loading or emitting is logged and returns early, so no summary is written.
 */
package app.session

import app.lorlavel.Logger
import schedule.ScheduleEntry
import app.sync.AccountManager
import app.util.CalendarUtil
import app.util2.StringDecoder

internal class NotifyDataChangeAction(
    private val notifyDataChange: Boolean,
    private val manager: PlanScheduleManager,
    private val changeType: PlanScheduleManager.ChangeType,
    private val planLevel: Int?,
    private val schedules: List<ScheduleEntry>,
) {
    suspend operator fun invoke() {
        var schedulesInRange: List<ScheduleEntry>? = null
        try {
            if (notifyDataChange) {
                val currentUserId: String? = AccountManager.getUserId(manager.context)
                // From 90 days back to the end of the day 180 days ahead
                val today: Long = CalendarUtil.todayStartMillis()
                val start: Long = CalendarUtil.addDays(today, -90)
                val end: Long = CalendarUtil.endOfDayMillis(CalendarUtil.addDays(today, 180))
                // The !! throws when there is no current user id; the catch below then logs it,
                // and no event is emitted.
                schedulesInRange = manager.dao.getSchedulesInRange(currentUserId!!, start, end)
            }
            manager.emitter.emit(
                PlanScheduleManager.PlanEvent(changeType, planLevel, schedules, schedulesInRange)
            )
        } catch (e: Exception) {
            Logger.logError("" + e.message, StringDecoder.decode("", ""))
            return
        }
        
        // This is kept in its own try so that a failure while building or writing the summary
        // cannot escape after the event has already been emitted.
        try {
            val changeTypeName: String = changeType.name
            val planLevelValue: Int? = planLevel
            val schedulesCount: Int = schedules.size
            // When the range was not loaded, the summary reports 0 for it.
            val scheduleAllCount: Int = schedulesInRange?.size ?: 0
            val logMsg: String = "PlanScheduleManager 发送数据变化通知: " + changeTypeName + ", planLevel: " + planLevelValue + "" + schedulesCount + "" + scheduleAllCount + ""
            Logger.logError(logMsg, StringDecoder.decode("", ""))
        } catch (e: Exception) {
            Logger.logError("" + e.message, StringDecoder.decode("", ""))
        }
    }
}
