package app.session

import kotlinx.coroutines.CoroutineScope

/**
 * Suspend lambda of `isPlanScheduled` that passes `false` to [callback].
 */
internal class PlanNotScheduledResult(
    private val callback: (Boolean) -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        callback(false)
    }
}
