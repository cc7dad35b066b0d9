/*
 * A single shared instance with one mutable flag, debugEnabled, which starts false and which any
 * caller may set.
 */
package core;

/** The debug switch of the settings screens' debug dialog, as the release tools read it. */
public class ReleaseTrigger {
    private static final ReleaseTrigger INSTANCE = new ReleaseTrigger();

    public boolean debugEnabled;

    public static ReleaseTrigger getInstance() {
        return INSTANCE;
    }
}
