/*
 * Suspending callback that turns a DataStoreException into a replacement value of type T.
 */
package app.datastore;

import kotlin.coroutines.Continuation;

public interface CorruptionHandler<T> {
    Object handle(DataStoreException dataStoreException, Continuation<? super T> continuation);
}
