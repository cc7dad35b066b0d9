/*
 * Acts as an uncaught-exception handler that lets the app survive one narrow crash: an
 * IllegalStateException about taking a snapshot in the background whose stack trace mentions the
 * Google Maps modules. On the main thread such a crash is logged and sent to Crashlytics, and then
 * this handler runs Looper.loop() itself so the main thread keeps handling messages. Any other
 * throwable goes to the handler that was the default when this object was built.
 */
package app.util;

import kotlin.jvm.internal.Intrinsics;
import app.lorlavel.Logger;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import kotlin.text.StringsKt;
import kotlin.ExceptionsKt;

import android.os.Looper;

public final class SafeUncaughtHandler implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    private final String tag = "SafeUncaughtHandler";

    // Keeps the main looper running after a recoverable crash; other errors go to the default handler.
    private final void recoverMainLoop() {
        // The inner loop restarts Looper.loop() if it returns. A thrown maps crash restarts it
        // too, while any other throwable ends recovery by going to the default handler.
        while (true) {
            try {
                while (true) {
                    Looper.loop();
                }
            } catch (Throwable th) {
                Logger.logError("Failed to enterSafeMode: " + th.getMessage(), this.tag);
                if (!isMapsCrash(th)) {
                    Thread.UncaughtExceptionHandler uncaughtExceptionHandler = this.defaultHandler;
                    if (uncaughtExceptionHandler != null) {
                        uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), th);
                        return;
                    }
                    return;
                }
            }
        }
    }

    private final boolean isMapsCrash(Throwable th) {
        String str;
        // A null throwable is checked as an empty trace, which never matches.
        if (th == null || (str = ExceptionsKt.stackTraceToString(th)) == null) {
            str = "";
        }
        boolean z = StringsKt.contains(str, "com.google.maps", true) || StringsKt.contains(str, "policy_maps_core_dynamite", true);
        boolean z2 = th instanceof IllegalStateException && StringsKt.contains(str, "Can't take a snapshot while executing in the background", true);
        // Both conditions must hold: a maps trace alone, or the snapshot message alone, is passed
        // on.
        return z && z2;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable th) {
        Intrinsics.checkNotNullParameter(thread, "thread");
        Intrinsics.checkNotNullParameter(th, "throwable");
        Logger.logError("SafeUncaughtExceptionHandler uncaughtException: " + th.getMessage(), this.tag);
        if (isMapsCrash(th)) {
            if (Intrinsics.areEqual(thread, Looper.getMainLooper().getThread())) {
                // Recording is guarded so that a Crashlytics failure cannot stop recovery.
                try {
                    Logger.logError("Main thread exception caught, trying to recover.", this.tag);
                    FirebaseCrashlytics.getInstance().recordException(th);
                } catch (Throwable th2) {
                    Logger.logError("Failed to recordException: " + th2.getMessage(), this.tag);
                }
                recoverMainLoop();
                return;
            }
            // A matching crash on any other thread is dropped, neither recorded nor forwarded.
            return;
        }
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = this.defaultHandler;
        if (uncaughtExceptionHandler != null) {
            uncaughtExceptionHandler.uncaughtException(thread, th);
        }
    }
}
