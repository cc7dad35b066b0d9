/*
 * Converts T to and from byte streams with suspending readFrom and writeTo, and supplies a default
 * value.
 */
package app.datastore;

import java.io.InputStream;
import java.io.OutputStream;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface Serializer<T> {
    T getDefaultValue();

    Object readFrom(InputStream inputStream, Continuation<? super T> continuation);

    Object writeTo(T t, OutputStream outputStream, Continuation<? super Unit> continuation);
}
