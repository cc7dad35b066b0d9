/*
 * Holds two marker symbols, of which only the no-owner one is exposed, and creates
 * kotlinx.coroutines MutexImpl instances, which may start locked.
 */
package app.sync2;

import kotlinx.coroutines.internal.Symbol;
import kotlinx.coroutines.sync.Mutex;
import kotlinx.coroutines.sync.MutexImpl;

public final class MutexKt {
    private static final Symbol noOwner = new Symbol("NO_OWNER");
    private static final Symbol alreadyLockedByOwner = new Symbol("ALREADY_LOCKED_BY_OWNER");

    public static final Symbol getNoOwnerToken() {
        return noOwner;
    }

    public static final Mutex createMutex(boolean locked) {
        return new MutexImpl(locked);
    }

    public static Mutex createMutex$default(boolean locked, int mask, Object handler) {
        // Bit 1 of mask means locked was left out, so the new mutex starts unlocked.
        if ((mask & 1) != 0) {
            locked = false;
        }
        return createMutex(locked);
    }
}
