/*
 * A zero-argument function type that is also a Kotlin Function0.
 */
package app.function;

import kotlin.Function;

public interface Function0<R> extends Function<R>, kotlin.jvm.functions.Function0<R> {
    R invoke();
}
