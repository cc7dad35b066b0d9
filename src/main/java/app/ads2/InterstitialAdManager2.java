/*
 * Manages one full-screen AppOpenAd per process. preload creates the ad and loads it, showAd
 * displays it, and destroyAd releases it and resets the shared state. Freshness depends on
 * loadTime, checked against timeout A, and showTime, checked against timeout B, both read from
 * RemoteConfig. needsReload is set when an ad is shown and makes the next preload discard it. Load
 * results reach the ResultCallback passed to preload, while dismissal reaches the CloseCallback
 * stored in the public field, after which the ad is destroyed. Config values are parsed lazily
 * from JSON when isAdEnabled first finds mode unset.
 */
package app.ads2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.base2.SwitchListener;
import app.util.DebugLog;
import app.util.Logger;
import app.util.RemoteConfig;
import app.util.UnitPreference;
import app.util2.StringDecoder;

import adbase.BaseAd;

import adloader.AppOpenAd;

import adcallback.AdLoadCallback;

import app.ads.AdUrlBuilder;

import admodel.AdError;
import admodel.AdInfo;

import iap.purchase.ConsentHelper;

import adrequest.AdRequest;

import org.json.JSONObject;

public class InterstitialAdManager2 {

    /**
     * Cleared by destroyAd, so it must be set again through setCallback after each release.
     */
    public CloseCallback callback;
    // ---------------- SINGLETON ----------------
    private static InterstitialAdManager2 instance;
    private AppOpenAd interstitial;
    private long loadTime;     // Time of the last load request (checked against timeout A)
    private long showTime;     // Time the last ad finished loading (checked against timeout B)

    /**
     * Set by showAd; the next preload destroys the used ad before requesting another.
     */
    private boolean needsReload;
    /**
     * -1 means the config has not been read. If no config JSON is found, mode stays -1 and
     * isAdEnabled re-reads the config on every call.
     */
    private int mode = -1;
    private int expiryMs = 0;
    private int timeoutMs = 0;
    private int frequencyCap = -1;
    public boolean adShown = false;

    /**
     * Synchronized, so concurrent first calls cannot create two instances.
     */
    public static synchronized InterstitialAdManager2 getInstance() {
        if (instance == null) {
            instance = new InterstitialAdManager2();
        }
        return instance;
    }

