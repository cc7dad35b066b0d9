/*
 * Calls are keyed by the file's URL; success and error also carry the file name, and error a
 * message.
 */
package listener;

/** Hears of one file's download: its progress, its success and its failure. */
public interface DownloadCallback {
    void onProgress(String url, int progress);

    void onSuccess(String url, String fileName);

    void onError(String url, String fileName, String message);
}
