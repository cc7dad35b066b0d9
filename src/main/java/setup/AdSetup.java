/*
 * Routes each kind of ad request into a placement's unit list. All four methods hand the list, the
 * request and the session to AdRequest.addTo, so they differ only in the request type they accept.
 * The extra string and the placement id are not passed on.
 */
package setup;

import java.util.ArrayList;

import requests.AdRequest;
import requests.AdTypeRequest;
import requests.BannerAdRequest;
import requests.InterstitialAdRequest;
import requests.PlacementId;
import requests.PlanVideoRequest;
import session.AdSession;
import units.AdUnit;

/**
 * Adds the units of the typed, banner, interstitial and plan video requests to a placement's list;
 * a missing request adds nothing.
 */
public final class AdSetup {

    public static void addTypeRequest(ArrayList<AdUnit> list, AdTypeRequest request, String extra, AdSession session) {
        AdRequest.addTo(list, request, session);
    }

    public static void addBannerRequest(ArrayList<AdUnit> list, BannerAdRequest request, String extra, AdSession session) {
        AdRequest.addTo(list, request, session);
    }

    public static void addInterstitialRequest(ArrayList<AdUnit> list, InterstitialAdRequest request, String extra, PlacementId placementId, AdSession session) {
        AdRequest.addTo(list, request, session);
    }

    public static void addPlanVideoRequest(ArrayList<AdUnit> list, PlanVideoRequest request, String extra, AdSession session) {
        AdRequest.addTo(list, request, session);
    }
}
