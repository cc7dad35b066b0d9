/*
 * Single shared entry point that builds a DataStoreImpl from a serializer, an optional corruption
 * handler, migrations, a coroutine scope and a file supplier. The serializer, migrations, scope
 * and supplier are null-checked. A missing handler is replaced by NoOpCorruptionHandler. The
 * migration list is copied through FileUtils.copyList before it is handed to the implementation.
 */
package app.datastore;

import app.datastore.handlers.CustomCorruptionHandler;
import app.datastore.handlers.NoOpCorruptionHandler;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.List;

import kotlinx.coroutines.CoroutineScope;

public final class DataStoreFactory {
    public static final DataStoreFactory INSTANCE = new DataStoreFactory();

    private DataStoreFactory() {
    }

    public final <T> DataStore<T> create(Serializer<T> serializer, CustomCorruptionHandler<T> corruptionHandler, List<? extends Migration<T>> list, CoroutineScope coroutineScope, Function0<? extends File> function0) {
        List list2;
        Intrinsics.checkNotNullParameter(serializer, "serializer");
        Intrinsics.checkNotNullParameter(list, "migrations");
        Intrinsics.checkNotNullParameter(coroutineScope, "scope");
        Intrinsics.checkNotNullParameter(function0, "produceFile");
        // A null handler falls back to a no-op handler, so DataStoreImpl always receives a
        // non-null CorruptionHandler.
        CorruptionHandler<T> corruptionHandler2 = corruptionHandler == null ? new NoOpCorruptionHandler<>() : corruptionHandler;
        list2 = CollectionsKt.listOf(FileUtils.INSTANCE.copyList(list));
        return new DataStoreImpl<>(function0, serializer, list2, corruptionHandler2, coroutineScope);
    }
}
