package steptracker.stepcounter.pedometer.pkl;

import collections.ConstructorMarker;
import collections.ParamChecks;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import lang.VoidResult;

import steptracker.stepcounter.pedometer.mapservice.CounterService;

import app.lorlavel.StepUtils;
import function.Action1;
import function.Action2;

public final class PklHelper {
    public static final Companion Companion = new Companion(null);
    /**
     * Set by startPKL and cleared by stopPKL.
     */
    private static final AtomicBoolean started = new AtomicBoolean(false);
    private static String packageName = "";
    /**
     * The default only null-checks its arguments and does nothing.
     */
    private static Action2<? super Context, ? super String, VoidResult> startAction =
            PklHelper::defaultStartAction;
    /**
     * Restart callbacks keyed by name. The presence of "step_keep" controls whether startPKL
     * starts CounterService.
     */
    private static final ConcurrentHashMap<String, Action1<Context, VoidResult>> restartCallbacks =
            new ConcurrentHashMap<>();

    private static VoidResult defaultStartAction(Context context, String s) {
        ParamChecks.checkNotNull(context, "context");
        ParamChecks.checkNotNull(s, "s");
        return VoidResult.INSTANCE;
    }

    public static final String getPackageName() {
        return packageName;
    }

    /**
     * Returns the shared map itself. Callers register and remove callbacks through it.
     */
    public static final ConcurrentHashMap getRestartCallbacks() {
        return restartCallbacks;
    }

    public static final Action2 getStartAction() {
        return startAction;
    }

    public static final AtomicBoolean getStarted() {
        return started;
    }

    public static final void setPackageName(String packageName) {
        PklHelper.packageName = packageName;
    }

    public static final void setStartAction(Action2 startAction) {
        PklHelper.startAction = startAction;
    }

    public static final class Companion {
        public Companion(ConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        public String getPackageName() {
            return PklHelper.getPackageName();
        }

        public ConcurrentHashMap<String, Action1<Context, VoidResult>> getRestartCallbacks() {
            return PklHelper.getRestartCallbacks();
        }

        public Action2<Context, String, VoidResult> getStartAction() {
            return PklHelper.getStartAction();
        }

        public void initPackageName(Context context) {
            ParamChecks.checkNotNull(context, "context");
            String packageName = context.getPackageName();
            // A null package name is stored as "".
            if (packageName == null) {
                packageName = "";
            }
            setPackageName(packageName);
        }

        public boolean isStarted() {
            return PklHelper.getStarted().get();
        }

        public void setPackageName(String str) {
            ParamChecks.checkNotNull(str, "<set-?>");
            PklHelper.setPackageName(str);
        }

        public void setStartAction(Action2<? super Context, ? super String, VoidResult> function2) {
            ParamChecks.checkNotNull(function2, "<set-?>");
            PklHelper.setStartAction(function2);
        }

        public void startPKL(Context context) {
            ParamChecks.checkNotNull(context, "context");
            try {
                // The flag is set before the check, so it stays true even when CounterService is
                // skipped or starting it throws.
                PklHelper.getStarted().set(true);
                if (getRestartCallbacks().containsKey("step_keep")) {
                    CounterService.Companion.startService(context, null, false);
                    return;
                }
                PklRestarter.Companion.log("PKLHelper.startPKL: step counter is closed, skip starting CounterService");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void stopPKL(Context context) {
            ParamChecks.checkNotNull(context, "context");
            PklHelper.getStarted().set(false);
            // Stops counting first, then cancels alarm groups 12 and 11.
            StepUtils.stopCount(context);
            AlarmScheduler.Companion.cancelAll(context, 12);
            AlarmScheduler.Companion.cancelAll(context, 11);
        }
    }
}
