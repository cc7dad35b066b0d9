/*
 * Runs fused-provider fixes through the checks inherited from GpsSpeedEstimator. requestLocation
 * calls process and then estimateFromHistory, both writing notes into one StringBuilder, and hands
 * the text to the optional callback.
 */
package app.location;

import android.location.Location;

import app.util2.StringDecoder;

// The location source of the fused provider: the fixes it picks go through the same filtering,
// distance and speed estimation as the GPS provider's.
public class LocationPipeline extends GpsSpeedEstimator {

    public interface LogCallback {
        void delayWriteLog(String s);
    }

    @Override
    public String getName() {
        // The provider name is kept as an encoded constant and decoded on every call.
        return StringDecoder.decode("cm8iZx1lf28hYS5pIG4cchVwBHI2eQRlIHBUcg==", "cjD2L1sw");
    }

    /** Returns true when the fix was taken into the track. */
    public boolean requestLocation(Location location, boolean mapUpdate, LogCallback logger) {
        if (location == null) {
            return false;
        }
        // One buffer collects the notes of both steps, so the callback receives a single log entry
        // per fix.
        StringBuilder sb = new StringBuilder();
        int result = process(location, mapUpdate, false, sb);
        estimateFromHistory(sb);
        if (logger != null) {
            logger.delayWriteLog(sb.toString());
        }
        // A positive count from process means the fix was accepted; zero or below means it was
        // dropped.
        return result > 0;
    }
}
