/*
 * Offers one hook per placement kind (primary and secondary banners, interstitials and plans),
 * each taking the placement's unit list, key and session. Every body is empty, so the list is left
 * as it was.
 */
package setup;

import android.content.Context;

import java.util.ArrayList;

import requests.PlacementId;
import session.AdSession;
import units.AdUnit;

/**
 * Adds the fallback units of a placement. Stand-in: the ad service is not rebuilt and has no
 * fallback units, so none is added.
 */
public final class AdCompleter {

    public static void completePrimaryBanners(Context context, ArrayList<AdUnit> list, String placementKey, AdSession session) {
    }

    public static void completeSecondaryBanners(Context context, ArrayList<AdUnit> list, String placementKey, AdSession session) {
    }

    public static void completeInterstitials(Context context, ArrayList<AdUnit> list, String placementKey, PlacementId placementId, AdSession session) {
    }

    public static void completePlans(Context context, ArrayList<AdUnit> list, String placementKey, AdSession session) {
    }
}
