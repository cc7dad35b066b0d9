/*
 * Lazy initializer for DownloadManager's shared task client: invoke() creates the
 * DownloadListenerGroup to which every download task and its listener are attached.
 */
package download;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.download.listener.DownloadListenerGroup;

final class TaskClientInitializer extends Lambda<DownloadListenerGroup> implements Function0<DownloadListenerGroup> {
    public static final TaskClientInitializer INSTANCE = new TaskClientInitializer();

    TaskClientInitializer() {
        super(0);
    }

    @Override
    public final DownloadListenerGroup invoke() {
        return new DownloadListenerGroup();
    }
}
