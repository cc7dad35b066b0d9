/*
 * Writes debug, info and error lines to the Android Log only while a static enabled flag is on,
 * and prefixes each message with whether it was logged on the main thread. The one-argument forms
 * use the tag "LogPrinter". The $default forms substitute that tag when bit 2 of their mask is set
 * and ignore their last argument. Because enabled is static, calling setEnabled on the shared
 * instance switches logging for every caller.
 */
package app.lorlavel;

import kotlin.jvm.internal.Intrinsics;

import android.os.Looper;
import android.util.Log;

public final class Logger {
    public static final Logger instance = new Logger();
    private static boolean enabled = false;

    private final boolean isMainThread() {
        // A thread without a Looper gets null here, so it is reported as a background thread.
        return Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper());
    }

    private Logger() {
    }

    public final void setEnabled(boolean flag) {
        enabled = flag;
    }

    public static /* synthetic */ void logDebug$default(String msg, String tag, int i, Object obj) {
        if ((i & 2) != 0) {
            tag = "LogPrinter";
        }
        logDebug(msg, tag);
    }

    public static final void logDebug(String msg) {
        logDebug(msg, "LogPrinter");
    }

    public static final void logDebug(String msg, String tag) {
        // The null checks run before the enabled test, so a null message or tag throws even when
        // logging is off.
        Intrinsics.checkNotNullParameter(msg, "msg");
        Intrinsics.checkNotNullParameter(tag, "tag");
        if (!enabled) {
            return;
        }

        // For example, "saved" logged from a worker thread becomes "[Background Thread] saved".
        String sb = (instance.isMainThread() ? "[Main Thread]" : "[Background Thread]") + " " + msg;
        Log.d(tag, sb);
    }

    public static /* synthetic */ void logError$default(String msg, String tag, int i, Object obj) {
        if ((i & 2) != 0) {
            tag = "LogPrinter";
        }
        logError(msg, tag);
    }

    public static final void logError(String msg) {
        logError(msg, "LogPrinter");
    }

    public static final void logError(String msg, String tag) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        Intrinsics.checkNotNullParameter(tag, "tag");
        if (!enabled) {
            return;
        }
        String sb = (instance.isMainThread() ? "[Main Thread]" : "[Background Thread]") + " " + msg;
        Log.e(tag, sb);
    }

    public static /* synthetic */ void logInfo$default(String msg, String tag, int i, Object obj) {
        if ((i & 2) != 0) {
            tag = "LogPrinter";
        }
        logInfo(msg, tag);
    }

    public static final void logInfo(String msg) {
        logInfo(msg, "LogPrinter");
    }

    public static final void logInfo(String msg, String tag) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        Intrinsics.checkNotNullParameter(tag, "tag");
        if (!enabled) {
            return;
        }
        String sb = (instance.isMainThread() ? "[Main Thread]" : "[Background Thread]") + " " + msg;
        Log.i(tag, sb);
    }
}
