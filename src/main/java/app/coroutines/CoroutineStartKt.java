/*
 * Starts coroutines with a Unit resume through DispatchedContinuationKt.resumeCancellableWith,
 * either for an existing continuation or for one created from a block and its receiver. If
 * starting throws, the error is delivered as a failure to a continuation and then rethrown
 * unchecked. A default-argument bridge lets callers omit the cancellation handler.
 */
package app.coroutines;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.internal.DispatchedContinuationKt;
import app.function.Function1;
import app.function.Function2;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import app.lang.Result;
import kotlin.ResultKt;
import kotlin.Unit;

public final class CoroutineStartKt {
    /**
     * Intercepts the continuation so it resumes on its dispatcher, then resumes it with Unit. No
     * cancellation handler is passed.
     */
    public static final void startCoroutineWithCatch(Continuation<? super Unit> continuation, Continuation<?> fallbackContinuation) {
        try {
            Continuation intercepted = IntrinsicsKt.intercepted(continuation);
            Result.Companion companion = Result.Companion;
            DispatchedContinuationKt.resumeCancellableWith(intercepted, Result.of(Unit.INSTANCE), null);
        } catch (Throwable e) {
            // The failure goes to the fallback continuation, not to the one that was being
            // started.
            resumeWithException(fallbackContinuation, e);
        }
    }

    public static final <R, T> void startCoroutineWithReceiver(Function2<? super R, ? super Continuation<? super T>, ? extends Object> block, R receiver, Continuation<? super T> completion, Function1<? super Throwable, Unit> onCancellation) {
        try {
            // Creates the coroutine from the block with its receiver and completion, then
            // intercepts it so the first step is dispatched rather than run inline.
            Continuation intercepted = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(block, receiver, completion));
            Result.Companion companion = Result.Companion;
            DispatchedContinuationKt.resumeCancellableWith(intercepted, Result.of(Unit.INSTANCE), onCancellation);
        } catch (Throwable e) {
            // Start failures are reported to the completion and then rethrown.
            resumeWithException(completion, e);
        }
    }

    // Default-argument bridge: bit 4 of the mask means no cancellation handler was given.
    public static void startCoroutineWithReceiver$default(Function2 block, Object receiver, Continuation continuation, Function1 onCancellation, int mask, Object marker) {
        if ((mask & 4) != 0) {
            onCancellation = null;
        }
        startCoroutineWithReceiver(block, receiver, continuation, onCancellation);
    }

    /**
     * Delivers e to the continuation as a failure result, then rethrows it, so the caller's catch
     * block never completes normally.
     */
    private static final void resumeWithException(Continuation<?> continuation, Throwable e) {
        Result.Companion companion = Result.Companion;
        continuation.resumeWith(Result.of(ResultKt.createFailure(e)));
        throw sneakyThrow(e);
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The declared return type lets callers write throw, so the compiler sees that control
        // ends here, though the method itself always throws.
        throw (T) thrown;
    }
}
