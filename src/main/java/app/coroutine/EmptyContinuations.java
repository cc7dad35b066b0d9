package app.coroutine;

import core.Unit;

import coroutines.Continuation;

public final class EmptyContinuations {
    public static final Continuation<Unit>[] EMPTY = new Continuation[0];
}
