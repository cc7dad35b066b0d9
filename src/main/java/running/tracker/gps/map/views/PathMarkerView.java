/*
 * Draws one column of a path chart: a line bent at a peak, an optional fainter shadow line, a
 * vertical guide, a bottom axis, an anchor dot with bitmaps, and a footer label. Nothing is drawn
 * until setData supplies data, and setChartStyle must have been called first. onDraw records the
 * anchor it painted, so a tap or a 300 ms hold can report that anchor's screen position to the
 * click listener.
 */
package running.tracker.gps.map.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import app.util.ScreenUtils;

import java.lang.ref.SoftReference;

public class PathMarkerView extends View {

    /**
     * Per-column input for onDraw: topValue and shadowValue are peak heights measured down from
     * marginTop, topOffset and radius are the start and end heights of the main line, and
     * middleOffset and bottomOffset are those of the shadow line.
     */
    public static class MarkerData {
        /**
         * Unboxed while drawing, so topValue must be set, and shadowValue too whenever the shadow
         * is shown.
         */
        public Float topValue;
        public Float shadowValue;

        public String label;

        public float topOffset = 0;

        public float middleOffset = 0;

        public boolean hasLabel = false;

        public float radius = 0;

        public float bottomOffset = 0;

        public boolean leftAligned = false;

        public boolean rightAligned = false;

        public boolean showAnchor = false;

        public boolean hideBaseline = false;
    }

    /**
     * Held softly so the bitmaps can be reclaimed under memory pressure; onDraw skips any that
     * have been cleared.
     */
    private SoftReference<Bitmap> topBitmap, bottomBitmap;

    private Paint linePaint;
    private Paint shadowPaint;
    private Paint normalPaint;
    private Paint highlightPaint;
    private Paint baselinePaint;
    private Paint pointPaint;
    private TextPaint labelPaint;

    private MarkerData data;
    private SimilarPathChart.ChartMargins chartStyle;
    /**
     * Replaced by the constructor argument before initPaints reads its colours.
     */
    private SimilarPathChart.ChartStyle config = new SimilarPathChart.ChartStyle(0);

    public PathMarkerView(Context context, SimilarPathChart.ChartStyle config) {
        super(context);
        this.config = config;
        initPaints();
    }


    /**
     * Strokes from half a width left of the view to past the right edge, rounding the corner at
     * the peak with a quadratic from width/4 before it to width/4 after it. The peak is written
     * into offsetPoint and the corner's end into center, so callers get both back. Example: width
     * 200, marginTop 10, p 50, start 0, end 100 gives peak (100,60), start (-100,10), end
     * (300,110) and corner start (52,48).
     */
    private void drawCurve(Canvas canvas, Point center, Point offsetPoint, float p, float start, float end,
                           Paint paint) {

        offsetPoint.x = this.data.leftAligned ? width / 4 : width / 2;
        offsetPoint.y = (int) (chartStyle.marginTop + p);

        Point startPoint = new Point(-width / 2, (int) (chartStyle.marginTop + start));
        Point endPoint = new Point(width + (this.data.rightAligned ? width / 4 : width / 2),
                (int) (chartStyle.marginTop + end));

        Path curve = new Path();

        curve.moveTo(startPoint.x, startPoint.y);

        Point quadPts1 = offsetPoint(startPoint, offsetPoint, width / 4);
        Point quadPts2 = offsetPoint(endPoint, offsetPoint, width / 4);

        center.x = quadPts2.x;
        center.y = quadPts2.y;

        curve.lineTo(quadPts1.x, quadPts1.y);
        curve.quadTo(offsetPoint.x, offsetPoint.y, center.x, center.y);
        // Left-aligned columns stop at the corner's end.
        if (!data.leftAligned) {
            curve.lineTo(endPoint.x, endPoint.y);
        }
        canvas.drawPath(curve, paint);
    }

