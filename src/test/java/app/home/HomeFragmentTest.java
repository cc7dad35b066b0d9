package app.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.init.StepController;
import app.lorlavel.StepUtils;
import app.pedometer.StepInfoDao;
import app.water.StepInfo;
import running.tracker.gps.map.HiddenColorShadow;
import running.tracker.gps.map.MainActivity;
import running.tracker.gps.map.activity.GetPermissionActivity;
import running.tracker.gps.map.StartTest;

/** The home tab, opened from the start, shows today's steps from the step store against the step goal. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HiddenColorShadow.class)
public class HomeFragmentTest {

    @Test
    public void homeTabShowsTodaysStepsAndGoalProgress() {
        StartTest.prepareDevice();
        StartTest.keepMainThreadAfterFailures();
        StartTest.launch(); // a first run goes to the onboarding, a later one to the main tabs
        android.content.Context context = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        StepInfo today = new StepInfo(context, now);
        today.addSteps(context, now, 1234, 60_000);
        StepInfoDao.saveStepInfo(context, today);
        StepUtils.lastDate = -1; // today's record is kept in static fields across tests; a fresh start has none

        Intent main = StartTest.launch();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        HomeFragment tab = (HomeFragment) activity.getSupportFragmentManager().getFragments().get(0);
        StartTest.idleMainThreadUntil(() -> tab.getBinding().textSixteen.length() > 0);
        assertEquals("1234", tab.getBinding().textSixteen.getText().toString());
        assertEquals(1234f / StepController.getGoal(context), tab.getBinding().progressRing.getProgress(), 0.001f);
    }

    /** A refresh of the shown tab fills the best/recent records area: with no workout stored, it hides it. */
    @Test
    public void bestRecordsAreaIsHiddenWithoutAnyWorkout() {
        StartTest.prepareDevice();
        StartTest.keepMainThreadAfterFailures();
        StartTest.launch();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, StartTest.launch()).setup().get();
        HomeFragment tab = (HomeFragment) activity.getSupportFragmentManager().getFragments().get(0);
        StartTest.idleMainThreadUntil(() -> tab.getBinding().frameOverlay.getVisibility() == View.GONE);
        assertEquals(View.GONE, tab.getBinding().frameOverlay.getVisibility());
    }

    /** The weather card's request needs the location permission its hidden name stands for: the card offers it. */
    @Test
    public void weatherCardWithoutLocationOffersThePermissionScreen() {
        StartTest.prepareDevice();
        StartTest.keepMainThreadAfterFailures();
        StartTest.launch();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, StartTest.launch()).setup().get();
        HomeFragment tab = (HomeFragment) activity.getSupportFragmentManager().getFragments().get(0);
        StartTest.idleMainThreadUntil(() -> tab.getBinding().layoutLeft.getVisibility() == View.INVISIBLE);
        assertEquals(View.GONE, tab.getBinding().layoutSummary.getVisibility());
        assertEquals(View.VISIBLE, tab.getBinding().linearActions.getVisibility());

        tab.getBinding().textHint.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GetPermissionActivity.class.getName(), next.getComponent().getClassName());
    }
}
