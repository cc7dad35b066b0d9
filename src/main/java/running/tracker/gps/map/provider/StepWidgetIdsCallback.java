/*
 * Receives the widget ids that fetchWidgetIds posts to the main thread, and forwards them with its
 * WidgetUpdateTask's context and refresh flag to updateFromIds.
 */
package running.tracker.gps.map.provider;

import android.appwidget.AppWidgetManager;

class StepWidgetIdsCallback implements RunningWidgetProvider.WidgetIdsCallback {
    final AppWidgetManager manager;
    final WidgetUpdateTask task;

    StepWidgetIdsCallback(WidgetUpdateTask task, AppWidgetManager manager) {
        this.task = task;
        this.manager = manager;
    }

    @Override
    public void onIdsLoaded(int[] appWidgetIds) {
        MapRunnerStepWidget.updateFromIds(this.task.context, this.task.refresh, this.manager, appWidgetIds);
    }
}
