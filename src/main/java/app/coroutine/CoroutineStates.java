/*
 * Holds three shared Symbol constants, labelled NULL, UNINITIALIZED and DONE, for marking
 * coroutine states.
 */
package app.coroutine;

import kotlinx.coroutines.internal.Symbol;

public final class CoroutineStates {
    public static final Symbol NULL_MARKER = new Symbol("NULL");
    public static final Symbol UNINITIALIZED_MARKER = new Symbol("UNINITIALIZED");
    public static final Symbol DONE_MARKER = new Symbol("DONE");
}
