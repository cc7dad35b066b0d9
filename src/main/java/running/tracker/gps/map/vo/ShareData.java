/*
 * Keeps one shared ShareData object that the share screens fill and read. getInstance creates it
 * on first use, and reset swaps in a new, empty one.
 */
package running.tracker.gps.map.vo;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * What the share screens show, held once for the whole app: the workout summary and route, the
 * background picture with its matrix, and the text, image and watermark overlays.
 */
public class ShareData {
    private static ShareData instance;

    public int workoutType;
    public float pace;
    public float distance;
    public long duration;
    public float calories;
    public long startTime;
    /**
     * Final, so setPoints changes the contents of route in place instead of replacing it.
     */
    public final Route route = new Route();
    public Bitmap shareBitmap;
    public Bitmap mapSnapshot;
    public int coverResId;

    public Bitmap bitmap;
    public Matrix matrix;
    public ArrayList<TextItem> textItems = new ArrayList<>();
    public ArrayList<ImageItem> imageItems = new ArrayList<>();
    public WatermarkInfo watermark;

    public static synchronized ShareData getInstance() {
        if (instance == null) {
            instance = new ShareData();
        }
        return instance;
    }

    /** Drops every value of an earlier share. */
    public static synchronized void reset() {
        // Code that still holds the old instance keeps its values; only later getInstance calls
        // see the new object.
        instance = new ShareData();
    }

    /** The route points of the shared workout. */
    public static class Route {
        public final List<LatLng> points = new ArrayList<>();

        /**
         * Replaces the points with a copy of the given list's contents; null leaves the list
         * empty.
         */
        public void setPoints(List<LatLng> newPoints) {
            points.clear();
            if (newPoints != null) {
                points.addAll(newPoints);
            }
        }
    }
}
