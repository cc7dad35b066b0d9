package running.tracker.gps.map.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.track.TrackRecorder;
import app.track.WorkoutSession;
import config.AppConfig;
import running.tracker.gps.map.MainActivity;
import running.tracker.gps.map.R;
import running.tracker.gps.map.StartTest;
import running.tracker.gps.map.services.WorkOutService;

/** Jobs 4 and 5: the main screen's workout tab, a GPS run fed by the location shadow, its end and the result summary. */
@RunWith(RobolectricTestRunner.class)
public class WorkoutTest {

    private Activity screen;
    private WorkOutService service;
    private LocationManager gps;
    private int fixes;

    /** Opens the workout screen from the main screen's workout tab, with its service bound, and presses start. */
    private void startRun() {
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
        screen = Robolectric.buildActivity(WorkoutActivity.class, workout).setup().get();

        // the screen starts the service and binds to it: the system's part
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(WorkOutService.class.getName(), started.getComponent().getClassName());
        ServiceController<WorkOutService> controller = Robolectric.buildService(WorkOutService.class, started).create().startCommand(0, 1);
        service = controller.get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, WorkOutService.class),
                new ComponentName(app, WorkOutService.class), service.onBind(started));
        gps = service.getSystemService(LocationManager.class);
        // the provider's name is a hidden string too; the screen asks the application's manager whether it is on
        shadowOf(gps).setProviderEnabled("", true);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled("", true);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        screen.findViewById(R.id.cv_start).performClick();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS); // countdown
    }

    /** Feeds one GPS fix a second, each 3.33 m north of the last: 12 km/h. */
    private void run(int seconds) {
        for (int i = 0; i < seconds; i++, fixes++) {
            Location fix = new Location("");
            fix.setLatitude(40.0 + fixes * 0.00003);
            fix.setLongitude(116.0);
            fix.setAccuracy(5);
            fix.setSpeed(3.33f);
            fix.setTime(1_700_000_000_000L + fixes * 1000L);
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(gps).simulateLocation(fix);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }

    @Test
    public void locationsFedDuringARunGiveDistanceTimePaceAndCaloriesOnTheResult() {
        startRun();
        run(60);
        WorkoutSession session = service.getSession();
        assertEquals(190f, session.getDistance(), 10f); // the first three fixes only choose the GPS source
        assertTrue(session.getDuration() >= 60_000);
        assertTrue(session.getPace() > 0 && session.getCalories() > 0);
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

    @Test
    public void aPauseAddsNeitherTimeNorDistance() {
        startRun();
        run(20);
        WorkoutSession session = service.getSession();
        float distance = session.getDistance();
        long duration = session.getDuration();
        screen.findViewById(R.id.cv_pause).performClick();
        run(20);
        assertEquals(distance, session.getDistance(), 0f);
        assertEquals(duration, session.getDuration());
        screen.findViewById(R.id.resume_tv).performClick();
        run(10);
        assertEquals(distance + 33.3f, session.getDistance(), 3f); // not the 20 s run while paused
    }

    @Test
    public void endingARunWithoutDistanceGoesBackToTheMainScreenWithoutAResult() {
        startRun();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        screen.findViewById(R.id.cv_pause).performClick();
        screen.findViewById(R.id.end_tv).performClick();
        AlertDialog noMove = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        noMove.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        assertEquals(0, AppConfig.workoutState);
    }
}
