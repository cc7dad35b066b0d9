/*
 * Draws one column of an elevation chart as a smoothed curve through this item's normalized
 * values. The curve is joined to neighbouring columns through points placed just outside the left
 * and right edges, and has a gradient area under it, a baseline, a dashed right-edge divider and a
 * value label near the bottom. bindItem stores an ElevData and layout flags, onSizeChanged
 * converts the static percent ratios into pixel offsets and builds the fill gradient, and onDraw
 * rebuilds all points from these on each pass. getPointAt uses the same horizontal layout so
 * callers can find a value's on-screen point.
 */
package running.tracker.gps.map.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import running.tracker.gps.map.R;
import running.tracker.gps.map.utils.SettingsUtil;
import app.util.ScreenUtils;
import running.tracker.gps.map.vo.LapItem;

public class VerticalElevChartItem extends View {

    /**
     * Percent-of-scaleMax layout shared by all instances: a value of 1 maps to 15% of the height,
     * 0 maps to 80%, and the baseline lies at 15 + 75 = 90%.
     */
    public static float scaleMax;
    public static float pointRadius;
    public static float labelOffset;
    public static float topMarginRatio;
    public static float chartHeightRatio;
    public static float bottomHeightRatio;

    private int viewWidth = 0, viewHeight = 0;
    public float topOffset = 0.0f, chartHeight = 0.0f, bottomOffset = 0.0f;
    private Paint curvePaint, baselinePaint, backgroundPaint, areaPaint, gridPaint;
    private TextPaint labelPaint;
    private LinearGradient fillGradient;
    /**
     * Read only by computeEdgePoint; when false, edge points are inset by sidePadding.
     */
    private boolean alignStart = true;
    private float lastValue = -1.0f;
    /**
     * shiftRight moves the start of the points one third of the width to the right, and either
     * compact or shiftRight shrinks the span used for points by one third of the width.
     */
    private boolean shiftRight = false;
    private boolean compact = false;
    private boolean metricUnits = true;
    private ElevData data;
    /**
     * Copied from ElevData.hasLast and hasNext; each one removes a third of the width from the
     * span used to space the matching off-screen neighbour point.
     */
    private boolean leftPad = false, rightPad = false;
    private int sidePadding = 0;
    private boolean highlighted = false;
    private int displayMode = 0;

    public static class ElevDimens{

        public static void initDimens(){
            scaleMax = 100f;
            pointRadius = 10f;
            labelOffset = 10f;
            topMarginRatio = 15f;
            chartHeightRatio = 65f;
            bottomHeightRatio = 75f;
        }

    }

    static{
        ElevDimens.initDimens();
    }

    /**
     * Values are fractions of chartHeight, with 1 at the top. lastIndex and nextIndex act as the
     * point counts of the neighbouring columns and space the off-screen neighbour points, whose
     * heights are lastElev and nextElev.
     */
    public static class ElevData{

        public List<Float> values;
        public int lastIndex = 0, nextIndex = 0;
        public float lastElev = 0;
        public boolean hasLast = false;
        public float nextElev = 0;
        public boolean hasNext = false;

        @Override
        public String toString() {
            // Serializes to JSON under short keys without hasLast and hasNext; a JSONException is
            // printed, and whatever was added so far is still returned.
            JSONObject obj = new JSONObject();
            try {
                obj.put("lastNum", this.lastIndex);
                obj.put("lastElev", this.lastElev);
                obj.put("nextNum", this.nextIndex);
                obj.put("nextElev", this.nextElev);

                JSONArray elevs = new JSONArray();
                for (float i : this.values) {
                    elevs.put(i);
                }

                obj.put("elevs", elevs);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return obj.toString();
        }
    }


    public VerticalElevChartItem(Context context) {
        super(context);
        this.initPaints();
    }

    public VerticalElevChartItem(Context context, AttributeSet set) {
        super(context, set);
        this.initPaints();
    }

    public VerticalElevChartItem(Context context, AttributeSet set, int defStyle){
        super(context, set, defStyle);
        this.initPaints();
    }

