/*
 * Turns raw sensor events into StepData. Accelerometer events go through detectStep, which merges
 * the three axes into one value and finds each turn between rising and falling. It counts a step
 * only when the swing between the latest low and the latest high passes amplitude and timing
 * gates. Step counter and step detector events go through buildStepData instead, which derives
 * counts from counter deltas or from the gaps between events. Both paths share lastTimestamp,
 * which accumulateSteps also advances.
 */
package app.lorlavel;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;

public class StepDetector {
    private final int sampleRate = 480;
    private final float[] filterCoefficients = new float[]{-12.236594f, -4.0f};
    private boolean recording = false;
    private final float offset = 240.0f;
    /**
     * This is the minimum swing between a low and a high for a step; detectStep also rejects
     * swings of threshold + 5 or more.
     */
    private float threshold = 2.96f;
    private long lastStepTime = System.currentTimeMillis();
    private long lastEventTime = System.currentTimeMillis();
    private final long noTimestamp = -1;
    private int peakCount = 0;
    private final float[] lastAmplitude = new float[6];
    private final float[] lastDirection = new float[6];
    private final float[][] peakHistory = {new float[6], new float[6]};
    private final float[] lastAverage = new float[6];
    private long stepTimeAccum = 0;
    private long lastTimestamp = -1;
    private int pendingSteps = 0;
    /**
     * With the defaults, going 3000 ms without a step restarts counting, a swing within 100 ms of
     * the last step resets the peak count, and a step needs more than 300 ms since the last one.
     */
    public long stopTimeoutMs = 3000;
    public long minStepIntervalMs = 100;
    public long stepWindowMs = 300;
    public int minPeakCount = 3;
    /**
     * buildStepData uses these values to estimate steps after a gap: pauseMs scales the gaps, and
     * slowStepCount and twice fastStepMultiplier are the counts reported.
     */
    public long pauseMs = 500;
    public int slowStepCount = 7;
    public int fastStepMultiplier = 5;
    private int lastCounter = -1;
    private StepHistory history = null;

    private boolean ready;

    public StepDetector() {
        ready = true;
    }

    // Returns the time covered by the reported steps; steps with implausible intervals are held back
    // and credited with the average interval once a plausible one arrives.
    private synchronized int accumulateSteps(int steps, long currentTimestamp) {
        long intervalMs = currentTimestamp - lastTimestamp;

        // Example with one step and lastTimestamp 1000: an event at 1600 gives 600 ms, which is
        // inside the 100..1500 band, so it is credited, plus 600 for each pending step. An event
        // at 1050 gives 50 ms, so the step is held back and 0 is returned.
        if (intervalMs > 0 && intervalMs <= 1500 * steps && intervalMs >= 100 * steps) {

            stepTimeAccum += intervalMs;

            if(pendingSteps>0){
                long avgInterval = intervalMs/steps;
                stepTimeAccum += avgInterval*pendingSteps;
                pendingSteps = 0;
            }
        } else {
            pendingSteps += steps;
        }

        lastTimestamp = currentTimestamp;
        // The credited time is returned once and then cleared.
        int reported = (int) stepTimeAccum;
        if (stepTimeAccum > 0) {
            stepTimeAccum = 0;
        }
        return reported;
    }

