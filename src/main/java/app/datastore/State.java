/*
 * Abstract base of the state variants, reached from outside only through its marker constructor.
 */
package app.datastore;

import kotlin.jvm.internal.DefaultConstructorMarker;

abstract class State<T> {
    private State() {
    }

    public State(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }
}
