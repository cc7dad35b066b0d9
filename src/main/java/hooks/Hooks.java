/*
 * Holds one static Callback that each log line goes to; with none installed lines are dropped, and
 * install replaces any earlier one.
 */
package hooks;

public final class Hooks {
    private static Callback callback;

    private Hooks() {
    }

    public static void install(Callback cb) {
        callback = cb;
    }

    public static void log(String tag, String message) {
        Callback cb = callback;
        if (cb != null) {
            cb.onLog(tag, message);
        }
    }
}