    // Point at distance "offset" from offsetPoint along the line towards pt.
    private Point offsetPoint(Point pt, Point offsetPoint, float offset) {
        // Uses absolute differences, then adds or subtracts each by the side pt lies on. The
        // result is not clamped, and when pt equals offsetPoint, z is 0, both products become NaN
        // and cast to 0, giving offsetPoint itself.
        float x = Math.abs(offsetPoint.x - pt.x);
        float y = Math.abs(offsetPoint.y - pt.y);
        int z = (int) Math.sqrt(x * x + y * y);

        Point result = new Point();
        result.x = (int) ((offset / z) * x);
        if (pt.x < offsetPoint.x) {
            result.x = offsetPoint.x - result.x;
        } else {
            result.x = offsetPoint.x + result.x;
        }

        result.y = (int) ((offset / z) * y);
        if (pt.y < offsetPoint.y) {
            result.y = offsetPoint.y - result.y;
        } else {
            result.y = offsetPoint.y + result.y;
        }
        return result;
    }

    /**
     * Reads config, so the constructor must assign it first; only the shadow colour is fixed.
     */
    private void initPaints() {
        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(ScreenUtils.dpToPx(getContext(), 4.0F));
        linePaint.setColor(config.highlightColor);
        linePaint.setAntiAlias(true);

        shadowPaint = new Paint();
        shadowPaint.setStyle(Paint.Style.STROKE);
        shadowPaint.setStrokeWidth(ScreenUtils.dpToPx(getContext(), 3.0F));
        shadowPaint.setColor(0x4F5ADD79);
        shadowPaint.setAntiAlias(true);

        normalPaint = new Paint();
        normalPaint.setStyle(Paint.Style.STROKE);
        normalPaint.setStrokeWidth(ScreenUtils.dpToPx(getContext(), 1.0F));
        normalPaint.setColor(config.fillColor);
        normalPaint.setAntiAlias(true);

        highlightPaint = new Paint();
        highlightPaint.setStyle(Paint.Style.STROKE);
        highlightPaint.setStrokeWidth(ScreenUtils.dpToPx(getContext(), 1.0F));
        highlightPaint.setColor(config.strokeColor);
        highlightPaint.setAntiAlias(true);

        baselinePaint = new Paint();
        baselinePaint.setStyle(Paint.Style.STROKE);
        baselinePaint.setStrokeWidth(ScreenUtils.dpToPx(getContext(), 1.0F));
        baselinePaint.setColor(config.labelColor);
        baselinePaint.setAntiAlias(true);

        pointPaint = new Paint();
        pointPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        pointPaint.setStrokeWidth(ScreenUtils.dpToPx(getContext(), 1.0F));
        pointPaint.setColor(config.accentColor);
        pointPaint.setAntiAlias(true);

        labelPaint = new TextPaint();
        labelPaint.setColor(config.lineColor);
        labelPaint.setTypeface(FontCache.getInstance().getSansSerif(getContext()));
        labelPaint.setTextSize(ScreenUtils.dpToPx(getContext(), 10.0F));
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setAntiAlias(true);
    }

    // Bitmaps drawn above the anchor point and centered on it when selected.
    public void setBitmaps(Bitmap top, Bitmap bottom){
        topBitmap = new SoftReference<>(top);
        bottomBitmap = new SoftReference<>(bottom);
    }

    /**
     * Null is ignored and keeps the previous data and flags.
     */
    public void setData(MarkerData data, boolean selected, boolean showShadow) {
        if (data == null) return;
        this.data = data;
        this.showShadow = showShadow;
        this.selected = selected;
        invalidate();
    }

    /**
     * Set on every draw and read by the long-press handler; null until the first draw with data.
     */
    private Point anchorPoint;
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (this.data == null) return;

        if (showShadow) {
            drawCurve(canvas, new Point(), new Point(), this.data.shadowValue, this.data.middleOffset,
                    this.data.bottomOffset, shadowPaint);
        }

        Point center = new Point();
        Point peak = new Point();
        drawCurve(canvas, center, peak, this.data.topValue, this.data.topOffset, this.data.radius,
                linePaint);

        // Vertical guide through the column centre over the full chart height; its paint marks the
        // selected column.
        Path baseline = new Path();
        baseline.moveTo(width / 2, 0);
        baseline.lineTo(width / 2, chartStyle.marginTop + chartStyle.contentHeight + chartStyle.marginBottom);
        canvas.drawPath(baseline, selected ? highlightPaint : normalPaint);

