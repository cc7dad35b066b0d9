/*
 * Builds ordered lists of ad requests for banner, interstitial and plan placements and wraps them
 * into results keyed by an ad unit id. The public methods read the device country code, pick a
 * switch branch, and pass a fixed set of request objects, with null in the slots that branch
 * leaves out, to one of three private builders. Each builder creates a fresh AdSession, appends
 * the requests in a fixed order, derives an ad unit id from the placement id, and then runs load,
 * add and complete passes over the same list. With an empty category or screen argument the id
 * alone is the key, and debug mode empties the list first; otherwise the argument is combined with
 * the id.
 */
package app.ads;

import units.AdUnit;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import app.ads.AdUrlBuilder;
import requests.AdRequest;
import requests.AdTypeRequest;
import requests.AppOpenRequest;
import requests.BannerAdRequest;
import requests.InterstitialAdRequest;
import requests.ListAdRequest;
import requests.NativeAdRequest;
import requests.PlacementId;
import requests.PlanAdRequest;
import requests.PlanVideoRequest;
import requests.ReportAdRequest;
import requests.VideoAdRequest;
import requests.VideoPlanAdRequest;

import session.AdSession;

import device.CountryHelper;
import device.DebugMode;

import lists.AdListBuilder;
import lists.AdListLoader;

import util.StringUtil;

import org.json.JSONArray;

import finalizer.AdFinalizer;

import setup.AdCompleter;
import setup.AdSetup;

import binding.AdBinder;
import binding.AdLoaderHelper;

public class AdBuilder {

    /**
     * Ignores the context. Every builder passes this value as the last argument of its
     * AdLoaderHelper calls.
     */
    public static String getEmptyValue(Context context) {
        return "";
    }

    /**
     * `add` becomes the session type inside buildAds. US/CA, DE/FR/IT and KR/JP fill all three
     * AdRequest slots and differ only in banner path. Only the default branch also supplies native
     * and app-open requests.
     */
    public static AdResult buildBottomAds(Context context, int add, String categoria) {
        String codCountry = CountryHelper.getCountryCode(context);
        // A Java switch on a String compares with equals and throws NullPointerException for a
        // null value, so CountryHelper must return non-null. Any other code, including unlisted
        // countries, falls to default.
        switch (codCountry) {
            case "US":
            case "CA":
                return buildAds(context, add, categoria, new PlacementId(""), null, null,
                        new AdRequest(context, ""),
                        new AdRequest(context, ""),
                        new AdRequest(context, ""), null, null,
                        new BannerAdRequest(context, "/NETWORK_CODE/APP_NAME/10431_B_Bottom02_MgJnd_R"), null, null);

            // Only the third AdRequest slot is filled here, so among AdRequests only admob3
            // reaches buildAds. Its position puts it after the banner in the list.
            case "IN":
                return buildAds(context, add, categoria, new PlacementId("B_Bottom02_Yd"), null, null,
                        null, null, new AdRequest(context, ""),
                        null, null, new BannerAdRequest(context, "/NETWORK_CODE/APP_NAME/10431_B_Bottom02_Yd_R"), null, null);

            case "DE":
            case "FR":
            case "IT":
                return buildAds(context, add, categoria, new PlacementId(""), null, null,
                        new AdRequest(context, ""),
                        new AdRequest(context, ""),
                        new AdRequest(context, ""), null, null,
                        new BannerAdRequest(context, "/NETWORK_CODE/APP_NAME/10431_B_Bottom02_DgFgYdl_R"), null, null);

            case "KR":
            case "JP":
                return buildAds(context, add, categoria, new PlacementId(""), null, null,
                        new AdRequest(context, ""),
                        new AdRequest(context, ""),
                        new AdRequest(context, ""), null, null,
                        new BannerAdRequest(context, "/NETWORK_CODE/APP_NAME/10431_B_Bottom02_RbHg_R"), null, null);

            // Reached for every country code not matched above. This is the one branch passing
            // NativeAdRequest and AppOpenRequest, so only here does buildAds add those two
            // entries.
            default:
                return buildAds(context, add, categoria, new PlacementId("B_Bottom02"), null, null,
                        new AdRequest(context, ""),
                        new AdRequest(context, ""),
                        new AdRequest(context, ""), null, null,
                        new BannerAdRequest(context, "/NETWORK_CODE/APP_NAME/10431_B_Bottom02_R"),
                        new NativeAdRequest(context, ""), new AppOpenRequest(context, ""));
        }
    }

