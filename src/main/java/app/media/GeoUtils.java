package app.media;

import android.location.Location;
import android.util.Log;

import app.util.FeatureFlags;

import app.lorlavel.Logger;

import app.util2.StringDecoder;

/**
 * GeoUtils - Utility class for geographic distance and speed calculations.
 */
public class GeoUtils {

    private static final String tag = StringDecoder.decode("", "");

    // === Public API ===

    /**
     * Calculates a safe and corrected distance between two geographic points.
     *
     * @param lat1 Latitude of point 1.
     * @param lng1 Longitude of point 1.
     * @param lat2 Latitude of point 2.
     * @param lng2 Longitude of point 2.
     * @return Calculated distance in meters.
     */
    public static float safeDistance(double lat1, double lng1, double lat2, double lng2) {
        boolean valid = isValidLatitude(lat1) && isValidLongitude(lng1)
                && isValidLatitude(lat2) && isValidLongitude(lng2);

        if (!valid) {
            Log.w(tag, StringDecoder.decode("", "")
                    + lat1 + StringDecoder.decode("", "")
                    + lng1 + StringDecoder.decode("", "")
                    + lat2 + StringDecoder.decode("", "")
                    + lng2);
            return 0f;
        }

        return haversine(
                toRadians(lat1), toRadians(lng1),
                toRadians(lat2), toRadians(lng2)
        );
    }

    /**
     * Low-level Haversine formula for distance between two radian coordinates.
     */
    public static float haversine(double latRad1, double lngRad1, double latRad2, double lngRad2) {
        double dLat = latRad1 - latRad2;
        double dLng = lngRad1 - lngRad2;

        double h = (Math.sin(dLat * 0.5d) * Math.sin(dLat * 0.5d))
                + Math.cos(latRad1) * Math.cos(latRad2)
                * (Math.sin(dLng * 0.5d) * Math.sin(dLng * 0.5d));

        if (h >= 1.0d) return 0f;

        double sqrtH = Math.sqrt(h);
        double sqrt1MinusH = Math.sqrt(1.0d - h);
        return (float) (/*2 * radius */ 2.0d * 6371000.0d * Math.atan2(sqrtH, sqrt1MinusH));
    }

    /**
     * High-level wrapper for distance between two Locations.
     */
    public static float distance(Location a, Location b) {
        boolean isEnabled = FeatureFlags.INSTANCE.getDrinkReminder();
        if (isEnabled) {
            return distanceWithAccuracy(a, b);
        } else {
            return distanceRaw(a, b);
        }
    }

    /**
     * Computes distance between two locations with accuracy checks.
     */
    private static float distanceWithAccuracy(Location l1, Location l2) {
        if (l1 == null || l2 == null) {
            Log.w(tag, StringDecoder.decode("", ""));
            return 0f;
        }

        if (!(isValidLocation(l1) && isValidLocation(l2))) {
            Log.w(tag, StringDecoder.decode("", ""));
            return 0f;
        }

        float deviceDist = l1.distanceTo(l2);
        float mathDist = safeDistance(l1.getLatitude(), l1.getLongitude(), l2.getLatitude(), l2.getLongitude());

        double acc1 = l1.hasAccuracy() ? l1.getAccuracy() : Float.MAX_VALUE;
        double acc2 = l2.hasAccuracy() ? l2.getAccuracy() : Float.MAX_VALUE;
        float maxAccuracy = (float) Math.max(acc1, acc2);

        if (maxAccuracy > 40f) {
            // Poor GPS quality, take min of two
            return Math.min(deviceDist, mathDist);
        } else {
            // Good quality, prefer device distance unless it deviates from the computed one
            if (Math.abs(deviceDist - mathDist) > 1f) {
                return mathDist;
            }
            return deviceDist;
        }
    }

    /**
     * Simple fallback for computing distance between two locations.
     */
    private static float distanceRaw(Location l1, Location l2) {
        float deviceDist = l1.distanceTo(l2);
        float mathDist = safeDistance(l1.getLatitude(), l1.getLongitude(), l2.getLatitude(), l2.getLongitude());

        if (Math.abs(deviceDist - mathDist) > 1f) {
            return mathDist;
        } else {
            return deviceDist;
        }
    }

    /**
     * Converts degrees to radians.
     */
    public static double toRadians(double deg) {
        return deg * Math.PI / 180.0d;
    }

    /**
     * Estimates speed given distance and time.
     *
     * @param distanceMeters Distance in meters
     * @param timeMillis Time in milliseconds
     * @return Speed in meters per second
     */
    public static float speedOf(float distanceMeters, long timeMillis) {
        if (distanceMeters < 0f) {
            Log.w(tag, StringDecoder.decode("", "") + distanceMeters);
            return 0f;
        }

        if (timeMillis <= 0L) {
            Log.w(tag, StringDecoder.decode("", "") + timeMillis);
            return 0f;
        }

        return (1000f * distanceMeters) / timeMillis;
    }

    // === Internal Validation Helpers ===

    private static boolean isValidLatitude(double lat) {
        return lat >= -90.0d && lat <= 90.0d;
    }

    private static boolean isValidLongitude(double lng) {
        return lng >= -180.0d && lng <= 180.0d;
    }

    public static boolean isValidLocation(Location loc) {
        if (loc == null) {
            Logger.logError(StringDecoder.decode("", ""), tag);
            return false;
        }

        if (!isValidLatitude(loc.getLatitude()) || !isValidLongitude(loc.getLongitude())) {
            Logger.logError(StringDecoder.decode("", "")
                    + loc.getLatitude() + StringDecoder.decode("", "")
                    + loc.getLongitude(), tag);
            return false;
        }

        double lat = loc.getLatitude();
        double lng = loc.getLongitude();

        if (lat == 0d && lng == 0d) {
            Logger.logError(StringDecoder.decode("", ""), tag);
            return false;
        }

        if (loc.getTime() <= 0L) {
            Logger.logError(StringDecoder.decode("", "") + loc.getTime(), tag);
            return false;
        }

        if (loc.hasAltitude()) {
            double alt = loc.getAltitude();
            if (alt < -1000.0d || alt > 8900.0d) {
                Logger.logError(StringDecoder.decode("", "") + alt, tag);
                return false;
            }

            if (loc.hasAccuracy()) {
                float acc = loc.getAccuracy();
                if (acc <= 0.0f || acc > 1000.0f) {
                    Logger.logError(StringDecoder.decode("", "") + acc, tag);
                    return false;
                }
            }

            Logger.logDebug(StringDecoder.decode("", ""), tag);
            return true;
        }

        if (loc.hasAccuracy()) {
            float acc = loc.getAccuracy();
            if (acc > 0.0f && acc < 40.0f) {
                Logger.logDebug(StringDecoder.decode("", "") + acc, tag);
                return true;
            }
            Logger.logError(StringDecoder.decode("", "") + acc, tag);
        }

        Logger.logDebug(StringDecoder.decode("", ""), tag);
        return true;
    }
}
