/*
 * Coordinates the app's ad singletons from one static entry point. releaseAds tears down the
 * native, app-open, interstitial, view-cache and display managers, while reloadAds discards only
 * an interstitial or app-open ad already marked as shown. The add* helpers append ads built by
 * AdBuilder to a caller's AdRequest and return it for chaining, some also setting its fallback.
 * initSdk configures AdSdk until one attempt succeeds. showAd tries the interstitial manager and
 * then the app-open manager, and reports the outcome through the caller's callback.
 */
package app.ads2;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import app.ads.AdBuilder;
import app.ads.AdResult;
import app.util.CrashReportHandler;
import app.util.DebugLog;
import app.util.Logger;
import app.util2.StringDecoder;

import adshow.ShowCallbacks.ResultCallback;

import adsdk.AdSdk;

import build.BuildChecker;

import adrequest.AdRequest;

import running.tracker.gps.map.R;

public class AdManager {
    /**
     * Public and mutable, so whatever value it holds when a call runs is what the self-ad banner
     * helpers and addReportCardAd pass to AdBuilder. It starts empty.
     */
    public static String bannerUnitId = "";
    /**
     * Holds four entries, the same count as setOneNames and setOneLoaded.
     */
    public static final String[] setOneIds = new String[]{
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
    };

    public static final String[] setOneNames = new String[]{
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
    };

    /**
     * All flags start false; the array is not final, so it can be replaced as well as written.
     */
    public static boolean[] setOneLoaded = new boolean[]{false, false, false, false};

    public static String setTwoUnitId = "";
    public static final String[] setTwoIds = new String[]{
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
    };
    public static final String[] setTwoNames = new String[]{
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
    };

    public static boolean[] setTwoLoaded = new boolean[]{false, false, false, false};

    /**
     * Read by addReportCardAdA and addReportCardAdB, but not by addReportCardAd, which uses
     * bannerUnitId.
     */
    public static String reportCardUnitId = "";
    public static final String[] setThreeIds = new String[]{
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
    };
    public static final String[] setThreeNames = new String[]{
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
    };
    public static boolean[] setThreeLoaded = new boolean[]{false, false, false};

    public static String nativeBannerUnitId = "";
    public static final String[] setFourIds = new String[]{
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
    };
    public static final String[] setFourNames = new String[]{
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
    };
    public static boolean[] setFourLoaded = new boolean[]{false, false, false};

    /**
     * Set only after AdSdk.initAds returns without throwing, so a failed initialization is
     * attempted again on the next initSdk call.
     */
    private static boolean initialized = false;

