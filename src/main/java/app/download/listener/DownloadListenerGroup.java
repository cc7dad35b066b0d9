/*
 * Fans okdownload task events out to several listeners per task. Listeners are kept in a
 * SparseArray keyed by task id. Every task is enqueued with the same groupListener, and each of
 * its callbacks looks up the listeners for the event's task id and forwards the event to each
 * non-null one. attach registers a listener and starts the task only when it is neither completed
 * nor already pending or running, so later attachers join the download in progress. When the task
 * ends, its listeners are dropped, so a later attach for the same id starts again with an empty
 * list.
 */
package app.download.listener;

import android.util.SparseArray;

import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.StatusUtil;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.assist.ListenerAssist;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

// 专门处理DownloadListener
public class DownloadListenerGroup {

    /**
     * The one listener passed to okdownload for every task enqueued through attach; it routes each
     * event by task id.
     */
    final DownloadListener groupListener;
    /**
     * Maps task id to its listeners in registration order. addListener creates an entry, and
     * taskEnd or removeListeners removes it.
     */
    final SparseArray<ArrayList<DownloadListener>> listeners;

    public DownloadListenerGroup() {
        groupListener = new DownloadListener() {

            @Override
            public void downloadFromBreakpoint(DownloadTask task, BreakpointInfo info) {
                // Works on an array snapshot, so listeners added or removed while events are being
                // dispatched do not change this loop. A null result means no one is registered and
                // the event is dropped.
                DownloadListener[] listenerArray = findListeners(task, listeners);
                if (listenerArray == null) {
                    return;
                }

                for (DownloadListener listener : listenerArray) {
                    // Null entries are skipped instead of failing the whole dispatch.
                    if (listener == null) {
                        continue;
                    }

                    // Resumed download: each listener is told which breakpoint info the download
                    // resumes from.
                    listener.downloadFromBreakpoint(task, info);
                }
            }

            @Override
            public void downloadFromBeginning(DownloadTask task, BreakpointInfo info, ResumeFailedCause cause) {
                DownloadListener[] listenerArray = findListeners(task, listeners);
                if (listenerArray == null) {
                    return;
                }

                for (DownloadListener listener : listenerArray) {
                    if (listener == null) {
                        continue;
                    }
                    // Restarted download: each listener gets the cause okdownload gives for not
                    // resuming.
                    listener.downloadFromBeginning(task, info, cause);
                }
            }

            @Override
            public void connectEnd(DownloadTask task, int statusCode, int connectionIndex, Map<String, List<String>> requestHeaderFields) {
                DownloadListener[] listenerArray = findListeners(task, listeners);
                if (listenerArray == null) {
                    return;
                }

                for (DownloadListener listener : listenerArray) {
                    if (listener == null) {
                        continue;
                    }
                    listener.connectEnd(task, statusCode, connectionIndex, requestHeaderFields);
                }
            }

            @Override
            public void fetchStart(DownloadTask task, int statusCode, long contentLength) {
                DownloadListener[] listenerArray = findListeners(task, listeners);
                if (listenerArray == null) {
                    return;
                }

                for (DownloadListener listener : listenerArray) {
                    if (listener == null) {
                        continue;
                    }
                    listener.fetchStart(task, statusCode, contentLength);
                }
            }

            @Override
            public void taskStart(DownloadTask task) {
                DownloadListener[] listenerArray = findListeners(task, listeners);
                if (listenerArray == null) {
                    return;
                }

                for (DownloadListener listener : listenerArray) {
                    if (listener == null) {
                        continue;
                    }
                    // Each attacher of a shared task receives the same taskStart, even when it
                    // joined after the enqueue.
                    listener.taskStart(task);
                }
            }

            @Override
            public void fetchEnd(DownloadTask task, int blockIndex, long contentLength) {
                DownloadListener[] listenerArray = findListeners(task, listeners);
                if (listenerArray == null) {
                    return;
                }

                for (DownloadListener listener : listenerArray) {
                    if (listener == null) {
                        continue;
                    }
                    listener.fetchEnd(task, blockIndex, contentLength);
                }
            }

            @Override
            public void taskEnd(DownloadTask task, EndCause cause, Exception realCause) {
                // taskEnd is the final callback for a run, and the cleanup below depends on it.
                DownloadListener[] listenerArray = findListeners(task, listeners);
                if (listenerArray == null) {
                    return;
                }

                for (DownloadListener listener : listenerArray) {
                    if (listener == null) {
                        continue;
                    }
                    listener.taskEnd(task, cause, realCause);
                }

                // Listeners are removed only after the loop, so every one of them sees taskEnd.
                // Afterwards a new attach for the same id starts with a fresh list.
                removeListeners(task.getId());
            }

            @Override
            public void connectStart(DownloadTask task, int blockIndex, Map<String, List<String>> requestHeaderFields) {
                DownloadListener[] listenerArray = findListeners(task, listeners);
                if (listenerArray == null) {
                    return;
                }

                for (DownloadListener listener : listenerArray) {
                    if (listener == null) {
                        continue;
                    }
                    listener.connectStart(task, blockIndex, requestHeaderFields);
                }
            }

            @Override
            public void connectTrialEnd(DownloadTask task, int blockIndex, Map<String, List<String>> requestHeaderFields) {
                DownloadListener[] listenerArray = findListeners(task, listeners);
                if (listenerArray == null) {
                    return;
                }

                for (DownloadListener listener : listenerArray) {
                    if (listener == null) {
                        continue;
                    }
                    listener.connectTrialEnd(task, blockIndex, requestHeaderFields);
                }
            }

            @Override
            public void connectTrialStart(DownloadTask task, Map<String, List<String>> requestHeaderFields) {
                DownloadListener[] listenerArray = findListeners(task, listeners);
                if (listenerArray == null) {
                    return;
                }

                for (DownloadListener listener : listenerArray) {
                    if (listener == null) {
                        continue;
                    }
                    listener.connectTrialStart(task, requestHeaderFields);
                }
            }

            @Override
            public void fetchProgress(DownloadTask task, int blockIndex, long increaseBytes) {
                DownloadListener[] listenerArray = findListeners(task, listeners);
                if (listenerArray == null) {
                    return;
                }

                for (DownloadListener listener : listenerArray) {
                    if (listener == null) {
                        continue;
                    }
                    // Progress fires often, and each call builds a new snapshot array through
                    // findListeners.
                    listener.fetchProgress(task, blockIndex, increaseBytes);
                }
            }
        };

        // Assigned after groupListener is created. The anonymous listener reads this field only
        // when a callback runs, which happens after a task has been enqueued.
        this.listeners = new SparseArray<>();
    }

