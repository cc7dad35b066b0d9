/*
 * isReady mirrors isLoaded, which BaseAd always answers false, so show always reports false to its
 * listener. release silences a pending failure report.
 */
package adloader;

import android.app.Activity;

import adbase.BaseAd;

/**
 * A full-screen ad loaded ahead of time and shown on demand.
 */
public class AppOpenAd extends BaseAd {

    public void release(Activity activity) {
        destroyed = true;
    }

    public boolean isReady() {
        return isLoaded();
    }

    public void show(Activity activity, ShowListener listener) {
        if (listener != null) {
            listener.onShowResult(isReady());
        }
    }
}
