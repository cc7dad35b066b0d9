/*
 * Adapts a one-argument Kotlin function to a LiveData Observer by passing each changed value
 * straight to it.
 */
package running.tracker.gps.map.activity;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function1;

import app.util2.StringDecoder;

import kotlin.Function;

final class LambdaObserver implements Observer, FunctionAdapter {
    private final Function1 function;

    LambdaObserver(Function1 function) {
        // A null function is rejected here with an exception.
        Intrinsics.checkNotNullParameter(function, StringDecoder.decode("", ""));
        this.function = function;
    }

    @Override
    public final Function<?> getFunctionDelegate() {
        return this.function;
    }

    @Override
    public final void onChanged(Object obj) {
        this.function.invoke(obj);
    }

    @Override
    public final boolean equals(Object obj) {
        // Equal only to another Observer that is also a FunctionAdapter whose delegate is equal;
        // anything else compares false.
        boolean same = obj instanceof Observer && obj instanceof FunctionAdapter ? Intrinsics.areEqual(getFunctionDelegate(), ((FunctionAdapter) obj).getFunctionDelegate()) : false;
        return same;
    }

    @Override
    public final int hashCode() {
        // Hashes the wrapped function so it matches equals.
        return getFunctionDelegate().hashCode();
    }
}