    /**
     * Same for every country: there is no country lookup. Placement "I_Result" has all three list
     * slots filled plus a report request.
     */
    public static ArrayList<AdUnit> getResultAds(Context context, String categoria) {
        return buildInterstitialList(context, categoria, new PlacementId("I_Result"), new ListAdRequest(context, ""),
                new ListAdRequest(context, ""),
                new ListAdRequest(context, ""),
                new InterstitialAdRequest(context, "/NETWORK_CODE/APP_NAME/10432_I-Result-R"), new ReportAdRequest(context, ""));
    }

    /**
     * The branches differ in placement id, interstitial path and which list slots are filled. IN
     * fills only the prebid1 slot, and only default passes a ReportAdRequest; every other branch
     * passes null there.
     */
    public static ArrayList<AdUnit> getInterstitialAds(Context context, String categoria) {
        String codCountry = CountryHelper.getCountryCode(context);
        switch (codCountry) {
            // video1 and video2 are null, so the interstitial request is the first non-null entry
            // in the list and the single list request follows it.
            case "IN":
                return buildInterstitialList(context, categoria, new PlacementId("AD_INTERSTITIAL_IN"), null, null,
                        new ListAdRequest(context, ""), new InterstitialAdRequest(context, "/NETWORK_CODE/APP_NAME/10432_I-StartMap_IN-R"), null);

            case "CA":
            case "US":
                return buildInterstitialList(context, categoria, new PlacementId("AD_INTERSTITIAL_US_CA"), new ListAdRequest(context, ""),
                        new ListAdRequest(context, ""),
                        new ListAdRequest(context, ""), new InterstitialAdRequest(context, "/NETWORK_CODE/APP_NAME/10432_I-StartMap_US_CA-R"), null);

            case "FR":
            case "IT":
            case "DE":
                return buildInterstitialList(context, categoria, new PlacementId("AD_INTERSTITIAL_DE_FR_IT"), new ListAdRequest(context, ""),
                        new ListAdRequest(context, ""),
                        new ListAdRequest(context, ""), new InterstitialAdRequest(context, "/NETWORK_CODE/APP_NAME/10432_I-StartMap_DE_FR_IT-R"), null);

            case "KR":
            case "JP":
                return buildInterstitialList(context, categoria, new PlacementId("AD_INTERSTITIAL_JP_KR"), new ListAdRequest(context, ""),
                        new ListAdRequest(context, ""),
                        new ListAdRequest(context, ""), new InterstitialAdRequest(context, "/NETWORK_CODE/APP_NAME/10432_I-StartMap_JP_KR-R"), null);

            default:
                return buildInterstitialList(context, categoria, new PlacementId("AD_INTERSTITIAL"), new ListAdRequest(context, ""),
                        new ListAdRequest(context, ""),
                        new ListAdRequest(context, ""), new InterstitialAdRequest(context, "/NETWORK_CODE/APP_NAME/10432_I_Start_R"),
                        new ReportAdRequest(context, ""));
        }
    }

    /**
     * Mirrors buildBottomAds: the same per-region slot layout and IN filling only admob3. It
     * differs only in the Global01 banner paths and the default placement "B_N_B_Global01".
     */
    public static AdResult buildGlobalAds(Context context,  int add, String categoria) {
        String codCountry = CountryHelper.getCountryCode(context);
        switch (codCountry) {
            case "US":
            case "CA":
                return buildAds(context, add, categoria, new PlacementId(""), null,
                        null, new AdRequest(context, ""), new AdRequest(context, ""),
                        new AdRequest(context, ""), null, null, new BannerAdRequest(context, "/NETWORK_CODE/APP_NAME/10431_B_Global01_MgJnd_R"), null,
                        null);

            case "IN":
                return buildAds(context, add, categoria, new PlacementId(""), null,
                        null, null, null, new AdRequest(context, ""), null,
                        null, new BannerAdRequest(context, "/NETWORK_CODE/APP_NAME/10431_B_Global01_Yd_R"), null, null);

            case "DE":
            case "FR":
            case "IT":
                return buildAds(context, add, categoria, new PlacementId(""), null,
                        null, new AdRequest(context, ""), new AdRequest(context, ""),
                        new AdRequest(context, ""), null, null, new BannerAdRequest(context, "/NETWORK_CODE/APP_NAME/10431_B_Global01_DgFgYdl_R"), null,
                        null);

            case "KR":
            case "JP":
                return buildAds(context, add, categoria, new PlacementId(""), null,
                        null, new AdRequest(context, ""), new AdRequest(context, ""),
                        new AdRequest(context, ""), null, null, new BannerAdRequest(context, "/NETWORK_CODE/APP_NAME/10431_B_Global01_RbHg_R"), null,
                        null);

            default:
                return buildAds(context, add, categoria, new PlacementId("B_N_B_Global01"), null,
                        null, new AdRequest(context, ""), new AdRequest(context, ""),
                        new AdRequest(context, ""), null, null, new BannerAdRequest(context, "/NETWORK_CODE/APP_NAME/10431_B_Global01_R"), new NativeAdRequest(context, ""),
                        new AppOpenRequest(context, ""));
        }
    }


