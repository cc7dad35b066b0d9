/*
 * isEnabled returns false for every context. An instance only holds the activity until release
 * clears the reference.
 */
package floating;

import android.app.Activity;
import android.content.Context;

/** The floating ad window of the splash (stand-in: no ad is served, so it is never enabled). */
public final class FloatingWindow {
    private Activity activity;

    public FloatingWindow(Activity activity) {
        this.activity = activity;
    }

    public static boolean isEnabled(Context context) {
        return false;
    }

    public void release() {
        activity = null;
    }
}
