/*
 * Subclasses decide whether a value matches and supply the continuation array for it.
 */
package app.coroutine;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

public abstract class Selector<F> {

    public abstract boolean matches(F f);

    public abstract Continuation<Unit>[] continuationsOf(F f);
}
