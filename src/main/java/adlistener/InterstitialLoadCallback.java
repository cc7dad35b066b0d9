/*
 * AdRequest.fail calls onFailed only when the listener is neither an AdLoadListener nor the
 * adlistener AdLoadCallback.
 */
package adlistener;

import android.content.Context;

import admodel.AdError;
import admodel.AdInfo;
import adrequest.AdRequest;

/**
 * Events of an interstitial ad.
 */
public interface InterstitialLoadCallback extends AdRequest.Listener {
    void onLoaded(Context context, AdInfo info);

    void onShown(Context context);

    void onClicked(Context context, AdInfo info);

    void onClosed(Context context);

    void onFailed(AdError error);
}
