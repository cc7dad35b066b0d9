package app.session

import kotlinx.coroutines.CoroutineScope
import schedule.ScheduleEntry

/**
 * Suspend lambda of `getSchedulesForDate` that passes [schedules] to [callback].
 */
internal class DateSchedulesSuccess(
    private val callback: (List<ScheduleEntry>) -> Unit,
    private val schedules: List<ScheduleEntry>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        callback(schedules)
    }
}
