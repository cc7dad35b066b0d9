/*
 * Feeds Robolectric-built sensor events into StepDetector.buildStepData and checks the StepData it
 * returns. For a step counter, the first cumulative reading only sets a baseline. Later readings
 * give the difference as steps, along with the raw total and the time since the previous event.
 * Any other sensor type yields null.
 */
package app.lorlavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.hardware.Sensor;
import android.hardware.SensorEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** The sensor step rules: a step counter's cumulative total becomes steps per event. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StepDetectorTest {

    private static SensorEvent event(Sensor sensor, long millis, float... values) {
        // SensorEvent timestamps are in nanoseconds, so milliseconds are multiplied by 1_000_000;
        // 1_000 ms becomes 1_000_000_000 ns.
        return SensorEventBuilder.newBuilder().setSensor(sensor).setTimestamp(millis * 1_000_000L).setValues(values).build();
    }

    @Test
    public void stepCounterTotalsBecomeStepsFromTheFirstReading() {
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        StepDetector detector = new StepDetector();
        detector.setRecording(true);
        StepDetector.StepData first = detector.buildStepData(counter, event(counter, 1_000, 1200f));
        assertEquals(0, first.steps);
        StepDetector.StepData next = detector.buildStepData(counter, event(counter, 4_000, 1207f));
        // Worked through: 1207 − 1200 = 7 steps, and the interval is 4_000 − 1_000 = 3_000 ms,
        // while counter keeps the raw 1207.
        assertEquals(7, next.steps);
        assertEquals(1207, next.counter);
        assertEquals(3_000, next.intervalMs);
    }

    @Test
    public void otherSensorsGiveNoStepData() {
        Sensor light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT);
        // A light sensor event gives null rather than zero steps, here on a fresh detector with
        // recording left at its default.
        assertNull(new StepDetector().buildStepData(light, event(light, 1_000, 5f)));
    }
}