    /**
     * removeAdFromParent must run before destroyAd, because destroyAd nulls the native manager's
     * view reference and detaching would then do nothing. A Throwable from any call skips the
     * calls after it.
     */
    public static void releaseAds(Activity activity) {
        try {
            NativeAdManager.getInstance().removeAdFromParent();
            NativeAdManager.getInstance().destroyAd(activity);

            AppOpenAdManager.getInstance().reset(activity);
            InterstitialAdManager2.getInstance().destroyAd(activity);
            AdViewCache.getInstance().reset(activity);
            AdDisplayManager.getInstance().destroy(activity);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Ads that were loaded but not yet shown are kept; only ones whose shown flag is set are
     * destroyed or reset.
     */
    public static void reloadAds(Activity activity) {

        if(InterstitialAdManager2.getInstance().adShown) {
            DebugLog.logSilent(StringDecoder.decode("", ""));
            InterstitialAdManager2.getInstance().destroyAd(activity);
        }

        if(AppOpenAdManager.getInstance().shown) {
            DebugLog.logSilent(StringDecoder.decode("", ""));
            AppOpenAdManager.getInstance().reset(activity);
        }
    }

    /**
     * Uses AdBuilder's bottom builder with the self-ad layout and bannerUnitId. It copies both the
     * ads and the fallback into the same request it returns.
     */
    public static AdRequest addSelfAdBanner(Context context, AdRequest adRequest) {
        AdResult result = AdBuilder.buildBottomAds(context, R.layout.self_ad_native_banner, bannerUnitId);
        adRequest.addAll(result.getAds());
        adRequest.setFallback(result.getFallback());
        return adRequest;
    }

    /**
     * Identical to addSelfAdBanner except that it uses AdBuilder's global builder.
     */
    public static AdRequest addSelfAdBannerAlt(Context context, AdRequest adRequest) {
        AdResult result = AdBuilder.buildGlobalAds(context, R.layout.self_ad_native_banner, bannerUnitId);
        adRequest.addAll(result.getAds());
        adRequest.setFallback(result.getFallback());
        return adRequest;
    }

    /**
     * Identical to addSelfAdBanner except that it uses AdBuilder's lock builder.
     */
    public static AdRequest addSelfAdBannerThird(Context context, AdRequest adRequest) {
        AdResult result = AdBuilder.buildLockAds(context, R.layout.self_ad_native_banner, bannerUnitId);
        adRequest.addAll(result.getAds());
        adRequest.setFallback(result.getFallback());
        return adRequest;
    }

    /**
     * Adds plan ads for nativeBannerUnitId and leaves the request's fallback untouched.
     */
    public static AdRequest addNativeBannerById(Context context, AdRequest adRequest) {
        adRequest.addAll(AdBuilder.getPlanAds(context, nativeBannerUnitId));
        return adRequest;
    }


    /**
     * NativeAdManager.loadAd builds its request through this method, pairing the report-card
     * layout with bannerUnitId.
     */
    public static AdRequest addReportCardAd(Context context, AdRequest adRequest) {
        AdResult result = AdBuilder.buildReportAds(context, R.layout.ad_native_report_card, bannerUnitId);
        adRequest.addAll(result.getAds());
        adRequest.setFallback(result.getFallback());
        return adRequest;

    }
    /**
     * Same unit as addReportCardAdB, but takes result ads rather than interstitial ads, and sets
     * no fallback.
     */
    public static AdRequest addReportCardAdA(Context context, AdRequest adRequest) {
        adRequest.addAll(AdBuilder.getResultAds(context, reportCardUnitId));
        return adRequest;

    }

    public static AdRequest addReportCardAdB(Context context, AdRequest adRequest) {
        adRequest.addAll(AdBuilder.getInterstitialAds(context, reportCardUnitId));
        return adRequest;

    }

    public static void initSdk(Activity activity){

        if(initialized) return;
        try {
            AdSdk.InitConfig config = new AdSdk.InitConfig();
            config.appId = StringDecoder.decode("", "");
            // Release mode is the inverse of the debug-build check, so non-debug builds initialize
            // in release mode.
            config.releaseMode = !BuildChecker.isDebug();
            config.type = 95;
            config.extra = AdBuilder.getEmptyValue(activity);
            AdSdk.initAds(activity, config);
            initialized = true;
        } catch (Exception e) {
            e.printStackTrace();
            // Logs the exception message and leaves initialized false.
            Logger.log(activity, StringDecoder.decode("", ""), StringDecoder.decode("", "") + e.getMessage());
        }
    }

    /**
     * A failed show destroys the interstitial so a later request starts from a fresh ad. The
     * callback is optional and receives the same flag.
     */
    private static void handleFullAdResult(InterstitialAdManager2 adManager, Activity activity, ResultCallback resultCallback, boolean shown) {
        DebugLog.logSilent(StringDecoder.decode("", "")  + shown);
        if(!shown){
            adManager.destroyAd(activity);
        }
        if (resultCallback != null) {
            resultCallback.onResult(shown);
        }
    }

    /**
     * Counterpart for the app-open path: a failed show resets the app-open manager instead.
     */
    private static void handleFallbackAdResult(Activity activity, ResultCallback resultCallback, boolean shown) {
        DebugLog.logSilent(StringDecoder.decode("", "")  + shown);
        if(!shown){
            AppOpenAdManager.getInstance().reset(activity);
        }
        if (resultCallback != null) {
            resultCallback.onResult(shown);
        }
    }

    /**
     * Writes a flag of 1 and the current epoch milliseconds into CrashReportHandler's preferences;
     * apply() commits them asynchronously.
     */
    public static void saveAdShownTime(Context context) {
        SharedPreferences.Editor editor = CrashReportHandler.getPrefs(context).edit();
        editor.putInt(StringDecoder.decode("", ""), 1);
        editor.putLong(StringDecoder.decode("", ""), System.currentTimeMillis());
        editor.apply();
    }

    /**
     * Returning true means a show was started, not that it succeeded; the real outcome arrives
     * later through resultCallback. On a false return, including a null activity, the callback is
     * never invoked.
     */
    public static boolean showAd(Activity activity, String placement, ResultCallback resultCallback) {
        if(activity == null) return false;
        InterstitialAdManager2 adManager = InterstitialAdManager2.getInstance();
        // The interstitial takes priority. The app-open manager is consulted only when isExpired
        // reports false.
        if (adManager.isExpired(activity)) {
            DebugLog.logSilent(StringDecoder.decode("", ""));
            adManager.showAd(activity, placement, success -> {
                handleFullAdResult(adManager, activity, resultCallback, success);
            });
            return true;
        }
        if(AppOpenAdManager.getInstance().isReady(activity)) {
            DebugLog.logSilent(StringDecoder.decode("", ""));
            AppOpenAdManager.getInstance().show(activity, placement, success -> {
                handleFallbackAdResult(activity, resultCallback, success);
            });
            return true;
        }
        DebugLog.logSilent(StringDecoder.decode("", ""));
        return false;
    }
}
