/*
 * State variant that carries a required Throwable; the null passed to super only selects State's
 * marker constructor.
 */
package app.datastore;

import kotlin.jvm.internal.Intrinsics;

final class FinalFailure<T> extends State<T> {
    private final Throwable finalException;

    public FinalFailure(Throwable th) {
        super(null);
        Intrinsics.checkNotNullParameter(th, "finalException");
        this.finalException = th;
    }

    public final Throwable getFinalException() {
        return this.finalException;
    }
}