    // Point where the line between the two points meets the view's side edge.
    private Point computeEdgePoint(Point startPoint, Point endPoint){
        // The y is taken at half the horizontal span (plus sidePadding when alignStart is false),
        // then x is pinned to the edge. Start (-30,100), end (50,200), alignStart true: spans 80
        // and 100, yOffset = 40/80*100 = 50, y = 200 - (100 - 50) = 150, x = 0.
        float xDistance = Math.abs(endPoint.x - startPoint.x);
        float yDistance = Math.abs(endPoint.y - startPoint.y);

        float width = (this.alignStart ? (xDistance / 2) : ((xDistance / 2) + this.sidePadding));
        float yOffset = ((width / xDistance) * yDistance);
        yOffset = (int) yOffset;

        Point edgePoint = new Point();
        edgePoint.y = (int) (yDistance - yOffset);
        edgePoint.y = (startPoint.y < endPoint.y) ? endPoint.y - edgePoint.y : endPoint.y + edgePoint.y;

        // A start left of the end means the line leaves through the left edge; otherwise it leaves
        // through the right edge.
        if (startPoint.x < endPoint.x) {
            edgePoint.x = alignStart ? 0 : this.sidePadding;
        } else {
            edgePoint.x = alignStart ? viewWidth : viewWidth - this.sidePadding;
        }

        return edgePoint;
    }

    // Point at the given distance from endPoint, toward startPoint.
    private Point computeControlPoint(Point startPoint, Point endPoint, float offset){
        // Moves along the segment by the fraction offset / length. Start (0,0), end (30,40),
        // offset 10: the length is 50, so the result is (30 - 6, 40 - 8) = (24, 32). The length is
        // truncated to an int first.
        float xDistance = Math.abs(endPoint.x - startPoint.x);
        float yDistance = Math.abs(endPoint.y - startPoint.y);
        float distance = (int) Math.sqrt((xDistance * xDistance) + (yDistance * yDistance));

        Point pointC = new Point();
        pointC.x = (startPoint.x < endPoint.x) ? (endPoint.x - (int)((offset / distance) * xDistance)) :
                (endPoint.x + (int)((offset / distance) * xDistance));
        pointC.y = (startPoint.y < endPoint.y) ? (endPoint.y - (int)((offset / distance) * yDistance)) :
                (endPoint.y + (int)((offset / distance) * yDistance));

        return pointC;
    }

    private void initPaints(){
        curvePaint = new Paint();
        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setStrokeWidth(ScreenUtils.dpToPx(getContext(), 2f));
        curvePaint.setColor(getContext().getResources().getColor(R.color.up));
        curvePaint.setAntiAlias(true);

        baselinePaint = new Paint();
        baselinePaint.setStyle(Paint.Style.STROKE);
        baselinePaint.setStrokeWidth(ScreenUtils.dpToPx(getContext(), 1f));
        baselinePaint.setColor(Color.parseColor("#80979797"));
        baselinePaint.setAntiAlias(true);

        gridPaint = new Paint();
        gridPaint.setColor(Color.parseColor("#33979797"));
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(ScreenUtils.dpToPx(getContext(), 1f));
        gridPaint.setAntiAlias(true);

        // 3 dp dashes separated by 3 dp gaps, used for the divider line.
        DashPathEffect pathEffect = new DashPathEffect(new float[]{ScreenUtils.dpToPx(getContext(), 3f), ScreenUtils.dpToPx(getContext(), 3f)}, 0);
        gridPaint.setPathEffect(pathEffect);

        areaPaint = new Paint();
        areaPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        areaPaint.setAntiAlias(true);

        backgroundPaint = new Paint();
        backgroundPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        backgroundPaint.setColor(0x1264ACF1);
        backgroundPaint.setAntiAlias(true);

        labelPaint = new TextPaint();
        labelPaint.setColor(getContext().getResources().getColor(R.color.laps_text));
        labelPaint.setTypeface(FontCache.getInstance().getSansSerif(getContext()));
        labelPaint.setTextSize(ScreenUtils.dpToPx(getContext(), 12f));
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setAntiAlias(true);
    }

    private void applyColors(){
        labelPaint.setColor(Color.parseColor("#4a4a4a"));
    }

