/*
 * Each of the four loaders takes a context, the caller's unit list and a placement key; only
 * loadPrimaryBanners also takes an AdSession, in the same list-and-session form as
 * AdListBuilder.addNativeRequest.
 */
package lists;

import android.content.Context;

import java.util.ArrayList;

import session.AdSession;
import units.AdUnit;

/**
 * Loads the units that the ad library's server config lists for a placement. Stand-in: the ad
 * service is not rebuilt and has no server config, so no unit is added.
 */
public final class AdListLoader {

    public static void loadPrimaryBanners(Context context, ArrayList<AdUnit> list, String placementKey, AdSession session) {
    }

    public static void loadSecondaryBanners(Context context, ArrayList<AdUnit> list, String placementKey) {
    }

    public static void loadInterstitials(Context context, ArrayList<AdUnit> list, String placementKey) {
    }

    public static void loadPlans(Context context, ArrayList<AdUnit> list, String placementKey) {
    }
}
