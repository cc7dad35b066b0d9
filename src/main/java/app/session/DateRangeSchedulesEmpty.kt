package app.session

import kotlinx.coroutines.CoroutineScope
import schedule.ScheduleEntry

/**
 * Suspend lambda of `getSchedulesByDateRange` that passes an empty list to [callback].
 */
internal class DateRangeSchedulesEmpty(
    private val callback: (List<ScheduleEntry>) -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        callback(emptyList())
    }
}
