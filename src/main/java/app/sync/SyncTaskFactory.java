/*
 * Pool of SyncTask instances that builds keys from an id, with an optional user tag, so callers
 * can ask for a task by id alone.
 */
package app.sync;

import android.content.Context;

public class SyncTaskFactory extends TaskPool<SyncTask, SyncTask.TaskKey> {
    public SyncTaskFactory(int maxActive) {
        super(maxActive);
    }

    @Override
    public SyncTask createTask(Context context, SyncTask.TaskKey key, SyncJob.OnJobFinished callback) {
        return new SyncTask(context, key, callback);
    }

    public synchronized SyncTask acquire(Context context, int id, String userId, boolean create) {
        return obtain(context, new SyncTask.TaskKey(id, userId), create);
    }

    /**
     * The key has an empty tag; because the pool matches by id only, this still returns an
     * existing task registered under the same id with any tag.
     */
    public synchronized SyncTask acquireById(Context context, int id, boolean create) {
        return obtain(context, new SyncTask.TaskKey(id), create);
    }
}
