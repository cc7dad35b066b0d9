/*
 * Plain holder whose path and points start as empty objects, so they can be filled in place.
 */
package running.tracker.gps.map.vo;

import android.graphics.Path;
import android.graphics.Point;

/** A piece of a drawn route: its path, the offset it is drawn at and its first and last point. */
public class PathChunk {
    public Path path = new Path();
    public int offsetX;
    public int offsetY;
    public Point startPoint = new Point();
    public Point endPoint = new Point();
}
