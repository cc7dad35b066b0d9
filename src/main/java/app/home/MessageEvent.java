/*
 * Immutable: the page number is set once and read back through getType.
 */
package app.home;

/**
 * Posted by the profile tab when it switches between its stats (0) and workout list (1) pages.
 */
public class MessageEvent {
    private final int type;

    public MessageEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
