/*
 * Converts map bounds to and from a compact string. It treats the northeast and southwest corners
 * as a two-point polyline and encodes that with PolylineUtils.
 */
package app.util;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class MapBoundsUtil {

    public static String encodeBounds(LatLngBounds bounds) {
        List<LatLng> latLngList = new ArrayList<>();
        latLngList.add(bounds.northeast);
        latLngList.add(bounds.southwest);
        return PolylineUtils.encodePolyline(latLngList);
    }

    /**
     * Builds the smallest box that holds every point. An empty list leaves the builder with no
     * points, and build() then throws.
     */
    public static LatLngBounds boundsOf(List<LatLng> latLngList) {
        LatLngBounds.Builder boundsofBuilder = new LatLngBounds.Builder();
        for (LatLng latLng : latLngList) {
            boundsofBuilder.include(latLng);
        }
        return boundsofBuilder.build();
    }

    /**
     * Rebuilds the box from the decoded corner points, so bounds made by encodeBounds round-trip.
     */
    public static LatLngBounds decodeBounds(String encodeBounds) {
        List<LatLng> latLngList = PolylineUtils.decodePolyline(encodeBounds);
        return boundsOf(latLngList);
    }

}
