/*
 * Runnable that scheduleWidgetRefresh queues on the IO executor. It gets the AppWidgetManager and
 * starts the widget-id lookup, passing itself inside StepWidgetIdsCallback so its context and flag
 * travel with the ids.
 */
package running.tracker.gps.map.provider;

import android.appwidget.AppWidgetManager;
import android.content.Context;

class WidgetUpdateTask implements Runnable {
    final Context context;
    final boolean refresh;

    WidgetUpdateTask(Context context, boolean refresh) {
        this.context = context;
        this.refresh = refresh;
    }

    @Override
    public void run() {
        try {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            MapRunnerStepWidget.requestWidgetIds(context, appWidgetManager, new StepWidgetIdsCallback(this, appWidgetManager));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
