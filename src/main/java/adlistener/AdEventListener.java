/*
 * Has no failure method, so load failures reach its implementers only through a load listener type
 * they also implement.
 */
package adlistener;

import android.content.Context;

import admodel.AdInfo;
import adrequest.AdRequest;

/**
 * Display events of a view ad.
 */
public interface AdEventListener extends AdRequest.Listener {
    void onAdImpression(Context context, AdInfo adInfo);

    void onAdClosed();
}
