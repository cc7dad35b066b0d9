package app.session

import kotlinx.coroutines.CoroutineScope

/**
 * Suspend lambda of `migrateAnonymousSchedules`.
 * Invokes `callback(0)` if [callback] is non-null.
 *
 * @param callback Callback to invoke with 0.
 */
internal class MigrateAnonymousZeroCallback(
    private val callback: ((Int) -> Unit)?,
) : suspend (CoroutineScope) -> Unit? {
    override suspend fun invoke(scope: CoroutineScope): Unit? = callback?.invoke(0)
}
