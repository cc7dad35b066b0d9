/*
 * Runs start and stop requests for the counter service, one at a time, on a single lazily created
 * background HandlerThread, so the cooldown timestamps and the pending start and stop runnables
 * are only read and written from that thread's queue. The requestStart overloads and requestStop
 * just post to that thread. Each start passes a foreground-service block check and may be deferred
 * after a recent stop. It then cancels any queued stop and is dropped when the service already
 * runs or the previous start was under 800 ms ago, unless forced. Stops are deferred within two
 * seconds of a start, and executing a stop cancels any queued start.
 */
package steptracker.stepcounter.pedometer.mapservice;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import kotlin.LazyKt;
import kotlin.Lazy;

import app.lorlavel.ForegroundServiceExceptionTracker;
import app.lorlavel.Logger;
import app.lorlavel.StepUtils;

public final class CounterServiceStarter {

    private static final String TAG = "CounterServiceStarter";
    private static final long MIN_START_INTERVAL_MS = 800L;
    private static final long START_COOLDOWN_MS = 2000L; // 启动后推迟停止的冷却期
    private static final long STOP_COOLDOWN_MS = 1000L; // 停止后推迟启动的冷却期

    /**
     * Elapsed-realtime stamps of the last executed start and stop. Both begin at 0, so until the
     * first real request sets them the cooldowns only apply within the first seconds after boot.
     */
    private static volatile long lastStartRequestElapsed = 0L;
    private static volatile long lastStopRequestElapsed = 0L;
    /**
     * At most one deferred start and one deferred stop are kept. A new deferral removes the old
     * callback before replacing the reference, and an executed start or stop clears the opposite
     * one.
     */
    private static Runnable pendingStartRunnable = null; // 待执行的启动任务
    private static Runnable pendingStopRunnable = null; // 待执行的停止任务

    public static final CounterServiceStarter INSTANCE = new CounterServiceStarter();

    /**
     * Created and started on the first getHandler call, before its looper is read; the Handler
     * below runs every queued request on this thread.
     */
    private static final Lazy handlerThread = LazyKt.lazy(() -> {
        HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        return thread;
    });

    private static final Lazy handler = LazyKt.lazy(() -> new Handler(getHandlerThread().getLooper()));

    private CounterServiceStarter() {
    }

    private static HandlerThread getHandlerThread() {
        return (HandlerThread) handlerThread.getValue();
    }

    private static Handler getHandler() {
        return (Handler) handler.getValue();
    }

    /**
     * Instance overload whose source and delay are handed on to CounterService.startService. It
     * only captures the application context and posts, so none of the checks run on the caller's
     * thread.
     */
    public final void requestStart(Context context, String source, int delay, boolean force, boolean updateTimestamp) {
        if (context == null) {
            Logger.logError("CounterServiceStarter skip start: null context", TAG);
            return;
        }
        // The queued and delayed lambdas hold the application context, not the context passed in.
        final Context appContext = context.getApplicationContext();
        getHandler().post(() -> INSTANCE.enqueueStart(appContext, source, delay, force, updateTimestamp));
    }

    public static void requestStart(Context context, Intent intent, boolean force) {
        requestStart(context, intent, force, true);
    }

    public static void requestStart(Context context, Intent intent, boolean force, boolean updateTimestamp) {
        if (context == null) {
            Logger.logError("CounterServiceStarter skip start: null context", TAG);
            return;
        }
        final Context appContext = context.getApplicationContext();
        // Copies the intent so changes the caller makes after this call do not reach the queued
        // start. A null intent stays null and is replaced by a plain CounterService intent when
        // the start executes.
        final Intent safeIntent = intent != null ? new Intent(intent) : null;
        getHandler().post(() -> INSTANCE.enqueueStart(appContext, safeIntent, force, updateTimestamp));
    }

