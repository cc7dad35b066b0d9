package running.tracker.gps.map.provider;

import android.appwidget.AppWidgetManager;
import android.content.Context;

import app.lorlavel.TaskAsyncManager;

/**
 * 按 ID 更新小部件。
 */
class WidgetUpdateRunnable implements Runnable {
    final int[] ids;
    final AppWidgetManager manager;
    final Context context;

    WidgetUpdateRunnable(int[] ids, AppWidgetManager manager, Context context) {
        this.ids = ids;
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void run() {
        if (this.ids == null) return;
        // Group ids by their initial layout to call the appropriate updateWidget
        TaskAsyncManager.executeOnIO(new LayoutGroupingRunnable(this));
    }
}
