/*
 * Represents one node in a linked list of segments, each with segmentSize atomic slots. A
 * cancelled waiter's slot is overwritten with the cancelled marker, and the base Segment is then
 * told that one more slot is cleaned.
 */
package app.sync2;

import java.util.concurrent.atomic.AtomicReferenceArray;

import kotlinx.coroutines.internal.Segment;
import kotlinx.coroutines.internal.Symbol;

import kotlin.coroutines.CoroutineContext;

final class SemaphoreSegment extends Segment<SemaphoreSegment> {
    private final AtomicReferenceArray slots;

    @Override // Segment
    public int getNumberOfSlots() {
        // The array built in the constructor uses the same size source, so the slot count and the
        // array length agree.
        return SemaphoreKt.segmentSize();
    }

    public SemaphoreSegment(long id, SemaphoreSegment prev, int i) {
        super(id, prev, i);
        this.slots = new AtomicReferenceArray(SemaphoreKt.segmentSize());
    }

    @Override // Segment
    public void onCancellation(int i, Throwable cause, CoroutineContext coroutineContext) {
        Symbol symbol;
        symbol = SemaphoreKt.getCancelled();
        // The marker is stored before onSlotCleaned, so the cleaned count never covers a slot that
        // has not been marked yet.
        getSlots().set(i, symbol);
        onSlotCleaned();
    }

    public final AtomicReferenceArray getSlots() {
        return this.slots;
    }

    @Override
    public String toString() {
        return "SemaphoreSegment[id=" + this.id + ", hashCode=" + hashCode() + ']';
    }
}
