/*
 * Manages one interstitial ad. load requests it after stale-ad and load-timeout checks, showAd
 * shows it and returns at once whether that worked, and the load callback passes shown, closed and
 * failed events to the ShowListener set by setListener. release destroys the ad and clears the
 * static instance, so a later getInstance builds a fresh manager unless load sets this one back.
 * The activity given to load is kept so the failure path, which gets no context, can log and
 * release.
 */
package app.ads2;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import admodel.AdError;
import admodel.AdInfo;
import adformat.InterstitialAd;
import adlistener.InterstitialLoadCallback;
import adrequest.AdRequest;
import app.util.AnalyticsHelper;
import app.util.UnitPreference;
import app.util.RemoteConfig;
import app.util2.StringDecoder;

/**
 * 插页广告管理者(懒加载， 预加载)
 */
public class InterstitialAdManager {

    /**
     * Created lazily by getInstance, set to null by release, and set to this manager again by each
     * new load.
     */
    private static InterstitialAdManager instance;
    private InterstitialAd ad;
    private long requestTime;
    private long loadedTime;
    /**
     * Set when the ad reports being shown and cleared when a new load starts.
     */
    private boolean shown = false;
    private boolean pendingShow;
    private ShowListener listener;
    /**
     * Info from the last successful load; null while a request is in flight or after release.
     */
    private AdInfo adInfo;
    /**
     * Needed by onFailed, which receives no context of its own.
     */
    private Activity activity;

    public static InterstitialAdManager getInstance() {
        if (instance == null) {
            instance = new InterstitialAdManager();
        }
        return instance;
    }

    /**
     * Releases the ad and returns false once the time since loadedTime exceeds timeout B;
     * otherwise returns the ad's own loaded state.
     */
    public boolean isReady(Activity act) {
        if (ad == null) {
            return false;
        }
        long now = System.currentTimeMillis();
        if (now - loadedTime > RemoteConfig.getTimeoutB(act)) {
            if (UnitPreference.releaseMode)
                Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + System.currentTimeMillis());
            // 已有广告超时，释放广告
            release(act);
            return false;
        } else {
            return ad.isLoaded();
        }
    }

    public boolean isShown() {
        return shown;
    }

    /**
     * True only when an ad is held and the loaded ad's unit ID equals the string StringDecoder
     * returns.
     */
    public boolean hasMatchingAdInfo() {
        return ad != null && adInfo != null && StringDecoder.decode("", "").equals(adInfo.getUnitId());
    }

    public void load(Activity act) {
        if (act == null) {
            return;
        }
        this.activity = act;
        // showAd was called since the last load, so that ad is released before a new request.
        if (pendingShow) {
            if (UnitPreference.releaseMode)
                Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + System.currentTimeMillis());
            release(act);
            pendingShow = false;
        }

        // pre-loaded
        if (isReady(act)) {
            return;
        }
        // loading timeout
        long now = System.currentTimeMillis();
        // A request older than timeout A is treated as stuck and released so a new one can be
        // made.
        if (requestTime != 0 && now - requestTime > RemoteConfig.getTimeoutA(act)) {
            if (UnitPreference.releaseMode)
                Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + System.currentTimeMillis());
            // 检查timeout，已经超时，释放重新加载
            release(act);
        }

        if (ad != null && ad.isLoaded()) {
            if (UnitPreference.releaseMode)
                Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + System.currentTimeMillis());
            return; // preloading ...
        }

        // Show state and ad info are cleared before each new request so they only describe the ad
        // about to load.
        shown = false;
        adInfo = null;
        AdRequest request = new AdRequest(new InterstitialLoadCallback() {
            @Override
            public void onLoaded(Context ctx, AdInfo info) {
                adInfo = info;
                loadedTime = System.currentTimeMillis();
                if (UnitPreference.releaseMode)
                    Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + loadedTime);
                AnalyticsHelper.sendSelectContentEvent(ctx, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            }

            @Override
            public void onShown(Context ctx) {
                shown = true;
                AnalyticsHelper.sendSelectContentEvent(ctx, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                if (listener != null) listener.onAdShown();
            }

            @Override
            public void onClicked(Context ctx, AdInfo info) {
                AnalyticsHelper.sendSelectContentEvent(ctx, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            }

            @Override
            public void onClosed(Context ctx) {
                // The listener hears about the close first; the ad is released only when ctx is an
                // Activity.
                if (listener != null) listener.onAdClosed();
                if (ctx instanceof Activity) {
                    release((Activity) ctx);
                }
            }

            @Override
            public void onFailed(AdError err) {
                // If release has already cleared the stored activity, no event is logged and
                // nothing is released, but the listener is still told.
                if (activity != null) {
                    AnalyticsHelper.sendSelectContentEvent(activity, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    release(activity);
                }
                if (listener != null) listener.onAdFailed();
            }
        });
        ad = new InterstitialAd();
        // Makes this object the singleton again, since an earlier release may have cleared it.
        instance = this;
        try {
            // Exceptions thrown by load are printed, and requestTime is still set below, so the
            // timeout check in load can recover.
            ad.load(act, AdManager.addNativeBannerById(act, request), RemoteConfig.isTokenValid(act));
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestTime = System.currentTimeMillis();
        if (UnitPreference.releaseMode)
            Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + requestTime);
    }

    /**
     * Only the ad, its info, the stored activity and the static instance are cleared; listener,
     * pendingShow and the timestamps stay on this object.
     */
    public void release(Activity act) {
        InterstitialAd ad = this.ad;
        if (ad != null) {
            ad.destroy(act);
        }
        this.ad = null;
        adInfo = null;
        instance = null;
        this.activity = null;
    }

    /**
     * 暂停广告
     */
    public void pauseAd(Activity act) {
        InterstitialAd ad = this.ad;
        if (ad != null) {
            ad.pause(act);
        }
    }

    /**
     * 唤起广告
     */
    public void resumeAd(Activity act) {
        InterstitialAd ad = this.ad;
        if (ad != null) {
            ad.resume(act);
        }
    }

    public void setListener(ShowListener listener) {
        this.listener = listener;
    }

    /**
     * Returns false without an ad; otherwise sets pendingShow so the next load discards this ad,
     * and logs an event only when show succeeds.
     */
    public boolean showAd(Activity act) {
        boolean result = false;
        if (ad != null) {
            pendingShow = true;
            if (UnitPreference.releaseMode)
                Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + System.currentTimeMillis());
            result = ad.show(act);
            if (result && act != null) {
                AnalyticsHelper.sendSelectContentEvent(act, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            }
        }
        return result;
    }

    public interface ShowListener {
        void onAdFailed();

        void onAdShown();

        void onAdClosed();
    }
}