    public StepData buildStepData(Sensor sensor, SensorEvent event){
        StepData data = null;
        long elapsed;
        if (sensor.getType() == Sensor.TYPE_STEP_COUNTER || sensor.getType() == Sensor.TYPE_STEP_DETECTOR) {
            // elapsed is the wall-clock time since the previous step event of either sensor type;
            // event timestamps are converted from nanoseconds to milliseconds.
            elapsed = System.currentTimeMillis() - lastEventTime;
            lastEventTime = System.currentTimeMillis();

            long currentTimestamp = event.timestamp / 1000000L;
            if (lastTimestamp < 0L) {
                lastTimestamp = currentTimestamp;
            }

            long intervalMs = currentTimestamp - lastTimestamp;
            lastTimestamp = currentTimestamp;

            data = new StepData();
            data.intervalMs = (int) intervalMs;

            if (sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
                // The first counter event only records the baseline and so reports 0 steps; later
                // events report the difference from the previous reading.
                if (lastCounter == -1) {
                    lastCounter = (int) event.values[0];
                }
                data.steps = ((int) event.values[0]) - lastCounter;
                lastCounter = (int) event.values[0];
                // counter stays -1 unless recording is on, and that -1 selects the gap-based
                // counts below.
                if (recording) {
                    data.counter = lastCounter;
                }
            } else {
                data.steps = event.values.length;
            }

            new StringBuilder().append(data.steps).append(" at ").append(currentTimestamp);

            // With the default pauseMs of 500, a gap of more than 4000 ms reports 10 steps, a gap
            // of more than 1500 ms reports 7, and anything shorter reports 1.
            if (data.counter < 0) {
                if (elapsed > pauseMs * 8) {
                    data.steps = fastStepMultiplier * 2;
                } else if (elapsed > pauseMs * 3) {
                    data.steps = slowStepCount;
                    lastEventTime = System.currentTimeMillis();
                } else {
                    data.steps = 1;
                    lastEventTime = System.currentTimeMillis();
                }
            }
        }
        return data;
    }

    public boolean isReady() {
        return ready;
    }

    public int getEventSteps(SensorEvent event){
        switch (event.sensor.getType()){
            case Sensor.TYPE_STEP_COUNTER:
                return (int)event.values[0];
            case Sensor.TYPE_STEP_DETECTOR:
                return event.values.length;
        }
        return -1;
    }

    public String dumpHistory(Context context) {
        String str = "";
        // The history is handed over only once; a second call returns an empty string until new
        // samples arrive.
        if (history != null) {
            str = history.toCsv(context);
            history = null;
        }
        return str;
    }

    public void setThreshold(float value) {
        threshold = value;
        StepLogger.logThreshold(value);
    }

    public void setSensorType(int sensorType) {
        switch (sensorType) {
            case Sensor.TYPE_STEP_DETECTOR:
            case Sensor.TYPE_STEP_COUNTER:
                ready = false;
                break;
            default:
                ready = true;
                break;
        }
    }

    public void setRecording(boolean enabled) {
        recording = enabled;
    }

    public static class StepSample {
        public float value;
        public int direction;
        public long timestamp;

        public StepSample(float value, int direction, long timestamp) {
            this.value = value;
            this.direction = direction;
            this.timestamp = (int) timestamp;
        }

        public String formatRelative(long startTimestamp) {
            // The English locale keeps the decimal point a dot, so a sample reads like
            // "(226.9,1,40)".
            String str = "(%.1f,%d,%d)";
            Locale locale = Locale.ENGLISH;
            Object[] args = new Object[3];
            args[0] = Float.valueOf(value);
            args[1] = Integer.valueOf(direction);
            args[2] = Long.valueOf(timestamp - startTimestamp);
            return String.format(locale, str, args);
        }
    }

    public static class StepHistory {
        LinkedList<StepSample> samples = new LinkedList<StepSample>();
        long latestTimestamp = -1;

        /**
         * The walk stops at the first sample it keeps and leaves latestTimestamp at that sample's
         * timestamp. After an early return it therefore marks the oldest retained sample, and
         * toCsv offsets count forward from it.
         */
        public void addSample(StepSample sample) {
            samples.addLast(sample);

            int excess = samples.size() - 32;
            Iterator<StepSample> iterator = samples.iterator();
            while (iterator.hasNext()) {
                long ts = iterator.next().timestamp;
                latestTimestamp = ts;
                // samples older than 1.5 s always go; recent ones only while the list is over 32
                if (sample.timestamp - ts <= 1500) {
                    if (excess <= 0) {
                        return;
                    }
                    excess--;
                }
                iterator.remove();
            }
        }

        public String toCsv(Context context) {
            StringBuilder sb = new StringBuilder(512);
            try {
                for (StepSample sample : samples) {
                    sb.append(sample.formatRelative(latestTimestamp));
                    sb.append(",");
                }
                // Drops the trailing comma. An empty history yields an empty string, and an
                // exception keeps whatever text was built so far.
                if (sb.length() > 0) {
                    sb.setLength(sb.length() - 1);
                }
            } catch (Exception e) {
            }
            return sb.toString();
        }
    }

