/*
 * Draws a smoothed area chart of normalised values, where 1 maps to chartTop and 0 to chartTop
 * plus chartHeight, with a text label of the current value beneath it. updateData stores the
 * series and display flags, then invalidates. onSizeChanged turns the static percentage ratios
 * into pixel positions and builds the fill gradient. onDraw places one point per slot and adds
 * off-screen anchors taken from neighbouring series, so the curve continues past both edges. It
 * then draws the line, a gradient fill down to a baseline, an axis and a dashed right-edge marker.
 * The ratios are static and shared by every instance.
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
import android.view.View;

import app.model.ElevationSegment;

import app.util.ScreenUtils;
import app.util.NumberFormatter;

import app.util2.StringDecoder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import running.tracker.gps.map.R;

public class TrendChartView extends View {

    public static class ChartDefaults {
        /**
         * Values are percentages of referenceValue. With 100, the chart body spans 65% of the
         * height starting 15% down, the fill bottom and axis sit at chartTop plus 75%, and the
         * label is centred in the lowest 10%.
         */
        public static void applyDefaults() {
            referenceValue = 100f;
            topRatio = 10f;
            textRatio = 10f;
            chartTopRatio = 15f;
            chartHeightRatio = 65f;
            baselineRatio = 75f;
        }
    }

    // layout ratios, relative to referenceValue
    public static float referenceValue, topRatio, textRatio, chartTopRatio, chartHeightRatio, baselineRatio;

    static {
        // Runs once when the class loads; any later change to these statics affects every instance
        // from its next onSizeChanged.
        ChartDefaults.applyDefaults(); // ensure defaults applied when class loads
    }

    private Paint linePaint;
    private Paint axisPaint;
    private Paint dashPaint;
    private Paint fillPaint;
    private Paint highlightPaint;
    private TextPaint textPaint;

    /**
     * Built in onSizeChanged; until then, onDraw fills with fillPaint and no shader.
     */
    private LinearGradient fillGradient;

    /**
     * Null until updateData runs; onDraw skips the chart while it is null.
     */
    private ChartData data;

    private int viewWidth = 0;
    private int viewHeight = 0;

    public float topMargin = 0f, bottomMargin = 0f, chartTop = 0f, chartHeight = 0f, baseline = 0f;

    private boolean isLeftAligned = true;
    private int selectedIndex = -1;
    /**
     * Negative means no label; onDraw draws the text only when this is 0 or more.
     */
    private float currentValue = -1;
    private boolean hasHeader = false;
    private boolean hasFooter = false;
    private boolean useMs = true;
    private boolean hasStartPad = false;
    private boolean hasEndPad = false;
    private int sidePadding = 0;
    private boolean showBackground = false;
    /**
     * A value of 1 formats the label as minutes and seconds; any other value formats it as a
     * one-decimal number.
     */
    private int mode = 0;

    public TrendChartView(Context context) {
        super(context);
        initPaints();
    }

    /**
     * Returns the point on the left or right view edge where the segment between the two points is
     * cut, assuming the edge lies half the horizontal span (plus sidePadding) from outer. Example
     * with no padding: inner (-30, 100) and outer (30, 60) give dX 60, dY 40, atX 30 and edgeY 20,
     * so the result is (0, 80), halfway in y. The edge side is picked by which point lies further
     * left.
     */
    private Point computeEdgePoint(Point inner, Point outer) {
        float dX = Math.abs(outer.x - inner.x);
        float dY = Math.abs(outer.y - inner.y);

        float atX = isLeftAligned ? dX / 2.0f : dX / 2.0f + sidePadding;

        int edgeX = 0;
        if (inner.x < outer.x) {
            edgeX = isLeftAligned ? 0 : sidePadding;
        } else {
            edgeX = isLeftAligned ? viewWidth : viewWidth - sidePadding;
        }
        int edgeY = (int) (dY - (int) (atX / dX * dY));
        var edge = new Point();
        edge.y = inner.y < outer.y ? outer.y - edgeY : outer.y + edgeY;
        edge.x = edgeX;
        return edge;
    }

    /**
     * Returns the point that lies distance pixels from end, back along the line toward start.
     * Example: start (0, 0), end (30, 40) and distance 10 give length 50, ratio 0.2 and result
     * (24, 32). The length is truncated to an int before the ratio is taken.
     */
    private Point movePointToward(Point start, Point end, float distance) {
        float dx = Math.abs(end.x - start.x);
        float dy = Math.abs(end.y - start.y);
        int pLength = (int) Math.sqrt(dx * dx + dy * dy);

        float ratio = distance / pLength;
        var output = new Point();
        output.x = (int) (dx * ratio);
        output.x = start.x < end.x ? end.x - output.x : end.x + output.x;
        output.y = (int) (dy * ratio);
        output.y = start.y < end.y ? end.y - output.y : end.y + output.y;
        return output;
    }

    private void initPaints() {
        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(ScreenUtils.dpToPx(getContext(), 2));
        linePaint.setColor(getContext().getResources().getColor(R.color.blue_00));
        linePaint.setAntiAlias(true);

        axisPaint = new Paint();
        axisPaint.setStyle(Paint.Style.STROKE);
        axisPaint.setStrokeWidth(ScreenUtils.dpToPx(getContext(), 1));
        axisPaint.setColor(Color.parseColor(StringDecoder.decode("", "")));
        axisPaint.setAntiAlias(true);

        dashPaint = new Paint();
        dashPaint.setColor(Color.parseColor(StringDecoder.decode("", "")));
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeWidth(ScreenUtils.dpToPx(getContext(), 1));
        dashPaint.setAntiAlias(true);
        // Dash pattern of 3 dp drawn and 3 dp gap, starting at phase 0.
        float[] intervals = {ScreenUtils.dpToPx(getContext(), 3), ScreenUtils.dpToPx(getContext(), 3)};
        DashPathEffect dashPathEffect = new DashPathEffect(intervals, 0);
        dashPaint.setPathEffect(dashPathEffect);

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fillPaint.setAntiAlias(true);

        highlightPaint = new Paint();
        highlightPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        highlightPaint.setColor(0x1264ACF1);
        highlightPaint.setAntiAlias(true);

        textPaint = new TextPaint();
        textPaint.setColor(getContext().getResources().getColor(R.color.black_4a));
        textPaint.setTypeface(FontCache.getInstance().getSansSerif(getContext()));
        textPaint.setTextSize(ScreenUtils.dpToPx(getContext(), 12));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
    }

    private void updateTextColor() {
        textPaint.setColor(Color.parseColor(StringDecoder.decode("", "")));
    }

    /**
     * Uses the same placement as onDraw, but finalViewWidth / size is integer division, so the
     * slot width is truncated. Example: width 1000 and three values with no header, footer or
     * padding give slot 333, so index 1 sits at x 166 + 333 = 499. Indices outside the list return
     * null.
     */
    public Point getPoint(final int index) {
        if (index < data.values.size() && index >= 0) {
            // A header or footer reserves a third of the width, but only a header also shifts the
            // points right by that third.
            int offsetWidth = hasFooter || hasHeader ? viewWidth / 3 : 0;
            int finalViewWidth = viewWidth - (sidePadding * 2) - offsetWidth;
            float realSlotWidth = finalViewWidth / data.values.size();
            return new Point(
                    (int) ((hasHeader ? viewWidth / 3 : 0) + (realSlotWidth / 2.0f) + ((index) * realSlotWidth) + sidePadding),
                    (int) (chartTop + chartHeight * (1 - data.values.get(index))));
        } else {
            return null;
        }
    }

    /**
     * A null segment leaves all state unchanged and triggers no redraw. Otherwise chartData is
     * dereferenced, so it must not be null. The edge-padding flags are copied from chartData, and
     * the text colour is reset on every update.
     */
    public void updateData(int mode, boolean m,
                           ElevationSegment segment, ChartData chartData,
                           final int selectedIndex, boolean showBackground,
                           boolean hasHeader, boolean hasFooter) {
        if (segment == null) return;
        this.useMs = m;
        this.mode = mode;
        this.data = chartData;
        this.selectedIndex = selectedIndex;
        this.currentValue = segment.value;
        this.showBackground = showBackground;
        this.hasHeader = hasHeader;
        this.hasFooter = hasFooter;

        this.hasStartPad = chartData.leftPadded;
        this.hasEndPad = chartData.rightPadded;

        updateTextColor();
        invalidate();
    }

    /**
     * values holds a normalised height per slot. slotCount and startValue describe the series to
     * the left and set the left off-screen anchor; rightSlotCount and endValue do the same for the
     * right.
     */
    public static class ChartData {
        public List<Float> values;
        public int slotCount = 0;
        public float startValue = 0;
        public boolean leftPadded = false;
        public int rightSlotCount = 0;
        public float endValue = 0;
        public boolean rightPadded = false;

        public ChartData() {
        }

        /**
         * Serialises the counts, edge values and value list. A JSONException is logged and
         * whatever was built so far is returned. The padding flags are not written.
         */
        @Override
        public String toString() {
            JSONObject object = new JSONObject();
            try {
                object.put(StringDecoder.decode("", ""), slotCount);
                object.put(StringDecoder.decode("", ""), startValue);
                object.put(StringDecoder.decode("", ""), rightSlotCount);
                object.put(StringDecoder.decode("", ""), endValue);

                var jsonValues = new JSONArray();
                for (Float value : values) {
                    jsonValues.put((double) value);
                }
                object.put(StringDecoder.decode("", ""), jsonValues);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return object.toString();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (showBackground && getContext() != null) {
            // The background band ends at the same y as the axis line and the bottom of the fill.
            canvas.drawRect(sidePadding, 0, viewWidth - sidePadding, (int) (chartTop + baseline), highlightPaint);
        }

        if (data != null) {
            List<Point> points = new ArrayList<>();
            float offsetWidth = hasFooter || hasHeader ? viewWidth / 3f : 0;
            float finalViewWidth = viewWidth - (sidePadding * 2) - offsetWidth;
            // This is float division, unlike in getPoint, so x positions can differ slightly from
            // getPoint's.
            float realSlotWidth = finalViewWidth / (float) data.values.size();

            for (int i = 0; i < data.values.size(); i++) {
                points.add(new Point((int) ((hasHeader ? viewWidth / 3f : 0) + (realSlotWidth / 2.0f) + ((i)
                        * realSlotWidth) + sidePadding),
                        (int) (chartTop + chartHeight * (1 - data.values.get(i)))));
            }

            // The left anchor sits half a slot of the neighbouring series beyond x = 0, minus
            // sidePadding. Example: width 900, slotCount 3 and no padding give slot 300, so the
            // anchor is at x -150, with its y taken from startValue.
            float rRealSlotWidth = (viewWidth - (sidePadding * 2) - (hasStartPad ? viewWidth / 3f : 0)) / data.slotCount;
            var iPoint = new Point((int) (-(sidePadding + rRealSlotWidth / 2.0f)),
                    (int) (chartTop + chartHeight * (1 - data.startValue)));

            // The right anchor mirrors this, sitting half a neighbouring slot past viewWidth at
            // endValue's height.
            float rRealSlotLength = (viewWidth - (sidePadding * 2) - (hasEndPad ? viewWidth / 3f : 0)) / data.rightSlotCount;
            var oPoint = new Point((int) (viewWidth + (sidePadding + rRealSlotLength / 2.0f)),
                    (int) (chartTop + chartHeight * (1 - data.endValue)));

            // These are the points where the fill meets the view edges; with no data points, the
            // two anchors are joined directly.
            Point round1 = points.size() < 1 ? computeEdgePoint(iPoint, oPoint) : computeEdgePoint(iPoint, points.get(0));
            Point round2;
            if (points.size() < 1) {
                round2 = computeEdgePoint(oPoint, iPoint);
            } else {
                round2 = computeEdgePoint(oPoint, points.get(points.size() - 1));
            }

            var path = new Path();
            path.moveTo(iPoint.x, iPoint.y);

            // Kept so the fill outline reuses exactly the same corner points as the stroked line.
            List<Point> movedUp = new ArrayList<>();
            List<Point> movedDown = new ArrayList<>();

            int i = 0;
            for (Point p : points) {
                // Each corner is rounded over a quarter slot: the line stops move pixels before
                // the point, then a quadratic curve with the point as control ends move pixels
                // after it. Example: a slot of 300 gives 75 px. The left anchor stands in as the
                // previous point for the first value, and the right anchor as the next point for
                // the last.
                var move = realSlotWidth / 4f;
                Point np = i < 1 ? iPoint : points.get(i - 1);
                Point up = movePointToward(np, p, move);
                Point down = movePointToward(i < points.size() - 1 ? points.get(i + 1) : oPoint, p, move);
                movedUp.add(up);
                movedDown.add(down);
                path.lineTo(up.x, up.y);
                path.quadTo(p.x, p.y, down.x, down.y);
                i++;
            }
            // The stroked line runs out to both off-screen anchors, while the fill starts and ends
            // on the view edges at round1 and round2.
            path.lineTo(oPoint.x, oPoint.y);
            canvas.drawPath(path, linePaint);

            var path2 = new Path();
            path2.moveTo(round1.x, round1.y);

            i = 0;
            for (Point p : points) {
                var up = movedUp.get(i);
                var down = movedDown.get(i);
                path2.lineTo(up.x, up.y);
                path2.quadTo(p.x, p.y, down.x, down.y);
                i++;
            }

            // closes graph
            path2.lineTo(round2.x, round2.y);
            // Closes the fill by dropping to the baseline below the right edge point, then running
            // along the baseline back to the left edge point.
            path2.lineTo(round2.x, chartTop + baseline);
            path2.lineTo(round1.x, chartTop + baseline);
            path2.lineTo(round1.x, round1.y);

            if (fillGradient != null) fillPaint.setShader(fillGradient);
            canvas.drawPath(path2, fillPaint);

            Path baselinePath = new Path();
            baselinePath.moveTo(0, chartTop + baseline);
            baselinePath.lineTo(viewWidth, chartTop + baseline);
            canvas.drawPath(baselinePath, axisPaint);

            Path rectPath1 = new Path();
            // Dashed vertical marker on the right edge, from a third of chartTop down to the
            // baseline.
            rectPath1.moveTo(viewWidth, chartTop / 3f);
            rectPath1.lineTo(viewWidth, chartTop + baseline);
            canvas.drawPath(rectPath1, dashPaint);
        }

        if (currentValue >= 0) {
            String tDistanceStr;
            // mode 1 shows the value as a duration
            if (mode == 1) {
                // With useMs, the value is multiplied by 1000 with its fraction kept; otherwise it
                // is truncated first, then scaled by 1000/60. Example: 90.7 gives 90700, or 90 *
                // 1000 / 60 = 1500.
                var elapsedDistanceTime = useMs ? (long) (currentValue * 1000) : ((long) currentValue * 1000L) / 60L;
                tDistanceStr = NumberFormatter.formatMinutesSeconds(elapsedDistanceTime);
            } else {
                tDistanceStr = NumberFormatter.formatOneDecimal(currentValue);
            }

            // ascent is negative, so textHeight is minus the full text height, and subtracting
            // half of it lowers the baseline to centre the text. With the defaults, the text
            // centre lands at 95% of the view height, the middle of the bottom 10%.
            final float textHeight = textPaint.getFontMetrics().ascent + -textPaint.getFontMetrics().descent;
            float xDest = viewWidth / 2;
            float yDest = viewHeight * ((referenceValue - textRatio / 2.0f) / referenceValue) - (textHeight / 2);
            canvas.drawText(tDistanceStr, xDest, yDest, textPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = w;
        viewHeight = h;
        // Example with height 200: chartHeight 130, chartTop 30 and baseline 150, so value 1 plots
        // at y 30, value 0 at y 160, and the fill bottom and axis at y 180.
        chartHeight = (viewHeight * chartHeightRatio) / referenceValue;
        topMargin = (viewHeight * topRatio) / referenceValue;
        bottomMargin = (viewHeight * textRatio) / referenceValue;
        chartTop = (viewHeight * chartTopRatio) / referenceValue;
        baseline = (viewHeight * baselineRatio) / referenceValue;

        // Vertical gradient between two colours, running from chartTop to the fill bottom; REPEAT
        // tiles it outside that range.
        fillGradient = new LinearGradient(viewWidth / 2, chartTop,
                viewWidth / 2, chartTop + baseline, new int[]{0x4078C5FF, 0xffffff}, null, Shader.TileMode.REPEAT);

        invalidate();
    }
}
