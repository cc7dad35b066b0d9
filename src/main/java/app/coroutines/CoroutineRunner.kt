/*
 * Starts suspend blocks on the caller's thread without dispatching them, and reports each outcome
 * either to a completion continuation or as a direct return value. startUndispatched applies the
 * completion's thread context only for the first synchronous run, then passes any immediate result
 * or exception to the completion. runAndAwait and runAndAwaitChecked instead return
 * COROUTINE_SUSPENDED when the block or the scope's children are still running. Otherwise they
 * complete the scope coroutine once and return its unboxed state, or throw its cause. The checked
 * variant differs only in how it treats a timeout aimed at the same scope coroutine.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState

object CoroutineRunner {

    // Runs the block right away in the caller's thread, with the completion's thread context applied
    @JvmStatic
    fun <R, T> startUndispatched(
        block: suspend R.() -> T,
        receiver: R,
        completion: Continuation<T>
    ) {
        // The probed continuation is used for the start and for every resume, so probes see a
        // single coroutine.
        val probedCompletion = probeCoroutineCreated(completion)
        val result = try {
            val context = completion.context
            // The previous context value is kept so that the finally block restores it, even when
            // the block throws.
            val oldValue = updateThreadContext(context, null)
            try {
                block.startCoroutineUninterceptedOrReturn(receiver, probedCompletion)
            } finally {
                restoreThreadContext(context, oldValue)
            }
        } catch (e: Throwable) {
            // A synchronous throw is delivered to the completion as a failure, not to the caller;
            // returning here avoids a second resume.
            probedCompletion.resumeWith(Result.failure(e))
            return
        }
        // A suspended block resumes the completion itself later, so this covers only a block that
        // finished synchronously.
        if (result !== COROUTINE_SUSPENDED) {
            @Suppress("UNCHECKED_CAST")
            probedCompletion.resumeWith(Result.success(result as T))
        }
    }

    /**
     * Runs the block with the scope coroutine as its continuation and either hands back
     * COROUTINE_SUSPENDED, returns the final value, or throws the failure.
     */
    @JvmStatic
    fun <T, R> runAndAwait(
        completion: ScopeCoroutine<T>,
        receiver: R,
        block: suspend R.() -> T
    ): Any? {
        val result = try {
            block.startCoroutineUninterceptedOrReturn(receiver, completion)
        } catch (e: Throwable) {
            // A thrown exception is wrapped so that it passes through makeCompletingOnce like a
            // normal result.
            CompletedExceptionally(e)
        }

        if (result === COROUTINE_SUSPENDED) {
            return COROUTINE_SUSPENDED
        }

        val state = completion.makeCompletingOnce(result)
        // The scope still waits on child coroutines, so the caller suspends and the scope resumes
        // it once they finish.
        if (state === COMPLETING_WAITING_CHILDREN) {
            return COROUTINE_SUSPENDED
        }

        if (state is CompletedExceptionally) {
            throw state.cause
        }

        return state.unboxState()
    }

    @JvmStatic
    fun <T, R> runAndAwaitChecked(
        completion: ScopeCoroutine<T>,
        receiver: R,
        block: suspend R.() -> T
    ): Any? {
        val result = try {
            block.startCoroutineUninterceptedOrReturn(receiver, completion)
        } catch (e: Throwable) {
            CompletedExceptionally(e)
        }

        if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED

        val state = completion.makeCompletingOnce(result)
        if (state === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED

        if (state is CompletedExceptionally) {
            val cause = state.cause
            // A timeout of this very coroutine is not rethrown; the block's own result is used instead
            if (cause !is TimeoutCancellationException || cause.coroutine !== completion) {
                throw cause
            }
            // For example, if the block returned 5 but the scope's state holds its own timeout, 5
            // is returned; if the block itself threw, that exception is thrown.
            if (result is CompletedExceptionally) {
                throw result.cause
            }
            return result
        }

        return state.unboxState()
    }
}
