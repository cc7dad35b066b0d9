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

import androidx.appcompat.app.AlertDialog;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import app.track.WorkoutSession;
import config.AppConfig;
import running.tracker.gps.map.MainActivity;
import running.tracker.gps.map.R;
import running.tracker.gps.map.StartTest;
import running.tracker.gps.map.services.WorkOutService;

/** Job 4: the main screen's workout tab, the run its service counts, pause and resume, ending a run. */
@RunWith(RobolectricTestRunner.class)
public class WorkoutTest {

    private Activity screen;
    private WorkOutService service;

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
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        screen.findViewById(R.id.cv_start).performClick();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS); // countdown
    }

    @Test
    public void theWorkoutTabStartsARunWhoseServiceCountsTimeUntilItIsPaused() {
        startRun();
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertEquals(1, AppConfig.workoutState);
        WorkoutSession session = service.getSession();
        assertEquals(30_000, session.getDuration(), 2_000);
        // the location manager is asked for by a hidden service name, which gives none: no fix, no distance
        assertEquals(0f, session.getDistance(), 0f);

        screen.findViewById(R.id.cv_pause).performClick();
        long paused = session.getDuration();
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        assertEquals(paused, session.getDuration());
        screen.findViewById(R.id.resume_tv).performClick();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(paused + 10_000, session.getDuration(), 2_000);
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
