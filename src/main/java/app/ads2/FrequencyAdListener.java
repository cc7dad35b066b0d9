/*
 * Base listener that counts impressions after each load and invokes the subclass hook once the
 * count reaches two.
 */
package app.ads2;

import android.content.Context;
import android.view.View;

import admodel.AdError;
import admodel.AdInfo;

import app.util.UnitSettings;

import adlistener.AdEventListener;
import adlistener.AdLoadListener;

//频次管理
public abstract class FrequencyAdListener implements AdEventListener, AdLoadListener {
    private int impressionCount = 0;

    @Override
    public void onAdLoaded(Context context, View adView, AdInfo adInfo) {
        impressionCount = 0;
    }

    @Override
    public void onAdError(AdError adError) {
    }

    public abstract void onFrequencyLimitReached(Context context);

    @Override
    public void onAdImpression(Context adView, AdInfo unitInfo) {
        // An impression is counted only while the remote-config check passes for that context.
        if (app.util.RemoteConfig.isTokenValid(adView)) {
            impressionCount++;
        }
        // After a load resets the count to 0, two counted impressions reach 2 and fire the hook.
        // Each later impression fires it again until the next load resets the counter.
        if (impressionCount >= 2) {
            onFrequencyLimitReached(adView);
        }
    }
}
