package running.tracker.gps.map.activity.guide;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.util.NumberFormatter;
import app.util.SettingsStore;
import running.tracker.gps.map.HiddenColorShadow;
import running.tracker.gps.map.R;
import running.tracker.gps.map.StartTest;
import running.tracker.gps.map.activity.NewIap79StyleBActivity;
import running.tracker.gps.map.activity.welcome.GuideActivityTest;

/**
 * The newer guide that NewStartActivity opens for a new user: welcome, tailored plan, gender, main goal,
 * run times, height, weight, where, days, notifications, goal generation and the plan recommendation, which stores
 * the answers for the rest of the program and goes on to the purchase screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HiddenColorShadow.class)
public class NewGuideTest {
    private Activity screen;

    @Test
    public void answersReachTheProgramsStores() {
        StartTest.prepareDevice();
        StartTest.keepMainThreadAfterFailures();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        open(new Intent(RuntimeEnvironment.getApplication(), NewWelcomeActivity.class));

        next(GuideTailorPlanActivity.class, screen.findViewById(R.id.btn_next));
        next(GuideGenderActivity.class, screen.findViewById(R.id.btn_next));
        next(GuideMainGoalActivity.class, screen.findViewById(R.id.v_female_click));
        next(GuideRunTimesActivity.class, item(screen.getWindow().getDecorView(), 1));
        next(GuideHeightActivity.class, item(screen.getWindow().getDecorView(), 2));
        TextView imperial = screen.findViewById(R.id.tv_unit_imperial); // the unit switch shows the layout's words
        assertEquals(screen.getString(R.string.imperial), imperial.getText().toString());
        click(imperial);
        assertEquals(1, NumberFormatter.getUnitType(screen));
        next(GuideCurrentWeightActivity.class, screen.findViewById(R.id.btn_next));
        next(GuideRunWhereActivity.class, screen.findViewById(R.id.btn_next));
        click(item(screen.getWindow().getDecorView(), 0));
        next(GuideDaysActivity.class, screen.findViewById(R.id.btn_next));
        click(screen.findViewById(R.id.btn_monday));
        next(GuideNotificationActivity.class, screen.findViewById(R.id.btn_next));
        next(GuideGenerateGoalActivity.class, screen.findViewById(R.id.btn_next));
        Intent planRec = shadowOf(screen).getNextStartedActivity(); // goes on by itself
        assertEquals(GuidePlanRecActivity.class.getName(), planRec.getComponent().getClassName());
        open(planRec);
        next(NewIap79StyleBActivity.class, screen.findViewById(R.id.btn_next));
        // the answers are saved on a background thread, the run times last
        StartTest.idleMainThreadUntil(() -> SettingsStore.getInt(screen, "key_run_times", -2) != -2);
        assertEquals(0, NumberFormatter.getGender(screen)); // female; a new user counts as male
        assertEquals(1, NumberFormatter.getMainGoal(screen)); // the rows tapped, not the list's refresh's -1
        assertEquals(2, SettingsStore.getInt(screen, "key_run_times", -2));
    }

    @Test
    public void goalScreenKeepsTheTappedGoalAndConvertsItsDistance() {
        StartTest.prepareDevice();
        StartTest.keepMainThreadAfterFailures();
        SettingsStore.putInt(RuntimeEnvironment.getApplication(), "key_unit_type", 0); // kilometres
        open(new Intent(RuntimeEnvironment.getApplication(), GuideStartJourneyActivity.class));
        NumberPickerView distance = screen.findViewById(R.id.value_picker);
        assertEquals(5, distance.getValue()); // the default goal
        GuideActivityTest.tapRow(screen.findViewById(R.id.unit_picker), 1); // miles
        StartTest.idleMainThread(3);
        assertEquals(3, distance.getValue()); // 5 km are 3.1 miles
        click(screen.findViewById(R.id.v_cover_top_distance)); // the distance goal
        click(screen.findViewById(R.id.btn_next));
        assertEquals(1, NumberFormatter.getUserGoalUnit(screen));
    }

    /** A row of the screen's choice list. */
    private static View item(View view, int row) {
        if (view instanceof RecyclerView) {
            return ((RecyclerView) view).getChildAt(row);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = item(((ViewGroup) view).getChildAt(i), row);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void click(View view) {
        view.performClick();
        StartTest.idleMainThread(3);
    }

    /** Clicks the view and opens the screen it starts, which must be of the given type. */
    private void next(Class<? extends Activity> expected, View view) {
        click(view);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        if (expected != NewIap79StyleBActivity.class) {
            open(intent);
        }
    }

    private void open(Intent intent) {
        try {
            screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                    intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        screen.onWindowFocusChanged(true);
        StartTest.idleMainThread(3);
    }
}
