package app.ads;

import java.util.ArrayList;

import org.json.JSONArray;

import units.AdUnit;

/**
 * Marks each unit of a built list with the placement key it was built for.
 */
public final class AdResultFactory {

    private static ArrayList<AdUnit> keyed(String placementKey, ArrayList<AdUnit> list) {
        for (AdUnit unit : list) {
            unit.placementKey = placementKey;
        }
        return list;
    }

    public static ArrayList<AdUnit> createBannerResult(String placementKey, ArrayList<AdUnit> list, JSONArray offers) {
        return keyed(placementKey, list);
    }

    public static ArrayList<AdUnit> createInterstitialList(String placementKey, ArrayList<AdUnit> list) {
        return keyed(placementKey, list);
    }

    public static ArrayList<AdUnit> createPlanList(String placementKey, ArrayList<AdUnit> list) {
        return keyed(placementKey, list);
    }
}
