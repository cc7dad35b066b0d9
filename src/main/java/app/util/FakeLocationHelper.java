/*
 * Debug support that records numbers in SettingsStore, logs retry counts as JSON and produces
 * synthetic GPS fixes. nextLocation is stepwise: each call takes the previous fix and returns a
 * new one a fixed distance along that fix's bearing. A caller feeds each result back in to trace a
 * straight path.
 */
package app.util;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/** Debug helpers of the test-workout page and the simulated-location mode of WorkOutService. */
public class FakeLocationHelper {
    private static final String TAG = "FakeLocationHelper";
    public static final String encodedKeyOne = "debug_event_one";
    public static final String encodedKeyTwo = "debug_event_two";

    /** Metres the simulated runner moves per step (about 3 m/s at one location a second). */
    private static final double STEP_METERS = 3.0d;
    private static final double EARTH_RADIUS = 6371000.0d;

    /** Stores a debug value under {@code key}. */
    public static void recordEvent(Context context, String key, double value) {
        // Stored as a float, so a double loses precision beyond about seven significant digits.
        SettingsStore.putFloat(context, key, (float) value);
    }

    /** Logs the retry count against its limit as a JSON record. */
    public static void reportCounts(Context context, int retryCount, int limit) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("retry", retryCount);
        json.put("limit", limit);
        // A wall-clock timestamp lets the logged records be put in order.
        json.put("time", System.currentTimeMillis());
        Log.d(TAG, json.toString());
    }

    public static void startBackgroundTask(Context context) {
        Log.d(TAG, "startBackgroundTask");
    }

    /**
     * The next simulated location: {@link #STEP_METERS} further along the bearing of {@code last}
     * (north when it has none), or back the other way when {@code reverse}.
     */
    public static Location nextLocation(Location last, boolean reverse) {
        if (last == null) {
            // With no previous fix there is no point to move from, so the caller must supply a
            // starting location.
            return null;
        }
        double bearing = Math.toRadians(last.hasBearing() ? last.getBearing() : 0f) + (reverse ? Math.PI : 0d);
        double lat1 = Math.toRadians(last.getLatitude());
        double lon1 = Math.toRadians(last.getLongitude());
        // Angular distance of one step: 3 m over the Earth radius is about 4.7e-7 radians.
        double d = STEP_METERS / EARTH_RADIUS;
        // Great-circle destination on a sphere. Heading north (bearing 0) raises latitude by about
        // 0.000027 degrees per step and leaves longitude unchanged.
        double lat2 = Math.asin(Math.sin(lat1) * Math.cos(d) + Math.cos(lat1) * Math.sin(d) * Math.cos(bearing));
        double lon2 = lon1 + Math.atan2(Math.sin(bearing) * Math.sin(d) * Math.cos(lat1), Math.cos(d) - Math.sin(lat1) * Math.sin(lat2));
        // The copy keeps the last fix's bearing and other fields, so the next call heads the same
        // way. The reversed bearing is never written back, so reverse applies to this step only.
        Location next = new Location(last);
        next.setLatitude(Math.toDegrees(lat2));
        next.setLongitude(Math.toDegrees(lon2));
        next.setTime(System.currentTimeMillis());
        // Speed equals the step length, which matches one fix per second.
        next.setSpeed((float) STEP_METERS);
        return next;
    }
}
