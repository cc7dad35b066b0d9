/*
 * Gives every ad format a shared load and a destroyed flag that subclasses set when they are
 * released. Each load clears the flag again.
 */
package adbase;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import adrequest.AdRequest;

/**
 * Base of the ad formats. Stand-in for the ad mediation library: no ad network is reached, so
 * load always ends in the request's failure callback and nothing is ever ready to show.
 */
public abstract class BaseAd {

    public interface ShowListener {
        void onShowResult(boolean success);
    }

    protected boolean destroyed;

    /** Reports the failure on the main thread, unless the ad is destroyed first. */
    public void load(Activity activity, final AdRequest request, boolean limitTracking) {
        destroyed = false;
        if (request == null) {
            return;
        }
        // Posting means the listener always hears back after load has returned, even on the main
        // thread. A destroy that happens before the post runs silences the report.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    request.fail("No ad network is available.");
                }
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }
}
