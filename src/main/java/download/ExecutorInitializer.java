package download;

import app.collections.n_2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class ExecutorInitializer extends n_2<ExecutorService> implements zm.a_2<ExecutorService> {
    public static final ExecutorInitializer INSTANCE = new ExecutorInitializer();

    ExecutorInitializer() {
        super(0);
    }

    @Override
    public final ExecutorService d() {
        return Executors.newFixedThreadPool(5);
    }
}
