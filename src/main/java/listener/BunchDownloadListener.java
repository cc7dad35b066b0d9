/*
 * Each call carries the batch tag; onProgress adds a file's URL, path and now/max counts.
 */
package listener;

/** Hears of a batch download: each finished file, the end of the whole batch, or its failure. */
public interface BunchDownloadListener {
    void onSuccess(long tag);

    void onProgress(long tag, String url, String filePath, int now, int max);

    void onError(long tag, String error);
}
