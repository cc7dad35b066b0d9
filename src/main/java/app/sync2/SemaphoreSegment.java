package app.sync2;

import java.util.concurrent.atomic.AtomicReferenceArray;

import qn.Segment;
import qn.Symbol;

import rm.CoroutineContext;

final class SemaphoreSegment extends Segment<SemaphoreSegment> {
    private final AtomicReferenceArray slots;

    @Override // qn.Segment
    public int n() {
        return SemaphoreKt.segmentSize();
    }

    public SemaphoreSegment(long id, SemaphoreSegment prev, int i) {
        super(id, prev, i);
        this.slots = new AtomicReferenceArray(SemaphoreKt.segmentSize());
    }

    @Override // qn.Segment
    public void onCancellation(int i, Throwable cause, CoroutineContext coroutineContext) {
        Symbol symbol;
        symbol = SemaphoreKt.getCancelled();
        getSlots().set(i, symbol);
        p();
    }

    public final AtomicReferenceArray getSlots() {
        return this.slots;
    }

    @Override
    public String toString() {
        return "SemaphoreSegment[id=" + this.id + ", hashCode=" + hashCode() + ']';
    }
}
