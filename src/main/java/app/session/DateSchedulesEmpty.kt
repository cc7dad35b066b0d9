package app.session

import kotlinx.coroutines.CoroutineScope
import schedule.ScheduleEntry

/**
 * Suspend lambda of `getSchedulesForDate` that passes an empty list to [callback].
 */
internal class DateSchedulesEmpty(
    private val callback: (List<ScheduleEntry>) -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        callback(emptyList())
    }
}
