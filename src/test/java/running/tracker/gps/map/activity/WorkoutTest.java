package running.tracker.gps.map.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.track.TrackRecorder;
import app.track.WorkoutSession;
import running.tracker.gps.map.MainActivity;
import running.tracker.gps.map.R;
import running.tracker.gps.map.StartTest;
import running.tracker.gps.map.services.WorkOutService;

/** Jobs 4 and 5: the main screen's workout tab, a GPS run fed by the location shadow, its end and the result summary. */
@RunWith(RobolectricTestRunner.class)
public class WorkoutTest {

    @Test
    public void locationsFedDuringARunGiveDistanceTimePaceAndCaloriesOnTheResult() {
        Application app = RuntimeEnvironment.getApplication();
        StartTest.prepareDevice();
        StartTest.launch();
        Intent main = StartTest.launch();
        // the permission checks name the permission by a hidden string, which passes through as ""
        shadowOf(app).grantPermissions("", Manifest.permission.ACCESS_FINE_LOCATION);
        Activity home = Robolectric.buildActivity(MainActivity.class, main).create().get(); // its tabs are set up here
        home.findViewById(R.id.tab_workout).performClick();
        Intent workout = shadowOf(home).getNextStartedActivity();
        assertEquals(WorkoutActivity.class.getName(), workout.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(WorkoutActivity.class, workout).setup().get();

        // the screen starts the service and binds to it: the system's part
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(WorkOutService.class.getName(), started.getComponent().getClassName());
        ServiceController<WorkOutService> service = Robolectric.buildService(WorkOutService.class, started).create().startCommand(0, 1);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, WorkOutService.class),
                new ComponentName(app, WorkOutService.class), service.get().onBind(started));
        LocationManager gps = service.get().getSystemService(LocationManager.class);
        shadowOf(gps).setProviderEnabled("", true); // the provider's name is a hidden string too
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        screen.findViewById(R.id.cv_start).performClick();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS); // countdown
        long now = System.currentTimeMillis();
        for (int i = 0; i < 60; i++) { // one fix a second, 3.33 m apart: 12 km/h
            Location fix = new Location("");
            fix.setLatitude(40.0 + i * 0.00003);
            fix.setLongitude(116.0);
            fix.setAccuracy(5);
            fix.setSpeed(3.33f);
            fix.setTime(now + i * 1000L);
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(gps).simulateLocation(fix);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        WorkoutSession run = service.get().getSession();
        assertEquals(190f, run.getDistance(), 10f); // the first three fixes only choose the GPS source
        assertTrue(run.getDuration() >= 60_000);
        assertTrue(run.getPace() > 0 && run.getCalories() > 0);
        assertTrue(TrackRecorder.getInstance().getPointsCopy().size() > 50);

        screen.findViewById(R.id.cv_pause).performClick();
        screen.findViewById(R.id.end_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_quit).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent result = shadowOf(screen).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        Activity summary = Robolectric.buildActivity(ResultActivity.class, result).setup().get();
        assertEquals("01:02", ((TextView) summary.findViewById(R.id.time_value_tv)).getText().toString());
        assertTrue(((TextView) summary.findViewById(R.id.distance_value_tv)).getText().length() > 0);
    }
}
