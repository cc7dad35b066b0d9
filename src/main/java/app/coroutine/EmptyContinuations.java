/*
 * Holds one shared zero-length array of Unit continuations that callers can reuse.
 */
package app.coroutine;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

public final class EmptyContinuations {
    public static final Continuation<Unit>[] EMPTY = new Continuation[0];
}
