/*
 * Process-wide entry point that lazily builds one SyncTaskFactory and hands out SyncHandle
 * wrappers for sync task id 10. Both getters use that same id, so whichever task is registered
 * under it is returned by either one.
 */
package app.sync;

import android.content.Context;
import android.os.Handler;

import app.util2.StringDecoder;

public class SyncManager {
    public static final String tag = StringDecoder.decode("", "");

    public interface SyncListener {
        void onError(String message);
        void onStatus(String message);
        void onProgress(int state, int progress);
        void onComplete();
    }

    private SyncTaskFactory factory;
    private static SyncManager instance;
    /**
     * Created when the class is initialised, so it posts to the looper of that thread; SyncTask
     * posts every listener callback here.
     */
    private static Handler mainHandler = new Handler();

    public static Handler getMainHandler() {
        return mainHandler;
    }

    private SyncManager() {
    }

    public static SyncManager getInstance() {
        if (instance == null) {
            instance = new SyncManager();
        }
        return instance;
    }

    /**
     * keepQueueActive is passed as the create flag: when it is false and no task with id 10 is
     * registered, the handle wraps null and reports state 5.
     */
    public synchronized SyncHandle getSyncTask(Context context, boolean keepQueueActive) {
        if (factory == null) {
            factory = new SyncTaskFactory(1);
        }
        SyncTask task = factory.acquireById(context.getApplicationContext(), 10, keepQueueActive);
        return new SyncHandle(task);
    }

    public synchronized SyncHandle getDefaultSync(Context context) {
        if (factory == null) {
            factory = new SyncTaskFactory(1);
        }
        SyncTask task = factory.acquire(context.getApplicationContext(), 10, tag, true);
        return new SyncHandle(task);
    }
}
