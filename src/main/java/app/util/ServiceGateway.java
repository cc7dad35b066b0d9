/*
 * Singleton wrapper around ForegroundServiceExceptionTracker: isServiceRunning returns the
 * tracker's shouldBlockStart result for the named service, and startTracking calls its resetAll.
 * Both methods reject null arguments through Kotlin Intrinsics checks.
 */
package app.util;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import app.lorlavel.ForegroundServiceExceptionTracker;

public final class ServiceGateway {
    public static final ServiceGateway INSTANCE = new ServiceGateway();

    private ServiceGateway() {
    }

    public final boolean isServiceRunning(Context context, String serviceName) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(serviceName, "serviceName");
        return ForegroundServiceExceptionTracker.INSTANCE.shouldBlockStart(context, serviceName);
    }

    public final void startTracking(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        ForegroundServiceExceptionTracker.INSTANCE.resetAll(context);
    }
}
