package download;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.download.listener.h_2;

final class TaskClientInitializer extends Lambda<h_2> implements Function0<h_2> {
    public static final TaskClientInitializer INSTANCE = new TaskClientInitializer();

    TaskClientInitializer() {
        super(0);
    }

    @Override
    public final h_2 invoke() {
        return new h_2();
    }
}
