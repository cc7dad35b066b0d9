/*
 * Acts as an uncaught-exception handler that catches exceptions whose class name and message
 * contain given markers, reports them to Crashlytics and, on the main thread, re-enters
 * Looper.loop() to keep the app alive. All other exceptions go to the handler that was the default
 * when this instance was created.
 */
package app.util;

import android.os.Looper;

import app.util2.StringDecoder;

import app.lorlavel.FlagHolder;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import kotlin.text.StringsKt;

/**
 * Swallows a specific exception type: it is reported to Crashlytics and, on the main
 * thread, the looper is restarted instead of letting the app crash.
 */
public final class LooperCrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Read once when the instance is created, so it holds whichever handler was the default before
     * this one is installed.
     */
    private final Thread.UncaughtExceptionHandler defaultHandler =
            Thread.getDefaultUncaughtExceptionHandler();

    private void loopForever() {
        while (true) {
            try {
                Looper.loop();
            } catch (Throwable t) {
                // Matching exceptions from the restarted loop are swallowed without being
                // reported; the first other exception is forwarded and ends the loop.
                if (!isLooperException(t)) {
                    if (defaultHandler != null) {
                        defaultHandler.uncaughtException(Thread.currentThread(), t); // 保持默认行为
                    }
                    return;
                }
            }
        }
    }

    private boolean isLooperException(Throwable t) {
        if (t == null) return false;
        String cn = t.getClass().getCanonicalName();
        // The class-name check is case-sensitive, while the message check below ignores case; both
        // must match.
        if (cn == null || !StringsKt.contains(cn, StringDecoder.decode("", ""), false)) {
            return false;
        }
        String msg = t.getMessage();
        return msg != null && StringsKt.contains(msg, StringDecoder.decode("", ""), true);
    }

    private boolean handleLooperCrash(Thread thread, Throwable e) {
        if (!isLooperException(e)) return false;
        FlagHolder.enabled = true;
        try {
            FirebaseCrashlytics.getInstance().recordException(e);
        } catch (Throwable ig) {
            // 上报失败忽略，至少保证不中断主线程
        }
        if (UnitPreference.releaseMode) {
            StringDecoder.decode("", "");
            String message = e.getMessage();
            new StringBuilder().append("catch: ").append(message);
            e.printStackTrace();
        }

        // 若为主线程，进入无限 loop 保活
        if (thread == Looper.getMainLooper().getThread()) {
            // Blocks here until a non-matching exception ends the loop.
            loopForever();
        }
        return true;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        if (handleLooperCrash(t, e)) {
            return;
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        }
    }
}
