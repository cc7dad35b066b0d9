/*
 * Holds the Robolectric helpers that the step-counting tests share, plus two end-to-end tests.
 * stepCounterDevice gives each test a device with a step counter, the activity permission and
 * exact alarms, and clears the static clock readings that hold back starts. nextService waits for
 * a service start made off the main thread, and steps feeds the sensor a running total. The first
 * test follows steps from the step guide through CounterService and NotificationService to the
 * notification, today's record and the home figure, then switches counting off. The second checks
 * that a record cached for an earlier day is stored under that day. The helpers are public static
 * because CounterRulesTest and KeepAliveTest import them.
 */
package steptracker.stepcounter.pedometer.mapservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import app.init.StepController;
import app.lorlavel.StepUtils;
import app.pedometer.DateUtils;
import app.pedometer.StepInfoDao;
import app.water.StepInfo;
import running.tracker.gps.map.R;
import running.tracker.gps.map.activity.StepGuideActivity;

/** The step guide turns counting on; the counter service counts sensor steps into its notification, today's record and the home tab's figure. */
@RunWith(RobolectricTestRunner.class)
public class CounterServiceTest {

    /** The next service the app started (the starter runs on its own thread). */
    public static Intent nextService(Application app, Class<?> type) throws InterruptedException {
        // Up to 200 rounds: each drains the main looper and takes the next started service. It
        // sleeps 10 ms only when nothing was started, so the wait is about two seconds at most.
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            Intent intent = shadowOf(app).getNextStartedService();
            // getNextStartedService removes the intent it returns, so a start of another service
            // is dropped here and later calls won't see it.
            if (intent != null && intent.getComponent().getClassName().equals(type.getName())) {
                return intent;
            }
            if (intent == null) {
                Thread.sleep(10);
            }
        }
        throw new AssertionError(type.getSimpleName() + " was not started");
    }

    public static void steps(SensorManager sensors, Sensor counter, long seconds, float total) {
        // The timestamp is in nanoseconds, as SensorEvent timestamps are, and values[0] is the
        // counter's running total, not the steps since the last event.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(counter)
                .setTimestamp(seconds * 1_000_000_000L).setValues(new float[]{total}).build());
        // Each call moves the main looper's clock three seconds, so the tests mostly space their
        // sensor timestamps three seconds apart as well (1, 4, 7).
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    }

    /**
     * A freshly started phone with a step counter, the activity permission and exact alarms. The starter and the
     * notification refresh hold back what comes within seconds of their last clock reading; those readings are
     * static and outlive a test, so they are cleared as in a new process.
     */
    public static Sensor stepCounterDevice(Application app) {
        ReflectionHelpers.setStaticField(CounterServiceStarter.class, "lastStartRequestElapsed", 0L);
        ReflectionHelpers.setStaticField(CounterServiceStarter.class, "lastStopRequestElapsed", 0L);
        ReflectionHelpers.setStaticField(StepUtils.class, "lastBroadcastTime", 0L);
        StepUtils.lastDate = -1;
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // Lets the app schedule exact alarms, which Android 12 and later gate behind a check.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        // ACTIVITY_RECOGNITION is the runtime permission the step counter needs on Android 10 and
        // later.
        shadowOf(app).grantPermissions("android.permission.ACTIVITY_RECOGNITION");
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER, true);
        // Tests pass this instance to steps so their events carry the sensor that was registered.
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(counter);
        return counter;
    }

    @Test
    public void stepGuideStartsCountingAndTodaysStepsReachNotificationStoreAndHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Sensor counter = stepCounterDevice(app);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);

        Robolectric.buildActivity(StepGuideActivity.class).setup(); // permission granted: it turns counting on and closes
        assertTrue(StepController.isEnabled(app));
        // The service is built by hand from the intent the app started, since Robolectric records
        // service starts instead of running them.
        ServiceController<CounterService> counting = Robolectric.buildService(CounterService.class, nextService(app, CounterService.class)).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
        steps(sensors, counter, 1, 1200f); // the first total is the baseline
        steps(sensors, counter, 4, 1207f);
        // NotificationService is started only after 7 steps were counted, so the next reading is
        // what its notification is expected to show.
        Robolectric.buildService(NotificationService.class, nextService(app, NotificationService.class)).create().startCommand(0, 1);
        // 1210 - 1200 = 10 steps since the baseline: 7, then 3.
        steps(sensors, counter, 7, 1210f);

        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        // The notification's RemoteViews are inflated into a throwaway FrameLayout to read the
        // step text as it would be shown.
        TextView stepText = notification.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.step_text);
        assertEquals("10", stepText.getText().toString());

        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS); // the day's record is cached five seconds after a step
        // Gives work off the main thread 300 ms to finish before the record is read.
        Thread.sleep(300);
        assertEquals(10, StepUtils.resolveRecord(app, DateUtils.todayDateInt()).getStepCount());
        assertEquals(10, StepController.getTodaySteps(app)); // the home tab's figure

        StepController.setEnabled(app, false); // the step settings' switch
        ShadowLooper.idleMainLooper();
        // Switching counting off must make the service stop itself, not be stopped from outside.
        assertTrue(shadowOf(counting.get()).isStoppedBySelf());
        counting.destroy();
        // After destroy, the database record for today holds all 10 steps.
        assertEquals(10, StepInfoDao.getStepInfoByDate(app, DateUtils.todayDateInt()).getStepCount());
    }

    @Test
    public void aRecordCachedYesterdayIsStoredUnderYesterdayThoughTodayHasMoreSteps() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        // Today's record, with 500 steps, goes straight into the database.
        StepInfo today = new StepInfo(app, now);
        today.addSteps(app, now, 500, 60_000);
        StepInfoDao.saveStepInfo(app, today);
        long dayBefore = now - TimeUnit.DAYS.toMillis(1);
        // Yesterday's 300 steps are never saved to the database; they exist only in the preference
        // cache written below.
        StepInfo yesterday = new StepInfo(app, dayBefore);
        yesterday.addSteps(app, dayBefore, 300, 60_000);
        // The cache lives in device-protected storage; commit writes it synchronously so that
        // resolveRecord below finds it.
        StepUtils.deviceProtectedContext(app, "service").getSharedPreferences("service", Context.MODE_MULTI_PROCESS).edit()
                .putLong("step_date", yesterday.date).putString("step_info_base", yesterday.serialize()).commit(); // the service's cache

        // Resolving today must return the database's 500, not the cached 300, because the cache is
        // dated yesterday.
        assertEquals(500, StepUtils.resolveRecord(app, today.date).getStepCount());
        // Up to 100 polls, 20 ms apart, for yesterday's record to appear in the database.
        for (int i = 0; i < 100 && StepInfoDao.getStepInfoByDate(app, yesterday.date) == null; i++) {
            Thread.sleep(20); // the cache is stored on a background thread
        }
        assertEquals(300, StepInfoDao.getStepInfoByDate(app, yesterday.date).getStepCount());
    }
}
