/*
 * Reads the segment size once from a system property, using 16 when the property is unset or not a
 * number, and keeps one shared CANCELLED symbol.
 */
package app.sync2;

import kotlinx.coroutines.internal.Symbol;

/** The constants a semaphore segment reads: its slot count and the mark of a cancelled slot. */
final class SemaphoreKt {
    private static final int SEGMENT_SIZE = Integer.getInteger("kotlinx.coroutines.semaphore.segmentSize", 16);
    private static final Symbol CANCELLED = new Symbol("CANCELLED");

    static int segmentSize() {
        return SEGMENT_SIZE;
    }

    static Symbol getCancelled() {
        return CANCELLED;
    }
}
