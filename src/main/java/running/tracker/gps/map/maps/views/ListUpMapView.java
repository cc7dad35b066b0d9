/*
 * Draws a route split into PathChunks, each with its own offset. All chunks except the last are
 * drawn faded at alpha 77 with the background gradient. The last is drawn opaque with the path
 * gradient and start and end markers. The canvas is translated cumulatively so each chunk lands at
 * its own offset.
 */
package running.tracker.gps.map.maps.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

import running.tracker.gps.map.vo.PathChunk;

public class ListUpMapView extends UpMapView {

    private List<PathChunk> points = new ArrayList<>();
    protected int[] bgShaderColors = null;

    public ListUpMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListUpMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawPath(Canvas canvas) {
        if (points != null) {
            // MIN_VALUE marks that no translation has happened yet. For offsets (10,5) then
            // (30,5), delta gives (10,5) and then (20,0), reaching (30,5).
            int px = Integer.MIN_VALUE;
            int py = Integer.MIN_VALUE;
            // Background chunks are skipped with fewer than two chunks or no background colors.
            // The last chunk then translates by its full offset.
            if (points.size() > 1 && bgShaderColors != null) {
                //画下面的
                pathPaint.setAlpha(77);
                for (int i = 0; i < points.size() - 1; i++) {
                    PathChunk p = points.get(i);
                    applyGradient(p, bgShaderColors);
                    canvas.translate(delta(px, p.offsetX), delta(py, p.offsetY));
                    px = p.offsetX;
                    py = p.offsetY;
                    canvas.drawPath(p.path, pathPaint);
                }
            }
            //画上面的
            if (points.size() > 0 && pathShaderColors != null) {
                pathPaint.setAlpha(255);
                PathChunk p = points.get(points.size() - 1);
                applyGradient(p, pathShaderColors);
                canvas.translate(delta(px, p.offsetX), delta(py, p.offsetY));
                canvas.drawPath(p.path, pathPaint);
                // Markers are drawn after the translation, so they use the chunk's own
                // coordinates. The end marker comes last because drawEndPoint rotates the canvas.
                drawStartPoint(canvas, p.startPoint);
                drawEndPoint(canvas, p.endPoint);
            }

        }

    }


    private int delta(int prev, int now) {
        if (prev == Integer.MIN_VALUE) {
            return now;
        }
        return (now - prev);
    }


    public void setPoints(List<PathChunk> points) {
        // The last chunk is drawn on top with the path colors, the others under it with the background colors.
        this.points = points;
        invalidate();
    }

    /**
     * Null is ignored, so background colors cannot be cleared back to null here.
     */
    public void setbgPathShaderColor(int[] colors) {
        if (colors != null) {
            this.bgShaderColors = colors;
        }
    }


    private void applyGradient(PathChunk chunk, int[] colors) {
        // The gradient runs from the chunk's start point to its end point. CLAMP repeats the edge
        // colors beyond them, and a new shader replaces the paint's shader for each chunk.
        LinearGradient shader =
                new LinearGradient(chunk.startPoint.x, chunk.startPoint.y, chunk.endPoint.x, chunk.endPoint.y, colors, null, Shader.TileMode.CLAMP);
        pathPaint.setShader(shader);
    }

}
