/*
 * Keeps running jobs by key id, plus a first-in, first-out waiting list. obtain returns the job
 * already registered under an id, or creates one whose finish callback removes it and then
 * registers and runs the oldest queued job. A new job runs at once unless the map already holds
 * more than maxActive entries.
 */
package app.sync;

import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class TaskPool<T extends SyncJob, M extends SyncJob.JobKey> {
    private Map<Integer, T> tasks = new ConcurrentHashMap<>();
    private List<T> queue = new CopyOnWriteArrayList<>();
    private int maxActive;

    public TaskPool(int maxActive) {
        this.maxActive = maxActive;
    }
    public abstract T createTask(Context context, M key, SyncJob.OnJobFinished listener);

    public synchronized T obtain(Context context, M key, boolean create) {
        T task = null;
        // Lookup uses the id alone, so an existing job is returned even when the requested key has
        // another tag or create is false.
        if (tasks.containsKey(key.getId())) {
            task = tasks.get(key.getId());
        } else if (create) {
            task = createTask(context, key, new SyncJob.OnJobFinished() {
                @Override
                public void onFinished(int id) {
                    synchronized (TaskPool.class) {
                        try {
                            tasks.remove(id);
                            if (queue.size() > 0) {
                                T nTask = queue.get(0);
                                if (nTask != null) {
                                    tasks.put(nTask.getKey().getId(), nTask);
                                    queue.remove(0);
                                    nTask.run();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            synchronized (TaskPool.class) {
                try {
                    // The comparison is strictly greater: with maxActive 1, jobs with the first
                    // and second distinct ids both run, and only a third is queued.
                    if (tasks.size() > maxActive) {
                        queue.add(task);
                    } else {
                        tasks.put(key.getId(), task);
                        task.run();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return task;
    }
}