    /**
     * Same slot layout as buildGlobalAds, using Lock01 banner paths. Every branch builds its
     * PlacementId from an empty string, default included.
     */
    public static AdResult buildLockAds(Context context, int add, String categoria) {
        String codCountry = CountryHelper.getCountryCode(context);
        switch (codCountry) {
            case "US":
            case "CA":
                return buildAds(context, add, categoria, new PlacementId(""), null,
                        null, new AdRequest(context, ""), new AdRequest(context, ""),
                        new AdRequest(context, ""), null, null, new BannerAdRequest(context, "/NETWORK_CODE/APP_NAME/10431_B_Lock01_MgJnd_R"), null,
                        null);

            case "IN":
                return buildAds(context, add, categoria, new PlacementId(""), null,
                        null, null, null, new AdRequest(context, ""), null,
                        null, new BannerAdRequest(context, "/NETWORK_CODE/APP_NAME/10431_B_Lock01_Yd_R"), null, null);

            case "DE":
            case "FR":
            case "IT":
                return buildAds(context, add, categoria, new PlacementId(""), null,
                        null, new AdRequest(context, ""), new AdRequest(context, ""),
                        new AdRequest(context, ""), null, null, new BannerAdRequest(context, ""), null,
                        null);

            case "KR":
            case "JP":
                return buildAds(context, add, categoria, new PlacementId(""), null,
                        null, new AdRequest(context, ""), new AdRequest(context, ""),
                        new AdRequest(context, ""), null, null, new BannerAdRequest(context, "/NETWORK_CODE/APP_NAME/10431_B_Lock01_RbHg_R"), null,
                        null);

            default:
                return buildAds(context, add, categoria, new PlacementId(""), null, null,
                        new AdRequest(context, ""), new AdRequest(context, ""),
                        new AdRequest(context, ""), null, null, new BannerAdRequest(context, "/NETWORK_CODE/APP_NAME/10431_B_Lock01_R"), new NativeAdRequest(context, ""),
                        new AppOpenRequest(context, ""));
        }
    }

    /**
     * Same slot layout as buildGlobalAds, using Report01 banner paths. Only the default branch
     * names a placement, "B_N_B_Report01".
     */
    public static AdResult buildReportAds(Context context, int add, String categoria) {
        String codCountry = CountryHelper.getCountryCode(context);
        switch (codCountry) {
            case "US":
            case "CA":
                return buildAds(context, add, categoria, new PlacementId(""), null,
                        null, new AdRequest(context, ""), new AdRequest(context, ""),
                        new AdRequest(context, ""), null, null, new BannerAdRequest(context, "/NETWORK_CODE/APP_NAME/10431_B_Report01_MgJnd_R"), null,
                        null);

            case "IN":
                return buildAds(context, add, categoria, new PlacementId(""), null,
                        null, null, null, new AdRequest(context, ""), null,
                        null, new BannerAdRequest(context, "/NETWORK_CODE/APP_NAME/10431_B_Report01_Yd_R"), null, null);

            case "DE":
            case "FR":
            case "IT":
                return buildAds(context, add, categoria, new PlacementId(""), null,
                        null, new AdRequest(context, ""), new AdRequest(context, ""),
                        new AdRequest(context, ""), null, null, new BannerAdRequest(context, "/NETWORK_CODE/APP_NAME/10431_B_Report01_DgFgYdl_R"), null,
                        null);

            case "KR":
            case "JP":
                return buildAds(context, add, categoria, new PlacementId(""), null,
                        null, new AdRequest(context, ""), new AdRequest(context, ""),
                        new AdRequest(context, ""), null, null, new BannerAdRequest(context, "/NETWORK_CODE/APP_NAME/10431_B_Report01_RbHg_R"), null,
                        null);

            default:
                return buildAds(context, add, categoria, new PlacementId("B_N_B_Report01"), null,
                        null, new AdRequest(context, ""), new AdRequest(context, ""),
                        new AdRequest(context, ""), null, null, new BannerAdRequest(context, "/NETWORK_CODE/APP_NAME/10431_B_Report01_R"), new NativeAdRequest(context, ""),
                        new AppOpenRequest(context, ""));
        }
    }

