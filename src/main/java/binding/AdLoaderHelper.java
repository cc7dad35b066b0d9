/*
 * All four methods take a context, the list to fill, a placement key, a session and an extra
 * string; interstitials also take a placement id. Calling them in any order, or more than once,
 * leaves the list as it was.
 */
package binding;

import android.content.Context;

import java.util.ArrayList;

import requests.PlacementId;
import session.AdSession;
import units.AdUnit;

/**
 * Adds the mediation partners' units for a placement. Stand-in: the ad service is not rebuilt and
 * has no partner list, so no unit is added.
 */
public final class AdLoaderHelper {

    public static void addPrimaryBanners(Context context, ArrayList<AdUnit> list, String placementKey, AdSession session, String extra) {
    }

    public static void addSecondaryBanners(Context context, ArrayList<AdUnit> list, String placementKey, AdSession session, String extra) {
    }

    public static void addInterstitials(Context context, ArrayList<AdUnit> list, String placementKey, PlacementId placementId, AdSession session, String extra) {
    }

    public static void addPlans(Context context, ArrayList<AdUnit> list, String placementKey, AdSession session, String extra) {
    }
}
