/*
 * Holds process-wide static state that controls the step counter's keep-alive: a started flag, the
 * package name, a pluggable start action and a map of named restart callbacks. startPKL marks the
 * flag as started and starts CounterService only when a callback under "step_keep" is registered.
 * stopPKL clears the flag, stops counting through StepUtils and cancels scheduled alarms for the
 * codes 12 and 11. PklRestarter reads the same callback map and invokes every entry. The Companion
 * mirrors the static accessors.
 */
package steptracker.stepcounter.pedometer.pkl;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

import steptracker.stepcounter.pedometer.mapservice.CounterService;

import app.lorlavel.StepUtils;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class PklHelper {
    public static final Companion Companion = new Companion(null);
    /**
     * Shared flag reported by isStarted. It is flipped by startPKL and stopPKL.
     */
    private static final AtomicBoolean started = new AtomicBoolean(false);
    private static String packageName = "";
    /**
     * The default action accepts its arguments and does nothing until setStartAction replaces it.
     */
    private static Function2<? super Context, ? super String, Unit> startAction =
            PklHelper::defaultStartAction;
    /**
     * Concurrent map so callbacks can be registered while PklRestarter iterates it. The
     * "step_keep" key also decides whether startPKL starts the service.
     */
    private static final ConcurrentHashMap<String, Function1<Context, Unit>> restartCallbacks =
            new ConcurrentHashMap<>();

    private static Unit defaultStartAction(Context context, String s) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(s, "s");
        return Unit.INSTANCE;
    }

    public static final String getPackageName() {
        return packageName;
    }

    public static final ConcurrentHashMap getRestartCallbacks() {
        return restartCallbacks;
    }

    public static final Function2 getStartAction() {
        return startAction;
    }

    public static final AtomicBoolean getStarted() {
        return started;
    }

    public static final void setPackageName(String packageName) {
        PklHelper.packageName = packageName;
    }

    public static final void setStartAction(Function2 startAction) {
        PklHelper.startAction = startAction;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        public String getPackageName() {
            return PklHelper.getPackageName();
        }

        public ConcurrentHashMap<String, Function1<Context, Unit>> getRestartCallbacks() {
            return PklHelper.getRestartCallbacks();
        }

        public Function2<Context, String, Unit> getStartAction() {
            return PklHelper.getStartAction();
        }

        public void initPackageName(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            String packageName = context.getPackageName();
            // A null package name is stored as an empty string so the field is never null.
            if (packageName == null) {
                packageName = "";
            }
            setPackageName(packageName);
        }

        public boolean isStarted() {
            return PklHelper.getStarted().get();
        }

        public void setPackageName(String str) {
            Intrinsics.checkNotNullParameter(str, "<set-?>");
            PklHelper.setPackageName(str);
        }

        public void setStartAction(Function2<? super Context, ? super String, Unit> function2) {
            Intrinsics.checkNotNullParameter(function2, "<set-?>");
            PklHelper.setStartAction(function2);
        }

        public void startPKL(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            try {
                // The flag is set before the check, so isStarted reports true even when the
                // service start is skipped or throws.
                PklHelper.getStarted().set(true);
                if (getRestartCallbacks().containsKey("step_keep")) {
                    CounterService.Companion.start(context, null, false);
                    return;
                }
                PklRestarter.Companion.log("PKLHelper.startPKL: step counter is closed, skip starting CounterService");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void stopPKL(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            PklHelper.getStarted().set(false);
            StepUtils.stopCount(context);
            AlarmScheduler.Companion.cancelAll(context, 12);
            AlarmScheduler.Companion.cancelAll(context, 11);
        }
    }
}
