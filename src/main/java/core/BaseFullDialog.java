/*
 * A static on/off switch that stays false until setEnabled is called. The setter and the public
 * field hold the same value.
 */
package core;

/** Switch for the full-screen dialogs of the core module, set once at application start. */
public final class BaseFullDialog {
    public static boolean enabled;

    private BaseFullDialog() {
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }
}
