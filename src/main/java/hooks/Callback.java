/*
 * Hooks.log delivers each log line here, and the empty default drops it unless onLog is
 * overridden.
 */
package hooks;

/** Receives the log lines of the hooked libraries; every method may be left out. */
public interface Callback {
    default void onLog(String tag, String message) {
    }
}
