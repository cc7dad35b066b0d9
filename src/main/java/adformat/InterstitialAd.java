/*
 * show returns isLoaded, which BaseAd always answers false. destroy silences a pending failure
 * report, and pause and resume do nothing.
 */
package adformat;

import android.app.Activity;

import adbase.BaseAd;

/**
 * An interstitial ad.
 */
public class InterstitialAd extends BaseAd {

    public void destroy(Activity activity) {
        destroyed = true;
    }

    public void pause(Activity activity) {
    }

    public void resume(Activity activity) {
    }

    public boolean show(Activity activity) {
        return isLoaded();
    }
}
