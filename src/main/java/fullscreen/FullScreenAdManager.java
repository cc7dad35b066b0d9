/*
 * A lazily created, synchronized singleton. load ignores its arguments and returns a new
 * FullScreenAd on each call, and a result arrives only once the caller sets a listener on that ad.
 */
package fullscreen;

import android.app.Activity;

/** Starts full-screen ad sessions (stand-in: no ad network, each session reports that there is no ad). */
public final class FullScreenAdManager {
    private static FullScreenAdManager instance;

    public interface Listener {
        void onMessage(String msg);

        void onError(String reason);

        void onComplete();

        /**
         * Receives a phase and an ad type as plain ints.
         */
        void onStateChanged(int phase, int adType);
    }

    public static synchronized FullScreenAdManager getInstance() {
        if (instance == null) {
            instance = new FullScreenAdManager();
        }
        return instance;
    }

    public FullScreenAd load(Activity activity, boolean preload) {
        return new FullScreenAd();
    }
}
