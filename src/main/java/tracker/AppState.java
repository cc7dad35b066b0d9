/*
 * Holds one shared, eagerly created instance whose public flag any caller may read or set
 * directly; nothing here stores the flag.
 */
package tracker;

/** App-wide switches read by the voice prompts. */
public final class AppState {
    private static final AppState instance = new AppState();

    /** When set, the prompts of a kind are spoken in turn rather than picked at random. */
    public boolean sequentialPrompts;

    private AppState() {
    }

    public static AppState getInstance() {
        return instance;
    }
}
