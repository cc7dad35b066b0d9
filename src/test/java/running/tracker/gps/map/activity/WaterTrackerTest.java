package running.tracker.gps.map.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import app.chart.WaterChartHolder;
import app.util.CalendarUtil;
import app.util.WaterGoalStore;
import app.water.WaterStore;
import running.tracker.gps.map.MainActivity;
import running.tracker.gps.map.R;
import running.tracker.gps.map.StartTest;
import running.tracker.gps.map.views.StepAndWaterAnalysisChart;
import trend.TrendChartRenderer;

/**
 * A water reminder that opens the app while the main tabs run brings up the water tracker; a tapped cup is
 * logged for the day against the goal, and the water figure sent to the step notification counts it.
 */
@RunWith(RobolectricTestRunner.class)
public class WaterTrackerTest {

    @Test
    public void waterReminderOpensTheTrackerWhereATappedCupIsLogged() {
        StartTest.prepareDevice();
        StartTest.launch(); // first run: onboarding
        Intent later = StartTest.launch();
        StartTest.keepMainThreadAfterFailures();
        ActivityController<MainActivity> tabs = Robolectric.buildActivity(MainActivity.class, later).setup();
        MainActivity main = tabs.get();
        idle();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the main tabs start on their own
        }
        Intent reminder = new Intent(main, StartActivity.class).putExtra("from_reminder_water", true);
        Robolectric.buildActivity(StartActivity.class, reminder).setup().get().onWindowFocusChanged(true);
        idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WaterTrackerActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<WaterTrackerActivity> screen = Robolectric.buildActivity(WaterTrackerActivity.class, intent).setup();
        WaterTrackerActivity tracker = screen.get();
        idle();
        WaterGoalStore store = WaterGoalStore.getInstance();
        int unit = app.util.NumberFormatter.getUnitType(tracker);
        List<Integer> cups = store.getCups(tracker);
        int drunk = cups.size();
        RecyclerView grid = tracker.findViewById(R.id.cup_recyclerView);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
        grid.getChildAt(drunk).performClick(); // the cup after the filled ones
        idle();

        assertEquals(drunk + 1, store.getCups(tracker).size());
        int total = store.getTotalVolume(tracker, unit);
        assertEquals(String.valueOf(total), ((TextView) tracker.findViewById(R.id.tv_now_water)).getText().toString());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        WaterStore.WaterInfo info = (WaterStore.WaterInfo) sent.get(sent.size() - 1).getSerializableExtra("key_waterinfo");
        assertEquals(total, store.sumVolume(info.unitType, info.drinkList));
        screen.pause().stop().destroy();
        tabs.pause().stop().destroy(); // off the app's event bus for the test classes that follow
    }

    @Test
    public void monthChartMarkerShowsTheDayItStandsOver() {
        Context app = RuntimeEnvironment.getApplication();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.MONTH, -10);
        day.set(Calendar.DAY_OF_MONTH, 4); // the chart starts on the 1st; the middle of its first seven columns
        long key = CalendarUtil.calendarToDateKey(day);
        Map<Long, StepAndWaterAnalysisChart.DayRecord> days = new HashMap<>();
        days.put(key, new StepAndWaterAnalysisChart.DayRecord(day.getTimeInMillis(), key, 1500f));
        TrendChartRenderer data = new TrendChartRenderer(app, false, System.currentTimeMillis(), 2000f, days);
        View chart = new WaterChartHolder(app, data, null, null).createView(); // as the month view does
        View marker = ((ViewGroup) chart.findViewById(R.id.chart_cover)).getChildAt(0);
        marker.layout(0, 0, data.getDaySize() * (1080 / 7), 800); // seven columns to a screen
        List<String> texts = new ArrayList<>();
        marker.draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        assertEquals(3, texts.size()); // the bubble's date and amount, then the day under the marker
        assertEquals("1,500", texts.get(1));
        assertEquals("4", texts.get(2));
    }

    private static void idle() {
        StartTest.idleMainThread(2);
    }
}
