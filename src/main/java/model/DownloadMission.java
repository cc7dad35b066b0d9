/*
 * An immutable value: every field is final, set once by the constructor and read through a getter,
 * with no check on any argument. The second constructor follows the Kotlin default-argument call
 * form.
 */
package model;

import java.io.File;

import kotlin.jvm.internal.DefaultConstructorMarker;

/** One file of a batch download: its address, target file, fallback address, name and task priority. */
public class DownloadMission {
    private final String url;
    private final File downloadFile;
    private final String id;
    private final String tag;
    private final int priority;

    public DownloadMission(String url, File downloadFile, String id, String tag, int priority) {
        this.url = url;
        this.downloadFile = downloadFile;
        this.id = id;
        this.tag = tag;
        this.priority = priority;
    }

    /** Bit 16 of mask takes the default priority 0. */
    public DownloadMission(String url, File downloadFile, String id, String tag, int priority, int mask,
                           DefaultConstructorMarker marker) {
        // Only bit 16 is read, e.g. mask 16 with priority 5 stores 0 while mask 0 stores 5; the
        // marker is never used.
        this(url, downloadFile, id, tag, (mask & 16) != 0 ? 0 : priority);
    }

    public String getUrl() {
        return url;
    }

    public File getDownloadFile() {
        return downloadFile;
    }

    public String getId() {
        return id;
    }

    public String getTag() {
        return tag;
    }

    public int getPriority() {
        return priority;
    }
}
