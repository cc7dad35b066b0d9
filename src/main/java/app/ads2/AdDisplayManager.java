/*
 * Keeps one native ad view per process and places it into a caller's container. loadAd runs a
 * chain of gates: the suppressed flag, a pending consent prompt, a screen narrower than 480 px,
 * and ad age checked against two remote timeouts. It then creates an AdLoader whose listener
 * stores the loaded view and either passes it to the callback or calls showAd with the last
 * container. showAd moves the view out of any previous parent, adds it to the new container and
 * publishes visibility through LiveData. destroy detaches and releases the ad, then drops the
 * singleton.
 */
package app.ads2;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import admodel.AdInfo;
import app.util.DebugLog;
import app.util.RemoteConfig;
import app.util.UnitPreference;
import app.util2.StringDecoder;
import adloader.AdLoader;
import iap.purchase.ConsentHelper;
import adrequest.AdRequest;

public class AdDisplayManager {

    // Singleton instance (thread-safe)
    private volatile static AdDisplayManager instance = null;
    /**
     * Time of the last load request, compared with timeout A in loadAd; 0 means nothing was
     * requested yet, which skips that check.
     */
    private long loadTime;
    /**
     * Set when the loader reports a loaded ad and compared with timeout B in isAdExpired.
     */
    private long showTime;
    private View adView;
    // Emits whether the ad is currently shown in a container
    private MutableLiveData<Boolean> visibility;
    private AdLoader loader;
    /**
     * Set by suppress() and by every successful showAd; while true, loadAd returns at its first
     * check.
     */
    private boolean suppressed;
    /**
     * Remembered from the last showAd call so that a load started without a callback can still
     * display in it.
     */
    private ViewGroup container;

    private AdDisplayManager() {
        visibility = new MutableLiveData<>();
    }

    /**
     * Double-checked locking; the volatile field lets the unlocked first read see a fully built
     * instance.
     */
    public static AdDisplayManager getInstance() {
        if (instance != null)
            return instance;

        synchronized (AdDisplayManager.class) {
            // Re-read under the lock because another thread may have created the instance after
            // the unlocked check.
            AdDisplayManager current = instance;
            if (current != null) {
                return current;
            }
            instance = new AdDisplayManager();
            return instance;
        }
    }

    public void observeVisibility(LifecycleOwner owner, Observer<Boolean> observer) {
        if (observer == null || owner == null)
            return;
        if (visibility == null)
            visibility = new MutableLiveData<>();
        // LiveData binds the observer to the owner's lifecycle, so it stops receiving values once
        // the owner is destroyed.
        visibility.observe(owner, observer);
    }

    public void destroy(Activity activity) {
        detachView();
        releaseAd(activity);
        // The next getInstance call builds a fresh manager with zeroed timestamps and no
        // container.
        instance = null;
    }