    /**
     * List order follows the call order below, not parameter order: video1, admob1, video2,
     * admob2, rhino1, banner1, video3, admob3, native, app-open. Every caller here passes null for
     * video1, video2, video3 and rhino1. For example, the default branch of buildBottomAds yields
     * admob1, admob2, banner1, admob3, native, app-open.
     */
    private static AdResult buildAds(Context context, int add, String categoria, PlacementId placementId, VideoAdRequest video1, VideoAdRequest video2,
                                     AdRequest admob1, AdRequest admob2, AdRequest admob3, VideoAdRequest video3, AdTypeRequest rhino1, BannerAdRequest banner1, NativeAdRequest banner2, AppOpenRequest appOpen) {
        // One session is shared by every helper call in this build. Its type is set before any
        // request is added, so all the helpers see the caller's `add` value.
        AdSession session = new AdSession();
        session.setType(add);
        ArrayList<AdUnit> list = new ArrayList<>();
        AdBinder.addVideoRequest(list, video1, "", session);
        AdBinder.addAdRequest(list, admob1, "", session);
        AdBinder.addVideoRequest(list, video2, "", session);
        AdBinder.addAdRequest(list, admob2, "", session);
        AdSetup.addTypeRequest(list, rhino1, "", session);
        AdSetup.addBannerRequest(list, banner1, "", session);
        AdBinder.addVideoRequest(list, video3, "", session);
        AdBinder.addAdRequest(list, admob3, "", session);
        AdListBuilder.addNativeRequest(list, banner2, session);
        AdListBuilder.addAppOpenRequest(list, appOpen);
        // The id derived from the placement is used twice: by the load, add and complete passes,
        // and as the result key in the empty-category branch.
        String adUnitId = AdUrlBuilder.buildBannerUrl(context, placementId.getId());
        // Three passes run, load, then add, then complete, and each handles primary before
        // secondary. All of them work on the list built above.
        AdListLoader.loadPrimaryBanners(context, list, adUnitId, session);
        AdListLoader.loadSecondaryBanners(context, list, adUnitId);
        AdLoaderHelper.addPrimaryBanners(context, list, adUnitId, session, getEmptyValue(context));
        AdLoaderHelper.addSecondaryBanners(context, list, adUnitId, session, getEmptyValue(context));
        AdCompleter.completePrimaryBanners(context, list, adUnitId, session);
        AdCompleter.completeSecondaryBanners(context, list, adUnitId, session);
        // Runs after every pass, so it sees the fully completed list. This step exists only in the
        // banner builder.
        AdFinalizer.finalizeList(list, session);
        // Starts empty, and the same instance goes both into AdResult and into createBannerResult.
        JSONArray ofertasActivas = new JSONArray();
        // TextUtils.isEmpty is true for both null and "", so a null category takes this branch
        // rather than reaching StringUtil.combine.
        if (TextUtils.isEmpty(categoria)) {
            // Debug mode clears the list only when no category is given. The result is then still
            // built, keyed by adUnitId, with an empty list.
            if (DebugMode.isEnabled(context)) {
                list.clear();
            }
            return new AdResult(ofertasActivas, AdResultFactory.createBannerResult(adUnitId, list, ofertasActivas));
        } else {
            // Reassigns the local parameter only, and the caller's string is unaffected. The
            // combined key replaces adUnitId as the result key.
            categoria = StringUtil.combine(categoria, adUnitId);
            return new AdResult(ofertasActivas, AdResultFactory.createBannerResult(categoria, list, ofertasActivas));
        }
    }


