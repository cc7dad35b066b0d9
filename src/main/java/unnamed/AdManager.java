/*
 * Provides one lazily created instance through a synchronized getter. setCallback only stores the
 * close listener. showAd reports false to its callback at once, on the calling thread, whatever
 * the activity or force flag; with a null callback, showAd does nothing.
 */
package unnamed;

import android.app.Activity;

/**
 * The exit-screen interstitial (stand-in: no ad network, so no ad is ever shown and a show request reports
 * that at once).
 */
public final class AdManager {
    private static AdManager instance;

    private CloseCallback closeCallback;

    /** Told when a shown ad is closed. */
    public interface CloseCallback {
        void onClose();
    }

    /** Told whether a show request put an ad on screen. */
    public interface ShowCallback {
        void onShowResult(boolean shown);
    }

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void setCallback(CloseCallback callback) {
        this.closeCallback = callback;
    }

    public void showAd(Activity activity, boolean force, ShowCallback callback) {
        if (callback != null) {
            callback.onShowResult(false);
        }
    }
}
