package app.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.init.StepController;
import app.pedometer.StepInfoDao;
import app.water.StepInfo;
import running.tracker.gps.map.HiddenColorShadow;
import running.tracker.gps.map.MainActivity;
import running.tracker.gps.map.StartTest;

/** Job 8: the home tab, opened from the start, shows today's steps from the step store against the step goal. */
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
        StepController.setGoal(context, 5000);

        Intent main = StartTest.launch();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        HomeFragment tab = (HomeFragment) activity.getSupportFragmentManager().getFragments().get(0);
        StartTest.idleMainThreadUntil(() -> tab.getBinding().textSixteen.length() > 0);
        assertEquals("1234", tab.getBinding().textSixteen.getText().toString());
        assertEquals(1234 / 5000f, tab.getBinding().progressRing.getProgress(), 0.001f);
    }
}
