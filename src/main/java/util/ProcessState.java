/*
 * One volatile flag, so a write on one thread is seen by reads on other threads.
 */
package util;

public class ProcessState {
    /** Set when the counter process is known to fail on start; foreground starts are then skipped. */
    public static volatile boolean isRemoteError = false;
}
