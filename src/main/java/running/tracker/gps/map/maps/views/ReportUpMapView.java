/*
 * Draws a prepared route Path with start and end markers on the RoutePathView canvas. setRoute
 * stores the path, endpoints, rotation and offset, turns off paint anti-aliasing and requests a
 * redraw. drawPath then optionally sets a linear gradient from start to end, shifts by the offset
 * and draws.
 */
package running.tracker.gps.map.maps.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Shader;
import android.util.AttributeSet;

/**
 * 显示Map图
 */
public class ReportUpMapView extends RoutePathView {

    private Point startPoint, endPoint;

    private Path routePath;

    private int offsetX = 0;

    private int offsetY = 0;

    public ReportUpMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawPath(final Canvas canvas) {
        try {
            if (routePath != null) {
                Shader endShader;
                // With null positions, the pathShaderColor colours are spread evenly from
                // startPoint to endPoint.
                if (pathShaderColor != null) {
                    endShader = new LinearGradient(startPoint.x, startPoint.y, endPoint.x, endPoint.y, pathShaderColor, null, Shader.TileMode.CLAMP);
                    paint.setShader(endShader);
                }
                // The offset applies only when a path exists; without one, the markers are drawn
                // unshifted.
                canvas.translate(offsetX, offsetY);
                canvas.drawPath(routePath, paint);
            }

            drawStartPoint(canvas, this.startPoint);

            drawEndPoint(canvas, this.endPoint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setRoute(final Path routePath, final Point startPoint, final Point endPoint, float rotation,
                         final int offsetX, final int offsetY) {
        this.rotationAngle = rotation;
        this.routePath = routePath;
        paint.setAntiAlias(false);
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        invalidate();
    }

}