    public static class StepData {
        public int steps;
        public int counter = -1;
        public int intervalMs;
        public int extraA;
        public int extraB;
    }

    public StepData detectStep(Sensor sensor, SensorEvent event) {
        StepData stepData = null;
        if (sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            long currentTimestamp;

            currentTimestamp = event.timestamp / 1000000L;
            if (lastTimestamp < 0) {
                lastTimestamp = currentTimestamp;
            }
            int direction = 1;
            float average = 0.0f;
            for (int axis = 0; axis < 3; axis++) {
                // Each axis is mapped to -4·v + 240 and the three results are averaged; readings
                // (0, 0, 9.8) give (240 + 240 + 200.8) / 3 ≈ 226.9.
                average += (filterCoefficients[1] * event.values[axis]) + offset;
            }
            average /= 3.0f;

            int dir = (average > lastAverage[0]) ?
                    direction :
                    (average < lastAverage[0]) ? -1 : 0;

            // From here on, direction holds the milliseconds credited by accumulateSteps.
            direction = 0;
            // a change of direction marks a peak or a valley
            if (dir == -lastDirection[0]) {
                // The test also passes when both directions are 0, as on the first sample. A rise
                // now means the previous value was a low, which is kept in slot 0; a fall or a
                // flat reading files it in slot 1 as a high.
                int extremaIndex = (dir > 0) ? 0 : 1;
                peakHistory[extremaIndex][0] = lastAverage[0];

                if (history == null) {
                    history = new StepHistory();
                }

                history.addSample(new StepSample(
                        lastAverage[0], extremaIndex, currentTimestamp));

                // With the default threshold of 2.96, a swing of 5 can count, while a swing of 9
                // is too high and a swing of 2 is too low.
                float diff = Math.abs(
                        peakHistory[extremaIndex][0] - peakHistory[1 - extremaIndex][0]);
                StepLogger.logAmplitude(diff);

                if (diff > threshold) {
                    // A swing must also exceed two thirds of the previous swing, so a small ripple
                    // after a big one is ignored.
                    if (diff > lastAmplitude[0] * 2.0f / 3.0f) {
                        long now = System.currentTimeMillis();
                        peakCount++;
                        // Returning here skips the updates at the end of the method, so the
                        // previous direction, average and swing carry over to the next sample.
                        if(now-lastStepTime>stopTimeoutMs ){
                            lastStepTime = System.currentTimeMillis();
                            peakCount = 0;
                            StepLogger.logTimeout();
                            return null;
                        }

                        // Swings within minStepIntervalMs of the last step reset the count but
                        // still fall through to the checks below.
                        if (now - lastStepTime < minStepIntervalMs) {
                            StepLogger.logTooFast();
                            peakCount = 0;
                        }

                        if (now - lastStepTime > stepWindowMs) {
                            if(diff<threshold+5f) {
                                // At the defaults, the fourth qualifying swing after a reset is
                                // the first that can count. peakCount is not cleared after a step,
                                // so later steps only need the time and amplitude gates.
                                if (peakCount > minPeakCount) {
                                    lastStepTime = System.currentTimeMillis();
                                    // intervalMs carries the milliseconds that accumulateSteps
                                    // credited, which may include held-back steps or be 0.
                                    direction = accumulateSteps(1, currentTimestamp);
                                    stepData = new StepData();
                                    stepData.steps = 1;
                                    stepData.intervalMs = direction;

                                    StepLogger.logStep(direction);
                                }else {
                                    StepLogger.logPeakTooSmall();
                                }
                            } else {
                                StepLogger.logAmplitudeHigh();
                            }
                        }else {
                            StepLogger.logWindowNotElapsed();
                        }
                    } else {
                        StepLogger.logSmallPeak();
                    }
                }else {
                    StepLogger.logBelowThreshold();
                }
                lastAmplitude[0] = diff;
            }
            lastDirection[0] = dir;
            lastAverage[0] = average;
        }
        return stepData;
    }
}
