/*
 * Keeps one shared tracker that records the latest bearing, altitude, a speed setting and the
 * current LocationSource, and answers map queries from them. Each update() call either takes a
 * fix's own bearing or computes one from the previous fix, stores altitude when present, notifies
 * the PositionListener, and widens a BoundsTracker for points sent with updateUI false. Speed,
 * accuracy and location reads are delegated to the LocationSource when one is attached.
 * consumeLocation() rebuilds the singleton, keeping only the listener, source and a set altitude,
 * then replays the source's last fix through update().
 */
package app.media;

import app.util.AppContexts;

import android.content.Context;
import android.location.Location;

import app.util.LogUtils;

import com.google.android.gms.maps.model.LatLng;

import app.util2.StringDecoder;

import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import app.location.LocationSource;

import java.util.List;

import app.lorlavel.Logger;

/**
 * LocationTracker keeps track of the user's location.
 * It stores the last location, bearing, altitude, speed,
 * and provides methods to get data from it.
 */
public class LocationTracker {

    /**
     * Source queried by getAccuracy, getSpeed and getLocation; null until setLastFix is called.
     */
    private LocationSource lastFix;
    private Location lastLocation = null;
    /**
     * Last non-null fix passed to update, used to compute bearing when the next fix has none.
     */
    private Location previousLocation = null;
    private float bearing = 0.0f;
    private float altitude = 0.0f;
    /**
     * Separates an altitude of 0 that was really set from one never set; consumeLocation relies on
     * it.
     */
    private boolean altitudeSet = false;
    /**
     * Last value given to setSpeedValue; getAccuracy returns it when no source is attached.
     */
    private float lastSetSpeed = 0.0f;
    private PositionListener listener;
    /**
     * Created lazily by update or getBounds.
     */
    private BoundsTracker boundsTracker;

    // Static instance holder - like a singleton
    private static LocationTracker instance;
    /**
     * Zero-length array used only as the monitor for creating and clearing the instance.
     */
    private static final byte[] lock = new byte[0];

    /**
     * Resets the instance of LocationTracker.
     */
    public static void reset() {
        // The next getInstance() call builds a fresh tracker with every field at its default.
        synchronized (lock) {
            instance = null;
        }
    }

    /**
     * Gets the direction from point 1 to point 2 in degrees (0 - 360)
     *
     * @param lat1 Latitude of point 1
     * @param lng1 Longitude of point 1
     * @param lat2 Latitude of point 2
     * @param lng2 Longitude of point 2
     * @return Bearing in degrees
     */
    private double bearingBetween(double lat1, double lng1, double lat2, double lng2) {
        // Initial great-circle bearing. Example: (0,0) to (0,1) gives y = sin(1°), x = 0, atan2 =
        // 90°; (0,0) to (1,0) gives y = 0, x > 0, so 0°.
        double dLng = Math.toRadians(lng2 - lng1);
        double startLatRad = Math.toRadians(lat1);
        double endLatRad = Math.toRadians(lat2);

        double y = Math.sin(dLng) * Math.cos(endLatRad);
        double x = Math.cos(startLatRad) * Math.sin(endLatRad) -
                Math.sin(startLatRad) * Math.cos(endLatRad) * Math.cos(dLng);

        double bearing = Math.toDegrees(Math.atan2(y, x));

        // atan2 yields -180..180, so west (0,0) to (0,-1) gives -90 and becomes 270.
        if (bearing < 0) {
            bearing += 360;
        }

        return bearing;
    }

