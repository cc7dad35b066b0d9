/*
 * Exposes the service's foreground state and the foreground-service-exception block state through
 * ContentProvider.call, so other components can query them across process boundaries. The static
 * helpers forward to the Companion. The Companion builds a content URI from the package name plus
 * ".SERVICE_STATUS_PROVIDER" and calls the provider's call method by name through the
 * ContentResolver. The call method dispatches the three method names "isForeground",
 * "isFseBlocked" and "resetFseBlocked" and answers in a Bundle under the key "result". The
 * Companion's query helpers return false on any failure. Insert, update, delete, query and getType
 * are no-op stubs, so the provider carries no table data.
 */
package steptracker.stepcounter.pedometer.mapservice;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import app.lorlavel.ForegroundServiceExceptionTracker;
import app.lorlavel.Logger;

/**
 * Service 状态 Provider
 * 通过 call() 查询 CounterService 的 foreground 状态及 FSE 拦截状态
 */
public final class ServiceStatusProvider extends ContentProvider {
    public static final Companion Companion = new Companion(null);

    /**
     * Convenience entry points for callers that hold only a Context. Each delegates to the
     * matching Companion method.
     */
    public static boolean queryForegroundRunning(Context context) {
        return Companion.getServiceForegroundStatus(context);
    }

    public static boolean queryFseBlocked(Context context, String serviceName) {
        return Companion.isFseBlocked(context, serviceName);
    }

    public static void forwardReset(Context context, String serviceName) {
        Companion.resetFseBlocked(context, serviceName);
    }

    @Override
    public boolean onCreate() {
        // Nothing is initialised at creation; all state is read from other singletons when call
        // runs.
        return true;
    }

    @Override
    public Bundle call(String method, String str, Bundle extras) {
        Bundle bundle;
        String serviceName;
        Intrinsics.checkNotNullParameter(method, "method");
        // Switching on the hash code narrows the choice, and the equals check inside each case
        // guards against hash collisions.
        switch (method.hashCode()) {
            case -1973157821:
                if (method.equals("resetFseBlocked")) {
                    // A missing extras Bundle or serviceName falls back to an empty name.
                    if (extras == null || (serviceName = extras.getString("serviceName")) == null) {
                        serviceName = "";
                    }
                    Context context = getContext();
                    // The reset is skipped when the provider has no context, yet the reply still
                    // reports true.
                    if (context != null) {
                        ForegroundServiceExceptionTracker.INSTANCE.resetFromProvider(context, serviceName);
                    }
                    Bundle result = new Bundle();
                    result.putBoolean("result", true);
                    return result;
                }
                break;
            case -818668962:
                if (method.equals("isFseBlocked")) {
                    if (extras == null || (serviceName = extras.getString("serviceName")) == null) {
                        serviceName = "";
                    }
                    Context context2 = getContext();
                    // Without a context the block state cannot be checked, so the reply reports
                    // not blocked.
                    if (context2 == null) {
                        Bundle bundle2 = new Bundle();
                        bundle2.putBoolean("result", false);
                        return bundle2;
                    }
                    boolean isBlocked = ForegroundServiceExceptionTracker.INSTANCE.isBlocked(context2, serviceName);
                    Bundle bundle3 = new Bundle();
                    bundle3.putBoolean("result", isBlocked);
                    return bundle3;
                }
                break;
            case -139237875:
                if (method.equals("isForeground")) {
                    // This reads the flag in the provider's own process, which is why other
                    // processes must go through this call.
                    boolean isForeground = CounterService.Companion.isForeground();
                    Logger.logError("CounterService Provider responding: " + isForeground, "ServiceStatusProvider");
                    bundle = new Bundle();
                    bundle.putBoolean("result", isForeground);
                    return bundle;
                }
                break;
        }
        // Unknown method names fall through to the default ContentProvider behaviour.
        return super.call(method, str, extras);
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        // The data operations are stubs: insert and query return null, and update and delete
        // report zero rows.
        Intrinsics.checkNotNullParameter(uri, "uri");
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String str, String[] strArr) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        return 0;
    }

    @Override
    public int delete(Uri uri, String str, String[] strArr) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        return 0;
    }

    @Override
    public Cursor query(Uri u, String[] strArr, String str, String[] strArr2, String str2) {
        Intrinsics.checkNotNullParameter(u, "u");
        return null;
    }

    @Override
    public String getType(Uri uri) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        return null;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        /**
         * 从其他组件查询 CounterService 的 foreground 状态
         */
        public final boolean getServiceForegroundStatus(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            boolean isForeground = false;
            try {
                // The authority must match the one under which this provider is registered, or the
                // call throws and the catch below returns false.
                Uri uri = Uri.parse("content://" + context.getPackageName() + ".SERVICE_STATUS_PROVIDER");
                Bundle extras = context.getContentResolver().call(uri, "isForeground", null, null);
                // A null reply counts as not in the foreground.
                boolean result = extras != null ? extras.getBoolean("result", false) : false;
                Logger.logError("CounterService getServiceForegroundStatus from Provider: " + result, "ServiceStatusProvider");
                isForeground = result;
                return isForeground;
            } catch (Exception e) {
                Logger.logError("CounterService getServiceForegroundStatus error: " + e.getMessage(), "ServiceStatusProvider");
                isForeground = false;
                return isForeground;
            }
        }

        public final boolean isFseBlocked(Context context, String serviceName) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(serviceName, "serviceName");
            boolean isBlocked = false;
            try {
                Uri uri = Uri.parse("content://" + context.getPackageName() + ".SERVICE_STATUS_PROVIDER");
                Bundle params = new Bundle();
                params.putString("serviceName", serviceName);
                Bundle extras = context.getContentResolver().call(uri, "isFseBlocked", null, params);
                // A null reply counts as not blocked; an exception also leaves the result false.
                isBlocked = extras != null ? extras.getBoolean("result", false) : false;
                return isBlocked;
            } catch (Exception e) {
                Logger.logError("[FSE] Provider查询失败：serviceName=" + serviceName + ", error=" + e.getMessage(), "ServiceStatusProvider");
                return isBlocked;
            }
        }

        public final void resetFseBlocked(Context context, String serviceName) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(serviceName, "serviceName");
            try {
                Uri uri = Uri.parse("content://" + context.getPackageName() + ".SERVICE_STATUS_PROVIDER");
                Bundle params = new Bundle();
                params.putString("serviceName", serviceName);
                // The reply is ignored, so success is logged whenever the call does not throw.
                context.getContentResolver().call(uri, "resetFseBlocked", null, params);
                Logger.logError("[FSE] Provider重置成功：serviceName=" + serviceName, "ServiceStatusProvider");
            } catch (Exception e) {
                Logger.logError("[FSE] Provider重置失败：serviceName=" + serviceName + ", error=" + e.getMessage(), "ServiceStatusProvider");
            }
        }
    }
}
