/*
 * An immutable outcome, every field final and read through its getter; the mask constructor swaps
 * in defaults for the optional arguments, then delegates to the full constructor, so both paths
 * store the same fields.
 */
package model;

import com.liulishuo.okdownload.DownloadTask;

import kotlin.jvm.internal.DefaultConstructorMarker;

/** The outcome of one download: success, its address, the task, the error, which server ("main"/"backup") and the file name. */
public class DownloadResult {
    private final boolean success;
    private final String url;
    private final DownloadTask task;
    private final Throwable error;
    private final String source;
    private final String fileName;

    public DownloadResult(boolean success, String url, DownloadTask task, Throwable error, String source, String fileName) {
        this.success = success;
        this.url = url;
        this.task = task;
        this.error = error;
        this.source = source;
        this.fileName = fileName;
    }

    /** Bits 4, 8 and 16 of mask take the defaults of task, error and source (null, null, ""). */
    public DownloadResult(boolean success, String url, DownloadTask task, Throwable error, String source, String fileName,
                          int mask, DefaultConstructorMarker marker) {
        // e.g. mask 24 (8 and 16) keeps the given task but stores a null error and an empty
        // source; success, url and fileName are always taken as passed, and the marker is not
        // read.
        this(success, url, (mask & 4) != 0 ? null : task, (mask & 8) != 0 ? null : error,
                (mask & 16) != 0 ? "" : source, fileName);
    }

    public boolean getSuccess() {
        return success;
    }

    public String getUrl() {
        return url;
    }

    public DownloadTask getTask() {
        return task;
    }

    public Throwable getError() {
        return error;
    }

    public String getSource() {
        return source;
    }

    public String getFileName() {
        return fileName;
    }
}
