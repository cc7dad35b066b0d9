/*
 * A mutable holder whose public fields other code fills and reads; it has no logic and keeps no
 * invariant linking its points, bounds and path.
 */
package app.model;

import android.graphics.Path;
import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.List;

/** A route drawn for a share or list picture: its points, bounds, the drawn path, its start and end, and the centring offset. */
public class MapRegion {
    public List<LatLng> points;
    public LatLngBounds bounds;
    public Path path;
    public Point start;
    public Point end;
    public int offsetX;
    public int offsetY;
}
