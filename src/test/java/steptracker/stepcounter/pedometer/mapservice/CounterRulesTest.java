/*
 * Checks two rules CounterService applies to the running total of a simulated step-counter sensor.
 * A rise too large for the seconds between two readings is not counted. A reading that arrives
 * while the service still holds a record for the previous day leaves that day's stored record with
 * both its hours. Each test prepares the device with CounterServiceTest.stepCounterDevice, starts
 * the service through startCounting, feeds totals with steps, reads the service's record, and
 * destroys the service at the end.
 */
package steptracker.stepcounter.pedometer.mapservice;

import static org.junit.Assert.assertEquals;
import static steptracker.stepcounter.pedometer.mapservice.CounterServiceTest.nextService;
import static steptracker.stepcounter.pedometer.mapservice.CounterServiceTest.stepCounterDevice;
import static steptracker.stepcounter.pedometer.mapservice.CounterServiceTest.steps;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import app.init.StepController;
import app.pedometer.DateUtils;
import app.pedometer.StepInfoDao;
import app.water.StepInfo;

/** The counting rules on the hardware step counter's running total. */
@RunWith(RobolectricTestRunner.class)
public class CounterRulesTest {

    /** Counting switched on, as the step settings do, and the counter service that the app starts for it. */
    private static ServiceController<CounterService> startCounting(Application app) throws InterruptedException {
        // Counting must be enabled first, because enabling it makes the start that nextService
        // waits for; the service is then built from that intent, created and given one start
        // command.
        StepController.setEnabled(app, true);
        ServiceController<CounterService> counting = Robolectric.buildService(CounterService.class,
                nextService(app, CounterService.class)).create().startCommand(0, 1);
        // Runs what create and the start command posted to the main looper before any sensor event
        // is sent.
        ShadowLooper.idleMainLooper();
        return counting;
    }

    @Test
    public void aJumpFasterThanWalkingIsDroppedAndCountingGoesOnFromIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Sensor counter = stepCounterDevice(app);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        ServiceController<CounterService> counting = startCounting(app);
        // The first total of 1200 only sets the baseline; 1207 three seconds later adds 7.
        steps(sensors, counter, 1, 1200f);
        steps(sensors, counter, 4, 1207f);
        assertEquals(7, counting.get().getStepInfo().getStepCount());
        steps(sensors, counter, 5, 3000f); // 1793 steps in one second
        assertEquals(7, counting.get().getStepInfo().getStepCount());
        // Counting resumes from the dropped reading, not from 1207: 3010 - 3000 adds 10 to the 7
        // already counted, giving 17, where counting from 1207 would give 1810.
        steps(sensors, counter, 8, 3010f);
        assertEquals(17, counting.get().getStepInfo().getStepCount());
        counting.destroy();
    }

    @Test
    public void aDayChangeStoresYesterdaysLastCountAndCountsOnInToday() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Sensor counter = stepCounterDevice(app);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        ServiceController<CounterService> counting = startCounting(app);
        steps(sensors, counter, 1, 1200f);
        CounterService service = counting.get();
        long today = service.getStepInfo().date;
        // Going through a Calendar lets the step back one day cross the end of a month or year.
        Calendar day = DateUtils.toCalendar(today);
        day.add(Calendar.DAY_OF_MONTH, -1);
        long yesterday = DateUtils.toDateInt(day);
        // Yesterday already has 300 steps stored at hour 9.
        StepInfo stored = new StepInfo(app, -1L, yesterday, null);
        stored.setHourSteps(app, 9, 300);
        StepInfoDao.saveStepInfo(app, stored);
        StepInfo live = new StepInfo(app, -1L, yesterday, null); // the counter's record at midnight
        live.setHourSteps(app, 22, 500);
        // The service's live record is swapped for one dated yesterday with 500 steps at hour 22,
        // so the next reading meets a date change.
        ReflectionHelpers.setField(service, "mStepInfo", live);
        ReflectionHelpers.setField(service, "mLastWriteDatabaseTime", 0L);
        synchronized (ReflectionHelpers.getField(service, "mDbWriteLock")) { // both writes of the day change wait their turn
            // The event is delivered and the looper advanced while this thread holds the lock, so
            // a write on another thread that takes mDbWriteLock waits until this block ends.
            steps(sensors, counter, 4, 1207f);
        }
        // Polls up to 100 times 20 ms, about two seconds, until yesterday's stored count moves off
        // 300; the assertion below fails if it never does.
        for (int i = 0; i < 100 && StepInfoDao.getStepInfoByDate(app, yesterday).getStepCount() == 300; i++) {
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
        // 800 is the stored 300 at hour 9 plus the live 500 at hour 22: the day change must merge
        // both hours, not let either record replace the other.
        assertEquals(800, StepInfoDao.getStepInfoByDate(app, yesterday).getStepCount());
        // After the change the service's record is dated today again.
        assertEquals(today, service.getStepInfo().date);
        counting.destroy();
    }
}
