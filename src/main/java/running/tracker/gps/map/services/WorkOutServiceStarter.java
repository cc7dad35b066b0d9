/*
 * Runs start and stop requests for WorkOutService in order on one lazily created background
 * HandlerThread and spaces them out using elapsed-realtime timestamps. requestStart and
 * requestStop only post work to that handler. A start waits out a 1000 ms cooldown after the last
 * executed stop, and is skipped when the service is already reported running or a start executed
 * within 800 ms; force bypasses the cooldown and the last two checks. A stop waits until 2000 ms
 * have passed since the last executed start. At most one delayed start and one delayed stop are
 * pending: a newer request replaces its pending twin, and an executed start or stop cancels the
 * pending opposite.
 */
package running.tracker.gps.map.services;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import app.util.ServiceGateway;

import app.util2.StringDecoder;

import app.lorlavel.Logger;

import kotlin.LazyKt;
import kotlin.Lazy;

public final class WorkOutServiceStarter {

    private static final String TAG = StringDecoder.decode("", "");
    private static final long START_COOLDOWN_MS = 2000L;
    private static final long STOP_COOLDOWN_MS = 1000L;
    private static final long MIN_START_INTERVAL_MS = 800L;

    public static final WorkOutServiceStarter INSTANCE = new WorkOutServiceStarter();
    /**
     * Set only when a start or stop actually executes, not when it is requested; both begin at 0.
     */
    private static volatile long lastStartRequestElapsed = 0L;
    private static volatile long lastStopRequestElapsed = 0L;
    /**
     * Read and written only inside tasks running on the handler thread, so these references need
     * no locking.
     */
    private static Runnable pendingStartRunnable = null;
    private static Runnable pendingStopRunnable = null;

    /**
     * The thread starts on first use of getHandler. The handler binds to its looper, so every
     * posted task runs in order on this one thread.
     */
    private static final Lazy<HandlerThread> handlerThread = LazyKt.lazy(() -> {
        HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        return thread;
    });

    private static final Lazy<Handler> handler = LazyKt.lazy(() -> {
        return new Handler(INSTANCE.getHandlerThread().getLooper());
    });

    private WorkOutServiceStarter() {
    }

    private final Handler getHandler() {
        return handler.getValue();
    }

    private final HandlerThread getHandlerThread() {
        return handlerThread.getValue();
    }

    public static final void requestStart(Context context, Boolean startFlag) {
        requestStart(context, startFlag, false);
    }

    /**
     * Uses the application context, so queued or delayed tasks hold no reference to the caller's
     * context. A null context is logged and dropped.
     */
    public static final void requestStart(Context context, Boolean startFlag, boolean force) {
        if (context == null) {
            Logger.logError(StringDecoder.decode("", ""), TAG);
            return;
        }
        final Context applicationContext = context.getApplicationContext();
        INSTANCE.getHandler().post(() -> {
            Intrinsics.checkNotNull(applicationContext);
            INSTANCE.enqueueStart(applicationContext, startFlag, force);
        });
    }

    private final void enqueueStart(Context context, Boolean startFlag, boolean force) {
        if (context == null) {
            return;
        }
        // Returns without queuing anything when ServiceGateway already reports the named service
        // running.
        if (ServiceGateway.INSTANCE.isServiceRunning(context, StringDecoder.decode("", ""))) {
            Logger.logError("" + force, TAG);
            return;
        }

        // Example: a stop executed at 10,000 ms and a start arriving at 10,300 ms give 300 ms
        // elapsed. The start is re-posted with a 700 ms delay and runs at 11,000 ms; force skips
        // this wait.
        long elapsedSinceStop = SystemClock.elapsedRealtime() - lastStopRequestElapsed;
        if (!force && elapsedSinceStop < STOP_COOLDOWN_MS) {
            long delayMs = STOP_COOLDOWN_MS - elapsedSinceStop;
            Logger.logError("WorkOutServiceStarter: delay start by " + delayMs + "ms due to recent stop", TAG);
            // Only the newest delayed start survives; any earlier one is removed before the
            // replacement is posted.
            if (pendingStartRunnable != null) {
                getHandler().removeCallbacks(pendingStartRunnable);
            }
            pendingStartRunnable = () -> INSTANCE.enqueueStartInternal(context, startFlag, force);
            getHandler().postDelayed(pendingStartRunnable, delayMs);
            return;
        }

        enqueueStartInternal(context, startFlag, force);
    }

