/*
 * Pairs a CoroutineContext with a Throwable, which is held in a public field for callers to read.
 */
package app.coroutine;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.CoroutineContext;

// 保存例外，其餘操作都委派給原本的 context
public final class CombinedContext implements CoroutineContext {
    public final Throwable exception;
    private final CoroutineContext context;

    public CombinedContext(Throwable exception, CoroutineContext context) {
        this.exception = exception;
        this.context = context;
    }

    @Override
    public CoroutineContext minusKey(Key<?> key) {
        return context.minusKey(key);
    }

    @Override
    public <E extends Element> E get(Key<E> key) {
        return context.get(key);
    }

    @Override
    public <R> R fold(R attr, Function2<? super R, ? super Element, ? extends R> f) {
        return context.fold(attr, f);
    }

    /**
     * The result comes from the wrapped context, so the new context does not carry the exception.
     * minusKey behaves the same way and returns an unwrapped context.
     */
    @Override
    public CoroutineContext plus(CoroutineContext context) {
        return this.context.plus(context);
    }
}
