/*
 * Lazy initializer for DownloadManager's copy-step executor: invoke() builds a fixed pool of five
 * threads, and the lazy field holding the pool calls it once.
 */
package download;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class ExecutorInitializer extends Lambda<ExecutorService> implements Function0<ExecutorService> {
    public static final ExecutorInitializer INSTANCE = new ExecutorInitializer();

    ExecutorInitializer() {
        super(0);
    }

    @Override
    public final ExecutorService invoke() {
        return Executors.newFixedThreadPool(5);
    }
}
