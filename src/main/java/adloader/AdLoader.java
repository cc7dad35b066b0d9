/*
 * release silences a pending load failure report, and pause and resume do nothing.
 */
package adloader;

import android.app.Activity;

import adbase.BaseAd;

/**
 * Loads a banner ad for a screen.
 */
public class AdLoader extends BaseAd {

    public void release(Activity activity) {
        destroyed = true;
    }

    public void pause() {
    }

    public void resume() {
    }
}
