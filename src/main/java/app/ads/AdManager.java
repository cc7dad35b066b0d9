package app.ads;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

/**
 * The app-wide coroutine scope for background reporting work; destroy cancels it and the next
 * getScope starts a fresh one.
 */
public final class AdManager {
    private static CoroutineScope scope;

    public static synchronized CoroutineScope getScope() {
        if (scope == null || !CoroutineScopeKt.isActive(scope)) {
            scope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getDefault()));
        }
        return scope;
    }

    public static synchronized void destroy() {
        if (scope != null) {
            CoroutineScopeKt.cancel(scope, null);
            scope = null;
        }
    }
}
