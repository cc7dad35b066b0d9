/*
 * Keeps a single app-open ad for the whole app and reports its outcome to interested screens.
 * preload starts a load after consent, staleness, load-timeout and in-flight checks; isReady says
 * whether the held ad can be shown; show displays it and reports through a ResultCallback.
 * Callbacks registered by tag are told on the main thread when the ad closes (onFinished) or fails
 * to load (onCancelled), and then reset destroys the ad and drops every registration. pendingShow
 * records that show was called, so the next preload throws away that used ad before requesting a
 * new one.
 */
package app.ads2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import admodel.AdError;
import admodel.AdInfo;
import adformat.AppOpenAd;
import adlistener.AdLoadCallback;
import adrequest.AdRequest;
import adshow.ShowCallbacks;
import app.base2.SwitchListener;
import app.util.UnitPreference;
import app.util.DebugLog;
import app.util.Logger;
import app.util.RemoteConfig;
import app.util2.StringDecoder;
import iap.purchase.ConsentHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * App Open 广告 Manager（懒加载 预加载）
 */
public class AppOpenAdManager {

    /**
     * Created lazily by the synchronized getInstance and then shared for the life of the process.
     */
    private static AppOpenAdManager instance;
    /**
     * Keyed by tag, so registering the same tag again replaces its callback; reset clears the map,
     * so registrations last only until the current ad closes or fails.
     */
    private final Map<Object, Callback> callbacks = new HashMap<>();
    /**
     * Time of the last load request, zero before the first one; reset never clears it, so
     * preload's load timeout is always measured from the latest request.
     */
    private long requestTime;
    /**
     * Zero means no ad has finished loading, which makes isReady skip its staleness check.
     */
    private long loadedTime;
    private AppOpenAd ad;
    private boolean pendingShow;
    /**
     * Result of the latest show attempt; cleared when show starts and by reset.
     */
    public boolean shown = false;

    public static synchronized AppOpenAdManager getInstance() {
        if (instance == null) {
            instance = new AppOpenAdManager();
        }
        return instance;
    }

    /**
     * Catches anything the callback throws, so a failing listener only produces a log line.
     */
    private static void notifyCallback(boolean result, Callback callback) {
        try {
            if (result) {
                callback.onFinished();
            } else {
                callback.onCancelled();
            }
        } catch (Throwable t) {
            DebugLog.logError(StringDecoder.decode("", "") + t.getMessage());
            if (UnitPreference.releaseMode) t.printStackTrace();
        }
    }

    /**
     * Destroys the held ad with the given activity and clears show, registration and load state,
     * but leaves requestTime as it is.
     */
    public void reset(Activity act) {
        DebugLog.logSilent(StringDecoder.decode("", "") + callbacks.size());
        if (ad != null) {
            ad.destroy(act);
            DebugLog.logSilent(StringDecoder.decode("", "") + shown + StringDecoder.decode("", "") + ad);
            ad = null;
        }
        pendingShow = false;
        callbacks.clear();
        shown = false;
        loadedTime = 0;
    }

