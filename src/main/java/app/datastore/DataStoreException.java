/*
 * IOException with a required message and an optional cause, used as the error type of the
 * datastore package.
 */
package app.datastore;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;

public final class DataStoreException extends IOException {
    // Default-argument variant: bit 2 of the mask leaves out the cause.
    public DataStoreException(String str, Throwable th, int i, DefaultConstructorMarker defaultConstructorMarker) {
        // For example, mask 3 has bit 2 set, so the cause becomes null whatever th holds, while
        // mask 1 keeps th.
        this(str, (i & 2) != 0 ? null : th);
    }

    public DataStoreException(String str, Throwable th) {
        // Both arguments reach IOException first, and only then is a null message rejected by
        // checkNotNullParameter, which throws.
        super(str, th);
        Intrinsics.checkNotNullParameter(str, "message");
    }
}