    /**
     * Returns null outside the value range. Uses the same x layout as onDraw but divides an int
     * span by the count, so pointOffset is whole pixels. Width 300, no padding, compact, 4 values:
     * span 200, pointOffset 50, x = 25 + 50 * index, plus 100 when shiftRight.
     */
    public Point getPointAt(int index){
        if(index >= this.data.values.size() || index < 0)return null;

        int xOffset = ((this.viewWidth - (this.sidePadding * 2) - ((this.compact || this.shiftRight) ? (this.viewWidth / 3) : 0)));
        float pointOffset = xOffset / this.data.values.size();
        int x = (int) ((this.shiftRight ? (this.viewWidth / 3) : 0) + (pointOffset / 2f) + (pointOffset * index) + this.sidePadding);
        return new Point(x, (int)(this.topOffset + (this.chartHeight * (1f - this.data.values.get(index)))));
    }

    /**
     * A null item leaves the previous state. elevs is kept as given and read again on every draw.
     */
    public void bindItem(int displayMode, boolean metricUnits, LapItem item, ElevData elevs, int pos, boolean highlighted, boolean shiftRight, boolean compact){
        if(item == null)return;

        this.metricUnits = metricUnits;
        this.displayMode = displayMode;
        this.data = elevs;
        this.lastValue = item.value;
        this.highlighted = highlighted;
        this.shiftRight = shiftRight;
        this.compact = compact;

        this.leftPad = elevs.hasLast;
        this.rightPad = elevs.hasNext;

        applyColors();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Highlight backdrop from the top down to the baseline, inset by sidePadding.
        if (this.highlighted && getContext() != null)
            canvas.drawRect(this.sidePadding, 0, this.viewWidth - this.sidePadding, (int) (topOffset + bottomOffset), backgroundPaint);

        if (this.data != null) {
            List<Point> points = new ArrayList<>();
            // Each value gets an equal slot and points sit at slot centers, so with width 300, no
            // padding and 3 values they fall at x 50, 150 and 250.
            float pointOffset = (((this.viewWidth - (this.sidePadding * 2f) - ((this.compact || this.shiftRight) ? (this.viewWidth / 3f) : 0)) / this.data.values.size()));
            float xOffset = this.shiftRight ? (this.viewWidth / 3f) : 0;
            float xRadius = pointOffset / 2f;

            for (int i = 0; i < this.data.values.size(); i++) {
                points.add(new Point((int) (xOffset + xRadius + (pointOffset * i) + this.sidePadding), (int) (topOffset + (chartHeight * (1.0f - this.data.values.get(i))))));
            }

            // Neighbour points lie half a neighbour slot (plus padding) beyond each edge, with the
            // slot sized from lastIndex or nextIndex. This lets the curve enter and leave at
            // heights that match the adjacent columns.
            xOffset = (((this.viewWidth - (this.sidePadding * 2f) - (this.leftPad ? (this.viewWidth / 3f) : 0)) / this.data.lastIndex));
            Point lastPoint = new Point(-(int) (xOffset / 2f + this.sidePadding), (int) (topOffset + (chartHeight * (1.0f - this.data.lastElev))));
            xOffset = (((this.viewWidth - (this.sidePadding * 2f) - (this.rightPad ? (this.viewWidth / 3f) : 0)) / this.data.nextIndex));
            Point nextPoint = new Point((int) (this.viewWidth + (xOffset / 2f + this.sidePadding)), (int) (topOffset + (chartHeight * (1.0f - this.data.nextElev))));

            // Edge points are where the fill polygon meets the side edges; with no values they are
            // taken on the line between the two neighbours.
            Point firstPoint = points.size() < 1 ? this.computeEdgePoint(lastPoint, nextPoint) : this.computeEdgePoint(lastPoint, points.get(0));
            Point finalPoint = points.size() < 1 ? this.computeEdgePoint(nextPoint, lastPoint) : computeEdgePoint(nextPoint, points.get(points.size() - 1));

            Path path = new Path();
            path.moveTo(lastPoint.x, lastPoint.y);

            List<Point> cPointA = new ArrayList<>();
            List<Point> cPointB = new ArrayList<>();

            // Each point is rounded off by a straight line to a control point a quarter slot back
            // toward the previous point. A quadratic curve then uses the point as its control and
            // ends a quarter slot toward the next point. The control points are kept so the fill
            // path can reuse them.
            for (int i = 0; i < points.size(); i++) {
                Point targetPoint = points.get(i);
                Point srcPoint = i < 1 ? lastPoint : points.get(i - 1);
                Point destPoint = i < points.size() - 1 ? points.get(i + 1) : nextPoint;
                Point pointA = this.computeControlPoint(srcPoint, targetPoint, (pointOffset / 4f));
                Point pointB = this.computeControlPoint(destPoint, targetPoint, (pointOffset / 4f));

                cPointA.add(pointA);
                cPointB.add(pointB);

                path.lineTo(pointA.x, pointA.y);
                path.quadTo(targetPoint.x, targetPoint.y, pointB.x, pointB.y);
            }

            path.lineTo(nextPoint.x, nextPoint.y);

            canvas.drawPath(path, curvePaint);

            // The fill repeats the curve but starts and ends at the edge points instead of
            // off-screen, then closes down to the baseline and back, so the area stays within this
            // column's width.
            path = new Path();
            path.moveTo(firstPoint.x, firstPoint.y);

            for (int i = 0; i < points.size(); i++) {
                Point targetPoint = cPointA.get(i);
                Point pointA = points.get(i);
                Point pointB = cPointB.get(i);
                path.lineTo(targetPoint.x, targetPoint.y);
                path.quadTo(pointA.x, pointA.y, pointB.x, pointB.y);
            }

            path.lineTo(finalPoint.x, finalPoint.y);
            path.lineTo(finalPoint.x, topOffset + bottomOffset);
            path.lineTo(firstPoint.x, topOffset + bottomOffset);
            path.lineTo(firstPoint.x, firstPoint.y);

            // fillGradient is only built in onSizeChanged, so before the first resize the area is
            // drawn with areaPaint without a shader.
            if (this.fillGradient != null)
                areaPaint.setShader(this.fillGradient);

            canvas.drawPath(path, areaPaint);

            // Solid baseline across the full width at topOffset + bottomOffset.
            path = new Path();
            path.moveTo(0, topOffset + bottomOffset);
            path.lineTo(this.viewWidth, topOffset + bottomOffset);
            canvas.drawPath(path, baselinePaint);

            // Dashed divider on the right edge, from a third of topOffset down to the baseline.
            path = new Path();
            path.moveTo(this.viewWidth, topOffset / 3f);
            path.lineTo(this.viewWidth, topOffset + bottomOffset);
            canvas.drawPath(path, gridPaint);
        }

        if (lastValue >= 0) {
            // Only mode 1 shows a duration here; the non-metric branch casts before multiplying,
            // so 5.5 gives 5 * 1000 / 60 = 83.
            String text = (this.displayMode == 1) ? SettingsUtil.formatDuration(this.metricUnits ? (long) (this.lastValue * 1000) : (long) this.lastValue * 1000 / 60) : SettingsUtil.formatNumber(this.lastValue);
            // The height is negative, so the baseline is lowered by half the text height, which
            // centers the label around 95% of the view height.
            float height = -labelPaint.getFontMetrics().descent + labelPaint.getFontMetrics().ascent;
            canvas.drawText(text, this.viewWidth / 2, this.viewHeight * ((scaleMax - (labelOffset / 2)) / scaleMax) - (height / 2), labelPaint);
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);

        this.viewWidth = width;
        this.viewHeight = height;

        this.chartHeight = height * chartHeightRatio / scaleMax;
        this.topOffset = height * topMarginRatio / scaleMax;
        this.bottomOffset = height * bottomHeightRatio / scaleMax;

        // Vertical gradient from translucent blue at the top of the chart area to transparent at
        // the baseline; it depends on the new size, so it is rebuilt here.
        this.fillGradient = new LinearGradient(this.viewWidth / 2, this.topOffset, this.viewWidth / 2, this.topOffset + this.bottomOffset, new int[]{0x4078C5FF, 0x00FFFFFF}, null, Shader.TileMode.REPEAT);

        invalidate();
    }
}