    /**
     * Runs on the handler thread. Example: a stop executed at elapsed 10,000 ms and a non-forced
     * start arriving at 10,300 ms give timeSinceLastStop 300, so the start is re-posted 700 ms
     * later; force skips this wait.
     */
    private void enqueueStart(Context context, String source, int delay, boolean force, boolean updateTimestamp) {
        if (context == null) {
            return;
        }

        // 检查FSE：在启动前检查服务是否被阻断
        if (ForegroundServiceExceptionTracker.INSTANCE.shouldBlockStart(context, "counter_service")) {
            Logger.logError("[FSE] CounterService启动被阻断：enqueueStart阶段，force=" + force, TAG);
            return;
        }

        // 如果最近刚停止，延迟启动以避免“立即启动再关闭”
        long timeSinceLastStop = SystemClock.elapsedRealtime() - lastStopRequestElapsed;
        if (!force && timeSinceLastStop < STOP_COOLDOWN_MS) {
            long delayNeeded = STOP_COOLDOWN_MS - timeSinceLastStop;
            Logger.logError("CounterServiceStarter: delay start by " + delayNeeded + "ms due to recent stop", TAG);

            // 取消之前的待执行启动任务
            if (pendingStartRunnable != null) {
                getHandler().removeCallbacks(pendingStartRunnable);
            }

            // 延迟启动
            pendingStartRunnable = () -> enqueueStartInternal(context, source, delay, force, updateTimestamp);
            // The deferred run calls enqueueStartInternal directly, so the stop cooldown is not
            // checked again when it fires, while the block check inside it is.
            getHandler().postDelayed(pendingStartRunnable, delayNeeded);
            return;
        }

        // 立即执行启动
        enqueueStartInternal(context, source, delay, force, updateTimestamp);
    }

    /**
     * Final gate before starting. A start that gets past the block check cancels any queued stop,
     * even if it is then skipped as already running or too soon.
     */
    private void enqueueStartInternal(Context context, String source, int delay, boolean force, boolean updateTimestamp) {
        // 再次检查FSE：可能在延迟期间状态发生了变化
        if (ForegroundServiceExceptionTracker.INSTANCE.shouldBlockStart(context, "counter_service")) {
            Logger.logError("[FSE] CounterService启动被阻断：enqueueStartInternal阶段，force=" + force, TAG);
            return;
        }

        // 最新请求为启动，取消待执行的停止任务
        if (pendingStopRunnable != null) {
            getHandler().removeCallbacks(pendingStopRunnable);
            pendingStopRunnable = null;
        }

        // 如果正在运行且非强制，跳过启动
        if (!force && CounterService.Companion.isRunning(context)) {
            Logger.logError("CounterServiceStarter skip start: already running, force=" + force, TAG);
            return;
        }

        long now = SystemClock.elapsedRealtime();
        long elapsedSinceLast = now - lastStartRequestElapsed;
        // Example: a start executed at 10,000 ms and another non-forced one at 10,500 ms give 500
        // < 800, so the second is dropped with no retry. Forced starts bypass both this and the
        // running check.
        if (!force && elapsedSinceLast < MIN_START_INTERVAL_MS) {
            Logger.logError("CounterServiceStarter skip start: interval=" + elapsedSinceLast, TAG);
            return;
        }

        // Only an executed start updates the stamp and clears the deferred reference, so skipped
        // starts neither extend the interval nor make a later requestStop wait.
        lastStartRequestElapsed = now;
        pendingStartRunnable = null;
        Logger.logError("CounterServiceStarter execute start: force=" + force + ", updateTimestamp=" + updateTimestamp + ", elapsedSinceLast="
                + elapsedSinceLast, TAG);
        CounterService.Companion.startService(context, source, delay, updateTimestamp);
    }

    /**
     * Same flow as the source-based overload, but the final call starts the service from an
     * intent.
     */
    private void enqueueStart(Context context, Intent intent, boolean force, boolean updateTimestamp) {
        if (context == null) {
            return;
        }

        // 检查FSE：在启动前检查服务是否被阻断
        if (ForegroundServiceExceptionTracker.INSTANCE.shouldBlockStart(context, "counter_service")) {
            Logger.logError("[FSE] CounterService启动被阻断：enqueueStart阶段，force=" + force, TAG);
            return;
        }

        // 如果最近刚停止，延迟启动以避免"立即启动再关闭"
        long timeSinceLastStop = SystemClock.elapsedRealtime() - lastStopRequestElapsed;
        if (!force && timeSinceLastStop < STOP_COOLDOWN_MS) {
            long delayNeeded = STOP_COOLDOWN_MS - timeSinceLastStop;
            Logger.logError("CounterServiceStarter: delay start by " + delayNeeded + "ms due to recent stop", TAG);

            // 取消之前的待执行启动任务
            if (pendingStartRunnable != null) {
                getHandler().removeCallbacks(pendingStartRunnable);
            }

            // 延迟启动
            pendingStartRunnable = () -> enqueueStartInternal(context, intent, force, updateTimestamp);
            getHandler().postDelayed(pendingStartRunnable, delayNeeded);
            return;
        }

        // 立即执行启动
        enqueueStartInternal(context, intent, force, updateTimestamp);
    }

