/*
 * Each method passes its request and the caller's list to AdRequest.addTo; only addNativeRequest
 * forwards an AdSession, the other three pass null for it. The class holds no state and adds
 * nothing to the list itself.
 */
package lists;

import java.util.ArrayList;

import requests.AdRequest;
import requests.AppOpenRequest;
import requests.NativeAdRequest;
import requests.ReportAdRequest;
import requests.VideoPlanAdRequest;
import session.AdSession;
import units.AdUnit;

/**
 * Adds the units of the native, app open, report and video plan requests to a placement's list;
 * a missing request adds nothing.
 */
public final class AdListBuilder {

    public static void addNativeRequest(ArrayList<AdUnit> list, NativeAdRequest request, AdSession session) {
        AdRequest.addTo(list, request, session);
    }

    public static void addAppOpenRequest(ArrayList<AdUnit> list, AppOpenRequest request) {
        AdRequest.addTo(list, request, null);
    }

    public static void addReportRequest(ArrayList<AdUnit> list, ReportAdRequest request) {
        AdRequest.addTo(list, request, null);
    }

    public static void addVideoPlanRequest(ArrayList<AdUnit> list, VideoPlanAdRequest request) {
        AdRequest.addTo(list, request, null);
    }
}
