/*
 * AdRequest.fail calls onFailed only when the listener is not also an AdLoadListener, because that
 * type is checked first.
 */
package adlistener;

import android.content.Context;

import admodel.AdError;
import admodel.AdInfo;
import adrequest.AdRequest;

/**
 * Events of a full-screen (app open) ad.
 */
public interface AdLoadCallback extends AdRequest.Listener {
    void onLoaded(Context context, AdInfo info);

    void onClicked(Context context, AdInfo info);

    void onClosed(Context context);

    void onFailed(AdError error);
}
