/*
 * Abstract View base for drawing a route. It builds a 4 dp anti-aliased stroke paint and loads the
 * default start and end marker bitmaps. onDraw delegates to the subclass's drawPath, which can use
 * the marker helpers to draw bitmaps centered on points.
 */
package running.tracker.gps.map.maps.views;

import app.util.AppContexts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import running.tracker.gps.map.R;
import app.util.ScreenUtils;

public abstract class UpMapView extends View {

    /**
     * Applied by drawEndPoint as a canvas rotation around the end point; the canvas is not
     * restored afterwards.
     */
    protected float rotation = 0;
    protected Paint pathPaint;
    private Bitmap endPointBitmap;
    private Bitmap startPointBitmap;

    /**
     * Parsed with Color.parseColor, which throws on a string it cannot parse.
     */
    private String pathColor = "#50E3c2";

    /**
     * Stays null until setPathShaderColor gives a non-null array; ListUpMapView skips its top
     * chunk while it is null.
     */
    protected int[] pathShaderColors = null;

    public UpMapView(Context context) {
        super(context);
        initPaint();
    }

    public UpMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public UpMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private Bitmap loadBitmap(Context context, int resId) {
        return AppContexts.drawableToBitmap(context, resId, -1, -1);
    }

    private void initPaint() {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        pathPaint = new Paint();
        pathPaint.setColor(Color.parseColor(pathColor));
        pathPaint.setStyle(Paint.Style.STROKE);
        // 4 dp is converted to pixels for the screen density; setLineWidth and setLineWidthDp
        // override it later.
        pathPaint.setStrokeWidth(ScreenUtils.dpToPx(getContext(), 4f));
        pathPaint.setAntiAlias(true);
        endPointBitmap = loadBitmap(getContext(), R.drawable.icon_map_end_point);
        startPointBitmap = loadBitmap(getContext(), R.drawable.icon_map_start_point);
    }


    protected abstract void drawPath(Canvas canvas);

    protected void drawEndPoint(Canvas canvas, Point point) {
        if (endPointBitmap == null) {
            return;
        }
        if (point == null) {
            return;
        }
        canvas.rotate(rotation, point.x, point.y);
        // Centered by subtracting half the bitmap size with integer division, for example a 48 px
        // wide bitmap is drawn from x - 24.
        canvas.drawBitmap(endPointBitmap, (point.x - endPointBitmap.getWidth() / 2), (point.y - endPointBitmap.getHeight() / 2), new Paint());
    }

    protected void drawStartPoint(Canvas canvas, Point point) {
        if (startPointBitmap == null) {
            return;
        }
        if (point == null) {
            return;
        }
        canvas.drawBitmap(startPointBitmap, (point.x - startPointBitmap.getWidth() / 2), (point.y - startPointBitmap.getHeight() / 2), new Paint());
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawPath(canvas);
    }


    public void setEndPointBitmap(Bitmap endPointBitmap) {
        this.endPointBitmap = endPointBitmap;
    }

    public void setStartPointBitmap(Bitmap startPointBitmap) {
        this.startPointBitmap = startPointBitmap;
    }

    /**
     * Takes pixels directly, while setLineWidthDp converts from dp.
     */
    public void setLineWidth(int lineWidth) {
        pathPaint.setStrokeWidth(lineWidth);
    }

    public void setLineWidthDp(Context context, int lineWidth) {
        pathPaint.setStrokeWidth(ScreenUtils.dpToPx(context, lineWidth));
    }

    /**
     * A null or empty color keeps the previous one but still re-applies it. A shader set on the
     * paint takes over from this color when drawing.
     */
    public void setPathColor(String color) {
        if (!TextUtils.isEmpty(color)) {
            pathColor = color;
        }
        if (pathPaint != null) {
            pathPaint.setColor(Color.parseColor(pathColor));
        }
    }

    public void setPathShaderColor(int[] colors) {
        // Null is ignored, so an existing shader color array is kept.
        if (colors != null) {
            this.pathShaderColors = colors;
        }
    }

    public void loadEndPointBitmap(Context context, int resId, int targetWidth, int targetHeight) {
        // Replaces the marker without calling invalidate(), so the change shows on the next draw.
        endPointBitmap = AppContexts.drawableToBitmap(context, resId, targetWidth, targetHeight);
    }

    public void loadStartPointBitmap(Context context, int resId, int targetWidth, int targetHeight) {
        startPointBitmap = AppContexts.drawableToBitmap(context, resId, targetWidth, targetHeight);
    }


}
