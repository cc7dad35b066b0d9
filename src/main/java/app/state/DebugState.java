/*
 * One eagerly created instance holds a public enabled flag that starts false and is read and
 * written directly.
 */
package app.state;

/** Debug switches that the test screen sets while the app runs. */
public final class DebugState {
    private static final DebugState instance = new DebugState();

    public boolean enabled;

    private DebugState() {
    }

    public static DebugState getInstance() {
        return instance;
    }
}