    /**
     * Returns false with no ad and returns the ad's own loaded state while it is fresh. Once it is
     * older than timeout B, it returns false and resets only when ctx is an Activity; with another
     * context the stale ad is kept.
     */
    public boolean isReady(Context ctx) {
        if (ad == null) {
            return false;
        }
        long now = System.currentTimeMillis();
        // With a timeout of 3600000 ms, an ad loaded 3600001 ms ago is stale; loadedTime 0 (still
        // loading) never counts as stale.
        if (loadedTime > 0 && now - loadedTime > RemoteConfig.getTimeoutB(ctx)) {
            if (UnitPreference.releaseMode)
                Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + System.currentTimeMillis());
            // 已经超时，释放广告
            if (ctx instanceof Activity) {
                reset((Activity) ctx);
            }
            return false;
        } else {
            return ad.isLoaded();
        }
    }

    public void preload(Activity act) {
        if (act == null) {
            return;
        }
        // Nothing loads while consent still has to be asked for first.
        if (ConsentHelper.shouldPromptFirst(act)) {
            return;
        }
        // The held ad was already handed to show, so it is discarded and a new one is requested.
        if (pendingShow) {
            if (UnitPreference.releaseMode)
                Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + System.currentTimeMillis());
            reset(act);
            pendingShow = false;
        }

        // pre-loaded
        if (isReady(act)) {
            return;
        }
        // loading timeout
        long now = System.currentTimeMillis();
        // A request older than timeout A is treated as stuck; reset clears it so a new load can
        // start below.
        if (requestTime != 0 && now - requestTime > RemoteConfig.getTimeoutA(act)) {
            if (UnitPreference.releaseMode)
                Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + System.currentTimeMillis());
            // 检查timeout，已经超时，释放重新加载
            reset(act);
        }

        AppOpenAd ad = this.ad;
        if (ad != null && ad.isLoaded()) {
            if (UnitPreference.releaseMode)
                Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + System.currentTimeMillis());
            return; // preloading ...
        }

        // An ad object that is not loaded means a request is in flight, so no second one is made.
        if (this.ad != null) {
            DebugLog.logSilent(StringDecoder.decode("", ""));
            return; // 已有广告在加载时，不允许重复加载广告
        }

        // onClosed and onFailed both notify the registered callbacks before reset, because reset
        // empties the map they are read from.
        AdRequest request = new AdRequest(new AdLoadCallback() {
            @Override
            public void onLoaded(Context ctx, AdInfo info) {
                loadedTime = System.currentTimeMillis();
                if (UnitPreference.releaseMode)
                    Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + loadedTime);
                if (ctx != null) {
                    Logger.AnalyticsEvents.markEvent(ctx, StringDecoder.decode("", ""));
                }
            }

            @Override
            public void onClicked(Context ctx, AdInfo info) {
            }

            @Override
            public void onClosed(Context ctx) {
                final Context ctx2 = ctx;
                DebugLog.logSilent(StringDecoder.decode("", ""));
                if (ctx2 != null) {
                    Logger.AnalyticsEvents.noteEvent(ctx2, StringDecoder.decode("", ""));
                }
                notifyCallbacks(true);
                reset(act);
            }

            @Override
            public void onFailed(AdError err) {
                try {
                    DebugLog.logSilent(StringDecoder.decode("", ""));
                    notifyCallbacks(false);
                    reset(act);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Logger.AnalyticsEvents.recordEvent(act, StringDecoder.decode("", ""));
            }
        });
        // The field is set before load is called, so a later preload sees the request as in
        // flight; if load throws, the ad stays until timeout A lets preload reset it.
        AppOpenAd ad2 = this.ad = new AppOpenAd();
        try {
            ad2.load(act, AdManager.addReportCardAdA(act, request), RemoteConfig.isTokenValid(act));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.AnalyticsEvents.trackEvent(act, StringDecoder.decode("", ""));
        requestTime = System.currentTimeMillis();
        if (UnitPreference.releaseMode)
            Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + requestTime
                    + StringDecoder.decode("", "") + this.ad);
    }

    /**
     * Null tags or callbacks are ignored.
     */
    public void register(Object tag, Callback callback) {
        if (tag == null || callback == null) {
            return;
        }
        callbacks.put(tag, callback);
        DebugLog.logSilent(StringDecoder.decode("", "") + tag + StringDecoder.decode("", "") + callbacks.size());
    }

    public void unregister(Object tag) {
        if (tag == null) {
            return;
        }
        Callback cb = callbacks.remove(tag);
        DebugLog.logSilent(StringDecoder.decode("", "") + tag + StringDecoder.decode("", "") + cb
                + StringDecoder.decode("", "") + callbacks.size());
    }

    /**
     * Each callback is posted on its own to the main looper; the lambda keeps its own reference,
     * so the map can be cleared right after posting.
     */
    private void notifyCallbacks(boolean result) {
        final int size = callbacks.size();
        if (size <= 0) {
            return;
        }
        Handler mHandler = new Handler(Looper.getMainLooper());
        for (Object tag : callbacks.keySet()) {
            Callback cb = callbacks.get(tag);
            if (cb == null) {
                continue;
            }
            mHandler.post(() -> notifyCallback(result, cb));
        }
    }

    /**
     * Shows whatever ad is held, without calling isReady; with consent pending or no ad, callback
     * gets false at once. On a result, a SwitchListener activity gets code 2, success is logged
     * under placementName, and shown takes the result.
     */
    public void show(Activity act, String placementName, ShowCallbacks.ResultCallback callback) {
        shown = false;
        if (ConsentHelper.shouldPromptFirst(act)) {
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }
        if (ad != null) {
            pendingShow = true;
            if (UnitPreference.releaseMode)
                Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + System.currentTimeMillis());
            ad.show(act, new ShowCallbacks.ResultCallback() {
                @Override
                public void onResult(boolean result) {
                    if (act instanceof SwitchListener) {
                        ((SwitchListener) act).onSwitchChanged(2, result);
                    }
                    if (result) {
                        Logger.AnalyticsEvents.logEvent(act, placementName);
                    }
                    if (callback != null) {
                        callback.onResult(result);
                    }
                    shown = result;
                    if (UnitPreference.releaseMode)
                        Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + shown
                                + StringDecoder.decode("", "") + placementName);
                }
            });
        } else if (callback != null) {
            callback.onResult(false);
        }
    }

    /**
     * onFinished follows the ad closing; onCancelled follows a load failure.
     */
    public interface Callback {
        void onFinished();

        void onCancelled();
    }
}