    public void detachView() {
        if (adView == null)
            return;
        ViewParent parent = adView.getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) parent;
            // This clears every child of the parent, not only the ad view.
            viewGroup.removeAllViews();
        }
    }

    private void releaseAd(Activity activity) {
        if (loader != null) {
            loader.release(activity);
            loader = null;
        }
        adView = null;
    }

    /**
     * Returns true only while a view is held and is younger than timeout B; a stale view is
     * released and false is returned so that loadAd goes on to request a new one. With a 60000 ms
     * timeout, showTime 10000 and now 80000, the age is 70000 > 60000, so the ad is released.
     */
    public boolean isAdExpired(Activity activity) {
        if (adView == null)
            return false;
        if (System.currentTimeMillis() - showTime > RemoteConfig.getTimeoutB(activity)) {
            if (UnitPreference.releaseMode) {
                Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + System.currentTimeMillis());
            }
            releaseAd(activity);
            return false;
        }
        return true;
    }

    public void pauseAd() {
        if (loader == null)
            return;
        loader.pause();
    }

    public void resumeAd() {
        if (loader == null)
            return;
        loader.resume();
    }

    public void loadAd(Activity activity, AdShowCallback callback) {
        if (activity == null)
            return;
        if (suppressed) {
            DebugLog.logSilent(StringDecoder.decode("", ""));
            return;
        }
        if (ConsentHelper.shouldPromptFirst(activity)) {
            return;
        }
        if (activity.getResources().getDisplayMetrics().widthPixels < 480)
            return;

        if (suppressed) {
            if (UnitPreference.releaseMode) {
                Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + System.currentTimeMillis());
            }
            releaseAd(activity);
            suppressed = false;
        }
        // A fresh ad is already held, so no new request is made.
        if (isAdExpired(activity))
            return;
        // A request older than timeout A is discarded so that a new one can start below.
        if (loadTime != 0 && System.currentTimeMillis() - loadTime > RemoteConfig.getTimeoutA(activity)) {
            if (UnitPreference.releaseMode) {
                Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + System.currentTimeMillis());
            }
            releaseAd(activity);
        }

        // A loader that still exists means a request is pending or an ad is held, so a duplicate
        // request is avoided.
        if (loader != null) {
            if (UnitPreference.releaseMode) {
                Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + System.currentTimeMillis());
            }
            return;
        }

        AdRequest request = AdManager.addSelfAdBannerThird(activity,
                new AdRequest(new FrequencyAdListener() {
                    @Override
                    public void onAdLoaded(Context context, View nativeAdView, AdInfo ad) {
                        super.onAdLoaded(context, nativeAdView, ad);
                        showTime = System.currentTimeMillis();
                        if (UnitPreference.releaseMode) {
                            Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + showTime);
                        }

                        // A null view keeps the previously stored one.
                        if (nativeAdView != null) {
                            adView = nativeAdView;
                        }
                        // A callback takes precedence over showing the ad automatically in the
                        // remembered container.
                        if (callback != null) {
                            callback.onShow(nativeAdView);
                        } else if (container != null && context instanceof Activity) {
                            showAd((Activity) context, container);
                        }
                    }

                    @Override
                    public void onFrequencyLimitReached(Context context) {
                        try {
                            detachView();
                            // A non-Activity context throws on the cast, and the exception is
                            // caught here.
                            releaseAd((Activity) context);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onAdClosed() {
                    }
                }));
        loader = new AdLoader();
        try {
            loader.load(activity, request, RemoteConfig.isTokenValid(activity));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Recorded even when load threw, so the timeout A check in a later loadAd still releases
        // the loader.
        loadTime = System.currentTimeMillis();
        if (UnitPreference.releaseMode) {
            Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + loadTime);
        }
    }

    public void suppress() {
        suppressed = true;
    }

    public boolean showAd(Activity activity, ViewGroup container) {
        // Observers see false first, so every early return leaves visibility reported as false.
        if (visibility != null)
            visibility.setValue(false);
        // The container is stored before the gates, so a later load can use it even when this call
        // fails.
        this.container = container;
        if (activity == null || activity.getResources().getDisplayMetrics().widthPixels < 480) {
            return false;
        }
        if (ConsentHelper.shouldPromptFirst(activity))
            return false;
        try {
            if (container == null || adView == null)
                return false;
            container.removeAllViews();
            if (adView != null) {
                // The cast assumes the parent is a ViewGroup; any failure lands in the catch and
                // returns false.
                ViewGroup existing = (ViewGroup) (adView.getParent());
                if (existing != null) {
                    DebugLog.logSilent(StringDecoder.decode("", ""));
                    // Keep container dimensions.
                    existing.getLayoutParams().height = existing.getHeight();
                    existing.removeAllViews();
                }
            }
            container.addView(adView);
            container.setVisibility(View.VISIBLE);
            suppressed = true;

            if (visibility != null)
                visibility.setValue(true);

            if (UnitPreference.releaseMode) {
                Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + System.currentTimeMillis());
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public interface AdShowCallback {
        /**
         * nativeAdView may be null when the loader reported no view.
         */
        void onShow(View nativeAdView);
    }
}
