/*
 * Draws a workout track as a Path on the RoutePathView canvas, shifted by an offset, with start
 * and end markers. setTrack rebuilds everything from a full list of screen points, appendPoint
 * extends the path one point at a time, and setOffset moves the whole drawing without rebuilding
 * the path. Points are kept in unshifted coordinates, and drawPath adds the offset back when
 * drawing.
 */
package running.tracker.gps.map.maps.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;

import java.util.List;

/**
 * 显示Map图
 */
public class WorkoutUpMapView extends RoutePathView {

    private int offsetX, offsetY;

    private Path trackPath;

    private Point startPoint, endPoint;

    public WorkoutUpMapView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.offsetX = 0;

        this.offsetY = 0;

        this.trackPath = null;

        init();
    }

    private void init() {
    }

    @Override
    protected void drawPath(final Canvas canvas) {
        // Translating first makes the path and both markers share the same offset.
        canvas.translate(this.offsetX, this.offsetY);

        if (trackPath != null) {
            canvas.drawPath(this.trackPath, paint);
        }

        drawStartPoint(canvas, this.startPoint);

        drawEndPoint(canvas, this.endPoint);
    }

    /**
     * Does not request a redraw; callers that need one call invalidate themselves.
     */
    public void reset() {
        this.trackPath = null;
        this.offsetX = 0;
        this.offsetY = 0;
        this.startPoint = null;
        this.endPoint = null;
    }

    public boolean isShowing() {
        return this.getVisibility() == VISIBLE;
    }

    /**
     * An empty list leaves an empty path and null endpoints, so appendPoint ignores input until a
     * non-empty setTrack. With one point, start and end are the same position.
     */
    public void setTrack(final List<Point> points, float rotation, final int offsetX, final int offsetY) {
        this.reset();
        this.offsetX = offsetX;
        this.offsetY = offsetY;

        this.trackPath = new Path();

        for (int i = 0; i < points.size(); i++) {
            Point p = points.get(i);
            Point pt = p;

            // Copies the coordinates into new Points rather than keeping the caller's objects.
            if (i == 0) {
                this.startPoint = new Point();
                this.startPoint.x = pt.x;
                this.startPoint.y = pt.y;
            }

            if (i == points.size() - 1) {
                this.endPoint = new Point();
                this.endPoint.x = pt.x;
                this.endPoint.y = pt.y;
            }

            if (i == 0) {
                this.trackPath.moveTo(pt.x, pt.y);
            } else {
                this.trackPath.lineTo(pt.x, pt.y);
            }
        }

        this.rotationAngle = rotation;
        invalidate();
    }

    /**
     * Changes the caller's Point in place. For example, offset (20,-10) turns (300,400) into
     * (280,410), which the translation draws back at (300,400).
     */
    public void appendPoint(final Point pt, float rotation, boolean invalidate) {
        if (this.endPoint == null)
            return;

        pt.x -= offsetX;
        pt.y -= offsetY;

        this.endPoint = pt;
        if (this.trackPath != null) {
            this.trackPath.lineTo(pt.x, pt.y);
        }

        this.rotationAngle = rotation;

        // Passing false lets callers add several points before one redraw.
        if (invalidate) {
            invalidate();
        }
    }

    public void setOffset(final int offsetX, final int offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;

        invalidate();
    }
}
