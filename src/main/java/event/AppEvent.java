/*
 * Carries an immutable int type. The no-argument constructor picks TYPE_HOST_CHANGED, so new
 * AppEvent() and new AppEvent(103) carry the same type.
 */
package event;

/** EventBus event with a type code; posted bare when the host (TTS/voice) settings change. */
public class AppEvent {
    /** The host settings changed; lists showing them refresh. */
    public static final int TYPE_HOST_CHANGED = 103;

    private final int type;

    public AppEvent() {
        this(TYPE_HOST_CHANGED);
    }

    public AppEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
