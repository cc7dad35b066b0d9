/*
 * The one instance is made in the static initializer behind a private constructor. It reports
 * EmptyCoroutineContext as its context.
 */
package app.coroutine;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

// 不做任何事的共享 Continuation 單例
final class EmptyContinuation implements Continuation<Object> {
    public static final EmptyContinuation instance;
    private static final CoroutineContext context;

    static {
        instance = new EmptyContinuation();
        context = EmptyCoroutineContext.INSTANCE;
    }

    private EmptyContinuation() {
    }

    @Override
    public CoroutineContext getContext() {
        return context;
    }

    /**
     * Any result passed in, including a failure, is dropped and never rethrown.
     */
    @Override
    public void resumeWith(Object result) {
    }
}
