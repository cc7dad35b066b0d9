/*
 * Callbacks for an ad loaded in advance. AdRequest.fail reaches onAdFailed only when the listener
 * is none of the three types it checks first.
 */
package adcallback;

import android.content.Context;

import admodel.AdError;
import admodel.AdInfo;
import adrequest.AdRequest;

/**
 * Events of a full-screen ad loaded ahead of time.
 */
public interface AdLoadCallback extends AdRequest.Listener {
    void onAdLoaded(Context context, AdInfo ad);

    void onAdImpression(Context context, AdInfo ad);

    void onAdFailed(AdError adError);

    void onAdDismissed(Context context);
}
