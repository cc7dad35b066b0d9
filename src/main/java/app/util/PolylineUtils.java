/*
 * Converts paths of LatLng points to and from the compact polyline text format at 1e-5 degree
 * precision, and measures and simplifies such paths on a sphere. Both decoders share
 * decodeInternal, and encoding and decoding both work on deltas from the previous point. Distances
 * come from the haversine helpers. distanceToSegment builds on them, and simplify uses it to run a
 * Douglas-Peucker reduction over a list that it modifies temporarily.
 */
package app.util;

import crash.ErrorReporter;
import app.lorlavel.Logger;
import app.util2.StringDecoder;

import com.google.android.gms.maps.model.PolylineOptions;

import com.google.android.gms.maps.model.LatLng;

import running.tracker.gps.map.base.BaseApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.CopyOnWriteArrayList;

public class PolylineUtils {
    /**
     * Turns a haversine value h into the central angle 2·asin(√h) in radians.
     */
    static double haversineToAngle(double d3) {
        return Math.asin(Math.sqrt(d3)) * 2.0d;
    }

    static double angleBetween(LatLng latLng, LatLng latLng2) {
        return angleBetweenRadians(Math.toRadians(latLng.latitude), Math.toRadians(latLng.longitude), Math.toRadians(latLng2.latitude), Math.toRadians(latLng2.longitude));
    }

    /**
     * Scales the central angle by a radius of 6371009 m: points 1e-5 degrees of latitude apart
     * give about 1.745e-7 rad, or roughly 1.11 m.
     */
    private static double distanceMeters(LatLng latLng, LatLng latLng2) {
        return angleBetween(latLng, latLng2) * 6371009.0d;
    }

