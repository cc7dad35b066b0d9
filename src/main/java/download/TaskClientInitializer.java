package download;

import app.collections.n_2;

import app.download.listener.h_2;

final class TaskClientInitializer extends n_2<h_2> implements zm.a_2<h_2> {
    public static final TaskClientInitializer INSTANCE = new TaskClientInitializer();

    TaskClientInitializer() {
        super(0);
    }

    @Override
    public final h_2 d() {
        return new h_2();
    }
}
