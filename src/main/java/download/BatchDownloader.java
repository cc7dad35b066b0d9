/*
 * Runs a batch of download missions as one unit and reports batch-level progress, success or
 * failure through DownloadCallbackRegistry. startBatch skips empty or already downloaded batches,
 * drops missions with duplicate URLs, records the batch in activeBatches and merges one download
 * Observable per mission. Each result goes to onMissionFinished, which counts successes and errors
 * in atomic counters shared by the batch. When every mission has been counted, or the merged
 * stream fails through onBatchError, the batch id is removed from activeBatches so the batch can
 * be started again. One shared instance is created lazily and reached through
 * Companion.getInstance.
 */
package download;

import kotlin.jvm.internal.Intrinsics;

import android.annotation.SuppressLint;

import errors.CancelException;
import errors.TaskBusyException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import listener.BunchDownloadListener;
import model.DownloadMission;
import model.DownloadResult;
import io.reactivex.rxjava3.core.Observable;
import kotlin.LazyKt;

public final class BatchDownloader extends DownloadPaths {
    /**
     * Static accessor through which callers reach the single lazily created instance.
     */
    public static final BatchDownloaderAccessor Companion = new BatchDownloaderAccessor(null);
    /**
     * Kotlin's lazy, in its default mode, runs BatchDownloaderFactory.invoke once, on the first
     * getValue call, and hands back that same instance afterwards.
     */
    private static final kotlin.Lazy<BatchDownloader> instanceLazy = LazyKt.lazy(BatchDownloaderFactory.instance);
    public static final class BatchDownloaderAccessor
    {
        public BatchDownloaderAccessor(kotlin.jvm.internal.DefaultConstructorMarker marker)
        {
            this();
        }

        private BatchDownloaderAccessor()
        {

        }

        public final BatchDownloader getInstance()
        {
            return (BatchDownloader) BatchDownloader.getInstanceLazy().getValue();
        }
    }
    /**
     * Created on first use through ActiveBatchesFactory; a key present here means that batch is
     * still running.
     */
    private final kotlin.Lazy activeBatches = LazyKt.lazy(ActiveBatchesFactory.instance);

    @SuppressLint("CheckResult")
    public final synchronized void startBatch(
            final long batchId,
            List<DownloadMission> missions,
            final BunchDownloadListener listener,
            final String from
    )
    {
        // An empty list returns without calling the listener or logging anything.
        if (missions.isEmpty())
            return;
        // If every mission file already exists with a non-zero length, the listener gets onSuccess
        // right away and nothing is registered or started.
        if (DownloadUtilsKt.allMissionsDownloaded(missions)) {
            Log2.info("id=" + batchId + "bath_download_already_downloaded");
            if (listener != null) {
                listener.onSuccess(batchId);
            }
            return;
        }
        // The listener is registered before the running check, so a second caller for a batch that
        // is already running still has its listener passed to the registry.
        if (listener != null) {
            DownloadCallbackRegistry.instance.putBunchListener(batchId, listener);
        }
        if (getActiveBatches().containsKey(batchId)) {
            Log2.info("id=" + batchId + "bath_donload_already_downloading");
            return;
        }
        Log2.info("id=" + batchId + "batch_download_start");
        Log2.trackEvent("batch_dload_start_" + from,batchId + ", " + getLocaleTag(), getProgressWeight(from));
        // Example: missions A(url1), B(url2), C(url1) leave uniqueMissions as [A, B], so total is
        // 2 and C is never downloaded.
        HashSet<String> seenUrls = new HashSet<>();
        ArrayList<DownloadMission> uniqueMissions = new ArrayList<>();
        // keep only the first mission for each url
        for (DownloadMission mission : missions) {
            if (seenUrls.add(mission.getUrl())) {
                uniqueMissions.add(mission);
            }
        }
        // The batch is marked active before any download is subscribed, so a repeat call for the
        // same id returns at the check above.
        getActiveBatches().put(batchId, uniqueMissions);
        final int total = uniqueMissions.size();
        // Counts missions not yet finished successfully; it starts at total and drops only on a
        // successful result.
        final AtomicInteger remainMissionsCount = new AtomicInteger(total);
        final AtomicInteger errorMissionCount = new AtomicInteger(0);
        List<Observable<DownloadResult>> missionDownloads = new ArrayList<>();

        Iterator<DownloadMission> it = uniqueMissions.iterator();
        while (it.hasNext()) {
            DownloadMission mission = it.next();
            // Each mission becomes its own download through downloadWithFallback, carrying its
            // URL, target file, id, tag and priority, plus the batch source from.
            Observable<DownloadResult> single = DownloadManager.Companion.getInstance().downloadWithFallback(
                    mission.getUrl(), mission.getDownloadFile(), mission.getId(), mission.getTag(), mission.getPriority(), from).toObservable();
            Intrinsics.checkNotNullExpressionValue(single, "SingleDownloader.instanc\u2026ity, from).toObservable()");
            missionDownloads.add(single);
        }
        // merge subscribes to all mission downloads at once and emits results as they arrive;
        // under RxJava rules, an error signal from any source ends the merged stream and goes to
        // onBatchError.
        Observable.merge(missionDownloads).subscribe((result) -> {
                    onMissionFinished(batchId, remainMissionsCount, errorMissionCount, total,from, this, result);
                },
                (error) -> {
                    onBatchError(batchId,from,this,error);
                });
    }

