package download;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Map;

import listener.BunchDownloadListener;
import listener.DownloadCallback;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Registry tracking per-file and per-bunch download listeners.
 * File listeners are registered against URLs and bunch listeners against bunch IDs;
 * file listeners for a URL are removed once it has completed or failed.
 */
public final class DownloadCallbackRegistry {
    public static final DownloadCallbackRegistry instance = new DownloadCallbackRegistry();

    /**
     * Both maps are static, so every caller shares them; they are read and changed only inside
     * this class's synchronized methods.
     */
    private static final Lazy fileListenerMap =
        LazyKt.lazy(FileListenerMapFactory.instance);

    private static final Lazy bunchListenerMap =
        LazyKt.lazy(BunchListenerMapFactory.instance);

    private DownloadCallbackRegistry() {
    }

    private Map<Long, BunchDownloadListener> getBunchListenerMap() {
        return (Map<Long, BunchDownloadListener>) bunchListenerMap.getValue();
    }

    private Map<String, ArrayList<DownloadCallback>> getFileListenerMap() {
        return (Map<String, ArrayList<DownloadCallback>>) fileListenerMap.getValue();
    }

    /**
     * Registers the listener for the given bunch ID, replacing any previous one.
     */
    public final synchronized void putBunchListener(long bunchId, BunchDownloadListener bunchDownloadListener) {
        Intrinsics.checkNotNullParameter(bunchDownloadListener, "bunchDownloadListener");
        Long boxedId = Long.valueOf(bunchId);
        // A second listener for the same bunch ID replaces the first one without notifying it.
        getBunchListenerMap().put(boxedId, bunchDownloadListener);
    }

    /**
     * Registers a listener for the given URL unless it is already registered there.
     */
    public final synchronized void addFileListener(String url, DownloadCallback fileDownloadListener) {
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(fileDownloadListener, "fileDownloadListener");
        ArrayList<DownloadCallback> list = getFileListenerMap().get(url);
        if (list == null) {
            list = new ArrayList<DownloadCallback>();
            getFileListenerMap().put(url, list);
        }
        // The same listener (by equals) is kept once per URL, so repeated registration cannot
        // cause duplicate callbacks.
        if (!list.contains(fileDownloadListener)) {
            list.add(fileDownloadListener);
        }
    }

    /**
     * Removes all registered listeners for a specific URL.
     */
    public final synchronized void removeFileListeners(String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        getFileListenerMap().remove(url);
    }

    /**
     * Notifies the bunch listener for the specified bunch ID and then removes it.
     */
    public final synchronized void removeBunchListener(long bunchId) {
        BunchDownloadListener bunchListener = getBunchListenerMap().get(Long.valueOf(bunchId));
        if (bunchListener != null) {
            // The listener is notified while it is still registered. Java monitors are reentrant,
            // so a callback on this thread can call back into the registry.
            bunchListener.onSuccess(bunchId);
            // The static map is the same whether reached through instance or this; the removed
            // value is not used.
            BunchDownloadListener removed = instance.getBunchListenerMap().remove(Long.valueOf(bunchId));
        }
    }

    /**
     * Notifies the bunch listener of an error for the bunch.
     */
    public final synchronized void notifyBunchError(long bunchId, String fbUrl) {
        BunchDownloadListener bunchListener = getBunchListenerMap().get(Long.valueOf(bunchId));
        if (bunchListener != null) {
            // The bunch listener stays registered after an error. Only removeBunchListener drops
            // it.
            bunchListener.onError(bunchId, fbUrl);
        }
    }

    /**
     * Notifies the bunch listener that a file inside the bunch has finished,
     * then notifies the file listeners registered for that URL.
     */
    public final synchronized void notifyBunchFinished(long bunchId, String fbUrl, String fileName, int position, int total) {
        Intrinsics.checkNotNullParameter(fbUrl, "fbUrl");
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        BunchDownloadListener bunchListener = getBunchListenerMap().get(Long.valueOf(bunchId));
        if (bunchListener != null) {
            bunchListener.onProgress(bunchId, fbUrl, fileName, position, total);
        }
        // File listeners for the URL are notified and removed even when no bunch listener is
        // registered.
        notifyFileCompleted(fbUrl, fileName);
    }

    /**
     * Notifies all file listeners for the URL that download failed, then removes them.
     */
    public final synchronized void notifyFileError(String url, String fileName, String message) {
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        // A null array means nothing is registered for the URL; null entries are skipped below.
        DownloadCallback[] listeners = DownloadUtilsKt.getListeners(url, getFileListenerMap());
        if (listeners == null) {
            return;
        }
        for (DownloadCallback downloadCallback : listeners) {
            if (downloadCallback != null) {
                downloadCallback.onError(url, fileName, message);
            }
        }
        // Removal happens only after every listener has been called, and only when listeners were
        // found.
        removeFileListeners(url);
    }

    /**
     * Notifies all file listeners for the URL about progress.
     */
    public final synchronized void notifyFileProgress(String url, int progress) {
        Intrinsics.checkNotNullParameter(url, "url");
        DownloadCallback[] listeners = DownloadUtilsKt.getListeners(url, getFileListenerMap());
        if (listeners == null) {
            return;
        }
        for (DownloadCallback downloadCallback : listeners) {
            if (downloadCallback != null) {
                // Progress keeps the listeners registered, because more updates or a final result
                // may follow.
                downloadCallback.onProgress(url, progress);
            }
        }
    }

    /**
     * Notifies file listeners for the URL that download succeeded, then removes them.
     */
    public final synchronized void notifyFileCompleted(String url, String fileName) {
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        DownloadCallback[] listeners = DownloadUtilsKt.getListeners(url, getFileListenerMap());
        if (listeners == null) {
            return;
        }
        for (DownloadCallback downloadCallback : listeners) {
            if (downloadCallback != null) {
                downloadCallback.onSuccess(url, fileName);
            }
        }
        removeFileListeners(url);
    }
}
