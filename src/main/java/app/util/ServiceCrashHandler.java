package app.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;

import app.util2.StringDecoder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import app.lorlavel.ForegroundServiceExceptionTracker;
import app.lorlavel.Logger;
import running.tracker.gps.map.base.BaseApplication;
import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;
import kotlin.ExceptionsKt;

/**
 * Crash handler for a specific foreground service exception type.
 *
 * When the exception matches:
 * 1. Identify the affected foreground service from the exception text or from service start times
 * 2. Record the exception through ForegroundServiceExceptionTracker
 * Every exception is then forwarded to the previous default handler.
 */
public final class ServiceCrashHandler implements Thread.UncaughtExceptionHandler {

    private final Thread.UncaughtExceptionHandler defaultHandler =
            Thread.getDefaultUncaughtExceptionHandler();

    /**
     * Get the name of the current process.
     * Android P (API 28) and above provide an API; lower versions retrieve it via ActivityManager.
     *
     * @return Current process name, null if it cannot be determined
     */
    private String currentProcessName() {
        String processName = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                processName = Application.getProcessName();
            } else {
                Context ctx = BaseApplication.instance;
                if (ctx != null) {
                    Object systemService = ctx.getSystemService(StringDecoder.decode("", ""));
                    ActivityManager am;
                    if (systemService instanceof ActivityManager) {
                        am = (ActivityManager) systemService;
                    } else {
                        am = null;
                    }
                    int pid = android.os.Process.myPid();
                    List<ActivityManager.RunningAppProcessInfo> runningAppProcesses;
                    if (am != null) {
                        runningAppProcesses = am.getRunningAppProcesses();
                    } else {
                        runningAppProcesses = null;
                    }
                    if (runningAppProcesses != null) {
                        for (ActivityManager.RunningAppProcessInfo info : runningAppProcesses) {
                            if (info.pid == pid) {
                                processName = info.processName;
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return processName;
    }

    /**
     * Infer the crashed Service from the Service start times.
     *
     * Strategy:
     * 1. Both Services started within the time window and far enough apart → the more recently started one
     * 2. Only one Service started within the window → that one
     * 3. Otherwise, if isMainProcess is true → a fixed default Service
     *
     * @param context Application context
     * @param processName Current process name (may be null)
     * @param isMainProcess Whether the current process name matched the expected marker
     * @return Inferred Service name, null if cannot infer
     */
    private String inferServiceFromTiming(Context context, String processName, boolean isMainProcess) {
        try {
            String chosen = null;
            long currentTime = SystemClock.elapsedRealtime();
            ForegroundServiceExceptionTracker tracker = ForegroundServiceExceptionTracker.INSTANCE;

            // Get Service startup timestamps
            long workoutStartTime = tracker.getLastStartElapsed(context, StringDecoder.decode("", ""));
            long counterStartTime = tracker.getLastStartElapsed(context, StringDecoder.decode("", ""));

            // Calculate time elapsed since each Service startup (milliseconds)
            long workoutTimeElapsed;
            if (workoutStartTime > 0L) {
                workoutTimeElapsed = currentTime - workoutStartTime;
            } else {
                workoutTimeElapsed = Long.MAX_VALUE;
            }
            long counterTimeElapsed = Long.MAX_VALUE;
            if (counterStartTime > 0L) {
                counterTimeElapsed = currentTime - counterStartTime;
            }

            final long timeWindow = 15_000L; // Window after a Service start (milliseconds)
            final long minTimeDiffThreshold = 3_000L; // Minimum time difference threshold (milliseconds)

            boolean bothInWindow = workoutTimeElapsed < timeWindow && counterTimeElapsed < timeWindow;

            // Calculate time difference between two Services
            long timeDiff = Math.abs(workoutTimeElapsed - counterTimeElapsed);

            // Both in the window but too close together: no decision
            if (!bothInWindow || timeDiff >= minTimeDiffThreshold) {
                if (bothInWindow && timeDiff >= minTimeDiffThreshold) {
                    // Both in the window: choose the more recently started Service
                    if (workoutTimeElapsed < counterTimeElapsed) {
                        chosen = StringDecoder.decode("", "");
                    } else {
                        chosen = StringDecoder.decode("", "");
                    }
                    Logger.logError("[FSE] \u65f6\u95f4\u63a8\u65ad\u6210\u529f\uff1a\u4e24\u4e2aService\u90fd\u5728\u7a97\u53e3\u5185\uff0c\u65f6\u95f4\u5dee="
                            + timeDiff + "" + chosen + "\uff08workout=" + workoutTimeElapsed + "ms, counter=" + counterTimeElapsed
                            + "", StringDecoder.decode("", ""));
                } else if (workoutTimeElapsed < timeWindow && counterTimeElapsed >= timeWindow) {
                    // Only workout is within the window
                    Logger.logError("[FSE] \u65f6\u95f4\u63a8\u65ad\u6210\u529f\uff1aserviceName=workout_service\uff0c\u65f6\u95f4\u5dee="
                            + workoutTimeElapsed + "", StringDecoder.decode("", ""));
                    chosen = StringDecoder.decode("", "");
                } else if (counterTimeElapsed < timeWindow && workoutTimeElapsed >= timeWindow) {
                    // Only counter is within the window
                    Logger.logError("[FSE] \u65f6\u95f4\u63a8\u65ad\u6210\u529f\uff1aserviceName=counter_service\uff0c\u65f6\u95f4\u5dee="
                            + counterTimeElapsed + "", StringDecoder.decode("", ""));
                    chosen = StringDecoder.decode("", "");
                } else if (isMainProcess) {
                    Logger.logError(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    chosen = StringDecoder.decode("", "");
                }
            }
            return chosen;
        } catch (Exception e) {
            Logger.logError("[FSE] \u65f6\u95f4\u63a8\u65ad\u5931\u8d25\uff1a" + e.getMessage(),
                    StringDecoder.decode("", ""));
            return null;
        }
    }

    /**
     * Identify which specific Service raised the exception.
     *
     * Strategy:
     * 1. Count counterService keywords in the exception text
     * 2. Count workoutService keywords in the exception text
     * 3. The Service with more matches wins; counterService wins a tie
     * 4. Fallback: use time inference strategy
     *
     * @param e The captured exception
     * @param context Application context (used for time inference)
     * @return Matched Service name, cannot identify returns null
     */
    private String identifyService(Throwable e, Context context) {
        // Collect all exception information text (including cause chain)
        String message = e.getMessage();
        String lowerMessage;
        if (message != null) {
            lowerMessage = message.toLowerCase(Locale.ROOT);
        } else {
            lowerMessage = "";
        }
        List<String> causes = new ArrayList<>();
        for (Throwable cause = e.getCause(); cause != null; cause = cause.getCause()) {
            String causeMessage = cause.getMessage();
            String lowerCauseMessage;
            if (causeMessage != null) {
                lowerCauseMessage = causeMessage.toLowerCase(Locale.ROOT);
            } else {
                lowerCauseMessage = "";
            }
            causes.add(lowerCauseMessage);
            causes.add(ExceptionsKt.stackTraceToString(cause).toLowerCase(Locale.ROOT));
        }
        String causesText = CollectionsKt.joinToString(causes, " ", "", "", -1, "...", null);
        String stackTrace = ExceptionsKt.stackTraceToString(e).toLowerCase(Locale.ROOT);
        String throwableText = lowerMessage + " " + causesText + " " + stackTrace;

        // Check whether the process name contains the expected marker
        String processName = currentProcessName();
        boolean isMainProcess;
        if (processName != null) {
            isMainProcess = StringsKt.contains(processName, StringDecoder.decode("", ""), false);
        } else {
            isMainProcess = false;
        }

        // Keywords for counterService
        List<String> counterKeywords = CollectionsKt.listOf(new String[]{StringDecoder.decode("", ""),
                StringDecoder.decode("", "")});

        // Keywords for workoutService
        List<String> workoutKeywords = CollectionsKt.listOf(new String[]{StringDecoder.decode("", ""),
                StringDecoder.decode("", "")});

        int counterMatchCount = 0;
        for (String keyword : counterKeywords) {
            if (StringsKt.contains(throwableText, keyword, false) && ++counterMatchCount < 0) {
                CollectionsKt.throwCountOverflow();
            }
        }

        int workoutMatchCount = 0;
        for (String keyword : workoutKeywords) {
            if (StringsKt.contains(throwableText, keyword, false) && ++workoutMatchCount < 0) {
                CollectionsKt.throwCountOverflow();
            }
        }

        // Make decision: choose the Service with more matches
        String serviceName;
        if (counterMatchCount > 0 && counterMatchCount >= workoutMatchCount) {
            Collection<String> matchedKeywords = new ArrayList<>();
            for (String keyword : counterKeywords) {
                if (StringsKt.contains(throwableText, keyword, false)) {
                    matchedKeywords.add(keyword);
                }
            }
            Logger.logError(""
                    + counterMatchCount + "" + matchedKeywords + "" + processName,
                    StringDecoder.decode("", ""));
            serviceName = StringDecoder.decode("", "");
        } else if (workoutMatchCount > 0 && workoutMatchCount > counterMatchCount) {
            Collection<String> matchedKeywords = new ArrayList<>();
            for (String keyword : workoutKeywords) {
                if (StringsKt.contains(throwableText, keyword, false)) {
                    matchedKeywords.add(keyword);
                }
            }
            Logger.logError(""
                    + workoutMatchCount + "" + matchedKeywords + "" + processName,
                    StringDecoder.decode("", ""));
            serviceName = StringDecoder.decode("", "");
        } else {
            serviceName = null;
        }
        if (serviceName != null) {
            return serviceName;
        }

        // Fallback - use time inference strategy
        if (context != null) {
            String inferredService = inferServiceFromTiming(context, processName, isMainProcess);
            if (inferredService != null) {
                return inferredService;
            }
        }

        Logger.logError("[FSE] \u65e0\u6cd5\u8bc6\u522bService\uff1a\u5806\u6808\u548c\u65f6\u95f4\u63a8\u65ad\u5747\u5931\u8d25\uff0ccounterScore="
                + counterMatchCount + ", workoutScore=" + workoutMatchCount + "" + processName, StringDecoder.decode("", ""));
        return null;
    }

    /**
     * Identify if the exception is the target exception by its class name.
     *
     * @param e The exception to check
     * @return true if this is the target exception and should be captured
     */
    private boolean isTargetException(Throwable e) {
        boolean result = false;
        if (e != null) {
            String canonicalName = e.getClass().getCanonicalName();
            if (canonicalName != null && StringsKt.contains(canonicalName, StringDecoder.decode("", ""), false)) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        if (isTargetException(e)) {
            Application context = BaseApplication.instance;
            if (context == null) {
                Logger.logError(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                if (defaultHandler != null) {
                    defaultHandler.uncaughtException(t, e);
                }
                return;
            }
            String serviceName = identifyService(e, context);
            if (serviceName != null) {
                // Successfully identified the service, log and record
                Logger.logError("" + serviceName + "\uff0c\u5f00\u59cb\u8bb0\u5f55\u5f02\u5e38",
                        StringDecoder.decode("", ""));
                ForegroundServiceExceptionTracker.INSTANCE.recordException(context, serviceName);
            } else {
                // Cannot identify specific service, record with a fallback name
                Logger.logError(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                ForegroundServiceExceptionTracker.INSTANCE.recordException(context, StringDecoder.decode("", ""));
            }
        }

        // Forward to default handler
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        }
    }
}
