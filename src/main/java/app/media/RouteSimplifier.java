/*
 * Reduces a route of map points in two simplification passes and keeps both results. Tolerance
 * starts at 0.5 and grows with scale for inputs of 500 or more points, and the second pass runs on
 * the first pass's output with four times the tolerance.
 */
package app.media;

import app.util.PolylineUtils;

import app.util.LogUtils;

import com.google.android.gms.maps.model.LatLng;

import app.util2.StringDecoder;

import java.util.List;

public class RouteSimplifier {

    private List<LatLng> firstPass;
    private List<LatLng> simplified;

    /**
     * Constructor with input points and scale.
     * Simplifies the points in two passes; larger inputs use a larger tolerance.
     */
    public RouteSimplifier(List<LatLng> points, float scale) {
        super();
        try {
            // Null or empty input is stored as is in both fields.
            if (points == null || points.size() <= 0) {
                List<LatLng> temp = points;
                this.firstPass = temp;
                this.simplified = temp;
                return;
            }

            double tolerance = 0;

            if (points.size() >= 500) {
                // Example: 1000 points give ratio 0.5 and factor 1.5, so scale 1000 gives
                // tolerance 1000 / 750 ≈ 1.33 and then 5.33 for the second pass; below 500 points
                // tolerance is 0.5 and then 2.0.
                float ratio = 1.0f / (points.size() / 500.0f);
                float factor = 1.0f + ratio;
                float adjusted = scale / (factor * 500f);
                tolerance = (double) adjusted;
            }

            if (tolerance < 0.5d) {
                tolerance = 0.5d;
            }

            List<LatLng> firstPass = PolylineUtils.simplify(points, tolerance);
            this.firstPass = firstPass;

            tolerance *= 4d;
            if (tolerance < 0.5d) {
                tolerance = 0.5d;
            }

            this.simplified = PolylineUtils.simplify(firstPass, tolerance);
        } catch (Throwable ignored) {
            // Never crash here - just report
            ignored.printStackTrace();
            // On any failure the fields keep whatever was assigned before it, so either getter can
            // return null.
            String msg = StringDecoder.decode("", "");
            String fullMsg = msg + ignored.getMessage();
            LogUtils.notice(fullMsg);
        }
    }

    public List<LatLng> getFirstPass() {
        return this.firstPass;
    }

    public List<LatLng> getSimplified() {
        return this.simplified;
    }
}
