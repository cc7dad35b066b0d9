/*
 * isEnabled returns false for every context, and the private constructor blocks instances.
 */
package fullscreen;

import android.content.Context;

/** Whether the splash asks for a full-screen ad (stand-in: no ad network is configured). */
public final class FullScreenAdConfig {

    private FullScreenAdConfig() {
    }

    public static boolean isEnabled(Context context) {
        return false;
    }
}
