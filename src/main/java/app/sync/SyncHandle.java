/*
 * Wraps one SyncTask so several listeners can follow it. The constructor installs a single
 * forwarding listener on the task, which passes each error, status, progress and completion
 * callback on to every registered listener and remembers the last progress state. The task is held
 * only weakly, so release, setOnFinished and stop do nothing once it is gone. A handle built
 * without a task reports state 5 from the start.
 */
package app.sync;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SyncHandle {
    /**
     * Weak so the handle does not keep a finished task alive; each delegating method checks get()
     * for null before calling it.
     */
    private WeakReference<SyncTask> taskRef;
    private int total = 0;
    private int state = 0;

    private List<SyncManager.SyncListener> listeners = new CopyOnWriteArrayList<>();
    private final SyncManager.SyncListener forwarder = new SyncManager.SyncListener() {
        @Override
        public void onError(String message) {
            for (SyncManager.SyncListener listener : listeners) {
                if (listener != null) {
                    listener.onError(message);
                }
            }
        }

        @Override
        public void onStatus(String message) {
            for (SyncManager.SyncListener listener : listeners) {
                if (listener != null) {
                    listener.onStatus(message);
                }
            }
        }

        @Override
        public void onProgress(int state, int progress) {
            // Cached so that listeners added later are told the current state at once by
            // addListener.
            SyncHandle.this.state = state;
            for (SyncManager.SyncListener listener : listeners) {
                if (listener != null) {
                    listener.onProgress(state, progress);
                }
            }
        }

        @Override
        public void onComplete() {
            for (SyncManager.SyncListener listener : listeners) {
                if (listener != null) {
                    listener.onComplete();
                }
            }
        }
    };

    public SyncHandle(SyncTask task) {
        if (task != null) {
            state = task.getState();
            task.setListener(getForwarder());
        } else {
            // 5 is the state SyncTask sets when it ends by success or by failure, so a missing
            // task looks already finished.
            state = 5;
        }
        this.taskRef = new WeakReference<>(task);
    }

    public void addListener(SyncManager.SyncListener listener) {
        if (listener != null) {
            // Replays the cached state at once, with total as the progress value, before the
            // listener joins the list.
            listener.onProgress(state, total);
            listeners.add(listener);
        }
    }

    public SyncManager.SyncListener getForwarder() {
        return forwarder;
    }

    public int getState() {
        return state;
    }

    public void release() {
        if (taskRef != null && taskRef.get() != null) {
            taskRef.get().clearListener();
        }
    }


    public void setOnFinished(Runnable onFinished) {
        if (taskRef != null && taskRef.get() != null) {
            taskRef.get().setOnFinished(onFinished);
        }
    }

    public void stop() {
        if (taskRef != null && taskRef.get() != null) {
            taskRef.get().stop();
        }
    }
}
