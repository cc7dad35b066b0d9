/*
 * Walks the older first-run onboarding inside one GuideActivity, whose pages are layouts found in
 * the same activity. It then checks the stored answers and that MainActivity's home tab shows the
 * chosen goal. Each step taps a view or a picker row and idles the main thread, so posted work
 * lands before the next step. click and tapRow are public and static, so other tests can reuse
 * them.
 */
package running.tracker.gps.map.activity.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.home.HomeFragment;
import cn.carbswang.android.numberpickerview.library.NumberPickerView;
import app.util.NumberFormatter;
import app.util.TemperatureStore;
import running.tracker.gps.map.HiddenColorShadow;
import running.tracker.gps.map.MainActivity;
import running.tracker.gps.map.R;
import running.tracker.gps.map.StartTest;

/** A first run's onboarding, walked as a user does; the rest of the program reads the answers back. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HiddenColorShadow.class)
public class GuideActivityTest {

    @Test
    public void answersAreStoredAndTheHomeTabShowsTheChosenGoalCard() {
        StartTest.prepareDevice();
        StartTest.keepMainThreadAfterFailures();
        Activity activity = Robolectric.buildActivity(GuideActivity.class).setup().get(); // as a first run's splash does
        StartTest.idleMainThread(3);

        click(activity, R.id.female_ll);
        click(activity, R.id.button_next);
        // weight: kilograms (the row above), then one kilogram more
        View weightPage = activity.findViewById(R.id.guide_weight_layout);
        tapRow(weightPage.findViewById(R.id.unit_picker), -1);
        NumberPickerView weight = weightPage.findViewById(R.id.value_picker);
        // The value is read after the tap, so the stored-weight check does not depend on where the
        // picker started.
        tapRow(weight, 1);
        int kilograms = weight.getValue();
        click(activity, R.id.button_next);
        // height: one centimetre more
        NumberPickerView height = activity.findViewById(R.id.guide_height_layout).findViewById(R.id.value_picker);
        tapRow(height, 1);
        // As with the weight, the height is read back after the tap rather than assumed.
        int centimetres = height.getValue();
        click(activity, R.id.button_next);
        StartTest.idleMainThread(10); // the loading page goes on by itself
        // goal: heart health
        assertTrue(activity.findViewById(R.id.guide_goal_layout).isShown());
        // Distance is tapped first and heart second, so the goal card must reflect the last
        // choice, not the first.
        click(activity, R.id.distance_ll);
        click(activity, R.id.heart_ll);
        click(activity, R.id.button_next);

        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals(0, NumberFormatter.getGender(activity)); // a new user counts as male
        assertEquals(kilograms, TemperatureStore.getCurrent(activity), 0.01f);
        assertEquals(centimetres, NumberFormatter.getHeight(activity), 0f);
        // 0 is expected for both the unit type and the goal unit after the kilogram choice on the
        // weight page.
        assertEquals(0, NumberFormatter.getUnitType(activity));
        assertEquals(0, NumberFormatter.getUserGoalUnit(activity));

        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        StartTest.idleMainThread(2);
        // The first fragment in the support fragment manager is taken as the home tab; the cast
        // fails if a different fragment comes first.
        HomeFragment tab = (HomeFragment) home.getSupportFragmentManager().getFragments().get(0);
        // textFive is filled asynchronously, so the wait polls until it has text before its
        // visibility and wording are checked.
        StartTest.idleMainThreadUntil(() -> tab.getBinding().textFive.length() > 0);
        assertTrue(tab.getBinding().textFive.isShown());
        assertEquals(home.getString(R.string.heart_health_title), tab.getBinding().textFive.getText().toString());
    }

    /** Taps the view of the given id and lets the main thread run what the tap posted. */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        StartTest.idleMainThread(3);
    }

    /** Taps the picker's row that lies the given number of rows below (or above) its middle one. */
    public static void tapRow(View picker, int rows) {
        // The picker is treated as three visible rows of equal height. The row height is at least
        // 1 px, so an unmeasured picker of height 0 still gives distinct positions.
        float rowHeight = Math.max(1f, picker.getHeight() / 3f);
        // The tap lands on the centre of row 1 + rows, counted from the top. For a 300 px picker,
        // rowHeight is 100, so rows 1 gives y = 250 (the third row) and rows -1 gives y = 50 (the
        // first row).
        float y = rowHeight * (1 + rows) + rowHeight / 2;
        long now = SystemClock.uptimeMillis();
        // Down and up share one time and position with no movement between them, so the picker
        // sees a tap, not a drag.
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, y, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, y, 0));
    }
}
