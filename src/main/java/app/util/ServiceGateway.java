package app.util;

import app.collections.m_2;

import android.content.Context;

import app.lorlavel.ForegroundServiceExceptionTracker;

public final class ServiceGateway {
    public static final ServiceGateway INSTANCE = new ServiceGateway();

    private ServiceGateway() {
    }

    public final boolean isServiceRunning(Context context, String serviceName) {
        m_2.h(context, "context");
        m_2.h(serviceName, "serviceName");
        return ForegroundServiceExceptionTracker.INSTANCE.shouldBlockStart(context, serviceName);
    }

    public final void startTracking(Context context) {
        m_2.h(context, "context");
        ForegroundServiceExceptionTracker.INSTANCE.resetAll(context);
    }
}
