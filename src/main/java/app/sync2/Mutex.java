/*
 * Declares a lock with an optional owner token, where lock takes a continuation and returns
 * Object, and unlock releases the lock for that owner.
 */
package app.sync2;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

public interface Mutex {
    boolean isLocked();

    Object lock(Object owner, Continuation<? super Unit> continuation);

    void unlock(Object owner);

    public static final class Defaults {
        /**
         * Bit 1 of mask means owner was left out, so it becomes null; a non-null handler always
         * throws.
         */
        public static void unlock$default(Mutex mutex, Object owner, int mask, Object handler) {
            if (handler == null) {
                if ((mask & 1) != 0) {
                    owner = null;
                }
                mutex.unlock(owner);
                return;
            }
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: unlock");
        }
    }
}
