/*
 * Starts a refresh from an IO thread: it gets the AppWidgetManager, queries all widget ids and
 * hands them, with the force flag, to a RefreshIdsCallback.
 */
package running.tracker.gps.map.provider;

import android.appwidget.AppWidgetManager;
import android.content.Context;

class RefreshRunnable implements Runnable {
    final Context context;
    final boolean force;

    RefreshRunnable(Context context, boolean force) {
        this.context = context;
        this.force = force;
    }

    @Override
    public void run() {
        AppWidgetManager am = AppWidgetManager.getInstance(context);
        RunningWidgetProvider.queryWidgetIds(context, new RefreshIdsCallback(this, am));
    }
}
