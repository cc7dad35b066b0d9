/*
 * Immutable: the mode is set once in the constructor and only read back.
 */
package app.home;

/** EventBus message for the route tab: mode 0 means the user has routes. */
public final class ModeEvent {
    private final int mode;

    public ModeEvent(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }
}