    /**
     * Applies the defaults for the listener and the source selected by mask, then calls startBatch.
     */
    public static void startBatch$default(BatchDownloader downloader, long batchId, List missions, BunchDownloadListener listener, String from, int mask, Object marker) {
        BunchDownloadListener resolvedListener;
        String resolvedFrom;
        // Example: mask 12 sets both bits, so the call runs with a null listener and an empty
        // source.
        if ((mask & 4) != 0) {
            resolvedListener = null;
        } else {
            resolvedListener = listener;
        }
        if ((mask & 8) != 0) {
            resolvedFrom = "";
        } else {
            resolvedFrom = from;
        }
        downloader.startBatch(batchId, missions, resolvedListener, resolvedFrom);
    }

    public static final kotlin.Lazy getInstanceLazy()
    {
        return instanceLazy;
    }

        /**
         * Handles one mission result. A success decrements the remaining count and reports
         * progress as (total - remaining) + errors; for instance, total 3 with one earlier error
         * and this success gives remaining 2 and progress (3-2)+1 = 2. A TaskBusyException result
         * returns at once and counts toward neither counter. Any other failure increments the
         * error count, logged as cancel or error.
         */
        private static final void onMissionFinished(long batchId, AtomicInteger remainMissionsCount, AtomicInteger
                errorMissionCount,int total,
                            String from,BatchDownloader downloader, DownloadResult result) {
            Intrinsics.checkNotNullParameter(remainMissionsCount, "$remainMissionsCount");
            Intrinsics.checkNotNullParameter(errorMissionCount, "$errorMissionCount");
            Intrinsics.checkNotNullParameter(from, "$from");
            Intrinsics.checkNotNullParameter(downloader, "this$0");
            if (result.getSuccess()) {
                Log2.info("batch_download(" + batchId + ")>> " + result.getSource() + "download_success @" + result.getUrl() + " " + result.getFileName());
                int downloadComplete = (total - remainMissionsCount.decrementAndGet()) + errorMissionCount.get();
                DownloadCallbackRegistry.instance.notifyBunchFinished(batchId, result.getUrl(), result.getFileName(), downloadComplete, total);
            } else {
                if (result.getError() instanceof TaskBusyException) {
                    return;
                }
                errorMissionCount.incrementAndGet();
                if (result.getError() instanceof CancelException) {
                    Log2.info("batch_download(" + batchId + ")>> " + result.getSource() + "download_cancel @" + result.getUrl() + " " + result.getFileName());
                } else {
                    Log2.error("batch_download(" + batchId + ")>> " + result.getSource() + "download_error @" + result.getUrl() + " " + result.getFileName(), (Throwable) null, 2, (Object) null);
                }
            }
            // Finished once each mission is counted as either success or error; for instance,
            // total 3 with results success, error, success leaves remaining 1 and errors 1, and
            // (3-1)+1 = 3 reaches total.
            int remaining = remainMissionsCount.get();
            int errorCount = errorMissionCount.get();
            if ((total - remaining) + errorCount >= total) {
                if (errorCount == 0) {
                    Log2.info("batch_download(" + batchId + ")all_success");
                    Log2.trackEvent("batch_dload_success_" + from,batchId + ", " + downloader.getLocaleTag(), downloader.getProgressWeight(from));
                    DownloadCallbackRegistry.instance.removeBunchListener(batchId);
                } else {
                    // With the numbers above, this message reports 2 successes and 1
                    // error_or_cancel, and it is passed to notifyBunchError.
                    String str = "batch_download(" + batchId + ") " + (total - errorCount) + "success，" + errorCount + "error_or_cancel";
                    Log2.error(str, (Throwable) null, 2, (Object) null);
                    Log2.trackFailure("batch_dload_fail_" + from,batchId + ", " + downloader.getLocaleTag() + ", " + errorCount + "error_or_cancel", 0.0f, 4, (Object) null);
                    DownloadCallbackRegistry.instance.notifyBunchError(batchId, str);
                }
                // Removing the id in both outcomes lets the same batch id be started again.
                downloader.getActiveBatches().remove(Long.valueOf(batchId));
            }
        }

    /**
     * Sends an empty message to the listeners and removes the batch id from activeBatches.
     */
    private static final void onBatchError(long batchId,String from
                        ,BatchDownloader downloader, Throwable th) {
        Intrinsics.checkNotNullParameter(from, "$from");
        Intrinsics.checkNotNullParameter(downloader, "this$0");
        Log2.errorWithCause("batch_download(" + batchId + ")download_error", th);
        Log2.trackFailure("batch_dload_fail_" + from,batchId + ", " + downloader.getLocaleTag() + "," + "error(" + (th != null ? th.getMessage() : null) + ')', 0.0f, 4, (Object) null);
        Log2.reportException(th);
        DownloadCallbackRegistry.instance.notifyBunchError(batchId, "");
        downloader.getActiveBatches().remove(Long.valueOf(batchId));
    }

    /**
     * The first call creates the map through the lazy delegate; later calls return that same map.
     */
    private final ConcurrentHashMap<Long, List<DownloadMission>> getActiveBatches() {
        return (ConcurrentHashMap) this.activeBatches.getValue();
    }

    /**
     * Public constructor taking an ignored marker; BatchDownloaderFactory calls it with null to
     * reach the private constructor.
     */
    public BatchDownloader(kotlin.jvm.internal.DefaultConstructorMarker marker)
    {
        this();
    }

    private BatchDownloader()
    {

    }

    /**
     * Weight is 0.1 when kotlin.text.StringsKt.s matches "audio" against from, otherwise 1.0.
     */
    private final float getProgressWeight(String from) {
        // The comparison ignores case, so "AUDIO" gives 0.1 while "" or "video" gives 1.0.
        return kotlin.text.StringsKt.equals("audio", from, true) ? 0.1f : 1.0f;
    }
}