    private final void enqueueStartInternal(Context context, Boolean startFlag, boolean force) {
        // Checked again because a delayed start can run after the service was started in the
        // meantime.
        if (ServiceGateway.INSTANCE.isServiceRunning(context, StringDecoder.decode("", ""))) {
            Logger.logError("" + force, TAG);
            return;
        }

        // The latest request is a start, so a stop still waiting for its turn is cancelled.
        if (pendingStopRunnable != null) {
            getHandler().removeCallbacks(pendingStopRunnable);
            pendingStopRunnable = null;
        }

        if (!force && WorkOutService.Companion.isForegroundRunning()) {
            Logger.logError("WorkOutServiceStarter skip start: already running, force=" + force, TAG);
            return;
        }

        // Measured from the last executed start: after one at 5,000 ms, a request at 5,500 ms (500
        // ms later) is skipped unless forced.
        long now = SystemClock.elapsedRealtime();
        long elapsed = now - lastStartRequestElapsed;
        if (!force && elapsed < MIN_START_INTERVAL_MS) {
            Logger.logError("WorkOutServiceStarter skip start: interval=" + elapsed, TAG);
            return;
        }

        // Recording the time here also arms the 2000 ms stop delay in requestStop.
        lastStartRequestElapsed = now;
        pendingStartRunnable = null;
        Logger.logError("WorkOutServiceStarter execute start: force=" + force + ", elapsedSinceLast=" + elapsed, TAG);
        WorkOutService.Companion.startServiceInternal(context, startFlag);
    }

    /**
     * Records the stop time first, so the next start waits out STOP_COOLDOWN_MS. It then cancels
     * any delayed start before asking the system to stop WorkOutService; a failure from
     * stopService is only printed.
     */
    private final void executeStop(Context context) {
        lastStopRequestElapsed = SystemClock.elapsedRealtime();
        pendingStopRunnable = null;

        if (pendingStartRunnable != null) {
            getHandler().removeCallbacks(pendingStartRunnable);
            pendingStartRunnable = null;
            Logger.logError(StringDecoder.decode("", ""), TAG);
        }

        try {
            context.stopService(new Intent(context, running.tracker.gps.map.services.WorkOutService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.logError(StringDecoder.decode("", ""), TAG);
    }

    /**
     * Instance method, reached through INSTANCE; a null context is ignored without logging.
     */
    public final void requestStop(Context context) {
        if (context == null) {
            return;
        }
        final Context applicationContext = context.getApplicationContext();
        getHandler().post(() -> {
            long now = SystemClock.elapsedRealtime();
            long elapsedSinceStart = now - lastStartRequestElapsed;
            // Example: a start executed at 20,000 ms and this stop at 20,500 ms delay the stop by
            // 1,500 ms; a newer stop replaces an earlier pending one.
            if (elapsedSinceStart < START_COOLDOWN_MS) {
                long delayMs = START_COOLDOWN_MS - elapsedSinceStart;
                Logger.logError("WorkOutServiceStarter: delay stop by " + delayMs + "ms due to recent start", TAG);
                if (pendingStopRunnable != null) {
                    getHandler().removeCallbacks(pendingStopRunnable);
                }
                pendingStopRunnable = () -> {
                    Intrinsics.checkNotNull(applicationContext);
                    INSTANCE.executeStop(applicationContext);
                };
                getHandler().postDelayed(pendingStopRunnable, delayMs);
                return;
            }

            Intrinsics.checkNotNull(applicationContext);
            INSTANCE.executeStop(applicationContext);
        });
    }
}
