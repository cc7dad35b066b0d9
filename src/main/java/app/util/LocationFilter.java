/*
 * Decides whether the user is moving or stationary from two feeds of locations, using a
 * process-wide singleton that holds the current mode, a shared buffer and two timestamps. When the
 * workout activity's selected mode is 0, addFirstLocation collects points while stationary and can
 * switch to moving, and addSecondLocation does the reverse. Selected modes 1 and 2 fix the answer
 * and ignore new points. isMoving and isStationary read the result, and setHighAccuracy changes
 * the thresholds for every caller.
 */
package app.util;

import android.location.Location;
import android.os.SystemClock;

import app.util2.StringDecoder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import running.tracker.gps.map.activity.TestWorkoutActivity;

public class LocationFilter {
    private static LocationFilter _instance;
    private long lastFirstTime = 0, lastSecondTime = 0;
    /**
     * 1 means stationary and 2 means moving; this value is read only while the selected mode is 0.
     */
    private int mode = 1;
    /**
     * Both add methods share this buffer, and each switch clears it, so it holds only points
     * gathered since the last change of state.
     */
    private List<Location> locations = new CopyOnWriteArrayList<>();
    private static int minCount = 3;
    private static int maxIntervalMs = 5000;

    public static LocationFilter getInstance() {
        if (_instance == null)
            _instance = new LocationFilter();
        return _instance;
    }

    private int getActivityState() {
        return TestWorkoutActivity.Companion.getSelectedMode();
    }

    /**
     * Changes static thresholds, so the change reaches the shared instance: high accuracy needs
     * five points and a gap above 7000 ms, instead of three points and 5000 ms.
     */
    public static void setHighAccuracy(boolean high) {
        if (high) {
            minCount = 5;
            maxIntervalMs = 7000;
        } else {
            minCount = 3;
            maxIntervalMs = 5000;
        }
    }

    public LocationFilter addFirstLocation(Location location) {
        if (location != null) {
            switch (getActivityState()) {
                case 0:
                    // This feed stamps lastSecondTime and compares it with lastFirstTime, which
                    // only addSecondLocation sets. With the defaults, the third buffered point
                    // arriving more than 5000 ms after the last second-feed point switches the
                    // mode to moving.
                    lastSecondTime = SystemClock.elapsedRealtime();
                    // Once moving, points from this feed are dropped and the buffer is emptied, so
                    // no stale points count toward a later switch.
                    if (isMoving()) {
                        locations.clear();
                    } else {
                        locations.add(location);
                        if (
                                locations.size() >= minCount &&
                                        (lastSecondTime - lastFirstTime) > maxIntervalMs
                        ) {
                            locations.clear();
                            mode = 2;
                        }
                    }
                    break;
                case 1:
                case 2:
                    break;
            }
        }
        return this;
    }

    public LocationFilter addSecondLocation(Location location) {
        if (location != null) {
            switch (getActivityState()) {
                case 0:
                    // Mirrors addFirstLocation with the timestamps swapped: enough points here,
                    // arriving more than maxIntervalMs after the last first-feed point, switch
                    // back to stationary.
                    lastFirstTime = SystemClock.elapsedRealtime();
                    if (isStationary()) {
                        locations.clear();
                    } else {
                        locations.add(location);
                        if (
                                locations.size() >= minCount &&
                                        (lastFirstTime - lastSecondTime) > maxIntervalMs
                        ) {
                            locations.clear();
                            mode = 1;
                        }
                    }
                    break;
                case 1:
                case 2:
                    break;
            }
        }
        return this;
    }

    /**
     * Joins fixed text, a label chosen by isMoving and the current buffer size.
     */
    public String describe() {
        return StringDecoder.decode("", "") + (this.isMoving() ? StringDecoder.decode("", "wWcefthY") : StringDecoder.decode("", "")) +
        		StringDecoder.decode("", "") + this.locations.size();
    }

    public boolean isMoving() {
        switch (getActivityState()) {
            case 0:
                return (mode == 2);
            case 1:
                return true;
            case 2:
                return false;
            default:
                return false;
        }
    }

    public boolean isStationary() {
        switch (getActivityState()) {
            case 0:
                return (mode == 1);
            case 1:
                return false;
            case 2:
                return true;
            default:
                return false;
        }
    }
}