    /**
     * toGeometry picks the container, a PolylineOptions when true or an ArrayList when false; the
     * other one stays null, and the filled one is returned.
     */
    private static Object decodeInternal(String encoded, boolean toGeometry) {
        List<LatLng> list;
        PolylineOptions polylineOptions;
        int index2 = 0;
        int strLength = encoded.length();
        if (toGeometry) {
            polylineOptions = new PolylineOptions();
            list = null;
        } else {
            list = new ArrayList<>();
            polylineOptions = null;
        }
        // Running totals in units of 1e-5 degrees, to which each decoded delta is added.
        int lat = 0;
        int lng = 0;
        while (index2 < strLength) {
            int shift = 0;
            // Starting at 1 and subtracting 64 rather than 63 lets each continuation chunk's 32
            // flag cancel the next chunk's minus one, so the sum equals the plain 5-bit
            // accumulation; for "A" the chunk is 1, giving 2.
            int latResult = 1;
            int lngResult = 1;
            try {
                // each value is a run of 5-bit chunks; a chunk below 31 ends the run
                int index;
                while (true) {
                    index = index2 + 1;
                    int chunk = encoded.charAt(index2) - 64;
                    latResult += chunk << shift;
                    shift += 5;
                    if (chunk < 31) {
                        break;
                    }
                    index2 = index;
                }
                // Undoes the sign folding: 2 gives 1, 3 gives ~1 = -2, and 1 gives -1.
                lat += (latResult & 1) != 0 ? ~(latResult >> 1) : latResult >> 1;
                shift = 0;
                while (true) {
                    // index points just past the last latitude chunk, so longitude reading starts
                    // there; afterwards index2 points at the next pair.
                    index2 = index + 1;
                    int chunk = encoded.charAt(index) - 64;
                    lngResult += chunk << shift;
                    shift += 5;
                    if (chunk < 31) {
                        break;
                    }
                    index = index2;
                }
                lng += (lngResult & 1) != 0 ? ~(lngResult >> 1) : lngResult >> 1;
                LatLng latLng2 = new LatLng((double) lat * 1.0E-5d, (double) lng * 1.0E-5d);
                if (list != null) {
                    list.add(latLng2);
                } else if (polylineOptions != null) {
                    polylineOptions.add(latLng2);
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();

                try {
                    // Reporting needs the application instance, and any failure while reporting is
                    // caught, so the partial result is still returned.
                    if (BaseApplication.instance != null) {
                        LogUtils.notice(StringDecoder.decode("", "") + encoded);

                        ErrorReporter.getInstance().report(BaseApplication.instance, throwable);

                    }

                } catch (Throwable throwable2) {
                    throwable.printStackTrace();
                }
                break;
            }
        }
        if (list != null) {
            return list;
        } else if (polylineOptions != null) {
            return polylineOptions;
        } else {
            return null;
        }
    }

    public static List<LatLng> decodePolyline(String encoded) {
        return (List<LatLng>) decodeInternal(encoded, false);
    }

    public static PolylineOptions decodeToGeometry(String encoded) {
        return (PolylineOptions) decodeInternal(encoded, true);
    }

    /**
     * Passes both latitudes and the longitude difference, which are the inputs the haversine
     * formula needs.
     */
    private static double angleBetweenRadians(double d3, double d4, double d5, double d6) {
        return haversineToAngle(haversine(d3, d5, d4 - d6));
    }

    public static double distanceToSegment(LatLng latLng, LatLng latLng2, LatLng latLng3) {
        // A zero-length segment would make the projection divide by zero, so the point distance is
        // used instead.
        if (latLng2.equals(latLng3)) {
            return distanceMeters(latLng3, latLng);
        }
        double latToRadians = Math.toRadians(latLng.latitude);
        double lngToRadians = Math.toRadians(latLng.longitude);
        double latToRadians2 = Math.toRadians(latLng2.latitude);
        double lngToRadians2 = Math.toRadians(latLng2.longitude);
        double latToRadians3 = Math.toRadians(latLng3.latitude);
        double lngToRadians3 = Math.toRadians(latLng3.longitude);
        double d10 = latToRadians3 - latToRadians2;
        double d11 = lngToRadians3 - lngToRadians2;
        // t is the projection of latLng onto the segment as a fraction of its length, computed in
        // radians as if on a plane: for ends (0,0) and (0,2) and point (1,1), t is 0.5.
        double d12 = (((latToRadians - latToRadians2) * d10) + ((lngToRadians - lngToRadians2) * d11)) / ((d10 * d10) + (d11 * d11));
        // Projections that fall before the start or past the end are measured to the nearer
        // endpoint.
        if (d12 <= 0.0d) {
            return distanceMeters(latLng, latLng2);
        }
        if (d12 >= 1.0d) {
            return distanceMeters(latLng, latLng3);
        }
        double d13 = d12;
        // Both offsets are taken from the start point in degrees and measured against each other;
        // in the example they are (1,1) and (0,1), about 111 km apart.
        LatLng latLng4 = new LatLng(latLng.latitude - latLng2.latitude, latLng.longitude - latLng2.longitude);
        LatLng latLng5 = new LatLng(d13 * (latLng3.latitude - latLng2.latitude), d12 * (latLng3.longitude - latLng2.longitude));

        return distanceMeters(latLng4, latLng5);
    }




    /**
     * Each point is rounded to 1e-5 degrees and written as latitude and then longitude deltas from
     * the previous point, the first from (0,0); an empty path gives an empty string.
     */
    public static String encodePolyline(List<LatLng> path) {
        StringBuffer buffer = new StringBuffer();
        long curLat = 0;
        long curLng = 0;
        long deltaLat;
        long deltaLng;

        for (LatLng point : path) {
            long lat = Math.round(point.latitude * 1e5);
            long lng = Math.round(point.longitude * 1e5);
            deltaLat = lat - curLat;
            deltaLng = lng - curLng;
            encodeValue(deltaLat, buffer);
            encodeValue(deltaLng, buffer);
            curLat = lat;
            curLng = lng;
        }

        return buffer.toString();
    }
    /**
     * Shifts left and inverts negatives so the sign lands in the low bit, then writes 5-bit chunks
     * low first, flags all but the last with 32 and offsets each by 63: 1 becomes "A" and -1
     * becomes "@".
     */
    public static void encodeValue(long value, StringBuffer result) {
        long sgn_num = value << 1;
        if (value < 0) {
            sgn_num = ~(sgn_num);
        }
        while (sgn_num >= 0x20) {
            result.append(Character.toChars((int) ((0x20 | (sgn_num & 0x1f)) + 63)));
            sgn_num >>= 5;
        }
        result.append(Character.toChars((int) (sgn_num + 63)));
    }

    static double haversin(double d) {
        double v = Math.sin(d * 0.5d);
        return v * v;
    }

    /**
     * Haversine of the central angle: hav(Δlat) + hav(Δlng)·cos(lat1)·cos(lat2), all in radians.
     */
    static double haversine(double d3, double d4, double d5) {
        return haversin(d3 - d4) + (haversin(d5) * Math.cos(d3) * Math.cos(d4));
    }

    /**
     * An empty list throws here; simplify avoids this by returning early for fewer than three
     * points.
     */
    public static boolean isClosed(List<LatLng> path) {
        return path.get(0).equals(path.get(path.size() - 1));
    }

    public static List<LatLng> simplify(List<LatLng> polyline, double tolerance) {
        int pathSize = polyline.size();
        // Short paths and non-positive tolerances return the same list object.
        if (pathSize < 3) {
            Logger.logError(StringDecoder.decode("", "") + pathSize + StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            return polyline;
        }
        else if (tolerance <= 0.0) {
            return polyline;
        }
        else {
            boolean isClosed = isClosed(polyline);
            LatLng oldLastPoint = null;
            if (isClosed) {
                // nudge the closing point so it no longer equals the first one
                oldLastPoint = polyline.get(polyline.size() - 1);
                // Shifting by 1e-11 degrees makes the first and last points differ, so
                // distanceToSegment takes its projection path for the full-span range; the input
                // list must support set.
                LatLng newLastPoint = new LatLng(oldLastPoint.latitude + 1.0E-11d, oldLastPoint.longitude + 1.0E-11d);
                polyline.set(polyline.size() - 1, newLastPoint);
            }
            Stack<int[]> stack = new Stack<>();
            // Non-zero entries mark the points to keep: both ends get 1.0, and each split point
            // gets its distance, which exceeds a positive tolerance and so is never zero.
            double[] usefulPoint = new double[pathSize];
            usefulPoint[0] = 1.0d;
            int lastPathIndex = pathSize - 1;
            usefulPoint[lastPathIndex] = 1.0d;
            int step = 0;
            int index;
            int startIndex;
            int endIndex;
            double maxDst;
            int currentIndex;
            if (pathSize > 2) {
                startIndex = 0;
                endIndex = lastPathIndex;
                // Each stack entry is a [start, end] index range whose two ends are already
                // marked.
                stack.push(new int[]{startIndex, endIndex});
                maxDst = 0.0d;
                index = 0;
                // Douglas-Peucker: split at the farthest point while it exceeds the tolerance
                while (!stack.empty()) {
                    int[] currentSubArray = stack.pop();
                    currentIndex = currentSubArray[0] + 1;
                    while (true) {
                        if (currentIndex < currentSubArray[1]) {
                            double distance = distanceToSegment(polyline.get(currentIndex), polyline.get(currentSubArray[0]), polyline.get(currentSubArray[1]));
                            if (distance > maxDst) {
                                maxDst = distance;
                                index = currentIndex;
                            }
                            currentIndex++;
                        }
                        else break;
                    }
                    // index is read only when maxDst exceeded the tolerance, which means it was
                    // set within this range. Ranges with no interior points push nothing, so the
                    // loop ends.
                    if (maxDst > tolerance) {
                        usefulPoint[index] = maxDst;
                        stack.push(new int[]{currentSubArray[0], index});
                        stack.push(new int[]{index, currentSubArray[1]});
                    }
                    // Reset for each range so that one range's farthest distance cannot carry into
                    // the next.
                    maxDst = 0.0d;
                }
            }


            if (isClosed) {
                // Restores the original closing point before copying, so both the result and the
                // caller's list keep the exact coordinates.
                polyline.set(polyline.size() - 1, oldLastPoint);
            }
            // Keeps the marked points in their original order: for three points with the middle
            // one 10 m off the line, a tolerance of 5 keeps all three, and a tolerance of 20 keeps
            // only the ends.
            CopyOnWriteArrayList<LatLng> rs = new CopyOnWriteArrayList<>();
            for (LatLng l : polyline) {
                if (step < pathSize && usefulPoint[step] != 0.0d) {
                    rs.add(l);
                }
                step++;
            }
            return rs;
        }
    }





}
