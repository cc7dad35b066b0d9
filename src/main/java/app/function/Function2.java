/*
 * A two-argument function type that is also a Kotlin Function2.
 */
package app.function;

import kotlin.Function;

public interface Function2<P1, P2, R> extends Function<R>, kotlin.jvm.functions.Function2<P1, P2, R> {
    R invoke(P1 first, P2 second);
}
