/*
 * Keeps static tallies of the step detector's decisions under the class lock. Each log method
 * bumps one counter of the open batch, logAmplitude also counts extrema and tracks the largest
 * diff, and close moves a batch with its count above zero, stamped with the latest threshold, into
 * a lock-free queue. Consumers read that queue through hasData and poll without taking the lock,
 * so a batch becomes visible only once it is closed.
 */
package app.lorlavel;

import java.util.Locale;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Counts what the soft step detector decides at each peak or valley. A batch closes when the
 * walking stops (the detector times out) or after 200 extrema; closed batches wait for poll.
 */
public class StepLogger {
    private static final int MAX_BATCH = 200;
    /**
     * A ConcurrentLinkedQueue lets poll and hasData run without the class lock while detector
     * threads keep adding batches.
     */
    private static final ConcurrentLinkedQueue<Data> closed = new ConcurrentLinkedQueue<>();
    private static Data current = new Data();
    /**
     * Holds the last value passed to logThreshold; it is copied into a batch only when that batch
     * closes, so each batch records the threshold in force at its end.
     */
    private static float threshold;

    public static class Data {
        public int count;
        public float peak;
        public int noise;
        public int validCount;
        public int fastCount;
        public int incompleteCount;
        public int irregularCount;
        public int overLimitCount;
        public int fastSampleCount;
        public float threshold;

        @Override
        public String toString() {
            return String.format(Locale.ENGLISH,
                    "count %d peak %.2f limit %.2f valid %d noise %d fast %d incomplete %d irregular %d over %d window %d",
                    count, peak, threshold, validCount, noise, fastCount, incompleteCount, irregularCount,
                    overLimitCount, fastSampleCount);
        }
    }

    /**
     * A batch with count 0 is discarded rather than queued, even if its other counters are
     * non-zero; either way a fresh Data replaces it.
     */
    private static synchronized void close() {
        if (current.count > 0) {
            current.threshold = threshold;
            closed.add(current);
        }
        current = new Data();
    }

    public static synchronized void logThreshold(float value) {
        threshold = value;
    }

    public static synchronized void logAmplitude(float diff) {
        current.count++;
        if (diff > current.peak) {
            current.peak = diff;
        }
        // On the 200th call the count reaches MAX_BATCH, so that batch is queued with count 200
        // and the next call starts a new batch at 1.
        if (current.count >= MAX_BATCH) {
            close();
        }
    }

    public static synchronized void logTimeout() {
        close();
    }

    public static synchronized void logTooFast() {
        current.fastCount++;
    }

    public static synchronized void logStep(int intervalMs) {
        current.validCount++;
    }

    public static synchronized void logPeakTooSmall() {
        current.incompleteCount++;
    }

    public static synchronized void logAmplitudeHigh() {
        current.overLimitCount++;
    }

    public static synchronized void logWindowNotElapsed() {
        current.fastSampleCount++;
    }

    public static synchronized void logSmallPeak() {
        current.irregularCount++;
    }

    public static synchronized void logBelowThreshold() {
        current.noise++;
    }

    public static boolean hasData() {
        return !closed.isEmpty();
    }

    /**
     * Returns null when no closed batch is waiting; batches come out in the order they closed.
     */
    public static Data poll() {
        return closed.poll();
    }
}
