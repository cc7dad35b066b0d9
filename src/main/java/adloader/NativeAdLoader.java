/*
 * destroy stops a pending load failure from being reported.
 */
package adloader;

import android.app.Activity;

import adbase.BaseAd;

/**
 * Loads a native ad.
 */
public class NativeAdLoader extends BaseAd {

    public void destroy(Activity activity) {
        destroyed = true;
    }
}
