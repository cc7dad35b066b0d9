package app.session

import kotlinx.coroutines.CoroutineScope

/**
 * Suspend lambda of `isPlanScheduled` that passes whether [count] is
 * greater than zero to [callback].
 */
internal class PlanScheduledResult(
    private val callback: (Boolean) -> Unit,
    private val count: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        callback(count > 0)
    }
}
