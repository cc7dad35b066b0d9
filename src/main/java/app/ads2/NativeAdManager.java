/*
 * Keeps a single native ad view for reuse across screens. loadAd builds a request through
 * AdManager.addReportCardAd with a FrequencyAdListener and starts a NativeAdLoader; the loaded
 * view is stored and, if a container was remembered, placed into it. showAdInto moves the stored
 * view into a container and marks it attached, which makes the next loadAd discard it and fetch a
 * new one. Freshness uses two remote-config timeouts, one measured from the last load and one from
 * the last successful load.
 */
package app.ads2;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import admodel.AdInfo;

import app.util.UnitPreference;
import app.util.UnitSettings;
import app.util2.StringDecoder;

import adloader.NativeAdLoader;

import iap.purchase.ConsentHelper;

import adrequest.AdRequest;

import running.tracker.gps.map.R;

//复用
public class NativeAdManager {

    private static NativeAdManager instance = null;
    private NativeAdLoader adHolder;
    private View adView;

    public static synchronized NativeAdManager getInstance() {
        if (instance == null) {
            instance = new NativeAdManager();
        }
        return instance;
    }

    /**
     * Also clears the singleton, so a later getInstance call returns a new object with zeroed
     * timestamps. A destroy inside loadAd is undone by the reassignment of instance there.
     */
    public void destroyAd(Activity activity) {
        if (adHolder != null) {
            adHolder.destroy(activity);
            adHolder = null;
        }
        adView = null;
        instance = null;
    }

    /**
     * Clears every child of the view's current parent, not just the ad view itself.
     */
    public void removeAdFromParent() {
        if (adView != null) {
            ViewGroup parent = (ViewGroup) adView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
        }
    }

    private ViewGroup container;

    /**
     * lastShowTime is stamped when a load succeeds. For example, with a timeout of 3,600,000 and a
     * view loaded 3,600,001 ms ago, the view is destroyed and false is returned.
     */
    public boolean isAdValid(Activity activity) {
        if (adView == null) {
            return false;
        }

        long currentTime = System.currentTimeMillis();
        if (currentTime - lastShowTime > app.util.RemoteConfig.getTimeoutB(activity)) {
            if (UnitPreference.releaseMode) {
                Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "")
                        + System.currentTimeMillis());
            }
            destroyAd(activity);
            return false;
        }

        return true;
    }

    public synchronized void loadAd(final Activity activity) {
        if (activity == null) {
            return;
        }

        if(ConsentHelper.shouldPromptFirst(activity)){
            return;
        }

        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();

        // 获取屏幕宽度（像素）
        int screenWidthPixels = displayMetrics.widthPixels;
        // Screens narrower than 480 pixels never load a native ad; showAdInto applies the same
        // limit.
        if (screenWidthPixels < 480) {
            return;
        }

        // A view already placed in a container is thrown away, so each display after the first
        // gets a newly loaded ad.
        if(attached){
            if (UnitPreference.releaseMode) {
                Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + System.currentTimeMillis());
            }
            destroyAd(activity);
            attached = false;
        }

        if(isAdValid(activity)){
            return;
        }

        // A load that started longer ago than the timeout is dropped, so a stalled loader does not
        // block new loads forever.
        if (lastLoadTime != 0) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastLoadTime > app.util.RemoteConfig.getTimeoutA(activity)) {
                if (UnitPreference.releaseMode) {
                    Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "")
                            + System.currentTimeMillis());
                }
                destroyAd(activity);
            }
        }

        // Otherwise, an existing loader means a load is still in flight, and a second one is not
        // started.
        if (adHolder != null) {
            if (UnitPreference.releaseMode) {
                Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "")
                        + System.currentTimeMillis());
            }
            return;
        }


        AdRequest adRequest = AdManager.addReportCardAd(activity, new AdRequest(new FrequencyAdListener() {
            @Override
            public void onAdLoaded(Context adView, View adInfoView, AdInfo adInfo) {
                super.onAdLoaded(adView, adInfoView, adInfo);
                lastShowTime = System.currentTimeMillis();

                if (UnitPreference.releaseMode) {
                    Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "")
                            + lastShowTime);
                }

                if(adInfoView != null){
                    NativeAdManager.this.adView = adInfoView;
                }

                // The callback's Context is used for showing only when it is an Activity, and only
                // if showAdInto stored a container earlier.
                if(container != null && adView instanceof Activity){
                    showAdInto((Activity) adView, container);
                }

            }

            @Override
            public void onFrequencyLimitReached(Context context) {
                try {
                    removeAdFromParent();
                    // The cast throws if the context is not an Activity; the catch absorbs that,
                    // leaving the view detached but not destroyed.
                    destroyAd((Activity) context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdClosed() {

            }
        }));

        adHolder = new NativeAdLoader();
        // Registers this object again, because destroyAd earlier in this method may have set
        // instance to null.
        instance = this;
        try {
            adHolder.load(activity, adRequest, app.util.RemoteConfig.isTokenValid(activity));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Stamped even if load threw, so the timeout check above governs when a retry is allowed.
        lastLoadTime = System.currentTimeMillis();
        if (UnitPreference.releaseMode) {
            Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + lastLoadTime);
        }
    }


    private long lastShowTime = 0;
    private long lastLoadTime = 0;
    private boolean attached = false;
    public boolean showAdInto(Activity activity, ViewGroup container) {
        // Stored before any check, so a later load callback can still fill this container even
        // when this call returns false.
        this.container = container;

        if (activity == null) {
            return false;
        }

        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();

        // 获取屏幕宽度（像素）
        int screenWidthPixels = displayMetrics.widthPixels;
        if (screenWidthPixels < 480) {
            return false;
        }

        if (ConsentHelper.shouldPromptFirst(activity)) {
            return false;
        }
        try {
            if (container != null && adView != null) {
                // The view is detached from its old parent first, because addView on a view that
                // already has a parent throws IllegalStateException.
                container.removeAllViews();
                if (adView != null) {
                    ViewGroup parent = (ViewGroup) adView.getParent();
                    if (parent != null) {
                        parent.removeAllViews();
                    }

                    //重置广告高度
                    try {
                        // A layout without this id causes a NullPointerException, which is caught
                        // so the view is still added.
                        LinearLayout linearLayout = adView.findViewById(R.id.ad_native_banner_root_linearLayout);
                        ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
                container.addView(adView);


                container.setVisibility(View.VISIBLE);
                // Marks the view as in use, so the next loadAd replaces it.
                attached = true;
                if (UnitPreference.releaseMode) {
                    Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "")
                            + System.currentTimeMillis());
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
