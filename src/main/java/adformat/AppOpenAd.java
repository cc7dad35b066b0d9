/*
 * show reports isLoaded to the callback, and BaseAd always answers false. destroy silences a
 * pending failure report.
 */
package adformat;

import android.app.Activity;

import adbase.BaseAd;
import adshow.ShowCallbacks;

/**
 * An app open ad.
 */
public class AppOpenAd extends BaseAd {

    public void destroy(Activity activity) {
        destroyed = true;
    }

    public void show(Activity activity, ShowCallbacks.ResultCallback callback) {
        if (callback != null) {
            callback.onResult(isLoaded());
        }
    }
}