    /**
     * Entry order is video1, video2, prebid2, prebid1, then admob1. The interstitial request
     * therefore precedes the third list request even though it appears later in the parameters.
     * Unlike buildAds, no session type is set and there is no finalize step, and the placement id
     * also goes to the list, interstitial, add and complete helpers.
     */
    private static ArrayList<AdUnit> buildInterstitialList(Context context, String categoria, PlacementId placementId, ListAdRequest video1, ListAdRequest video2,
                                                           ListAdRequest prebid1, InterstitialAdRequest prebid2, ReportAdRequest admob1) {
        AdSession session = new AdSession();
        ArrayList<AdUnit> list = new ArrayList<>();
        AdBinder.addListRequest(list, video1, "", placementId, session);
        AdBinder.addListRequest(list, video2, "", placementId, session);
        AdSetup.addInterstitialRequest(list, prebid2, "", placementId, session);
        AdBinder.addListRequest(list, prebid1, "", placementId, session);
        AdListBuilder.addReportRequest(list, admob1);
        // Built by the interstitial variant of AdUrlBuilder from the placement id. It serves as
        // both the load target and the default result key.
        String adUnitId = AdUrlBuilder.buildInterstitialUrl(context, placementId.getId());
        AdListLoader.loadInterstitials(context, list, adUnitId);
        AdLoaderHelper.addInterstitials(context, list, adUnitId, placementId, session, getEmptyValue(context));
        AdCompleter.completeInterstitials(context, list, adUnitId, placementId, session);
        // Same keying rule as buildAds: null or empty categoria uses adUnitId and may be cleared
        // in debug mode; otherwise categoria is combined with the id.
        if (TextUtils.isEmpty(categoria)) {
            if (DebugMode.isEnabled(context)) {
                list.clear();
            }
            return AdResultFactory.createInterstitialList(adUnitId, list);
        } else {
            categoria = StringUtil.combine(categoria, adUnitId);
            return AdResultFactory.createInterstitialList(categoria, list);
        }
    }


    /**
     * No country switch. Placement "AD_VIDEO" with three PlanAdRequests, a PlanVideoRequest and a
     * VideoPlanAdRequest. `scr` plays the same keying role that categoria plays in the other
     * builders.
     */
    public static ArrayList<AdUnit> getPlanAds(Context context, String scr) {
        return loadPlanAds(context, scr, new PlacementId("AD_VIDEO"), new PlanAdRequest(context, ""),
                new PlanAdRequest(context, ""),
                new PlanAdRequest(context, ""),
                new PlanVideoRequest(context, "/NETWORK_CODE/APP_NAME/10436_R_V_Plan_R"), new VideoPlanAdRequest(context, ""));
    }


    /**
     * Entry order is admob1, admob2, prebid1, admob3, admob4, so the plan video request sits
     * between the second and third plan requests. As in buildInterstitialList, there is no session
     * type and no finalize step.
     */
    private static ArrayList<AdUnit> loadPlanAds(Context context, String scr, PlacementId placementId, PlanAdRequest admob1, PlanAdRequest admob2, PlanAdRequest admob3,
                                                 PlanVideoRequest prebid1, VideoPlanAdRequest admob4) {
        AdSession session = new AdSession();
        ArrayList<AdUnit> list = new ArrayList<>();
        AdBinder.addPlanRequest(list, admob1, "", session);
        AdBinder.addPlanRequest(list, admob2, "", session);
        AdSetup.addPlanVideoRequest(list, prebid1, "", session);
        AdBinder.addPlanRequest(list, admob3, "", session);
        AdListBuilder.addVideoPlanRequest(list, admob4);
        String adUnitId = AdUrlBuilder.buildPlanUrl(context, placementId.getId());
        AdListLoader.loadPlans(context, list, adUnitId);
        AdLoaderHelper.addPlans(context, list, adUnitId, session, getEmptyValue(context));
        AdCompleter.completePlans(context, list, adUnitId, session);
        // Same keying rule as the other builders: a null or empty scr keys by adUnitId, with debug
        // mode clearing the list; otherwise scr is combined with adUnitId.
        if (TextUtils.isEmpty(scr)) {
            if (DebugMode.isEnabled(context)) {
                list.clear();
            }
            return AdResultFactory.createPlanList(adUnitId, list);
        } else {
            scr = StringUtil.combine(scr, adUnitId);
            return AdResultFactory.createPlanList(scr, list);
        }
    }

}
