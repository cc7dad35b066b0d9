package app.session

import kotlinx.coroutines.CoroutineScope

/**
 * Suspend lambda of `getMaxScheduleDate` that passes `null` to [callback].
 */
internal class MaxScheduleDateEmpty(
    private val callback: (Long?) -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        callback(null)
    }
}
