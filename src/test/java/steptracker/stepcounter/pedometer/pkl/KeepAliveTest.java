/*
 * Tests the keep-alive of CounterService with Robolectric. After boot the app is expected to start
 * the counter and set an alarm; firing that alarm starts the counter again with the alive-alarm
 * action and sets the next alarm half an hour on. A counter destroyed while counting is enabled is
 * expected to be started again, and one destroyed after counting was switched off is not.
 * nextAlarm and anyCounterStart poll because alarms and starts are made off the main thread. The
 * first fails after about two seconds, and the second returns null after about one second so a
 * test can assert that nothing started.
 */
package steptracker.stepcounter.pedometer.pkl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static steptracker.stepcounter.pedometer.mapservice.CounterServiceTest.nextService;
import static steptracker.stepcounter.pedometer.mapservice.CounterServiceTest.stepCounterDevice;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import app.init.StepController;
import steptracker.stepcounter.pedometer.mapservice.CounterService;

/** The keep-alive: boot, the alive alarm and a killed counter bring step counting back; a stopped one stays stopped. */
@RunWith(RobolectricTestRunner.class)
public class KeepAliveTest {

    /** The next alarm the app sets (alarms are set on the IO dispatcher). */
    private static ShadowAlarmManager.ScheduledAlarm nextAlarm(Application app) throws InterruptedException {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Up to 200 tries, 10 ms apart; the looper is drained between tries so that work posted
        // back to the main thread runs.
        for (int i = 0; i < 200; i++) {
            ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
            if (alarm != null) {
                return alarm;
            }
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        throw new AssertionError("no alarm set");
    }

    private static Intent anyCounterStart(Application app) throws InterruptedException {
        // Sleeps before each look, 100 times, so it waits the full second before returning null;
        // starts of other services are taken and skipped.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            Intent intent = shadowOf(app).getNextStartedService();
            if (intent != null && intent.getComponent().getClassName().equals(CounterService.class.getName())) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void afterBootTheAliveAlarmStartsTheCounterAndRearmsItself() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        stepCounterDevice(app);
        StepController.setEnabled(app, true);
        // Enabling counting starts the counter; that start is taken here so that the start found
        // below is the one the boot caused.
        nextService(app, CounterService.class);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        // The boot broadcast is expected to start the counter again and to set the alive alarm.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        nextService(app, CounterService.class);
        ShadowAlarmManager.ScheduledAlarm alarm = nextAlarm(app);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Clearing the recorded starts ensures the start checked below comes from the alarm
        // firing, not from boot.
        shadowOf(app).clearStartedServices();

        // Fires the alarm's PendingIntent as AlarmManager would at its trigger time.
        alarm.operation.send();
        assertEquals("bundle_value_alive_alarm",
                nextService(app, CounterService.class).getStringExtra("pkl_bundle_key_custom_action"));
        // The re-armed alarm must trigger more than 29 minutes from now, leaving a minute of slack
        // below half an hour.
        assertTrue(nextAlarm(app).triggerAtTime > System.currentTimeMillis() + 29 * 60_000L); // the next one, half an hour on
    }

    @Test
    public void aKilledCounterIsRestartedAndAStoppedOneIsNot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        stepCounterDevice(app);
        StepController.setEnabled(app, true);
        ServiceController<CounterService> counting = Robolectric.buildService(CounterService.class,
                nextService(app, CounterService.class)).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Clears the recorded starts so that the restart found after destroy is the one destroy
        // caused.
        shadowOf(app).clearStartedServices();

        counting.destroy(); // killed by the system
        // A new counter must be started; the test builds and starts it from that intent, as the
        // system would.
        counting = Robolectric.buildService(CounterService.class, nextService(app, CounterService.class)).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        shadowOf(app).clearStartedServices();

        StepController.setEnabled(app, false); // the step settings' switch
        // As in CounterServiceTest, switching off makes the service stop itself once the looper
        // runs.
        ShadowLooper.idleMainLooper();
        counting.destroy();
        // Destroyed after counting was switched off, the counter must not be started again within
        // the second anyCounterStart waits.
        assertNull(anyCounterStart(app));
    }
}
