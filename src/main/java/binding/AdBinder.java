/*
 * Each request kind enters through its own static method, and all four end in the same
 * AdRequest.addTo call with the request and the session. How a request becomes units, and what a
 * null request does, is decided there. The given list is changed in place, and nothing is
 * returned.
 */
package binding;

import java.util.ArrayList;

import requests.AdRequest;
import requests.ListAdRequest;
import requests.PlacementId;
import requests.PlanAdRequest;
import requests.VideoAdRequest;
import session.AdSession;
import units.AdUnit;

/**
 * Adds the units of the plain, video, list and plan requests to a placement's list; a missing
 * request adds nothing.
 */
public final class AdBinder {

    public static void addAdRequest(ArrayList<AdUnit> list, AdRequest request, String extra, AdSession session) {
        AdRequest.addTo(list, request, session);
    }

    public static void addVideoRequest(ArrayList<AdUnit> list, VideoAdRequest request, String extra, AdSession session) {
        AdRequest.addTo(list, request, session);
    }

    public static void addListRequest(ArrayList<AdUnit> list, ListAdRequest request, String extra, PlacementId placementId, AdSession session) {
        AdRequest.addTo(list, request, session);
    }

    public static void addPlanRequest(ArrayList<AdUnit> list, PlanAdRequest request, String extra, AdSession session) {
        AdRequest.addTo(list, request, session);
    }
}
