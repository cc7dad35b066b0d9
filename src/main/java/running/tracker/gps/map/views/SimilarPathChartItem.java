/*
 * Draws one cell of a row chart. The cell holds a curve that enters from the left and leaves to
 * the right, an optional fainter second curve, a vertical divider at mid width, a bottom axis, a
 * marker dot with icons, and a label. Data comes from setData, margins from setChartStyle and
 * colors from the ChartStyle passed to the constructor. onDraw rebuilds every path on each pass
 * and stores the marker point. The tap handler adds that point to the view's screen position
 * before calling the click listener.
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
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.lang.ref.SoftReference;

import app.util.ScreenUtils;

public class SimilarPathChartItem extends View {
    /**
     * Touch-down position, used to tell a tap from a drag.
     */
    float downX;
    float downY;
    public static class ChartItemData {
        /**
         * Boxed; onDraw unboxes both into the float control-point heights passed to drawCurve.
         */
        public Float startValue; // 主曲线控制点偏移
        public Float endValue; // 第二条曲线控制点偏移

        /**
         * startOffset and endOffset are the heights of the main curve's left and right ends, and
         * midOffset and lowOffset those of the second curve. Each is added to
         * chartStyle.marginTop.
         */
        public float startOffset = 0;
        public float midOffset = 0;
        public boolean selected = false; // 选择标志
        public float endOffset = 0;
        public float lowOffset = 0; // 第二条曲线终点偏移

        public boolean plainStyle = false; // true时控制点位于1/4宽度处且不画末段直线
        public boolean mirrored = false; // true时终点向右延伸1/4宽度，否则为1/2宽度
        public boolean hasMarker = false; // 是否在端点绘制圆点和图标

        public String label;
    }

    /**
     * Soft references let the icons be reclaimed under memory pressure; onDraw checks get() and
     * skips an icon that has been cleared.
     */
    private SoftReference<Bitmap> startBitmap;
    private SoftReference<Bitmap> endBitmap;
    /**
     * Set in onDraw to the marker point in view coordinates; null until the first draw with data.
     */
    private Point anchorPoint;
    private ChartItemData data; // 起点和终点之间各个间距使用的参数数据
    private SimilarPathChart.ChartMargins chartStyle; // style效果分配
    private Paint mainPaint; // 画笔，画主曲线
    private Paint glowPaint; // 画笔，画第二条曲线
    private Paint lightPaint; // 竖直分隔线
    private Paint highlightPaint; // 选中时的竖直分隔线
    private Paint axisPaint; // 底部横线
    private Paint dotPaint; // 画曲线端点
    private TextPaint textPaint; // 描绘文字的画笔
    private int viewWidth = 0; // view宽度
    private boolean showHighlight = false; // 是否画第二条曲线
    private boolean showSecond = false;
    private SimilarPathChart.OnItemClickListener itemClickListener; // 点击回调
    /**
     * Default style for the constructors that take attributes. The other constructor replaces it
     * before initPaints reads its colors.
     */
    private SimilarPathChart.ChartStyle config = new SimilarPathChart.ChartStyle(0);

    /**
     * Message 0 reports a tap. It adds anchorPoint to the view's screen location to get the
     * marker's screen position, then passes that with position 0.
     */
    private Handler pressHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0: // 点击事件
                    int[] location = new int[2];
                    getLocationOnScreen(location);
                    if(anchorPoint != null) {
                        location[0] += anchorPoint.x;
                        location[1] += anchorPoint.y;
                    }
                    if(itemClickListener != null){
                        itemClickListener.onItemClick(0, location);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public SimilarPathChartItem(Context context, SimilarPathChart.ChartStyle config) {
        super(context);
        this.config = config;
        // Must run after config is assigned, because every paint color is read from it.
        initPaints(); // 初始化各画笔
    }

    public SimilarPathChartItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public SimilarPathChartItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    private void initPaints() {
        {
            // 描绘线条的画笔
            mainPaint = new Paint();
            mainPaint.setStyle(Paint.Style.STROKE);
            mainPaint.setStrokeWidth(ScreenUtils.dpToPx(getContext(), 4.0F));
            mainPaint.setColor(config.highlightColor);
            mainPaint.setAntiAlias(true);
        }

        {
            // 亮度
            glowPaint = new Paint();
            glowPaint.setStyle(Paint.Style.STROKE);
            glowPaint.setStrokeWidth(ScreenUtils.dpToPx(getContext(), 3.0F));
            glowPaint.setColor(0x4F5ADD79);
            glowPaint.setAntiAlias(true);
        }

        {
            // 边界线
            lightPaint = new Paint();
            lightPaint.setStyle(Paint.Style.STROKE);
            lightPaint.setStrokeWidth(ScreenUtils.dpToPx(getContext(), 1.0F));
            lightPaint.setColor(config.fillColor);
            lightPaint.setAntiAlias(true);
        }

        {
            // 选中时的边界线
            highlightPaint = new Paint();
            highlightPaint.setStyle(Paint.Style.STROKE);
            highlightPaint.setStrokeWidth(ScreenUtils.dpToPx(getContext(), 1.0F));
            highlightPaint.setColor(config.strokeColor);
            highlightPaint.setAntiAlias(true);
        }

        // 坐标轴
        {
            axisPaint = new Paint();
            axisPaint.setStyle(Paint.Style.STROKE);
            axisPaint.setStrokeWidth(ScreenUtils.dpToPx(getContext(), 1.0F));
            axisPaint.setColor(config.labelColor);
            axisPaint.setAntiAlias(true);
        }

        // 各控制点用的点上色
        {
            dotPaint = new Paint();
            dotPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            dotPaint.setStrokeWidth(ScreenUtils.dpToPx(getContext(), 1.0F));
            dotPaint.setColor(config.accentColor);
            dotPaint.setAntiAlias(true);
        }

        {
            // 文字画笔
            textPaint = new TextPaint();
            textPaint.setColor(config.lineColor);
            textPaint.setTypeface(FontCache.getInstance().getSansSerif(getContext()));
            textPaint.setTextSize(ScreenUtils.dpToPx(getContext(), 10.0F));
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setAntiAlias(true);
        }
    }

    public void setBitmaps(Bitmap start, Bitmap end) {
        this.startBitmap = new SoftReference<>(start);
        this.endBitmap = new SoftReference<>(end);
    }

    /**
     * A null argument leaves the previous data and flags unchanged. highlight turns on the second
     * curve; show switches the divider paint and enables the end icon.
     */
    public void setData(ChartItemData data, boolean show, boolean highlight) {
        if (data == null) {
            return;
        }
        this.data = data;
        this.showHighlight = highlight;
        this.showSecond = show;
        invalidate();
    }

    /**
     * Builds one curve. The start point lies half a width left of the view and the end point lies
     * past the right edge. The control point sits at a quarter or half width, at height
     * globalOffset. The path runs straight to a point viewWidth/4 before the control point, bends
     * quadratically to the point viewWidth/4 after it, then runs straight out unless plainStyle is
     * set. Example: with width 400, marginTop 20 and offsets 0, 30, 60, start (-200,20), control
     * (200,50) and end (600,80) give bend ends (101,43) and (299,57).
     */
    private void drawCurve(Canvas canvas, Point midPoint, Point anchorPoint, float globalOffset, float startOffset, float endOffset, Paint paint) {
        midPoint.x = data.plainStyle ? (viewWidth / 4) : (viewWidth / 2);
        // All heights are measured down from chartStyle.marginTop, so setChartStyle must be called
        // before drawing.
        midPoint.y = (int) (chartStyle.marginTop + globalOffset); // 控制点高度
        Point startPoint = new Point(-viewWidth / 2, (int) (chartStyle.marginTop + startOffset)); // 起点，位于view左侧之外
        Point endPoint = new Point(viewWidth + (data.mirrored ? (viewWidth / 4) : (viewWidth / 2)), (int) (chartStyle.marginTop + endOffset));

        Path path = new Path();
        path.moveTo(startPoint.x, startPoint.y); // 移动到起点
        Point startAssistantPoint = interpolatePoint(startPoint, midPoint, viewWidth / 4); // 起始辅助点控制点坐标
        Point endAssistantPoint = interpolatePoint(endPoint, midPoint, viewWidth / 4); // 终点辅助点控制点坐标
        anchorPoint.x = endAssistantPoint.x;// 结束点控制点
        anchorPoint.y = endAssistantPoint.y;

        path.lineTo(startAssistantPoint.x, startAssistantPoint.y);
        path.quadTo(midPoint.x, midPoint.y, anchorPoint.x, anchorPoint.y);
        if (!data.plainStyle) {
            path.lineTo(endPoint.x, endPoint.y);
        }
        canvas.drawPath(path, paint);// 画路径
    }

    /**
     * Returns the point dis away from b along the line toward a. The length is truncated to a
     * whole number, each axis gets its proportional share truncated to int, and the sign depends
     * on which side of b point a lies. Example: a (-200,20), b (200,50) and dis 100 give length
     * 401 and the point (101,43).
     */
    private Point interpolatePoint(Point a, Point b, float dis) {
        float xDis = Math.abs(b.x - a.x);
        float yDis = Math.abs(b.y - a.y);
        float distance = (int) Math.sqrt(xDis * xDis + yDis * yDis); // 勾股定律

        Point point = new Point();
        point.x = (int) (dis / distance * xDis); // 按比例分解到x和y方向
        if (a.x < b.x) {// 从b点朝a点方向退回dis距离
            point.x = b.x - point.x;
        } else {
            point.x = b.x + point.x;
        }
        point.y = (int) (dis / distance * yDis);
        if (a.y < b.y) {
            point.y = b.y - point.y;
        } else {
            point.y = b.y + point.y;
        }
        return point;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until setData has supplied data.
        if (null == data) {
            return;
        }
        if (showHighlight) {
            Point endPrice = new Point();
            Point anchorPointPlaceholder = new Point();
            // The second curve is drawn first, so the main curve paints over it; its bend-end
            // output is not used.
            drawCurve(canvas, endPrice, anchorPointPlaceholder, data.endValue, data.midOffset, data.lowOffset, glowPaint);
        }
        Point currentPrice = new Point();
        Point selectedPrice = new Point();
        drawCurve(canvas, currentPrice, selectedPrice, data.startValue, data.startOffset, data.endOffset, mainPaint);

        // 第一个1/2横向区域延伸边界线
        Path leftBoundary = new Path();
        leftBoundary.moveTo(viewWidth / 2, 0);
        // The divider runs from the top down to marginTop + contentHeight + marginBottom, the same
        // y as the axis.
        leftBoundary.lineTo(viewWidth / 2, chartStyle.marginTop + chartStyle.contentHeight + chartStyle.marginBottom);
        // 判断是否显示高亮
        canvas.drawPath(leftBoundary, showSecond ? highlightPaint : lightPaint);
        Path bottomBoundary = new Path();
        bottomBoundary.moveTo(0, chartStyle.marginTop + chartStyle.contentHeight + chartStyle.marginBottom);
        bottomBoundary.lineTo(viewWidth, chartStyle.marginTop + chartStyle.contentHeight + chartStyle.marginBottom);
        canvas.drawPath(bottomBoundary, axisPaint);
        // 选择路径
        anchorPoint = data.plainStyle ? selectedPrice : currentPrice;
        if (data.hasMarker) {
            canvas.drawCircle(anchorPoint.x, anchorPoint.y, ScreenUtils.dpToPx(getContext(), 2.0F), dotPaint);
            // The start icon is centered horizontally above the dot, with a 4 dp gap.
            if (startBitmap != null && startBitmap.get() != null) {
                // 端点上方的图标
                canvas.drawBitmap(startBitmap.get(), anchorPoint.x - startBitmap.get().getWidth() / 2, anchorPoint.y - startBitmap.get().getHeight() - ScreenUtils.dpToPx(getContext(), 4.0F), new Paint());
            }
        }
        // 选中时在端点显示图标
        if (showSecond && endBitmap != null && endBitmap.get() != null) {
            // The end icon is centered on the marker point.
            canvas.drawBitmap(endBitmap.get(), anchorPoint.x - endBitmap.get().getWidth() / 2, anchorPoint.y - endBitmap.get().getHeight() / 2, new Paint());
        }
        // 底部文字
        if (!TextUtils.isEmpty(data.label) && config.showLabels) {
            // ascent is negative, so textHeight is minus the font's full height. Subtracting half
            // of it moves the baseline down: with ascent -9 and descent 3, the baseline sits 6 px
            // below the middle of the footer band.
            float textHeight = textPaint.getFontMetrics().ascent + -textPaint.getFontMetrics().descent;
            canvas.drawText(data.label, viewWidth / 2, chartStyle.marginTop + chartStyle.contentHeight + chartStyle.marginBottom + chartStyle.footerSpace / 2.0F - textHeight / 2.0F, textPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // All x positions in drawCurve scale from this width, which stays 0 until the first size
        // change.
        viewWidth = w;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            System.currentTimeMillis();
            // The tap message fires after 300 ms even if the finger is still down, provided no
            // move or lift has removed it.
            pressHandler.sendEmptyMessageDelayed(0, 300);

        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float distanceX = Math.abs(event.getX() - downX);
            float distanceY = Math.abs(event.getY() - downY);

            // More than 8 px from the down point on either axis counts as a drag and cancels the
            // pending tap.
            if (distanceX > 8 || distanceY > 8) {
                pressHandler.removeMessages(0);
                return super.onTouchEvent(event);
            }

        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float distanceX = Math.abs(event.getX() - downX);
            float distanceY = Math.abs(event.getY() - downY);
            if (distanceX > 8 || distanceY > 8) {
                pressHandler.removeMessages(0);
            } else {
                // A quick, still tap sends the message at once instead of waiting out the delay.
                // If it already fired because the hold passed 300 ms, nothing more is sent.
                if(pressHandler.hasMessages(0)){
                    pressHandler.removeMessages(0);
                    pressHandler.sendEmptyMessage(0);
                }
            }
            return super.onTouchEvent(event);
        } else {
            // Any other action, such as cancel, drops the pending tap.
            pressHandler.removeMessages(0);
            return super.onTouchEvent(event);
        }

        // Down and small moves are consumed here without reaching super, so the view keeps
        // receiving the gesture.
        return true;
    }

    public void setChartStyle(SimilarPathChart.ChartMargins chartStyle) {
        this.chartStyle = chartStyle;
    }

    public void setOnItemClickListener(SimilarPathChart.OnItemClickListener lister) {
        itemClickListener = lister;
    }
}
