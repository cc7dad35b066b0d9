package app.session

import kotlinx.coroutines.CoroutineScope

/**
 * Suspend lambda of `getMaxScheduleDate` that passes [date] to [callback].
 */
internal class MaxScheduleDateSuccess(
    private val callback: (Long?) -> Unit,
    private val date: Long?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        callback(date)
    }
}
