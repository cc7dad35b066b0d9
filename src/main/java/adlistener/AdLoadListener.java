/*
 * AdRequest.fail checks this type first, so onAdError wins over any other listener type the same
 * object implements.
 */
package adlistener;

import android.content.Context;
import android.view.View;

import admodel.AdError;
import admodel.AdInfo;
import adrequest.AdRequest;

/**
 * Load events of a view ad (banner or native).
 */
public interface AdLoadListener extends AdRequest.Listener {
    void onAdLoaded(Context context, View adView, AdInfo adInfo);

    void onAdError(AdError adError);
}
