package adsdk;

import android.app.Activity;

/**
 * Initializes the ad mediation library. Stand-in: there is no ad network to start; the settings
 * are kept.
 */
public final class AdSdk {
    private static InitConfig config;

    public static class InitConfig {
        public String appId;
        public boolean releaseMode;
        public int type;
        public String extra;
    }

    public static void initAds(Activity activity, InitConfig initConfig) {
        config = initConfig;
    }
}