    private static DownloadListener[] findListeners(final DownloadTask task,
                                                    SparseArray<ArrayList<DownloadListener>> listenersMap) {
        // The lookup uses the task id, so separate DownloadTask objects with the same id share one
        // listener list.
        final ArrayList<DownloadListener> list = listenersMap.get(task.getId());
        // A list that exists but is empty is treated the same as no list and returns null.
        if (list != null && list.size() > 0) {
            // The copy is made with toArray into an array sized from the current list.
            DownloadListener[] listenerArray = new DownloadListener[list.size()];
            list.toArray(listenerArray);
            return listenerArray;
        }
        return null;
    }

    /**
     * The listener is registered before the task is enqueued, so it is in place for the first
     * event. A task StatusUtil reports as completed gets the listener registered but is not
     * enqueued, so it receives nothing.
     */
    public synchronized void attach(DownloadTask task, DownloadListener listener) {
        addListener(task, listener);
        // When StatusUtil reports the same task as pending or running, the new listener only joins
        // the map and receives the remaining events of that run; the task is not enqueued a second
        // time.
        if (!isDownloaded(task) && !StatusUtil.isSameTaskPendingOrRunning(task)) {
            task.enqueue(groupListener);
        }

    }

    /**
     * Adding the same listener (by equals) twice for one task does nothing. setAlwaysRecoverAssistModelIfNotSet(true)
     * runs only when a ListenerAssist listener is first added.
     */
    public synchronized void addListener(DownloadTask task, DownloadListener listener) {
        final int taskId = task.getId();

        // The list is created on first use for a task id and stays until the task ends or is
        // removed.
        ArrayList<DownloadListener> listenerArrayList = listeners.get(taskId);
        if (listenerArrayList == null) {
            listenerArrayList = new ArrayList<>();
            listeners.put(taskId, listenerArrayList);
        }

        // Duplicate checks use equals, so two distinct listener objects that compare equal count
        // as one.
        if (!listenerArrayList.contains(listener)) {
            listenerArrayList.add(listener);
            if (listener instanceof ListenerAssist) {
                ((ListenerAssist) listener).setAlwaysRecoverAssistModelIfNotSet(true);
            }
        }
    }

    /**
     * Drops every listener for the id at once; no task is touched here. A running task whose
     * listeners are removed keeps sending events that are then dropped.
     */
    public synchronized void removeListeners(int taskId) {
        listeners.remove(taskId);
    }

    boolean isDownloaded(DownloadTask task) {
        // Completion status as okdownload's StatusUtil reports it for this task; attach uses it to
        // skip the enqueue.
        return StatusUtil.isCompleted(task);
    }

}
