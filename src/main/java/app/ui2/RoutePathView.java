/*
 * Draws a route as one Path with start and end markers, shifted by a pixel offset, using the
 * inherited paint, marker drawing and rotation angle. setRoute builds the path from a full point
 * list, setEndPoint moves only the end marker, and extendRoute appends a step relative to the
 * current end. Each of them stores the rotation angle and asks for a redraw.
 */
package app.ui2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Point;

import java.util.List;

public class RoutePathView extends running.tracker.gps.map.maps.views.RoutePathView {
    private int offsetX = 0;
    private int offsetY = 0;
    private Point endPoint;
    private Path path = null;
    private Point startPoint;

    public RoutePathView(Context context) {
        super(context);
        init();
    }

    private void init() {
    }

    @Override
    protected void drawPath(Canvas canvas) {
        // The translation comes before all three draws, so the path and both markers move
        // together.
        canvas.translate((float) this.offsetX, (float) this.offsetY);
        if (this.path != null) {
            canvas.drawPath(this.path, this.paint);
        }
        drawStartPoint(canvas, this.startPoint);
        drawEndPoint(canvas, this.endPoint);
    }

    public void reset() {
        this.path = null;
        this.offsetX = 0;
        this.offsetY = 0;
        this.startPoint = null;
        this.endPoint = null;
    }

    /**
     * First and last points are copied into new Points; one point makes both markers the same
     * spot, and an empty list leaves an empty path with the previous markers.
     */
    public void setRoute(List<Point> points, float rotateAngle) {
        this.path = new Path();
        for (int i = 0; i < points.size(); i++) {
            Point point = points.get(i);
            if (i == 0) {
                this.startPoint = new Point();
                this.startPoint.x = point.x;
                this.startPoint.y = point.y;
            }
            if (i == points.size() - 1) {
                this.endPoint = new Point();
                this.endPoint.x = point.x;
                this.endPoint.y = point.y;
            }
            if (i == 0) {
                this.path.moveTo((float) point.x, (float) point.y);
            } else {
                this.path.lineTo((float) point.x, (float) point.y);
            }
        }
        this.rotationAngle = rotateAngle;
        invalidate();
    }

    /**
     * The path stays as it is; a later extendRoute offsets from this new end.
     */
    public void setEndPoint(Point endPoint, float rotateAngle) {
        this.endPoint = new Point();
        this.endPoint.x = endPoint.x;
        this.endPoint.y = endPoint.y;
        this.rotationAngle = rotateAngle;
        invalidate();
    }

    /**
     * Moves the end by the given step and draws a line to it: end (10, 20) plus (5, -3) gives (15,
     * 17). Nothing happens without an end point. With no path yet, a new one starts at the moved
     * end, which also becomes the start marker. Passing false for doInvalidate lets several steps
     * be added before one redraw.
     */
    public void extendRoute(int offX, int offY, float rotate, boolean doInvalidate) {
        if (this.endPoint != null) {
            Point point = new Point();
            point.x = this.endPoint.x + offX;
            point.y = this.endPoint.y + offY;
            this.endPoint = point;
            if (this.path != null) {
                this.path.lineTo((float) point.x, (float) point.y);
            } else {
                this.path = new Path();
                this.path.moveTo((float) this.endPoint.x, (float) this.endPoint.y);
                this.startPoint = new Point();
                this.startPoint.x = this.endPoint.x;
                this.startPoint.y = this.endPoint.y;
            }
            this.rotationAngle = rotate;
            if (doInvalidate) {
                invalidate();
            }
        }
    }

    /**
     * The offset is applied as a canvas translation on each draw; the stored points stay
     * unchanged.
     */
    public void setOffset(int offX, int offY) {
        this.offsetX = offX;
        this.offsetY = offY;
        invalidate();
    }
}
