/*
 * Passes the activity straight to AdManager.initSdk without adding any checks of its own.
 */
package ads;

import android.app.Activity;

import app.ads2.AdManager;

/**
 * Starts the ad setup for a screen.
 */
public final class AdHelper {

    public static void init(Activity activity) {
        AdManager.initSdk(activity);
    }
}
