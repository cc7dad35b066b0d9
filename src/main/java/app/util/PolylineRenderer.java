/*
 * Turns LatLng points, given directly or decoded from an encoded polyline string, into an
 * android.graphics.Path for a width-by-height pixel area. Every public entry point calls buildPath
 * and differs only in scale and padding. buildPath measures each point from the west and north
 * edges of the bounds and converts meters to pixels using the area's diagonal. It returns a
 * MapRegion with the path, the start and end pixels, the bounds and a centering offset.
 */
package app.util;

import android.graphics.Path;
import android.graphics.Point;

import androidx.annotation.NonNull;

import app.model.MapRegion;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class PolylineRenderer {

    /**
     * Used by decodePolyline. A larger scale means more meters per pixel, so the drawing comes out
     * smaller.
     */
    public static float scaleSmall = 1.8F;

    /**
     * Used by createPath and createPathWithPadding, so their drawings come out smaller than
     * decodePolyline's for the same input.
     */
    public static float scaleLarge = 2.3F;

    /**
     * Flat approximation on a sphere of radius 6,367,000 m. The first two arguments are
     * differenced and scaled by the cosine of the mean of the last two, and the last two are
     * differenced as they are. For example, (0, 1, 0, 0) gives about 111,125 m, one degree at the
     * equator. The result is never negative.
     */
    private static double approxDistanceMeters(double lon1, double lat1, double lon2, double lat2) {
        double y = ((lon1 - lat1) * Math.PI / 180.0 * 6367000.0 * Math.cos(((lon2 + lat2) / 2.0 * Math.PI / 180.0)));
        double x = ((lon2 - lat2) * 6367000.0 * Math.PI / 180.0);

        return Math.sqrt(y * y + x * x);
    }

    private static MapRegion buildPath(
            float scale,
            @NonNull List<LatLng> coordinates,
            int width,
            int height,
            int padding,
            @NonNull LatLngBounds bounds
    ) {

        MapRegion mapRegion = new MapRegion();
        mapRegion.points = coordinates;

        int mapWidth = width - padding * 2;
        int mapHeight = height - padding * 2;

        double rawDistance;

        // Above 1000 points, the span comes from the bounds corners alone and every point is not
        // scanned.
        if (coordinates.size() > 1000) {
            rawDistance = approxDistanceMeters(bounds.southwest.longitude, bounds.northeast.longitude, bounds.northeast.latitude, bounds.southwest.latitude);
        } else {

            // Takes the largest distance from the north-west corner (west longitude, north
            // latitude) to any point. An empty list throws here at get(0).
            rawDistance = approxDistanceMeters(bounds.southwest.longitude, coordinates.get(0).longitude, bounds.northeast.latitude, coordinates.get(0).latitude);

            for (int i = 0; i < coordinates.size(); i++) {
                rawDistance = Math.max(
                        rawDistance,
                        approxDistanceMeters(
                                bounds.southwest.longitude,
                                coordinates.get(i).longitude,
                                bounds.northeast.latitude,
                                coordinates.get(i).latitude
                        )
                );
            }
        }

        // Meters per pixel: the span times scale, divided by the pixel diagonal. A 1000 m span at
        // scale 2.3 on a 300 by 400 area (diagonal 500) gives 4.6 m per pixel.
        double distance = scale * rawDistance / Math.sqrt(mapWidth * mapWidth + mapHeight * mapHeight);

        Path path = new Path();
        int realWidth = 0;
        int realHeight = 0;

        for (int i = 0; i < coordinates.size(); i++) {
            // East-west distance from the west edge, measured along the north latitude, in pixels.
            // At 4.6 m per pixel, 460 m gives 100.
            double latLng= approxDistanceMeters(
                    bounds.southwest.longitude,
                    coordinates.get(i).longitude,
                    bounds.northeast.latitude,
                    bounds.northeast.latitude
            ) / distance;
            // Distance from the north edge, so y grows downward as in screen coordinates.
            double latLng2= approxDistanceMeters(
                    bounds.southwest.longitude,
                    bounds.southwest.longitude,
                    bounds.northeast.latitude,
                    coordinates.get(i).latitude
            ) / distance;

            int x = padding + (int) latLng;
            int y = padding + (int) latLng2;

            realWidth = Math.max(realWidth, x);
            realHeight = Math.max(realHeight, y);

            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }

            // With a single point only start is set, because index 0 always takes the first
            // branch.
            if (i == 0) {
                Point start = new Point();
                start.x = x;
                start.y = y;
                mapRegion.start = start;
            } else if (i == coordinates.size() - 1) {
                Point end = new Point();
                end.x = x;
                end.y = y;
                mapRegion.end = end;
            }
        }

        // Half the space left beside the drawing, used for centering; the path itself is not
        // shifted. With width 500, no padding and a widest x of 300, this gives (500 - 300) / 2 =
        // 100.
        mapRegion.offsetX = (mapWidth + padding - realWidth) / 2;
        mapRegion.offsetY = (mapHeight + padding - realHeight) / 2;
        mapRegion.bounds = bounds;
        mapRegion.path = path;

        return mapRegion;
    }

    public static MapRegion decodePolyline(String encodedString, int width, int height) {

        List<LatLng> locations = new ArrayList<>();
        int length = encodedString.length();
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();

        int index = 0;
        int latitude = 0;
        int longitude = 0;

        while (index < length) {
            int b;
            int shift = 0;
            // Each continuation char adds its 5-bit chunk plus 0x1F at its position. These extras
            // and the initial 1 cancel against the final char's minus one. A string ending
            // mid-value makes charAt throw StringIndexOutOfBoundsException.
            int latResult = 1;

            // 与标准 polyline 解码等价的写法：结果初值为 1，字符偏移 64
            do {
                b = encodedString.charAt(index++) - 64;
                latResult += b << shift;
                shift += 5;
            } while (b >= 0x1F);
            // Zig-zag sign: an odd result is negative, so 3 gives ~1 = -2 and 2 gives 1. The delta
            // is added to the running total.
            latitude += (latResult & 1) != 0 ? (~(latResult >> 1)) : (latResult >> 1);

            shift = 0;
            int lngResult = 1;

            do {
                b = encodedString.charAt(index++) - 64;
                lngResult += b << shift;
                shift += 5;

            } while (b >= 0x1F);
            longitude += (lngResult & 1) != 0 ? (~(lngResult >> 1)) : (lngResult >> 1);

            // Totals are in units of 1e-5 degrees, so 3,850,000 becomes 38.5.
            LatLng location = new LatLng(
                    latitude * 1.0e-5,
                    longitude * 1.0e-5
            );

            locations.add(location);
            boundsBuilder.include(location);
        }

        // Padding is 0, and the bounds cover exactly the decoded points.
        return buildPath(scaleSmall, locations, width, height, 0, boundsBuilder.build());
    }

    public static MapRegion createPath(
            @NonNull List<LatLng> coordinates,
            int width,
            int height,
            @NonNull LatLngBounds bounds
    ) {
        return buildPath(scaleLarge, coordinates, width, height, 0, bounds);
    }

    public static MapRegion createPathWithPadding(
            @NonNull List<LatLng> coordinates,
            int width,
            int height,
            int padding,
            @NonNull LatLngBounds bounds
    ) {
        return buildPath(scaleLarge, coordinates, width, height, padding, bounds);
    }
}
