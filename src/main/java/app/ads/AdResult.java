package app.ads;

import java.util.ArrayList;

import org.json.JSONArray;

import units.AdUnit;

/**
 * A placement's ad units and its fallback offers.
 */
public class AdResult {
    private final JSONArray fallback;
    private final ArrayList<AdUnit> ads;

    public AdResult(JSONArray fallback, ArrayList<AdUnit> ads) {
        this.fallback = fallback;
        this.ads = ads;
    }

    public ArrayList<AdUnit> getAds() {
        return ads;
    }

    public JSONArray getFallback() {
        return fallback;
    }
}
