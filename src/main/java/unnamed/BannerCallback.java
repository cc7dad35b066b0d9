/*
 * Maps the AdLoadListener events onto simpler hooks for a subclass to override. A loaded ad goes
 * to onAdLoad with its view. An error goes to onAdLoadFailed with a null context, so overrides
 * must not rely on that context. The hooks do nothing by default.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import adlistener.AdLoadListener;
import admodel.AdError;
import admodel.AdInfo;

/**
 * What a banner load reports. Stand-in for the ad mediation library's banner listener.
 */
public abstract class BannerCallback implements AdLoadListener {

    public void onAdLoad(Context context, View view) {
    }

    public void onAdLoadFailed(Context context, AdError adError) {
    }

    public void onAdClosed(Context context) {
    }

    @Override
    public void onAdLoaded(Context context, View adView, AdInfo adInfo) {
        onAdLoad(context, adView);
    }

    @Override
    public void onAdError(AdError adError) {
        onAdLoadFailed(null, adError);
    }
}
