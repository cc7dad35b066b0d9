/*
 * show returns whether SplashAdManager holds an ad for the activity; it asks nothing else and
 * displays nothing itself.
 */
package helper;

import android.app.Activity;

import ads.SplashAdManager;

/** Shows the splash ad when one is loaded (stand-in: none ever is, so nothing is shown). */
public final class SplashAdHelper {

    public boolean show(Activity activity) {
        return SplashAdManager.getInstance().hasAd(activity);
    }
}
