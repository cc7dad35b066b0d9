/*
 * State variant carrying a required Throwable as readException, checked for null when constructed.
 */
package app.datastore;

import kotlin.jvm.internal.Intrinsics;

final class ReadFailure<T> extends State<T> {
    private final Throwable readException;

    public ReadFailure(Throwable th) {
        super(null);
        Intrinsics.checkNotNullParameter(th, "readException");
        this.readException = th;
    }

    public final Throwable getReadException() {
        return this.readException;
    }
}
