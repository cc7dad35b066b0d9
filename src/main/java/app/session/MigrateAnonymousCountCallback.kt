package app.session

import kotlinx.coroutines.CoroutineScope

/**
 * Suspend lambda of `migrateAnonymousSchedules`.
 * Invokes `callback(count)` if [callback] is non-null.
 *
 * @param callback Callback to invoke with [count].
 * @param count Value passed to [callback].
 */
internal class MigrateAnonymousCountCallback(
    private val callback: ((Int) -> Unit)?,
    private val count: Int,
) : suspend (CoroutineScope) -> Unit? {
    override suspend fun invoke(scope: CoroutineScope): Unit? = callback?.invoke(count)
}
