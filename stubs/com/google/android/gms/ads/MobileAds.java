// Stand-in for the Google Mobile Ads SDK entry point: no ad network is reached; initialization
// reports no adapter and the ad inspector reports that it is unavailable.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    private static RequestConfiguration requestConfiguration;

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener != null) {
            // The listener runs here before initialize returns, on the calling thread; the SDK
            // calls it back later.
            listener.onInitializationComplete(new InitializationStatus());
        }
    }

    public static void openAdInspector(Context context, OnAdInspectorClosedListener listener) {
        if (listener != null) {
            listener.onAdInspectorClosed(new AdInspectorError("Ad inspector is not available."));
        }
    }
}
