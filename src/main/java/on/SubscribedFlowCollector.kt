/*
 * Passes emitted values straight to the wrapped collector; onSubscription runs hook b through a
 * SafeCollector over it, then calls a wrapped SubscribedFlowCollector's hook, so nested wrappers
 * fire outermost first.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package on

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.SafeCollector

class SubscribedFlowCollector<T>(
    private val a: FlowCollector<T>,
    private val b: suspend (FlowCollector<T>) -> Unit
) : FlowCollector<T> {

    override suspend fun emit(value: T) = a.emit(value)

    suspend fun onSubscription() {
        val guarded = SafeCollector(a, coroutineContext)
        try {
            b(guarded)
        } finally {
            // In finally, so the SafeCollector is released even when b throws.
            guarded.releaseIntercepted()
        }
        (a as? SubscribedFlowCollector<*>)?.onSubscription()
    }
}
