package app.download.listener;

import android.util.SparseArray;

import app.download.resume.ResumeAware;
import app.download.status.DownloadStatus;
import app.download.status.ErrorCause;

import com.liulishuo.okdownload.core.breakpoint.a_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

// 专门处理DownloadListener
public class DownloadListenerGroup {

    /**
     * The one listener handed to every enqueued task. It forwards each event to the listeners
     * registered under that task's id.
     */
    final DownloadListener groupListener;
    /**
     * Keyed by task id. Each list keeps registration order and holds no duplicates.
     */
    final SparseArray<ArrayList<DownloadListener>> listeners;

    public DownloadListenerGroup() {
        groupListener = new DownloadListener() {

            @Override
            public void c(DownloadTask task, a_2 info) {
                // Dispatch runs over an array copy, so a listener that adds or removes listeners
                // during this callback does not change the loop. A task with no listeners gives
                // null and the event is dropped.
                DownloadListener[] listenerArray = findListeners(task, listeners);
                if (listenerArray == null) {
                    return;
                }

                for (DownloadListener listener : listenerArray) {
                    // addListener does not reject null, so a null entry can be stored; it is
                    // skipped here.
                    if (listener == null) {
                        continue;
                    }

                    listener.c(task, info);
                }
            }

            @Override
            public void d(DownloadTask task, a_2 info, ErrorCause cause) {
                DownloadListener[] listenerArray = findListeners(task, listeners);
                if (listenerArray == null) {
                    return;
                }

                for (DownloadListener listener : listenerArray) {
                    if (listener == null) {
                        continue;
                    }
                    listener.d(task, info, cause);
                }
            }

            @Override
            public void e(DownloadTask task, int statusCode, int connectionIndex, Map<String, List<String>> requestHeaderFields) {
                DownloadListener[] listenerArray = findListeners(task, listeners);
                if (listenerArray == null) {
                    return;
                }

                for (DownloadListener listener : listenerArray) {
                    if (listener == null) {
                        continue;
                    }
                    listener.e(task, statusCode, connectionIndex, requestHeaderFields);
                }
            }

            @Override
            public void f(DownloadTask task, int statusCode, long contentLength) {
                DownloadListener[] listenerArray = findListeners(task, listeners);
                if (listenerArray == null) {
                    return;
                }

                for (DownloadListener listener : listenerArray) {
                    if (listener == null) {
                        continue;
                    }
                    listener.f(task, statusCode, contentLength);
                }
            }

            @Override
            public void g(DownloadTask task) {
                DownloadListener[] listenerArray = findListeners(task, listeners);
                if (listenerArray == null) {
                    return;
                }

                for (DownloadListener listener : listenerArray) {
                    if (listener == null) {
                        continue;
                    }
                    listener.g(task);
                }
            }

            @Override
            public void h(DownloadTask task, int blockIndex, long contentLength) {
                DownloadListener[] listenerArray = findListeners(task, listeners);
                if (listenerArray == null) {
                    return;
                }

                for (DownloadListener listener : listenerArray) {
                    if (listener == null) {
                        continue;
                    }
                    listener.h(task, blockIndex, contentLength);
                }
            }

            @Override
            public void j(DownloadTask task, DownloadStatus cause, Exception realCause) {
                DownloadListener[] listenerArray = findListeners(task, listeners);
                if (listenerArray == null) {
                    return;
                }

                for (DownloadListener listener : listenerArray) {
                    if (listener == null) {
                        continue;
                    }
                    listener.j(task, cause, realCause);
                }

                // Removal happens only after every listener has received j, so all of them get it;
                // later events for this task id reach nobody until addListener registers again.
                removeListeners(task.getId());
            }

            @Override
            public void l(DownloadTask task, int blockIndex, Map<String, List<String>> requestHeaderFields) {
                DownloadListener[] listenerArray = findListeners(task, listeners);
                if (listenerArray == null) {
                    return;
                }

                for (DownloadListener listener : listenerArray) {
                    if (listener == null) {
                        continue;
                    }
                    listener.l(task, blockIndex, requestHeaderFields);
                }
            }

            @Override
            public void m(DownloadTask task, int blockIndex, Map<String, List<String>> requestHeaderFields) {
                DownloadListener[] listenerArray = findListeners(task, listeners);
                if (listenerArray == null) {
                    return;
                }

                for (DownloadListener listener : listenerArray) {
                    if (listener == null) {
                        continue;
                    }
                    listener.m(task, blockIndex, requestHeaderFields);
                }
            }

            @Override
            public void n(DownloadTask task, Map<String, List<String>> requestHeaderFields) {
                DownloadListener[] listenerArray = findListeners(task, listeners);
                if (listenerArray == null) {
                    return;
                }

                for (DownloadListener listener : listenerArray) {
                    if (listener == null) {
                        continue;
                    }
                    listener.n(task, requestHeaderFields);
                }
            }

            @Override
            public void q(DownloadTask task, int blockIndex, long increaseBytes) {
                DownloadListener[] listenerArray = findListeners(task, listeners);
                if (listenerArray == null) {
                    return;
                }

                for (DownloadListener listener : listenerArray) {
                    if (listener == null) {
                        continue;
                    }
                    listener.q(task, blockIndex, increaseBytes);
                }
            }
        };

        this.listeners = new SparseArray<>();
    }

    /**
     * Returns a copy of the task's listeners, or null when none are registered or the list is
     * empty. Callers treat null as nothing to notify.
     */
    private static DownloadListener[] findListeners(final DownloadTask task,
                                                    SparseArray<ArrayList<DownloadListener>> listenersMap) {
        final ArrayList<DownloadListener> list = listenersMap.get(task.getId());
        if (list != null && list.size() > 0) {
            DownloadListener[] listenerArray = new DownloadListener[list.size()];
            list.toArray(listenerArray);
            return listenerArray;
        }
        return null;
    }

    /**
     * The listener is registered before the task is enqueued, so it is in place for the first
     * event. A task DownloadUtils reports as completed gets the listener registered but is not
     * enqueued, so it receives nothing.
     */
    public synchronized void attach(DownloadTask task, DownloadListener listener) {
        addListener(task, listener);
        if (!isDownloaded(task)) {
            task.enqueue(groupListener);
        }

    }

    /**
     * Adding the same listener (by equals) twice for one task does nothing. setResumeEnabled(true)
     * runs only when a ResumeAware listener is first added.
     */
    public synchronized void addListener(DownloadTask task, DownloadListener listener) {
        final int taskId = task.getId();

        ArrayList<DownloadListener> listenerArrayList = listeners.get(taskId);
        if (listenerArrayList == null) {
            listenerArrayList = new ArrayList<>();
            listeners.put(taskId, listenerArrayList);
        }

        if (!listenerArrayList.contains(listener)) {
            listenerArrayList.add(listener);
            if (listener instanceof ResumeAware) {
                ((ResumeAware) listener).setResumeEnabled(true);
            }
        }
    }

    /**
     * Drops every listener for the id. An id that is not present changes nothing.
     */
    public synchronized void removeListeners(int taskId) {
        listeners.remove(taskId);
    }

    boolean isDownloaded(DownloadTask task) {
        return DownloadUtils.isCompleted(task);
    }

}
