/*
 * Downloads a file to a destination path with okdownload and returns the outcome as an RxJava
 * Single of DownloadResult. At run time it picks one of four routes: the file is already complete,
 * there is no network, the backup server is preferred, or the main URL is used. download()
 * registers the caller's callback and does nothing more when a matching task is already pending or
 * running. Otherwise it subscribes to downloadWithFallback(), which starts a main or backup task,
 * retries once after an MD5 mismatch, copies the finished temporary file onto the destination on a
 * shared five-thread pool, and delivers on the main thread. The task builders put every outcome,
 * including cancellations and checksum failures, inside a DownloadResult instead of signalling an
 * error. Callers see progress, completion and errors only through DownloadCallbackRegistry, keyed
 * by URL.
 */
package download;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import kotlin.jvm.internal.Intrinsics;
import listener.DownloadCallback;
import core.AppContext;
import errors.CancelException;
import errors.ChecksumException;
import errors.DownloadErrorException;
import errors.FailException;
import errors.MissingMd5Exception;
import errors.NoNetworkException;
import errors.ResourceUnavailableException;
import errors.TaskBusyException;
import kotlin.LazyKt;
import kotlin.Unit;
import model.DownloadResult;
import app.download.listener.DownloadListenerGroup;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.StatusUtil;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.exception.ServerCanceledException;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;
import util.ErrorLogger;
import util.Md5Util;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public final class DownloadManager extends DownloadPaths {

    public static final Companion Companion = new Companion(null);
    /**
     * Single shared instance, created on the first getInstance() call; Kotlin's lazy() defaults to
     * synchronized initialization, so concurrent first callers get the same object.
     */
    private static final kotlin.Lazy<DownloadManager> instance = LazyKt.lazy(DownloadManagerInitializer.INSTANCE);

    /**
     * Pool used by the copy step in downloadWithFallback(); ExecutorInitializer builds it on first
     * use.
     */
    private final kotlin.Lazy executor = LazyKt.lazy(ExecutorInitializer.INSTANCE);
    /**
     * One listener group shared by all tasks; each task builder attaches its task to it together
     * with that task's own DownloadListener1.
     */
    private final kotlin.Lazy taskClient = LazyKt.lazy(TaskClientInitializer.INSTANCE);

    private DownloadManager() {
    }

    /**
     * Public entry for DownloadManagerInitializer, which cannot reach the private constructor; the
     * marker argument is ignored.
     */
    public DownloadManager(kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this();
    }

    /**
     * Builds the main-server download as a cold Single: nothing starts until subscription, and
     * then one okdownload task writes into a temporary file next to the destination. The Single
     * completes with onSuccess for success, checksum failure, cancellation, busy and generic
     * failure alike, each carried inside the DownloadResult. Only an exception thrown while
     * building the task reaches onError. The url is the address actually fetched, which after an
     * MD5 retry carries a retry query.
     */
    private final Single<DownloadResult> createTaskSingle(String url, File file, String backupUrl, String fileName, int threadCount, String from) {
        Log2.debug("ms_download_start_" + url + " " + file);
        // The tracked event's weight comes from getProgressWeight(), e.g. 0.01 for audio.
        Log2.trackEvent("ms_dload_start_" + from, url, getProgressWeight(from));
        return Single.create(emitter -> {

            // okdownload needs a directory plus a file name; a destination without a parent makes
            // checkNotNull throw, and Single.create turns that into onError.
            File parentFile = file.getParentFile();
            Intrinsics.checkNotNull(parentFile);

            // The temporary name leaves the destination untouched until the copy step in
            // downloadWithFallback(); threadCount is passed as the task priority.
            DownloadTask.Builder builder = new DownloadTask.Builder(url, parentFile)
                    .setFilename(getTempFallbackFile(file).getName())
                    .setPriority(threadCount);
            final DownloadTask task = builder.build();
            DownloadListener1 downloadListener = new DownloadListener1() {
                @Override
                public void connected(DownloadTask task, int index, long soFar, long total) {
                    Intrinsics.checkNotNullParameter(task, "p0");
                    // Stores the expected total length as tag 0; taskEnd later compares it with
                    // the written file's length to accept the block-info offset error.
                    task.addTag(0, total);
                }

                @Override
                public void taskStart(DownloadTask task, Listener1Assist.Listener1Model responseInfo) {
                    Intrinsics.checkNotNullParameter(task, "p0");
                    Intrinsics.checkNotNullParameter(responseInfo, "p1");
                }

                @Override
                public void retry(DownloadTask task, ResumeFailedCause cause) {
                    Intrinsics.checkNotNullParameter(task, "task");
                    Intrinsics.checkNotNullParameter(cause, "cause");
                }

                @Override
                public void taskEnd(DownloadTask task, EndCause status, Exception error, Listener1Assist.Listener1Model responseInfo) {
                    Intrinsics.checkNotNullParameter(task, "task");
                    Intrinsics.checkNotNullParameter(status, "p1");
                    Intrinsics.checkNotNullParameter(responseInfo, "p3");

                    // On completion the temporary file's MD5 is compared with the server MD5,
                    // which is the ETag with its quotes removed, or empty when no ETag was
                    // received.
                    if (status == EndCause.COMPLETED) {
                        String downloadMd5 = Md5Util.md5Of(getTempFallbackFile(file));
                        String serverMd5 = serverMd5Of(task);
                        if (serverMd5 == null || serverMd5.length() == 0) {
                            Map<String, List<String>> responseHeader = responseHeaderOf(task);
                            Intrinsics.checkNotNullExpressionValue(responseHeader, "task.responseHeader");
                            serverMd5 = DownloadManager.getEtagFromHeaders(DownloadManager.this, responseHeader);
                        }

                        String compareInfo = "serverMd5[" + serverMd5 + "], " +
                                "downloadMd5[" + downloadMd5 + "]";

                        // Verification applies only to URLs that CoverItem selects. There, an
                        // empty server value never equals a non-empty local digest, so a missing
                        // ETag counts as a mismatch.
                        if (CoverItem.INSTANCE.shouldVerifyMd5(url) && !Intrinsics.areEqual(downloadMd5, serverMd5)) {
                            Log2.warn("ms_dload_success_verify_fail_" + url + " " + fileName + " " + compareInfo, null, 2, null);
                            Log2.logEvent("ms_dload_suc_ver_fail_" + from, url, 0.0f, 4, null);

                            ChecksumException checksumException = new ChecksumException(fileName + ", " + compareInfo + ", " + url + ", " + file);
                            Log2.recordException(checksumException);

                            // The mismatching temporary file is deleted; the ChecksumException in
                            // the result is what makes downloadWithFallback() retry once.
                            File taskFile = task.getFile();
                            if (taskFile != null) {
                                taskFile.delete();
                            }
                            emitter.onSuccess(new DownloadResult(false, url, task, new ChecksumException(compareInfo), "main", fileName));
                        } else {
                            // A missing local digest is only logged; the download still counts as
                            // successful below.
                            if (downloadMd5 == null || downloadMd5.length() == 0) {
                                Log2.warn("!!!download md5 is null!!!", null, 2, null);
                                Log2.recordException(new MissingMd5Exception(fileName + ", " + compareInfo + ", " + url + ", " + file));
                            } else if (CoverItem.INSTANCE.shouldVerifyMd5(url) && Intrinsics.areEqual(serverMd5, downloadMd5)) {
                                Log2.info("download_success_verify_success " + url + " " + fileName + " " + serverMd5Of(task));
                            }

                            Log2.info("file_download_success_" + url + " " + fileName + " " + compareInfo);
                            Log2.trackEvent("ms_dload_suc_" + from, url + " " + serverMd5 + "}", getProgressWeight(from));
                            emitter.onSuccess(new DownloadResult(true, url, task, null, "main", fileName, 8, null));
                        }
                    } else {
                        // Tag 0 holds the total length from connected(); it is null when the task
                        // never connected, which forces the ordinary failure path.
                        Object offsetTag = task.getTag(0);
                        Long currentOffset = offsetTag instanceof Long ? (Long) offsetTag : null;
                        String message = error != null ? error.getMessage() : null;
                        // A block-info offset error on a fully written file is checked as a finished download
                        if (currentOffset == null || message == null ||
                                !kotlin.text.StringsKt.contains(message, "The current offset on block-info isn't update correct", false) ||
                                !Intrinsics.areEqual(currentOffset, task.getFile() != null ? task.getFile().length() : null)) {
                            // Not the block-info case: the end cause picks the exception type
                            // carried in the failed result.
                            Exception exception;
                            // onDownloadFinished() drops cancelled results without notifying
                            // anyone.
                            if (status == EndCause.CANCELED) {
                                Unit unit = null;
                                if (error != null) {
                                    error.printStackTrace();
                                    unit = Unit.INSTANCE;
                                }
                                Log2.info(url + " ms_download_cancel, " + status + ", " + unit);
                                exception = new CancelException();
                            } else if (status == EndCause.SAME_TASK_BUSY) {
                                Unit unit = null;
                                if (error != null) {
                                    error.printStackTrace();
                                    unit = Unit.INSTANCE;
                                }
                                Log2.info(url + " ms_download_fail_SAME_TASK_BUSY, " + unit);
                                Log2.logEvent("ms_dload_fail_STB_" + from, url, 0.0f, 4, null);
                                exception = new TaskBusyException();
                            } else {
                                Unit unit = null;
                                if (error != null) {
                                    error.printStackTrace();
                                    unit = Unit.INSTANCE;
                                }
                                String msg = url + " ms_download_fail, " + status + ", " + unit;
                                Log2.warn(msg, null, 2, null);
                                Log2.logEvent("ms_dload_fail_" + from, url, 0.0f, 4, null);
                                Log2.recordException(new Exception(url + " ms_download_fail_" + from + ", " + status + ", " + (error != null ? error.getMessage() : null)));
                                exception = new FailException();
                            }
                            // A server-cancelled error is also reported as an unavailable
                            // resource; the result still carries the exception chosen above.
                            if (error instanceof ServerCanceledException) {
                                String msg = "resource_unavailable: " + url + ", " + fileName;
                                Log2.warn(msg, null, 2, null);
                                Log2.logEvent("resource_unavailable", url + ", " + fileName, 0.0f, 4, null);
                                Log2.recordException(new ResourceUnavailableException(msg));
                            }
                            emitter.onSuccess(new DownloadResult(false, url, task, exception, null, fileName, 16, null));
                        } else {
                            // Block-info case: the file counts as done if its MD5 passes. Here the
                            // digest is taken of the file named fileName in the destination's
                            // directory, whereas the COMPLETED path hashes the temporary file.
                            String localMd5 = Md5Util.md5Of(new File(file.getParentFile(), fileName));
                            String serverMd5 = serverMd5Of(task);
                            if (serverMd5 == null || serverMd5.length() == 0) {
                                Map<String, List<String>> responseHeader = responseHeaderOf(task);
                                Intrinsics.checkNotNullExpressionValue(responseHeader, "task.responseHeader");
                                serverMd5 = DownloadManager.getEtagFromHeaders(DownloadManager.this, responseHeader);
                            }

                            String compareInfo = "serverMd5[" + serverMd5 + "], " +
                                    "downloadMd5[" + localMd5 + "]";

                            if (CoverItem.INSTANCE.shouldVerifyMd5(url) && !Intrinsics.areEqual(localMd5, serverMd5)) {
                                Log2.warn(url + "_ms_dload_suc_fail_sp: " + compareInfo, null, 2, null);
                                Log2.logEvent("ms_dload_suc_fail_sp_" + from, url, 0.0f, 4, null);

                                File taskFile = task.getFile();
                                if (taskFile != null) {
                                    taskFile.delete();
                                }
                                // A mismatch here also yields a ChecksumException, so it triggers
                                // the same single retry as the COMPLETED path.
                                emitter.onSuccess(new DownloadResult(false, url, task, new ChecksumException(compareInfo), null, fileName, 16, null));
                            } else {
                                // A matching or unverified digest turns the error into a success,
                                // e.g. a total of 1048576 stored in tag 0 and a 1048576-byte file.
                                Log2.warn(url + "_ms_download_fail_as_success", null, 2, null);
                                Log2.logEvent("ms_dload_fail_as_suc_" + from, url, 0.0f, 4, null);
                                emitter.onSuccess(new DownloadResult(true, url, task, null, "main", fileName, 8, null));
                            }
                        }
                    }
                }

                @Override
                public void progress(DownloadTask task, long soFar, long total) {
                    Intrinsics.checkNotNullParameter(task, "p0");

                    // Percent progress is pushed only when no backup URL is set; e.g. 512 of 2048
                    // bytes gives 25, and an unknown total of 0 or less reports 0.
                    if (backupUrl.length() == 0) {
                        int progress = total > 0 ? (int) ((soFar * 100) / total) : 0;
                        DownloadCallbackRegistry.instance.notifyFileProgress(url, progress);
                    }
                }
            };

            // Hands the task and its listener to the shared listener group; the emitter is settled
            // only from taskEnd.
            getTaskClient().attach(task, downloadListener);
        });
    }

    /**
     * Returns the lazily built fixed pool of five threads that all downloads share for the copy
     * step.
     */
    private final ExecutorService getExecutor() {
        return (ExecutorService) executor.getValue();
    }


    /**
     * Second attempt after a checksum failure, on the same main-server path but with a URL that
     * differs from the first by its retry query; backupUrl here only decides whether progress is
     * reported.
     */
    private final Single<DownloadResult> redownload(String backupUrl, File downloadFile, String retryUrl, String fileName, int threadCount, String from) {
        Log2.debug("redownload_file_start_" + retryUrl + ", @" + backupUrl + " " + fileName);
        Log2.logEvent("redload_file_start_" + from, retryUrl, 0.0f, 4, null);
        return createTaskSingle(retryUrl, downloadFile, backupUrl, fileName, threadCount, from);
    }

    /**
     * Event weight by source: "audio" in any case gives 0.01, "liveaction" or an empty value gives
     * 0.1, and anything else gives 1.0.
     */
    private final float getProgressWeight(String from) {
        return (kotlin.text.StringsKt.equals("audio", from, true) ? 0.01f :
                !TextUtils.isEmpty(from) && !kotlin.text.StringsKt.equals("liveaction", from, true) ? 1.0f : 0.1f);
    }

    private final DownloadListenerGroup getTaskClient() {
        return (DownloadListenerGroup) taskClient.getValue();
    }

    /**
     * Static bridge to parseEtag() for the anonymous listeners; headers without an ETag give an
     * empty string.
     */
    public static final String getEtagFromHeaders(DownloadManager manager, Map headers) {
        return manager.parseEtag(headers);
    }

    public static final kotlin.Lazy getInstanceHolder() {
        return instance;
    }

    public static final float progressWeightOf(DownloadManager downloadManager, String str) {
        return downloadManager.getProgressWeight(str);
    }

    /**
     * Default-argument bridge: each set bit in mask replaces one argument. Bit 4 sets backupUrl to
     * "", 8 sets the callback to null, 0x10 sets fileName to "", 0x20 sets threadCount to 0, and
     * 0x40 sets from to "". For example, mask 0x0C downloads with no backup and no callback. url
     * and downloadFile are always used as given, and obj is ignored.
     */
    public static void downloadDefault(DownloadManager downloadManager, String url, File downloadFile, String backupUrl, DownloadCallback downloadCallback, String fileName, int threadCount, String from, int mask, Object obj) {
        if ((mask & 4) != 0) {
            backupUrl = "";
        }
        downloadManager.download(url, downloadFile, backupUrl, (mask & 8) != 0 ? null : downloadCallback, (mask & 0x10) != 0 ? "" : fileName, (mask & 0x20) != 0 ? 0 : threadCount, (mask & 0x40) != 0 ? "" : from);
    }

    /**
     * Final success handler of download(). A successful result notifies completion under the
     * result's URL with the caller's fileName. A failed one notifies an error with the error's
     * message, except a cancellation, which produces no notification.
     */
    private static final void onDownloadFinished(String fileName, DownloadResult result) {
        Intrinsics.checkNotNullParameter(fileName, "$fileName");
        if (result.getSuccess()) {
            Log2.info(result.getSource() + "download_success" + result.getUrl() + " " + result.getFileName() + "]");
            DownloadCallbackRegistry.instance.notifyFileCompleted(result.getUrl(), fileName);
        } else {
            if (result.getError() instanceof CancelException)
                return;
            Log2.warn(result.getSource() + "download_fail" + result.getUrl() + " " + result.getFileName() + "]", null, 2, null);
            DownloadCallbackRegistry registry = DownloadCallbackRegistry.instance;
            String url = result.getUrl();
            String resultFileName = result.getFileName();
            String message = result.getError() != null ? result.getError().getMessage() : null;
            registry.notifyFileError(url, resultFileName, message);
        }
    }

    /**
     * Reached only when the chain itself errors, e.g. a destination with no parent directory; it
     * reports the error under the caller's URL with an empty file name.
     */
    private static final void onDownloadError(String url, Throwable error) {
        Intrinsics.checkNotNullParameter(url, "$url");
        Log2.error("download_error" + url, error);
        DownloadCallbackRegistry.instance.notifyFileError(url, "", error.getMessage());
    }

    /**
     * Backup-server download, built like createTaskSingle() but with its own temporary name, no
     * MD5 check and no progress reports. Its results carry the original url, so listeners keyed by
     * that URL are notified. Like the main path, it always ends with onSuccess.
     */
    private final Single<DownloadResult> startBackupDownload(String backupFallbackUrl, File downloadFile, String url, String fileName, int threadCount, String from) {
        Log2.debug("bs_download_start_" + url + ", @" + backupFallbackUrl + " " + fileName);
        Log2.logEvent("bs_dload_start_" + from, backupFallbackUrl, 0.0f, 4, null);
        return Single.create(emitter -> {
            File parentFile = downloadFile.getParentFile();
            Intrinsics.checkNotNull(parentFile);
            DownloadTask.Builder builder = new DownloadTask.Builder(backupFallbackUrl, parentFile)
                    .setFilename(getTempDownloadFile(downloadFile).getName())
                    .setPriority(threadCount);
            final DownloadTask downloadTask = builder.build();
            DownloadListener1 downloadListener = new DownloadListener1() {
                @Override
                public void connected(DownloadTask task, int index, long soFar, long total) {
                    Intrinsics.checkNotNullParameter(task, "p0");
                    // As on the main path, tag 0 keeps the expected total for the block-info check
                    // in taskEnd.
                    task.addTag(0, total);
                }

                @Override
                public void taskStart(DownloadTask task, Listener1Assist.Listener1Model responseInfo) {
                    Intrinsics.checkNotNullParameter(task, "p0");
                    Intrinsics.checkNotNullParameter(responseInfo, "p1");
                }

                @Override
                public void retry(DownloadTask task, ResumeFailedCause cause) {
                    Intrinsics.checkNotNullParameter(task, "p0");
                    Intrinsics.checkNotNullParameter(cause, "p1");
                }

                @Override
                public void progress(DownloadTask task, long soFar, long total) {
                    Intrinsics.checkNotNullParameter(task, "p0");
                }

                @Override
                public void taskEnd(DownloadTask task, EndCause status, Exception error, Listener1Assist.Listener1Model responseInfo) {
                    Exception exception;
                    Intrinsics.checkNotNullParameter(task, "task");
                    Intrinsics.checkNotNullParameter(status, "p1");
                    Intrinsics.checkNotNullParameter(responseInfo, "p3");
                    // Any completed backup download is a success, so no checksum failure can come
                    // from here and downloadWithFallback() never retries a backup result.
                    if (status == EndCause.COMPLETED) {
                        DownloadResult downloadResult = new DownloadResult(true, url, task, null, "backup", fileName, 8, null);
                        Log2.logEvent("bs_dload_suc_" + from, backupFallbackUrl, 0.0f, 4, null);
                        emitter.onSuccess(downloadResult);
                        return;
                    }
                    // Same block-info rule as the main path, but accepted without any MD5 check.
                    Object offsetTag = task.getTag(0);
                    Long currentOffset = offsetTag instanceof Long ? (Long) offsetTag : null;
                    String message = error != null ? error.getMessage() : null;
                    // A block-info offset error on a fully written file counts as a finished download
                    if (currentOffset != null && message != null &&
                            kotlin.text.StringsKt.contains(message, "The current offset on block-info isn't update correct", false) &&
                            Intrinsics.areEqual(currentOffset, task.getFile() != null ? task.getFile().length() : null)) {
                        Log2.warn(url + " bs_download_fail_as_success", null, 2, null);
                        Log2.logEvent("bs_dload_fail_as_suc_" + from, backupFallbackUrl, 0.0f, 4, null);
                        emitter.onSuccess(new DownloadResult(true, url, task, null, "backup", fileName, 8, null));
                        return;
                    }
                    if (status == EndCause.CANCELED) {
                        Object unit = null;
                        if (error != null) {
                            error.printStackTrace();
                            unit = Unit.INSTANCE;
                        }
                        Log2.info(url + " bs_download_cancel, " + status + ", " + unit);
                        exception = new CancelException();
                    } else if (status == EndCause.SAME_TASK_BUSY) {
                        Object unit = null;
                        if (error != null) {
                            error.printStackTrace();
                            unit = Unit.INSTANCE;
                        }
                        Log2.info(url + " bs_download_SAME_TASK_BUSY, " + unit);
                        exception = new TaskBusyException();
                    } else {
                        Unit unit = null;
                        if (error != null) {
                            error.printStackTrace();
                            unit = Unit.INSTANCE;
                        }
                        Log2.warn(url + " bs_download_fail, " + status + ", " + unit, null, 2, null);
                        Log2.logEvent("bs_dload__" + from, backupFallbackUrl, 0.0f, 4, null);
                        Log2.recordException(new Exception(url + " bs_download_fail_" + from + ", " + status + ", " + (error != null ? error.getMessage() : null)));
                        // Generic failures carry the end cause's name, unlike the main path's
                        // FailException.
                        exception = new DownloadErrorException(status.name());
                    }
                    emitter.onSuccess(new DownloadResult(false, url, task, exception, null, fileName, 16, null));
                }
            };

            getTaskClient().attach(downloadTask, downloadListener);
        });
    }


    /**
     * Entry point that does not wait for the result: the subscription is not kept, so it cannot be
     * disposed, and results reach callers only through DownloadCallbackRegistry.
     */
    @SuppressLint("CheckResult")
    public final void download(String url, File downloadFile, String backupFallbackUrl, DownloadCallback listener, String fileName, int threadCount, String from) {
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(downloadFile, "downloadFile");
        Intrinsics.checkNotNullParameter(backupFallbackUrl, "backupUrl");
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        Intrinsics.checkNotNullParameter(from, "from");
        // The callback is registered under the URL even when no new download starts below.
        if (listener != null) {
            DownloadCallbackRegistry.instance.addFileListener(url, listener);
        }
        // Status is checked with the same URL and temporary file that each path builds, because
        // okdownload identifies a task by them; the backup check is skipped when no backup URL is
        // given.
        boolean mainTaskRunning = isTaskPendingOrRunning(url, getTempFallbackFile(downloadFile));
        boolean backupTaskRunning = (backupFallbackUrl.length() > 0) ? isTaskPendingOrRunning(backupFallbackUrl, getTempDownloadFile(downloadFile)) : false;

        if (mainTaskRunning || backupTaskRunning) {
            Log2.info("task_exist_" + url + "_" + fileName);
        } else {
            downloadWithFallback(url, downloadFile, backupFallbackUrl, fileName, threadCount, from)
                    .subscribe(result -> onDownloadFinished(fileName, result), error -> onDownloadError(url, error));
        }
    }

    /**
     * Runs the whole download pipeline and returns it unsubscribed. A first Single picks a route
     * as a token string: "Exist" when the destination is already complete, "no_net" when no
     * network is available, "download_from_backup_server" when CoverItem prefers the backup, and
     * otherwise the url itself. The chain then maps the token to a result, retries once on a
     * checksum failure, copies the temporary file to downloadFile on the shared pool, and delivers
     * on the main thread.
     */
    public final Single<DownloadResult> downloadWithFallback(String url, File downloadFile, String backupFallbackUrl, String fileName, int threadCount, String from) {
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(downloadFile, "downloadFile");
        Intrinsics.checkNotNullParameter(backupFallbackUrl, "backupUrl");
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        Intrinsics.checkNotNullParameter(from, "from");
        Single<String> single = Single.create(e -> {
            Intrinsics.checkNotNullParameter(downloadFile, "$downloadFile");
            Intrinsics.checkNotNullParameter(url, "$url");
            Intrinsics.checkNotNullParameter(e, "e");

            if (DownloadUtilsKt.isDownloadComplete(downloadFile)) {
                e.onSuccess("Exist");
            } else {
                // A missing connectivity service is treated the same as no network.
                Object o = AppContext.get().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                ConnectivityManager manager = o instanceof ConnectivityManager ? (ConnectivityManager) o : null;
                if (manager != null) {
                    NetworkInfo networkInfo = manager.getActiveNetworkInfo();
                    if (networkInfo != null && networkInfo.isAvailable()) {

                        // The backup route is chosen only when a network is available; offline
                        // requests reach neither server.
                        if (CoverItem.isBackupServerPreferred()) {
                            e.onSuccess("download_from_backup_server");
                            return;
                        }
                        e.onSuccess(url);
                        return;
                    }
                }
                e.onSuccess("no_net");
            }
        });
        Single<DownloadResult> resultSingle = single.subscribeOn(AndroidSchedulers.mainThread()).flatMap((it) -> {
            // String switch by hash code: each case value is the hash of the token compared with
            // equals() inside it, so a URL with a colliding hash still falls through to the main
            // download.
            switch (it.hashCode()) {
                case -1040310753:
                    if (it.equals("no_net")) {
                        // No download is attempted; the result fails with NoNetworkException and
                        // has no task.
                        return Single.just(new DownloadResult(false, url, null, new NoNetworkException(null, 1, null), null, fileName, 20, null));
                    }
                    break;
                case -924143198:
                    if (it.equals("download_from_backup_server")) {
                        return startBackupDownload(backupFallbackUrl, downloadFile, url, fileName, threadCount, from);
                    }
                    break;
                case 67402455:
                    if (it.equals("Exist")) {
                        // The file is already complete, so success is reported with no task and
                        // the copy step is skipped.
                        return Single.just(new DownloadResult(true, url, null, null, null, fileName, 28, null));
                    }
                    break;
            }
            // Any other token is the url itself and starts the main-server download.
            return createTaskSingle(it, downloadFile, backupFallbackUrl, fileName, threadCount, from);
        }).flatMap((it) -> {
            // Only checksum failures are retried, and only once: the retried result is passed on
            // as it is, even if it fails again.
            if (!it.getSuccess() && (it.getError() instanceof ChecksumException)) {
                Log2.info("retry download first time " + it.getUrl());
                // The retry appends the current time in milliseconds as a retry query; the mapped
                // result restores the original url, so notifications and logs use the caller's
                // key.
                return redownload(backupFallbackUrl, downloadFile, url + "?retry=" + System.currentTimeMillis(), fileName, threadCount, from)
                        .map(r -> new DownloadResult(r.getSuccess(), url, r.getTask(), r.getError(), r.getSource(), r.getFileName()));
            }
            return Single.just(it);
        }).observeOn(Schedulers.from(getExecutor())).map((it) -> {
            // Copies only for a successful result that has a task, while the destination is still
            // incomplete; the copy overwrites downloadFile using an 8 KiB buffer.
            if (!DownloadUtilsKt.isDownloadComplete(downloadFile) && it.getSuccess() && it.getTask() != null) {
                try {
                    File copyTo = it.getTask().getFile();
                    Intrinsics.checkNotNull(copyTo);
                    kotlin.io.FilesKt.copyTo(copyTo, downloadFile, true, 8 * 1024);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log2.logEvent("dload_copy_exception", e.getClass().getSimpleName() + ": " + e.getMessage(), 0.0f, 4, null);
                    // A failed copy turns the success into a failure that carries the copy
                    // exception.
                    return new DownloadResult(false, it.getUrl(), it.getTask(), e, it.getSource(), it.getFileName());
                }
            } else if (!it.getSuccess() && (it.getError() instanceof ChecksumException)) {
                StringBuilder append = new StringBuilder().append("audio[").append(it.getFileName()).append("], ");
                Throwable cause = it.getError();
                String message = append.append(cause != null ? cause.getMessage() : null).toString();
                Log2.info("report_verify_error_" + message + ", url[" + it.getUrl() + "]");
                Log2.logEvent("audio_md5_error", message + ", url[" + kotlin.text.StringsKt.take(it.getUrl(), 29) + "]", 0.0f, 4, null);
                ErrorLogger.INSTANCE.report(message + ", url[" + it.getUrl() + "]");
            }
            return it;
        }).observeOn(AndroidSchedulers.mainThread());
        Intrinsics.checkNotNullExpressionValue(resultSingle, "create<String> { e ->\n  …dSchedulers.mainThread())");
        return resultSingle;
    }

    /** okdownload keeps the server's ETag in the task's breakpoint info; it stands for the response header here. */
    private static Map<String, List<String>> responseHeaderOf(DownloadTask task) {
        Map<String, List<String>> headers = new java.util.HashMap<>();
        if (task.getInfo() != null && task.getInfo().getEtag() != null) {
            headers.put("ETag", java.util.Collections.singletonList(task.getInfo().getEtag()));
        }
        return headers;
    }

    /** The server's MD5: the ETag without its quotes. */
    private String serverMd5Of(DownloadTask task) {
        return parseEtag(responseHeaderOf(task));
    }

    /**
     * Builds a throwaway task with the same URL, directory and file name, only to ask okdownload
     * whether an equal task is already queued or running.
     */
    private static boolean isTaskPendingOrRunning(String url, File file) {
        return StatusUtil.isSameTaskPendingOrRunning(new DownloadTask.Builder(url, file.getParentFile()).setFilename(file.getName()).build());
    }

    /**
     * Strips one leading and one trailing double quote from the first ETag value, so a quoted abc
     * gives abc; a missing or empty ETag list gives an empty string.
     */
    private final String parseEtag(Map<String, ? extends List<String>> headers) {
        List<String> etags = headers.get("ETag");
        if (!(etags == null || etags.isEmpty())) {
            String etag = etags.get(0);
            return kotlin.text.StringsKt.removeSuffix(kotlin.text.StringsKt.removePrefix(etag, "\""), "\"");
        }
        return "";
    }


    /**
     * Static access point for the singleton.
     */
    public static final class Companion {
        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        /**
         * Returns the lazily created singleton; every call yields the same instance.
         */
        public final DownloadManager getInstance() {
            return (DownloadManager) DownloadManager.getInstanceHolder().getValue();
        }
    }

}
