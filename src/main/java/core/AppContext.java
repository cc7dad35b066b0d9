/*
 * Keeps static context references and a shared coroutine scope for background work.
 * setApplicationContext fills the context only if none is set, while setContext always replaces
 * it. getContext prefers that context and falls back to the application context. init recreates
 * the scope once the scope has been cancelled.
 */
package core;

import android.app.ActivityManager;
import android.content.Context;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

/**
 * Holds the application context for code that has none at hand, and the scope that background
 * work of the core module runs on.
 */
public final class AppContext {
    public static Context context;
    /**
     * A SupervisorJob lets one failing child fail without cancelling its siblings, and the IO
     * dispatcher runs the work off the main thread.
     */
    public static CoroutineScope scope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getIO()));
    private static Context applicationContext;

    private AppContext() {
    }

    public static void init() {
        // A new scope is built only when the old one is no longer active, so repeated calls keep
        // the existing scope.
        if (!CoroutineScopeKt.isActive(scope)) {
            scope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getIO()));
        }
    }

    public static void setApplicationContext(Context c) {
        applicationContext = c;
        // A context set earlier through setContext is kept; only an empty slot is filled.
        if (context == null) {
            context = c;
        }
    }

    public static void setContext(Context c) {
        context = c;
    }

    public static Context getContext() {
        return context != null ? context : applicationContext;
    }

    public static Context get() {
        return getContext();
    }

    /**
     * Returns the name of the running process whose pid matches this one. It returns null when the
     * service or the process list is missing, or when no entry matches.
     */
    public static String getProcessName(Context c) {
        ActivityManager am = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            int pid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }
}
