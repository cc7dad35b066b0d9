/*
 * Runs on an IO thread to redraw the widgets held by a WidgetUpdateRunnable. It looks up each id's
 * provider info, keys the ids by initialLayout, and calls RunningWidgetProvider.updateWidget once
 * per distinct layout.
 */
package running.tracker.gps.map.provider;

import android.appwidget.AppWidgetProviderInfo;

import app.util2.StringDecoder;
import app.lorlavel.Logger;

import java.util.HashMap;
import java.util.Map;

class LayoutGroupingRunnable implements Runnable {
    final WidgetUpdateRunnable parent;

    LayoutGroupingRunnable(WidgetUpdateRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        try {
            Map<Integer, Integer> layoutToIdMap = new HashMap<>();
            for (int id : parent.ids) {
                AppWidgetProviderInfo info = null;
                try {
                    // A failing lookup is logged and that id is skipped, so one bad id does not
                    // stop the others.
                    info = parent.manager.getAppWidgetInfo(id);
                } catch (Exception e) {
                    Logger.logError(StringDecoder.decode("", "") + e.getMessage(), StringDecoder.decode("", ""));
                }
                // A later id overwrites an earlier one under the same layout; ids [4, 8] sharing
                // one layout leave only 8 to be updated.
                if (info != null) layoutToIdMap.put(info.initialLayout, id);
            }

            for (Map.Entry e : layoutToIdMap.entrySet()) {
                RunningWidgetProvider.updateWidget(parent.context, parent.manager, (int) e.getValue());
            }
        } catch (Throwable e) {
            Logger.logError(StringDecoder.decode("", "") + e.getMessage(), StringDecoder.decode("", ""));
            e.printStackTrace();
        }
    }
}
