/*
 * Suspending migration steps: shouldMigrate decides for a value, migrate returns the transformed
 * value, and cleanUp completes with Unit.
 */
package app.datastore;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface Migration<T> {
    Object cleanUp(Continuation<? super Unit> continuation);

    Object migrate(T t, Continuation<? super T> continuation);

    Object shouldMigrate(T t, Continuation<? super Boolean> continuation);
}