    /**
     * Gets the current instance of LocationTracker.
     * If it does not exist, it will be created.
     */
    public static LocationTracker getInstance() {
        // The outer check skips the lock once an instance exists; the inner check keeps two
        // threads that both saw null from building two trackers.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new LocationTracker();
                }
            }
        }
        return instance;
    }

    /**
     * Fetches a wrapped item from a list.
     * If index is negative, it counts from the end.
     *
     * @param list The list to fetch from
     * @param index The index (can be negative)
     * @return The item or null
     */
    public static <T> T getWrapped(List<T> list, int index) {
        // A null list throws here. Example with size 3: index -1 becomes 2 (last item), -4 becomes
        // -1 and yields null, 3 yields null; an empty list always yields null.
        int listSize = list.size();
        T result = null;

        if (listSize > 0) {
            if (index < 0) {
                index += listSize;
            }

            if (index >= 0 && index < listSize) {
                result = list.get(index);
            }
        }

        return result;
    }

    /**
     * Recreates the tracker instance, keeping its listener, location source
     * and altitude, and replays the last known location of the source.
     *
     * @return The replayed location or null
     */
    public static Location consumeLocation() {
        // State must be read before reset(), because after it every getInstance() call returns the
        // new tracker; bearing, previousLocation, bounds and the speed setting are not carried
        // over.
        PositionListener savedListener = getInstance().listener;
        LocationSource savedFix = getInstance().getLastFix();
        float savedAltitude = getInstance().getAltitude();
        boolean altitudeUnset = getInstance().isAltitudeUnset();
        reset();
        if (savedFix != null) {
            // The saved source gets start3 before it is attached to the new tracker.
            savedFix.start3();
        }
        getInstance().setListener(savedListener);
        getInstance().setLastFix(savedFix);
        // Skipped when altitude was never set, so the new tracker still reports it as unset.
        if (!altitudeUnset) {
            getInstance().setAltitude(savedAltitude);
        }
        Location location;
        if (savedFix != null && savedFix.getLastLocation() != null) {
            location = savedFix.getLastLocation();
            // Replayed with updateUI true, so the listener is notified but the bounds are not
            // extended.
            getInstance().update(new LatLng(location.getLatitude(), location.getLongitude()), location, true);
        } else {
            location = null;
        }
        return location;
    }

    /**
     * Sets the current altitude.
     * Also updates the altitude status.
     */
    private void setAltitude(float altitude) {
        this.altitude = altitude;
        this.altitudeSet = true;
    }

    /**
     * Updates the tracking with new data.
     *
     * @param point New point on map
     * @param location New location from GPS
     * @param updateUI Whether to update the UI
     */
    public synchronized void update(LatLng point, Location location, boolean updateUI) {
        // A null location leaves bearing, altitude and previousLocation unchanged; a fix without
        // bearing and no earlier fix also keeps the old bearing.
        if (location != null) {
            if (location.hasBearing()) {
                bearing = location.getBearing();
            } else if (previousLocation != null) {
                bearing = (float) bearingBetween(
                        previousLocation.getLatitude(),
                        previousLocation.getLongitude(),
                        location.getLatitude(),
                        location.getLongitude()
                );
            }
            if (location.hasAltitude()) {
                setAltitude((float) location.getAltitude());
            }
            previousLocation = location;
        }

        // Runs even when location is null, so the listener may receive a null point.
        if (listener != null) {
            listener.onPosition(point, updateUI);
        }

        // Only points sent without a UI update widen the bounds; include ignores null points.
        if (!updateUI) {
            if (boundsTracker == null) {
                boundsTracker = new BoundsTracker();
            }
            boundsTracker.include(point);
        }
    }

    public float getAltitude() {
        return altitude;
    }

    public boolean isAltitudeUnset() {
        return !altitudeSet;
    }

    /**
     * With a source attached the source's threshold is returned, otherwise the last value passed
     * to setSpeedValue.
     */
    public float getAccuracy() {
        float accuracy;
        if (getLastFix() != null) {
            accuracy = getLastFix().getThreshold();
            Logger.logError(StringDecoder.decode("", "")
                    + accuracy, StringDecoder.decode("", ""));
            return getLastFix().getThreshold();
        }
        accuracy = lastSetSpeed;
        LogUtils.trace(StringDecoder.decode("", "")
                + accuracy);
        return accuracy;
    }

    /**
     * Same negative-index wrapping as getWrapped.
     */
    public LatLng getLatLngAt(List<LatLng> points, int index) {
        LatLng point = null;
        int size = points.size();

        if (size > 0) {
            if (index < 0) {
                index += size;
            }

            if (index >= 0 && index < size) {
                point = points.get(index);
            }
        }

        return point;
    }

    public LocationSource getLastFix() {
        return lastFix;
    }

    /**
     * Returns null when the index falls outside the list after wrapping.
     */
    public MarkerOptions createMarkerAt(Context context, List<LatLng> points, int index, int iconType) {
        LatLng point = getLatLngAt(points, index);
        MarkerOptions options = null;

        if (point != null) {
            options = createMarker(context, iconType);
            options.position(new LatLng(point.latitude, point.longitude));
        }

        return options;
    }

    public float getBearing() {
        return bearing;
    }

    /**
     * Null when no source is attached or the source has no location yet.
     */
    public Location getLocation() {
        Location location = null;
        if (getLastFix() != null) {
            return getLastFix().getLastLocation();
        }
        return location;
    }

    /**
     * Empty array until a point was included; otherwise minLng, minLat, maxLng, maxLat in degrees,
     * since the multiplier is 1.
     */
    public double[] getBounds() {
        if (boundsTracker == null) {
            boundsTracker = new BoundsTracker();
        }
        return boundsTracker.toArray(1.0f);
    }

    /**
     * Without a source speed reads 0, so isMoving is then false.
     */
    public float getSpeed() {
        if (getLastFix() != null) {
            return getLastFix().getWeight();
        } else {
            return 0.0f;
        }
    }

    /**
     * Speeds of 1.77 or above count as moving.
     */
    public boolean isMoving() {
        return getSpeed() >= 1.77;
    }

    /**
     * Flat marker anchored at its centre, with the icon built from the drawable passed as
     * iconType.
     */
    public MarkerOptions createMarker(Context context, int iconType) {
        MarkerOptions options = new MarkerOptions();
        options.flat(true).anchor(0.5f, 0.5f);
        options.icon(BitmapDescriptorFactory.fromBitmap(AppContexts.drawableToBitmap(context, iconType, -1, -1)));

        return options;
    }

    public void clearListener() {
        listener = null;
    }

    /**
     * Stores the value, hands it to the source's setTimeout when one is attached, and logs old and
     * new values.
     */
    public void setSpeedValue(float value) {
        float previousSpeed;
        String logMessage = StringDecoder.decode("", "")
                + value + StringDecoder.decode("", "") + lastSetSpeed;

        previousSpeed = value;
        lastSetSpeed = value;

        if (getLastFix() != null) {
            getLastFix().setTimeout(previousSpeed);
            logMessage += StringDecoder.decode("", "") + getLastFix().getThreshold();
        }

        LogUtils.trace(logMessage);
    }

    /**
     * Lets a value set before any source existed reach it. Example: setSpeedValue(5) with no
     * source, then setLastFix with a source whose threshold is 0, calls setTimeout(5) on that
     * source.
     */
    public void setLastFix(LocationSource location) {
        lastFix = location;
        if (lastFix != null && lastFix.getThreshold() <= 0.0f && lastSetSpeed > 0.0f) {
            setSpeedValue(lastSetSpeed);
        }
    }

    public void setListener(PositionListener listener) {
        this.listener = listener;
    }

    /**
     * Listener interface for getting position updates.
     */
    public interface PositionListener {
        /**
         * Called by update on every call, whether or not the location was null.
         */
        void onPosition(LatLng point, boolean updateUI);
    }

    /**
     * BoundsTracker helps track the min/max values of latitude and longitude.
     */
    public static class BoundsTracker {

        /**
         * Boxed so null means no point has been included yet.
         */
        private Double minLng;
        private Double maxLng;
        private Double minLat;
        private Double maxLat;

        public void include(LatLng point) {
            if (point == null) {
                return;
            }

            double latitude = point.latitude;
            double longitude = point.longitude;

            // Each bound starts at the first point, then widens. Example: including (10,20) then
            // (5,30) gives minLat 5, maxLat 10, minLng 20, maxLng 30.
            if (minLat == null) {
                minLat = latitude;
            } else if (minLat > latitude) {
                minLat = latitude;
            }

            if (maxLat == null) {
                maxLat = latitude;
            } else if (maxLat < latitude) {
                maxLat = latitude;
            }

            if (minLng == null) {
                minLng = longitude;
            } else if (minLng > longitude) {
                minLng = longitude;
            }

            if (maxLng == null) {
                maxLng = longitude;
            } else if (maxLng < longitude) {
                maxLng = longitude;
            }
        }

        /**
         * include sets all four bounds together, so they are either all null or all set; each is
         * scaled by the multiplier.
         */
        public double[] toArray(float multiplier) {
            double[] bounds;
            if (minLat == null || maxLat == null || minLng == null || maxLng == null) {
                bounds = new double[0];
            } else {
                bounds = new double[]{
                        minLng * multiplier,
                        minLat * multiplier,
                        maxLng * multiplier,
                        maxLat * multiplier
                };
            }
            return bounds;
        }
    }
}
