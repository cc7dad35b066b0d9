/*
 * Abstract custom view that draws a route: onDraw hands the canvas to the subclass's drawPath,
 * which can use the shared paint, rotationAngle and pathShaderColor and can call drawStartPoint
 * and drawEndPoint to place marker bitmaps. The constructors run init, which sets up an
 * anti-aliased 4 dp stroke paint coloured from pathColor and loads default start and end markers.
 * Public setters later replace the markers, stroke width, colour or gradient colours.
 */
package running.tracker.gps.map.maps.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import app.util.ScreenUtils;
import app.util.AppContexts;

import app.util2.StringDecoder;

import running.tracker.gps.map.R;

public abstract class RoutePathView extends View {

    protected Paint paint;
    /**
     * Degrees by which drawEndPoint rotates the canvas around the end point before drawing its
     * marker.
     */
    protected float rotationAngle = 0f; // 旋转角度
    private Bitmap endPointBitmap, startPointBitmap; // 终点、起始点bitmap


    public RoutePathView(Context context) {
        super(context);
        init();
    }

    public RoutePathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    // 读取bitmap数据
    private Bitmap loadBitmap(Context context, int resId) {
        return AppContexts.drawableToBitmap(context, resId, -1, -1);
    }

    /**
     * Field initializers run before the constructor body calls init, so this string is already set
     * when init parses it into the paint colour.
     */
    private String pathColor = StringDecoder.decode("", "");

    /**
     * Stays null until setPathShaderColor receives a non-null array; subclasses read it in
     * drawPath.
     */
    protected int[] pathShaderColor = null;

    private void init() {
        // 使用软件渲染
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        paint = new Paint();
        paint.setColor(Color.parseColor(pathColor));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ScreenUtils.dpToPx(getContext(), 4));
        paint.setAntiAlias(true);

        endPointBitmap = loadBitmap(getContext(), R.drawable.ic_wp_route_running);
        startPointBitmap = loadBitmap(getContext(), R.drawable.ic_point_green);

    }

    // 绘制终点
    protected void drawEndPoint(Canvas canvas, Point endPoint) {
        if (endPointBitmap != null && endPoint != null) {
            // The rotation is not undone here, so anything drawn later on the same canvas in this
            // pass is also rotated.
            canvas.rotate(rotationAngle, endPoint.x, endPoint.y);
            // Centres the bitmap on the point using integer halves: a 48×48 marker at (100, 200)
            // has its top-left corner at (76, 176).
            canvas.drawBitmap(endPointBitmap, endPoint.x - endPointBitmap.getWidth() / 2, endPoint.y - endPointBitmap.getHeight() / 2, new Paint());
        }
    }

    // 绘制起始点
    protected void drawStartPoint(Canvas canvas, Point startPoint) {
        if (startPointBitmap != null && startPoint != null) {
            canvas.drawBitmap(startPointBitmap, startPoint.x - startPointBitmap.getWidth() / 2, startPoint.y - startPointBitmap.getHeight() / 2, new Paint());
        }
    }

    protected abstract void drawPath(Canvas canvas);

    /**
     * Size is chosen by the caller, unlike the default markers, which init loads with -1 for both
     * width and height.
     */
    public void loadEndPointBitmap(Context context, int resId, int width, int height) {
        endPointBitmap = AppContexts.drawableToBitmap(context, resId, width, height);
    }

    public void setEndPointBitmap(Bitmap bitmap) {
        endPointBitmap = bitmap;
    }

    public void loadStartPointBitmap(Context context, int resId, int width, int height) {
        startPointBitmap = AppContexts.drawableToBitmap(context, resId, width, height);
    }

    public void setStartPointBitmap(Bitmap bitmap) {
        startPointBitmap = bitmap;
    }


    public void setStrokeWidthDp(Context context, int dp) {
        paint.setStrokeWidth(ScreenUtils.dpToPx(context, dp));
    }


    /**
     * Takes raw pixels, while setStrokeWidthDp converts from dp first.
     */
    public void setLineWidth(int width) {
        paint.setStrokeWidth(width);
    }

    /**
     * 设置路径颜色
     */
    public void setPathColor(String pathColor) {
        // A null or empty argument keeps the previous colour, and the stored string is still
        // re-applied to the paint; Color.parseColor throws IllegalArgumentException on a string it
        // cannot parse.
        if (!TextUtils.isEmpty(pathColor)) this.pathColor = pathColor;
        if (paint != null) {
            paint.setColor(Color.parseColor(this.pathColor));
        }
    }


    /**
     * 设置路径渐变色
     */
    public void setPathShaderColor(int[] pathShaderColor) {
        // A null argument is ignored, so once set the gradient colours can be replaced but not
        // cleared through this method.
        if (pathShaderColor != null) this.pathShaderColor = pathShaderColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制轨迹
        drawPath(canvas);
    }

}
