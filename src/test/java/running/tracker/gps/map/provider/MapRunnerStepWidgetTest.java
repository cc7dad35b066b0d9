/*
 * Stores today's steps, registers a widget for MapRunnerStepWidget with the shadow widget manager,
 * and sends the update broadcast to the provider. It then polls the rendered view until it shows
 * the count. The nested shadow routes updates addressed to a whole provider to each of that
 * provider's widget ids, so updates made that way reach the widget the test reads.
 */
package running.tracker.gps.map.provider;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

import app.pedometer.StepInfoDao;
import app.water.StepInfo;
import running.tracker.gps.map.R;

/** A widget update through the manifest's receiver shows today's stored steps. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MapRunnerStepWidgetTest.ProviderWideUpdates.class)
public class MapRunnerStepWidgetTest {

    /** The host updates every widget of a provider, as the system's widget service does. */
    @Implements(AppWidgetManager.class)
    public static class ProviderWideUpdates extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // Maps a provider-wide update onto every id of that provider, so getViewFor(id)
            // reflects it.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    @Test
    public void updateShowsTodaysStoredSteps() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StepInfo today = new StepInfo(app, System.currentTimeMillis());
        // The 1234 steps are what the widget must show; the record is saved before any update, so
        // the provider can read it.
        today.addSteps(app, System.currentTimeMillis(), 1234, 600_000);
        StepInfoDao.saveStepInfo(app, today);

        ComponentName provider = new ComponentName(app, MapRunnerStepWidget.class);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // The widget info ties the id to the provider, which getAppWidgetIds(provider) in the
        // shadow above depends on.
        int id = widgets.createWidget(MapRunnerStepWidget.class, R.layout.app_widget_step);
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = provider;
        info.initialLayout = R.layout.app_widget_step;
        widgets.putWidgetInfo(id, info);

        // Addressed explicitly to the provider with the id list, in the form the system uses for
        // an update.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id}));
        String shown = "";
        // Up to 200 rounds of 10 ms, about 2 seconds. Each round idles the main looper, so a
        // result posted back from the background lands, then reads the view, which stays null or
        // empty until then.
        for (int i = 0; i < 200 && shown.isEmpty(); i++) { // the update runs on the IO dispatcher
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            View view = widgets.getViewFor(id);
            shown = view == null ? "" : ((TextView) view.findViewById(R.id.step_num_tv)).getText().toString();
        }
        assertEquals("1234", shown);
    }
}