        Path axisPath = new Path();
        axisPath.moveTo(0, chartStyle.marginTop + chartStyle.contentHeight + chartStyle.marginBottom);
        axisPath.lineTo(width, chartStyle.marginTop + chartStyle.contentHeight + chartStyle.marginBottom);
        if (!this.data.hideBaseline)
            canvas.drawPath(axisPath, baselinePaint);

        // Left-aligned columns anchor where their line stops; others at the peak.
        anchorPoint = this.data.leftAligned ? center : peak;
        if (this.data.showAnchor) {
            canvas.drawCircle(anchorPoint.x, anchorPoint.y, ScreenUtils.dpToPx(getContext(), 2.0F), pointPaint);
            // Centered horizontally, its bottom edge 4 dp above the anchor.
            if(topBitmap!=null && topBitmap.get()!=null){
                canvas.drawBitmap(topBitmap.get(),anchorPoint.x - (topBitmap.get().getWidth()/2),
                        anchorPoint.y - topBitmap.get().getHeight() - ScreenUtils.dpToPx(getContext(), 4.0F),new Paint());
            }
        }

        if(selected) {
            if(bottomBitmap!=null && bottomBitmap.get()!=null){
                canvas.drawBitmap(bottomBitmap.get(),anchorPoint.x - (bottomBitmap.get().getWidth()/2),
                        anchorPoint.y - bottomBitmap.get().getHeight()/2,new Paint());
            }
        }

        if (!TextUtils.isEmpty(data.label) && config.showLabels) {
            // ascent is negative, so labelOffset is minus the text height and the baseline lands
            // half that height below the footer middle: ascent -10, descent 3 gives -13, so 6.5 px
            // lower.
            float labelOffset = labelPaint.getFontMetrics().ascent + -labelPaint.getFontMetrics().descent;
            canvas.drawText(data.label,
                    width / 2, chartStyle.marginTop + chartStyle.contentHeight + chartStyle.marginBottom
                            + chartStyle.footerSpace / 2.0F - (labelOffset / 2.0F), labelPaint);
        }
    }

    private int width = 0;
    private int padding = 0;
    private boolean showShadow = false;
    private boolean selected = false;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        invalidate();
    }

    long downTime = 0;
    float downX, downY;
    /**
     * Message 0 sends the anchor's screen position, or the view's top-left before any draw; it
     * runs on the looper of the thread that built the view.
     */
    private Handler longPressHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 0) {
                int[] pos = new int[2];
                getLocationOnScreen(pos);
                if(anchorPoint!=null) {
                    pos[0] += anchorPoint.x;
                    pos[1] += anchorPoint.y;
                }
                if(itemClickListener!=null) itemClickListener.onItemClick(0, pos);
            }
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Schedules the click 300 ms ahead, so holding still fires it then.
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            downTime = System.currentTimeMillis();
            longPressHandler.sendEmptyMessageDelayed(0, 300);
        }else if(event.getAction() == MotionEvent.ACTION_MOVE) {
            float tolerance = 8;
            // Moving over 8 px on either axis cancels the pending click; smaller moves are
            // absorbed by returning true.
            if(Math.abs(event.getX() - downX) > tolerance
                    || Math.abs(event.getY() - downY) > tolerance) {
                longPressHandler.removeMessages(0);
                return super.onTouchEvent(event);
            }
        }
        else if(event.getAction() == MotionEvent.ACTION_UP) {
            float tolerance = 8;
            if(Math.abs(event.getX() - downX) > tolerance
                    || Math.abs(event.getY() - downY) > tolerance) {
                longPressHandler.removeMessages(0);
            }
            else if(longPressHandler.hasMessages(0)) {
                longPressHandler.removeMessages(0);
                longPressHandler.sendEmptyMessage(0);
            }
            return super.onTouchEvent(event);
        }else {
            longPressHandler.removeMessages(0);
            return super.onTouchEvent(event);
        }

        return true;
    }

    /**
     * onDraw and drawCurve read these margins without a null check.
     */
    public void setChartStyle(SimilarPathChart.ChartMargins chartStyle) {
        this.chartStyle = chartStyle;
    }

    private SimilarPathChart.OnItemClickListener itemClickListener;
    public void setOnItemClickListener(SimilarPathChart.OnItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }
}
