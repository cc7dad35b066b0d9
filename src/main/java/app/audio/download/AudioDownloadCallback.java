/*
 * Callback for the events of one audio download, keyed by the URL each event carries.
 */
package app.audio.download;

/**
 * @description: Audio 文件下载任务回调，主要是用来接收下载事件以及解压事件
 */

public interface AudioDownloadCallback {
    void onSuccess(String url);

    void onError(String url, String message);

    void onProgress(String url, int progress);
}
