/*
 * Receives the merged widget ids on the main thread and forwards them, with the parent
 * RefreshRunnable's context and force flag, to updateWidgets.
 */
package running.tracker.gps.map.provider;

import android.appwidget.AppWidgetManager;

class RefreshIdsCallback implements RunningWidgetProvider.WidgetIdsCallback {
    final RefreshRunnable parent;
    final AppWidgetManager am;

    RefreshIdsCallback(RefreshRunnable parent, AppWidgetManager am) {
        this.parent = parent;
        this.am = am;
    }

    @Override
    public void onIdsLoaded(int[] ids) {
        RunningWidgetProvider.updateWidgets(parent.context, parent.force, am, ids);
    }
}
