/*
 * Adds two entry points over AdLoader. load drops the config string and passes false as the third
 * argument, and destroy hands the activity to release.
 */
package unnamed;

import android.app.Activity;

import adloader.AdLoader;
import adrequest.AdRequest;

/**
 * A banner ad. Stand-in for the ad mediation library's banner: no ad network is reached, so a load
 * ends in the request's failure callback.
 */
public class BannerAd extends AdLoader {

    public void load(Activity activity, AdRequest request, String config) {
        load(activity, request, false);
    }

    public void destroy(Activity activity) {
        release(activity);
    }
}
