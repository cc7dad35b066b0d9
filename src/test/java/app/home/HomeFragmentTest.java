package app.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.init.StepController;
import app.lorlavel.StepUtils;
import app.pedometer.StepInfoDao;
import app.util.SettingsStore;
import app.water.StepInfo;
import app.weather.location.WeatherLocationAdapter;
import cache.WeatherCache;
import model.WeatherResult;
import running.tracker.gps.map.HiddenColorShadow;
import running.tracker.gps.map.MainActivity;
import running.tracker.gps.map.activity.GetPermissionActivity;
import running.tracker.gps.map.StartTest;
import weather.WeatherRepository;
import weather3.WeatherApi;

/**
 * The home tab, opened from the start, shows today's steps from the step store against the step goal; the weather
 * card of this release build asks for real weather only.
 */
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

    /** A release build asks for real weather (here: no location permission, so none), though the sample switch is set. */
    @Test
    public void releaseBuildTakesNoSampleWeather() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        SettingsStore.putBoolean(context, "debug_weather_mock", true);
        try {
            WeatherRepository repository = new WeatherRepository(context, WeatherApi.INSTANCE, WeatherCache.INSTANCE,
                    new WeatherLocationAdapter(context));
            WeatherResult result = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, continuation) -> repository.getWeather(null, continuation));
            assertEquals(WeatherResult.Status.EMPTY, result.getStatus());
        } finally {
            SettingsStore.putBoolean(context, "debug_weather_mock", false); // the store outlives the test
        }
    }
}
