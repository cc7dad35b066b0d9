/*
 * Static helpers for download state: whether a file counts as downloaded, whether a whole mission
 * list is, and a snapshot array of the callbacks registered for a URL.
 */
package download;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import listener.DownloadCallback;
import model.DownloadMission;

public final class DownloadUtilsKt {

    public static final boolean isDownloadComplete(File downloadFile)
    {
        Intrinsics.checkNotNullParameter(downloadFile, "downloadFile");
        // A file that exists but is empty counts as not downloaded.
        return downloadFile.exists() && downloadFile.length() > 0;
    }

    /**
     * Gives true for an empty list; it keeps scanning after the first miss, but the result stays
     * false once any mission file is missing or empty.
     */
    public static final boolean allMissionsDownloaded(List<DownloadMission> missions) {
        Intrinsics.checkNotNullParameter(missions, "missions");
        Iterator<DownloadMission> iterator = missions.iterator();
        boolean result = true;
        while (iterator.hasNext()) {
            DownloadMission next = iterator.next();
            if (!next.getDownloadFile().exists() || next.getDownloadFile().length() <= 0) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Returns null when the URL has no entry or an empty list; otherwise a new array copy, so
     * callers can iterate without holding the list.
     */
    public static final DownloadCallback[] getListeners(String url, Map<String, ArrayList<DownloadCallback>> realListenerMap) {
        ArrayList<DownloadCallback> arrayList;
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(realListenerMap, "realListenerMap");
        arrayList = realListenerMap.get(url);
        if (arrayList != null && arrayList.size() > 0) {
            int size = arrayList.size();
            DownloadCallback[] arrDownloadListener = new DownloadCallback[size];
            arrayList.toArray(arrDownloadListener);
            return arrDownloadListener;
        }
        return null;
    }
}
