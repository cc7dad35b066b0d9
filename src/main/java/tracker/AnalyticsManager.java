/*
 * Keeps one process-wide context for event reporting. attach replaces it outright, while sync
 * fills it only when none is stored yet and leaves an existing one untouched.
 */
package tracker;

import android.content.Context;

/**
 * The analytics session of the voice settings: the context events are reported with. No analytics
 * backend is in the build, so syncing only refreshes that context; EventUploader sends nothing.
 */
public final class AnalyticsManager {
    private static final AnalyticsManager instance = new AnalyticsManager();
    private Context context;

    private AnalyticsManager() {
    }

    public static AnalyticsManager getInstance() {
        return instance;
    }

    public void attach(Context context) {
        this.context = context;
    }

    public void sync(Context context) {
        if (this.context == null) {
            // The application context is stored rather than the caller's, so the singleton does
            // not keep a short-lived Activity alive.
            attach(context.getApplicationContext());
        }
    }
}
