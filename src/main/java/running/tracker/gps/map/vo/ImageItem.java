/*
 * Plain holder; x 0.5 and y 0 put the bitmap's corner at the top centre.
 */
package running.tracker.gps.map.vo;

import android.graphics.Bitmap;

/** A bitmap drawn over a share picture with its top-left corner at fractions x, y of the picture. */
public class ImageItem {
    public Bitmap bitmap;
    public float x;
    public float y;
}