    // ---------------- CONFIG READER ----------------
    private String readConfigJson(Context context) {
        String raw = AdUrlBuilder.getConfigJson(context);
        if (!raw.equals("")) {
            try {
                JSONObject obj = new JSONObject(raw);
                // Returns only a nested object under one key; a parse error or missing key falls
                // through to "".
                JSONObject cfg = obj.getJSONObject(StringDecoder.decode("", ""));
                return cfg.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    // ---------------- CLOSE HELPER ----------------
    private void closeIfActivity(Context context) {
        // release needs an Activity, so other contexts leave the ad untouched.
        if (context instanceof Activity) {
            try {
                destroyAd((Activity) context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // ---------------- CONFIG LOADER ----------------
    private void loadConfig(Context context) {
        try {
            // Defaults are set before parsing, so a missing key keeps 300000 ms and 3500 ms. mode
            // and frequencyCap fall back to 0 only when a config is present.
            expiryMs = 5 * 60 * 1000;
            timeoutMs = 3500;
            String cfg = readConfigJson(context);

            if (!TextUtils.isEmpty(cfg)) {
                JSONObject obj = new JSONObject(cfg);
                expiryMs = obj.optInt(StringDecoder.decode("", ""), expiryMs);
                timeoutMs = obj.optInt(StringDecoder.decode("", ""), timeoutMs);
                mode = obj.optInt(StringDecoder.decode("", ""), 0);
                frequencyCap = obj.optInt(StringDecoder.decode("", ""), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ---------------- CLEANUP ----------------
    public synchronized void destroyAd(Activity activity) {
        if (interstitial != null) {
            interstitial.release(activity);
            DebugLog.logSilent(StringDecoder.decode("", "") + adShown + StringDecoder.decode("", "") + interstitial);
            interstitial = null;
        }
        needsReload = false;
        adShown = false;
        callback = null;
        // A zero showTime disables the timeout B check in isExpired until the next load completes.
        showTime = 0;
    }


    // ---------------- PRELOAD ----------------
    public boolean isExpired(Context context) {
        if (interstitial == null)
            return false;

        if (showTime > 0 && System.currentTimeMillis() - showTime > RemoteConfig.getTimeoutB(context)) {
            if (UnitPreference.releaseMode) {
                Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + System.currentTimeMillis());
            }
            if (context instanceof Activity) {
                destroyAd((Activity) context);
            }
            return false;
        }
        return interstitial.isReady();
    }

    public boolean isAdEnabled(Context context) {
        if (mode == -1) {
            loadConfig(context);
        }
        // Any mode other than 1, including -1 when no config exists, counts as enabled.
        return mode != 1;
    }

    /**
     * Every path returns true; the real load outcome arrives only through callback.onResult.
     */
    public synchronized boolean preload(Activity activity, ResultCallback callback) {
        if (activity == null)
            return true;
        if (ConsentHelper.shouldPromptFirst(activity))
            return true;
        if (needsReload) {
            if (UnitPreference.releaseMode) {
                Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + System.currentTimeMillis());
            }
            destroyAd(activity);
            needsReload = false;
        }

        // A ready, fresh ad needs no new request.
        if (isExpired(activity))
            return true;
        if (loadTime != 0 && System.currentTimeMillis() - loadTime > RemoteConfig.getTimeoutA(activity)) {
            if (UnitPreference.releaseMode) {
                Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + System.currentTimeMillis());
            }
            destroyAd(activity);
        }

        if (interstitial != null && interstitial.isReady()) {
            if (UnitPreference.releaseMode) {
                Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + System.currentTimeMillis());
            }
            return true;
        }

        adShown = false;
        // The object exists but is not ready, so a load is still pending and a second request is
        // not started.
        if (interstitial != null) {
            DebugLog.logSilent(StringDecoder.decode("", ""));
            return true;
        }

        // The listener captures this call's activity, so failure and dismissal release the ad with
        // that activity.
        AdRequest request = new AdRequest(new AdLoadCallback() {
            @Override
            public void onAdLoaded(Context context, AdInfo ad) {
                showTime = System.currentTimeMillis();
                if (UnitPreference.releaseMode) {
                    Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + showTime);
                }
                Log.e(StringDecoder.decode("", ""), StringDecoder.decode("",""));
                if (callback != null)
                    callback.onResult(true);
            }

            @Override
            public void onAdImpression(Context context, AdInfo ad) {
            }

            @Override
            public void onAdFailed(AdError adError) {
                Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                if (callback != null) {
                    callback.onResult(false);
                }
                // Releasing on failure lets the next preload start a fresh request.
                closeIfActivity(activity);
            }

            @Override
            public void onAdDismissed(Context context) {
                // Uses the manager's stored CloseCallback, not the ResultCallback passed to
                // preload.
                if (InterstitialAdManager2.this.callback != null) {
                    InterstitialAdManager2.this.callback.onClose();
                }
                closeIfActivity(activity);
                Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            }
        });
        interstitial = new AppOpenAd();
        try {
            interstitial.load(activity, AdManager.addReportCardAdB(activity, request), RemoteConfig.isTokenValid(activity));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Recorded even if load threw, so a stuck request is discarded once timeout A passes.
        loadTime = System.currentTimeMillis();
        if (UnitPreference.releaseMode) {
            Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + loadTime + StringDecoder.decode("","") + interstitial);
        }
        return true;
    }

    // ---------------- LOAD LOGIC ----------------
    public boolean isLoaded(Context context) {
        // True as soon as preload created the object, including while the load is still pending.
        return interstitial != null;
    }

    public void setCallback(CloseCallback closeCallback) {
        this.callback = closeCallback;
    }

    // ---------------- SHOW AD ----------------

    public void saveShowTime(Context context) {
        try {
            // Stores the current time in shared preferences; any error is only printed.
            AdUrlBuilder.getPrefs(context)
                    .edit()
                    .putLong(StringDecoder.decode("", ""), System.currentTimeMillis())
                    .apply();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isAllowed(Context c) {
        return !ConsentHelper.shouldPromptFirst(c);
    }

    public void showAd(Activity activity, String placement, BaseAd.ShowListener callback) {
        // Reset first, so a failed or skipped show leaves it false.
        adShown = false;

        if (ConsentHelper.shouldPromptFirst(activity)) {
            if (callback != null) callback.onShowResult(false);
            return;
        }

        // With no ad object the listener gets false at once, and nothing is loaded here.
        if (interstitial != null) {
            needsReload = true; // after use, force fresh ad
            if (UnitPreference.releaseMode) {
                Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + System.currentTimeMillis());
            }
            interstitial.show(activity, new BaseAd.ShowListener() {
                @Override
                public void onShowResult(boolean success) {
                    if (activity instanceof SwitchListener) {
                        SwitchListener switchListener = (SwitchListener) activity;
                        // Activities implementing SwitchListener are told the result with code 1.
                        switchListener.onSwitchChanged(1, success);
                    }

                    if (success) {
                        // The analytics event is logged only for a successful show.
                        Logger.AnalyticsEvents.logEventAndTrace(activity, placement);
                    }
                    if (callback != null)
                        callback.onShowResult(success);
                    // Assigned after the caller's listener runs, so that listener still reads
                    // adShown as false.
                    adShown = success;
                    if (UnitPreference.releaseMode) {
                        Log.e(StringDecoder.decode("", ""), StringDecoder.decode("","") + adShown + StringDecoder.decode("","") + placement);
                    }
                }
            });
        } else if (callback != null) {
            callback.onShowResult(false);
        }
    }

    // ---------------- RESULT CALLBACK ----------------
    public interface ResultCallback {
        void onResult(boolean success);
    }

    // ---------------- CLOSE CALLBACK ----------------
    public interface CloseCallback {
        void onClose();
    }
}
