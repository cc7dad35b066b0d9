package running.tracker.gps.map.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.SystemClock;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import app.location.LocationProvider2;
import app.location.LocationProviderFactory;
import app.track.TrackRecorder;
import app.track.WorkoutSession;
import app.util.BestRecordUtils;
import app.util.WorkoutRecords;
import running.tracker.gps.map.MainActivity;
import running.tracker.gps.map.R;
import running.tracker.gps.map.StartTest;
import running.tracker.gps.map.services.WorkOutService;
import running.tracker.gps.map.views.CircularProgressView;

/**
 * A run's session fills the track recorder, from which the result screen reads its time, distance, calories
 * and route.
 * The workout service stops at hidden service names: its creation at the power manager (after it made its session and
 * GPS provider) and its start at the motion sensors (after it started the session); the end button's path stops at the
 * power manager too. So the test feeds fixes to the GPS provider the service makes, ends the session as the run screen
 * does, and opens the result with the run screen's own call. The save stops at WorkoutRecordDao, whose column names are
 * all hidden (""), so it is not checked here.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultTest {

    @Test
    public void aRunsSessionGivesTheResultScreenItsTimeDistanceCaloriesAndRoute() {
        Application app = RuntimeEnvironment.getApplication();
        StartTest.prepareDevice();
        StartTest.launch();
        Intent main = StartTest.launch();
        shadowOf(app).grantPermissions("", Manifest.permission.ACCESS_FINE_LOCATION);
        StartTest.keepMainThreadAfterFailures();
        Activity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        home.findViewById(R.id.tab_workout).performClick();
        Activity screen = Robolectric.buildActivity(WorkoutActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();

        ServiceController<WorkOutService> started = Robolectric.buildService(WorkOutService.class, shadowOf(app).getNextStartedService());
        assertThrows(NullPointerException.class, started::create); // the power manager's hidden name
        WorkOutService service = started.get();
        WorkoutSession session = service.getSession();
        assertThrows(NullPointerException.class, () -> service.startWorkout(false)); // the sensor manager's hidden name
        LocationProvider2 gps = LocationProviderFactory.create(service, false);
        for (int i = 0; i < 60; i++) { // one fix a second, each 3.33 m north of the last: 12 km/h
            Location fix = new Location("");
            fix.setLatitude(40.0 + i * 0.00003);
            fix.setLongitude(116.0);
            fix.setAccuracy(5);
            fix.setSpeed(3.33f);
            fix.setTime(1_700_000_000_000L + i * 1000L);
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            gps.requestLocation(fix, true);
            StartTest.idleMainThread(1);
        }
        session.endWorkout(); // as the run screen's end does through its controller
        assertEquals(196.5f, session.getDistance(), 5f); // 59 steps of 3.33 m
        assertEquals(60_000, session.getDuration());
        assertTrue(session.getCalories() > 0 && session.getPace() > 0);

        ResultActivity.startResult(screen, null, "", true, false); // as WorkoutFragment.finishWorkout opens it
        Intent result = shadowOf(screen).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        // The screen reads the recorder, then stops: its rating prompt reads an int from the hidden preference file
        // (name and key ""), where another hidden key has put a string; so it fills no view and sets no feeling listener.
        assertThrows(ClassCastException.class, () -> Robolectric.buildActivity(ResultActivity.class, result).setup());
        ResultActivity.ResultRecord shown = ResultActivity.getResultData();
        assertEquals(60_000, shown.totalTime); // the time it shows
        assertEquals(session.getDistance(), shown.distanceMeters, 0.01f);
        assertEquals(session.getCalories(), shown.calories, 0.01f);
        assertEquals(60, shown.routePoints.size());
    }

    /** A full record without stats text still writes what follows it (the keys are hidden, so all land under ""). */
    @Test
    public void aFullRecordWithoutStatsTextStillWritesItsNote() {
        WorkoutRecords.WorkoutRecord record = new WorkoutRecords.WorkoutRecord();
        record.note2 = "felt good";
        record.statsJson = ""; // missing in the loaded JSON
        assertEquals("felt good", record.toJson().optString(""));
        record.statsJson = null; // a null column
        assertEquals("felt good", record.toJson().optString(""));
    }

    @Test
    public void aLaterWorkoutsResultShowsThatWorkoutNotTheEarlierOne() {
        Activity run = Robolectric.buildActivity(Activity.class).setup().get();
        TrackRecorder.getInstance().setTotalTime(90_000); // an earlier workout, whose result is then closed
        ActivityController<ResultActivity> earlier = openResult(run);
        earlier.get().finish();
        earlier.destroy();
        TrackRecorder.getInstance().setTotalTime(150_000); // the next workout in the same process
        openResult(run);
        assertEquals(150_000, ResultActivity.getResultData().totalTime);
    }

    private static ActivityController<ResultActivity> openResult(Activity run) {
        ResultActivity.startResult(run, null, "", true, false);
        return Robolectric.buildActivity(ResultActivity.class, shadowOf(run).getNextStartedActivity()).setup();
    }

    /** The save of a run stores its best times over the record distances, read from its 100 m samples. */
    @Test
    public void aRunsHundredMetreSamplesGiveItsBestTimes() throws JSONException {
        List<TrackRecorder.AltitudeSample> samples = new ArrayList<>();
        for (int i = 0; i <= 10; i++) { // 1 km, 30 s each 100 m
            samples.add(new TrackRecorder.AltitudeSample(i * 30_000L, 0f));
        }
        JSONArray best = new JSONArray(BestRecordUtils.buildBestTimesJson(samples));
        assertEquals(BestRecordUtils.bestIconIds.length, best.length());
        assertEquals(120_000, best.getLong(0)); // 400 m
        assertEquals(300_000, best.getLong(2)); // 1 km
        assertEquals(999999999L, best.getLong(3)); // no mile run
    }

    /** The splits dialog's intensity ring, its size unchanged, is redrawn when its shares or its line width change. */
    @Test
    public void theIntensityRingIsRedrawnWhenItsSharesArriveAtTheSameSize() {
        CircularProgressView ring = new CircularProgressView(RuntimeEnvironment.getApplication(), null);
        ring.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        ring.layout(0, 0, 300, 300);
        shadowOf(ring).clearWasInvalidated();
        ring.setProgressDataList(List.of(new CircularProgressView.ProgressData(3f, Color.RED),
                new CircularProgressView.ProgressData(1f, Color.BLUE))); // as the dialog does once its splits are counted
        assertTrue(shadowOf(ring).wasInvalidated());
        shadowOf(ring).clearWasInvalidated();
        ring.setLineWidth(24f);
        assertTrue(shadowOf(ring).wasInvalidated());
    }
}
