/*
 * Walks from a water reminder to the water tracker and logs one cup. It then checks that the
 * stored cups, the shown total and the last broadcast's water info agree. StartTest launches
 * twice, so the second intent is past onboarding. MainActivity runs as the host, and a
 * StartActivity built with the reminder extra leads to the tracker intent read from it. The cup
 * grid is measured and laid out by hand, so its cup views exist before the tap.
 */
package running.tracker.gps.map.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import app.util.WaterGoalStore;
import app.water.WaterStore;
import running.tracker.gps.map.MainActivity;
import running.tracker.gps.map.R;
import running.tracker.gps.map.StartTest;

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
        // Drains every activity the tabs started during setup, so the next started activity read
        // from main is the one the reminder caused.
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
        // These are the cups already logged today. Because the grid fills in order, the child at
        // index drunk is the first empty cup; with 3 logged cups, the fourth view (index 3) is
        // tapped.
        int drunk = cups.size();
        RecyclerView grid = tracker.findViewById(R.id.cup_recyclerView);
        // An exact 1080x1920 measure and layout give the RecyclerView a size so it creates child
        // views; without them getChildAt finds no cup to click.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        // Clears earlier broadcasts, so the last broadcast read below comes from this tap.
        shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
        grid.getChildAt(drunk).performClick(); // the cup after the filled ones
        idle();

        assertEquals(drunk + 1, store.getCups(tracker).size());
        int total = store.getTotalVolume(tracker, unit);
        assertEquals(String.valueOf(total), ((TextView) tracker.findViewById(R.id.tv_now_water)).getText().toString());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast is taken as the one carrying the notification's water figure. Its
        // drink list, summed in its own unit type, must equal the total the screen shows.
        WaterStore.WaterInfo info = (WaterStore.WaterInfo) sent.get(sent.size() - 1).getSerializableExtra("key_waterinfo");
        assertEquals(total, store.sumVolume(info.unitType, info.drinkList));
        screen.pause().stop().destroy();
        tabs.pause().stop().destroy(); // off the app's event bus for the test classes that follow
    }

    private static void idle() {
        StartTest.idleMainThread(2);
    }
}
