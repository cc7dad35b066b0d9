package ads;

import android.content.Context;

/** The splash-screen ad (stand-in: no ad network, a load always ends with "no ad"). */
public final class SplashAdManager {
    private static SplashAdManager instance;

    private Object ad;

    public interface LoadCallback {
        void onResult(boolean loaded);
    }

    public static synchronized SplashAdManager getInstance() {
        if (instance == null) {
            instance = new SplashAdManager();
        }
        return instance;
    }

    public boolean isEnabled(Context context) {
        return true;
    }

    public boolean hasAd(Context context) {
        return ad != null;
    }

    public boolean canLoad(Context context) {
        return ad == null;
    }

    public void load(Context context, LoadCallback callback) {
        if (callback != null) {
            callback.onResult(false);
        }
    }
}
