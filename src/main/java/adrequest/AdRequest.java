/*
 * Pairs one listener with a growing list of ad units and an optional JSON fallback. It routes a
 * load failure to whichever failure method the listener's type declares. Units can only be
 * appended, never removed.
 */
package adrequest;

import java.util.ArrayList;

import org.json.JSONArray;

import adcallback.AdLoadCallback;
import adlistener.AdLoadListener;
import adlistener.InterstitialLoadCallback;
import admodel.AdError;
import units.AdUnit;

/**
 * An ad request: the listener to report to and the ad units to try. Stand-in for the ad mediation
 * library's request list; no ad network is reached, so a load always ends in the listener's
 * failure callback.
 */
public class AdRequest {

    /** Any of the library's load listeners. */
    public interface Listener {
    }

    private final Listener listener;
    private final ArrayList<AdUnit> units = new ArrayList<>();
    private JSONArray fallback;

    public AdRequest(Listener listener) {
        this.listener = listener;
    }

    /**
     * A null list is ignored. Units are appended after any added earlier, duplicates included.
     */
    public void addAll(ArrayList<AdUnit> list) {
        if (list != null) {
            units.addAll(list);
        }
    }

    public void setFallback(JSONArray fallback) {
        this.fallback = fallback;
    }

    /** Reports to the listener that no ad could be loaded. */
    public void fail(String reason) {
        AdError error = new AdError(reason);
        // Order matters here: a listener that implements several types gets only the first match.
        // AdLoadListener is checked first, then the adlistener AdLoadCallback, then
        // InterstitialLoadCallback, then the adcallback AdLoadCallback. A null listener, or one of
        // none of these types, gets nothing.
        if (listener instanceof AdLoadListener) {
            ((AdLoadListener) listener).onAdError(error);
        } else if (listener instanceof adlistener.AdLoadCallback) {
            ((adlistener.AdLoadCallback) listener).onFailed(error);
        } else if (listener instanceof InterstitialLoadCallback) {
            ((InterstitialLoadCallback) listener).onFailed(error);
        } else if (listener instanceof AdLoadCallback) {
            ((AdLoadCallback) listener).onAdFailed(error);
        }
    }
}