    private void enqueueStartInternal(Context context, Intent intent, boolean force, boolean updateTimestamp) {
        // 再次检查FSE：可能在延迟期间状态发生了变化
        if (ForegroundServiceExceptionTracker.INSTANCE.shouldBlockStart(context, "counter_service")) {
            Logger.logError("[FSE] CounterService启动被阻断：enqueueStartInternal阶段，force=" + force, TAG);
            return;
        }

        // 最新请求为启动，取消待执行的停止任务
        if (pendingStopRunnable != null) {
            getHandler().removeCallbacks(pendingStopRunnable);
            pendingStopRunnable = null;
        }

        // 如果正在运行且非强制，跳过启动
        if (!force && CounterService.Companion.isRunning(context)) {
            Logger.logError("CounterServiceStarter skip start: already running, force=" + force, TAG);
            return;
        }

        long now = SystemClock.elapsedRealtime();
        long elapsedSinceLast = now - lastStartRequestElapsed;
        if (!force && elapsedSinceLast < MIN_START_INTERVAL_MS) {
            Logger.logError("CounterServiceStarter skip start: interval=" + elapsedSinceLast, TAG);
            return;
        }

        lastStartRequestElapsed = now;
        pendingStartRunnable = null;
        Logger.logError("CounterServiceStarter execute start (intent): force=" + force + ", updateTimestamp=" + updateTimestamp
                + ", elapsedSinceLast=" + elapsedSinceLast, TAG);
        Intent targetIntent = intent != null ? intent : new Intent(context, CounterService.class);
        CounterService.Companion.startServiceWithIntent(context, targetIntent, updateTimestamp);
    }

    /**
     * Stops are never dropped, only deferred. Within START_COOLDOWN_MS of the last executed start,
     * the stop is re-posted for the remainder; for example, a start at 5,000 ms and a stop at
     * 5,500 ms give a 1,500 ms delay. Unlike starts, there is no block check and no force flag.
     */
    public void requestStop(Context context) {
        if (context == null) {
            return;
        }
        final Context appContext = context.getApplicationContext();
        getHandler().post(() -> {
            // 如果刚启动不久，延迟停止以避免"立即启动再关闭"
            long timeSinceLastStart = SystemClock.elapsedRealtime() - lastStartRequestElapsed;
            if (timeSinceLastStart < START_COOLDOWN_MS) {
                long delayNeeded = START_COOLDOWN_MS - timeSinceLastStart;
                Logger.logError("CounterServiceStarter: delay stop by " + delayNeeded + "ms due to recent start", TAG);

                // 取消之前的待执行停止任务
                if (pendingStopRunnable != null) {
                    getHandler().removeCallbacks(pendingStopRunnable);
                }

                // 延迟停止
                pendingStopRunnable = () -> executeStop(appContext);
                // Removing the old callback before posting keeps a single deferred stop, so
                // repeated stops during the cooldown collapse into the last one.
                getHandler().postDelayed(pendingStopRunnable, delayNeeded);
                return;
            }

            // 立即执行停止
            executeStop(appContext);
        });
    }

    /**
     * Stamps the stop first so that non-forced starts arriving within the next second are deferred
     * by enqueueStart.
     */
    private void executeStop(Context context) {
        lastStopRequestElapsed = SystemClock.elapsedRealtime();
        pendingStopRunnable = null;

        // 取消待执行的启动任务（避免冲突）
        if (pendingStartRunnable != null) {
            getHandler().removeCallbacks(pendingStartRunnable);
            pendingStartRunnable = null;
            Logger.logError("CounterServiceStarter: cancelled pending start due to stop request", TAG);
        }

        StepUtils.stopCount(context);
        Logger.logError("CounterServiceStarter: stop executed", TAG);
    }
}
