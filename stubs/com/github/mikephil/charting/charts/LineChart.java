// Stand-in for MPAndroidChart's LineChart: a plain chart view that draws its data simply
// (axes, labels, grid and limit lines, a straight or curved line with its fill) and reports touched entries.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.List;

public class LineChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Legend legend = new Legend();
    private final DataRenderer renderer = new DataRenderer();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF content = new RectF();
    private Description description = new Description();
    private LineData data;
    private OnChartValueSelectedListener selectionListener;
    private Highlight highlighted;
    private Entry highlightedEntry;
    private boolean deselectOnUp;
    private boolean drawGridBackground = true;
    private boolean drawBorders;
    private boolean scaleEnabled = true;
    private boolean pinchZoom;
    private boolean touchEnabled = true;
    private boolean doubleTapToZoomEnabled = true;
    private boolean drawMarkers = true;
    private boolean dragEnabled = true;
    private float extraLeftOffset;
    private float extraBottomOffset;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    /**
     * Only stored, as are pinch zoom, double-tap zoom and markers: this chart never scales, zooms
     * or shows a marker view, unlike MPAndroidChart.
     */
    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoomEnabled = enabled;
    }

    public void setDrawMarkers(boolean enabled) {
        drawMarkers = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setExtraLeftOffset(float offset) {
        extraLeftOffset = offset;
    }

    public void setExtraBottomOffset(float offset) {
        extraBottomOffset = offset;
    }

    /**
     * The legend can be set up but is never drawn here, while MPAndroidChart draws one by default.
     */
    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public DataRenderer getRenderer() {
        return renderer;
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        highlighted = null;
        highlightedEntry = null;
        if (data != null) {
            calcMinMax();
        }
        invalidate();
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    /** Clears (null) or sets the highlighted values without telling the listener. */
    public void highlightValues(Highlight[] highs) {
        // Only the first highlight is kept, whereas MPAndroidChart highlights every value it is
        // given.
        highlighted = highs != null && highs.length > 0 ? highs[0] : null;
        highlightedEntry = highlighted != null ? entryNear(highlighted.getX()) : null;
        invalidate();
    }

    /** The entry's position in pixels inside this view. */
    public MPPointF getPosition(Entry e, YAxis.AxisDependency axis) {
        computeContent();
        return new MPPointF(toPixelX(e.getX()), toPixelY(e.getY(), axis == YAxis.AxisDependency.RIGHT ? axisRight : axisLeft));
    }

    private void calcMinMax() {
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE;
        float leftMin = Float.MAX_VALUE, leftMax = -Float.MAX_VALUE;
        float rightMin = Float.MAX_VALUE, rightMax = -Float.MAX_VALUE;
        for (LineDataSet set : data.getDataSets()) {
            if (set.getEntryCount() == 0) continue;
            xMin = Math.min(xMin, set.getXMin());
            xMax = Math.max(xMax, set.getXMax());
            if (set.getAxisDependency() == YAxis.AxisDependency.RIGHT) {
                rightMin = Math.min(rightMin, set.getYMin());
                rightMax = Math.max(rightMax, set.getYMax());
            } else {
                leftMin = Math.min(leftMin, set.getYMin());
                leftMax = Math.max(leftMax, set.getYMax());
            }
        }
        if (xMin > xMax) {
            xMin = 0f;
            xMax = 0f;
        }
        if (leftMin > leftMax) {
            leftMin = rightMin;
            leftMax = rightMax;
        }
        if (rightMin > rightMax) {
            rightMin = leftMin;
            rightMax = leftMax;
        }
        if (leftMin > leftMax) {
            leftMin = 0f;
            leftMax = 0f;
            rightMin = 0f;
            rightMax = 0f;
        }
        xAxis.calculate(xMin, xMax);
        axisLeft.calculate(leftMin, leftMax);
        axisRight.calculate(rightMin, rightMax);
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    private void applyText(ComponentBase axis) {
        textPaint.setTextSize(dp(axis.getTextSize()));
        textPaint.setColor(axis.getTextColor());
        textPaint.setTypeface(axis.getTypeface());
    }

    private String label(AxisBase axis, float value) {
        return axis.getValueFormatter().getFormattedValue(value);
    }

    private float yLabelWidth(YAxis axis) {
        if (!axis.isEnabled() || axis.getLabelPosition() != YAxis.YAxisLabelPosition.OUTSIDE_CHART) return 0f;
        applyText(axis);
        float width = 0f;
        int count = axis.getLabelCount();
        for (int i = 0; i < count; i++) {
            float value = axis.mAxisMinimum + (axis.mAxisMaximum - axis.mAxisMinimum) * i / (count - 1);
            width = Math.max(width, textPaint.measureText(label(axis, value)));
        }
        return width + dp(axis.getXOffset()) + dp(5f);
    }

    private void computeContent() {
        float left = getPaddingLeft() + dp(extraLeftOffset) + yLabelWidth(axisLeft);
        float right = getWidth() - getPaddingRight() - yLabelWidth(axisRight);
        float top = getPaddingTop() + dp(5f);
        float bottom = getHeight() - getPaddingBottom() - dp(extraBottomOffset) - dp(5f);
        if (xAxis.isEnabled()) {
            applyText(xAxis);
            float labelHeight = textPaint.getFontSpacing() + dp(xAxis.getYOffset());
            if (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
                bottom -= labelHeight;
            } else {
                top += labelHeight;
            }
        }
        content.set(left, top, Math.max(left + 1f, right), Math.max(top + 1f, bottom));
    }

    private float toPixelX(float x) {
        float range = xAxis.mAxisMaximum - xAxis.mAxisMinimum;
        if (range == 0f) return content.left;
        return content.left + (x - xAxis.mAxisMinimum) / range * content.width();
    }

    private float toPixelY(float y, YAxis axis) {
        float range = axis.mAxisMaximum - axis.mAxisMinimum;
        if (range == 0f) return content.bottom;
        return content.bottom - (y - axis.mAxisMinimum) / range * content.height();
    }

    private YAxis axisOf(LineDataSet set) {
        return set.getAxisDependency() == YAxis.AxisDependency.RIGHT ? axisRight : axisLeft;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        computeContent();
        if (drawGridBackground) {
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setColor(0xFFF0F0F0);
            canvas.drawRect(content, fillPaint);
        }
        // Axes, grid and limit lines are drawn before the data, so limit lines end up behind the
        // lines. MPAndroidChart draws limit lines over the data unless told otherwise.
        drawYAxis(canvas, axisLeft);
        drawYAxis(canvas, axisRight);
        drawXAxis(canvas);
        // With no data the grid and axes are still drawn, whereas MPAndroidChart draws only its
        // no-data text.
        if (data != null) {
            for (LineDataSet set : data.getDataSets()) {
                drawDataSet(canvas, set);
            }
            drawHighlight(canvas);
        }
        if (drawBorders) {
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setPathEffect(null);
            linePaint.setStrokeWidth(dp(1f));
            linePaint.setColor(0xFF000000);
            canvas.drawRect(content, linePaint);
        }
        if (description != null && description.isEnabled() && description.getText() != null
                && !description.getText().isEmpty()) {
            applyText(description);
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), getWidth() - getPaddingRight() - dp(description.getXOffset()),
                    getHeight() - getPaddingBottom() - dp(description.getYOffset()), textPaint);
            textPaint.setTextAlign(Paint.Align.LEFT);
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis) {
        if (!axis.isEnabled()) return;
        int count = axis.getLabelCount();
        applyText(axis);
        boolean left = axis.getAxisDependency() == YAxis.AxisDependency.LEFT;
        boolean outside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
        for (int i = 0; i < count; i++) {
            // Labels are spaced evenly from the axis minimum to its maximum, so they need not be
            // round numbers. MPAndroidChart picks rounded intervals unless the label count is
            // forced.
            float value = axis.mAxisMinimum + (axis.mAxisMaximum - axis.mAxisMinimum) * i / (count - 1);
            float y = toPixelY(value, axis);
            if (axis.isDrawGridLinesEnabled()) {
                prepareLine(0x33000000, 1f, axis.getGridDashPathEffect());
                canvas.drawLine(content.left, y, content.right, y, linePaint);
            }
            String text = label(axis, value);
            float width = textPaint.measureText(text);
            float gap = dp(axis.getXOffset()) + dp(5f);
            float x;
            if (left) {
                x = outside ? content.left - gap - width : content.left + gap;
            } else {
                x = outside ? content.right + gap : content.right - gap - width;
            }
            canvas.drawText(text, x, y + textPaint.getTextSize() / 3f, textPaint);
        }
        if (axis.isDrawZeroLineEnabled() && axis.mAxisMinimum <= 0f && axis.mAxisMaximum >= 0f) {
            prepareLine(0xFF888888, 1f, null);
            float y = toPixelY(0f, axis);
            canvas.drawLine(content.left, y, content.right, y, linePaint);
        }
        for (LimitLine line : axis.getLimitLines()) {
            if (!line.isEnabled()) continue;
            float y = toPixelY(line.getLimit(), axis);
            prepareLine(line.getLineColor(), line.getLineWidth(), line.getDashPathEffect());
            canvas.drawLine(content.left, y, content.right, y, linePaint);
            drawLimitLabel(canvas, line, content.right - dp(line.getXOffset()), y - dp(line.getYOffset()), Paint.Align.RIGHT);
        }
    }

    private void drawXAxis(Canvas canvas) {
        if (!xAxis.isEnabled()) return;
        int count = xAxis.getLabelCount();
        for (int i = 0; i < count; i++) {
            float value = xAxis.mAxisMinimum + (xAxis.mAxisMaximum - xAxis.mAxisMinimum) * i / (count - 1);
            float x = toPixelX(value);
            if (xAxis.isDrawGridLinesEnabled()) {
                prepareLine(0x33000000, 1f, xAxis.getGridDashPathEffect());
                canvas.drawLine(x, content.top, x, content.bottom, linePaint);
            }
            applyText(xAxis);
            String text = label(xAxis, value);
            float width = textPaint.measureText(text);
            float textX = x - width / 2f;
            if (xAxis.isAvoidFirstLastClippingEnabled()) {
                textX = Math.max(0f, Math.min(textX, getWidth() - width));
            }
            float textY = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM
                    ? content.bottom + dp(xAxis.getYOffset()) + textPaint.getTextSize()
                    : content.top - dp(xAxis.getYOffset());
            canvas.drawText(text, textX, textY, textPaint);
        }
        for (LimitLine line : xAxis.getLimitLines()) {
            if (!line.isEnabled()) continue;
            float x = toPixelX(line.getLimit());
            prepareLine(line.getLineColor(), line.getLineWidth(), line.getDashPathEffect());
            canvas.drawLine(x, content.top, x, content.bottom, linePaint);
            drawLimitLabel(canvas, line, x + dp(line.getXOffset()), content.top + dp(line.getYOffset()) + dp(line.getTextSize()), Paint.Align.LEFT);
        }
    }

    private void drawLimitLabel(Canvas canvas, LimitLine line, float x, float y, Paint.Align align) {
        if (line.getLabel() == null || line.getLabel().isEmpty()) return;
        applyText(line);
        textPaint.setTextAlign(align);
        canvas.drawText(line.getLabel(), x, y, textPaint);
        textPaint.setTextAlign(Paint.Align.LEFT);
    }

    private void prepareLine(int color, float widthDp, android.graphics.PathEffect effect) {
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(color);
        linePaint.setStrokeWidth(dp(widthDp));
        linePaint.setPathEffect(effect);
    }

    private void drawDataSet(Canvas canvas, LineDataSet set) {
        List<Entry> entries = set.getValues();
        if (entries.isEmpty()) return;
        YAxis axis = axisOf(set);
        Path line = new Path();
        float prevX = toPixelX(entries.get(0).getX());
        float prevY = toPixelY(entries.get(0).getY(), axis);
        line.moveTo(prevX, prevY);
        for (int i = 1; i < entries.size(); i++) {
            float x = toPixelX(entries.get(i).getX());
            float y = toPixelY(entries.get(i).getY(), axis);
            if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                // control points pulled along the neighbours' slope by the cubic intensity
                float slopePrev = slope(entries, i - 1, axis);
                float slopeCur = slope(entries, i, axis);
                float dx = (x - prevX) * set.getCubicIntensity();
                line.cubicTo(prevX + dx, prevY + slopePrev * dx, x - dx, y - slopeCur * dx, x, y);
            } else if (set.getMode() == LineDataSet.Mode.STEPPED) {
                line.lineTo(x, prevY);
                line.lineTo(x, y);
            } else {
                line.lineTo(x, y);
            }
            prevX = x;
            prevY = y;
        }
        if (set.isDrawFilledEnabled() && entries.size() > 1) {
            Path fill = new Path(line);
            // The fill always closes along the bottom of the content area. MPAndroidChart's
            // default fill line can be zero or the top of the chart, depending on the data's
            // range.
            fill.lineTo(prevX, content.bottom);
            fill.lineTo(toPixelX(entries.get(0).getX()), content.bottom);
            fill.close();
            Drawable drawable = set.getFillDrawable();
            if (drawable != null) {
                canvas.save();
                canvas.clipPath(fill);
                drawable.setBounds((int) content.left, (int) content.top, (int) content.right, (int) content.bottom);
                drawable.draw(canvas);
                canvas.restore();
            } else {
                fillPaint.setStyle(Paint.Style.FILL);
                fillPaint.setColor(set.getFillColor());
                fillPaint.setAlpha(set.getFillAlpha());
                canvas.drawPath(fill, fillPaint);
            }
        }
        Paint paint = renderer.getPaintRender();
        paint.setColor(set.getColor());
        paint.setStrokeWidth(dp(set.getLineWidth()));
        canvas.drawPath(line, paint);
        if (set.isDrawCirclesEnabled()) {
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setColor(set.getColor());
            for (Entry e : entries) {
                // Circles have a fixed 4 dp radius in the line color. MPAndroidChart uses the
                // set's circle radius and circle colors.
                canvas.drawCircle(toPixelX(e.getX()), toPixelY(e.getY(), axis), dp(4f), fillPaint);
            }
        }
        if (set.isDrawValuesEnabled()) {
            textPaint.setTextSize(dp(9f));
            textPaint.setColor(set.getColor());
            textPaint.setTypeface(null);
            textPaint.setTextAlign(Paint.Align.CENTER);
            for (Entry e : entries) {
                // Values are shown with String.valueOf at a fixed 9 dp size, not through the set's
                // value formatter and text size as in MPAndroidChart.
                canvas.drawText(String.valueOf(e.getY()), toPixelX(e.getX()), toPixelY(e.getY(), axis) - dp(6f), textPaint);
            }
            textPaint.setTextAlign(Paint.Align.LEFT);
        }
    }

    private float slope(List<Entry> entries, int i, YAxis axis) {
        int a = Math.max(0, i - 1);
        int b = Math.min(entries.size() - 1, i + 1);
        float dx = toPixelX(entries.get(b).getX()) - toPixelX(entries.get(a).getX());
        if (dx == 0f) return 0f;
        return (toPixelY(entries.get(b).getY(), axis) - toPixelY(entries.get(a).getY(), axis)) / dx;
    }

    private void drawHighlight(Canvas canvas) {
        if (highlighted == null || highlightedEntry == null) return;
        int index = highlighted.getDataSetIndex();
        if (index < 0 || index >= data.getDataSets().size()) return;
        LineDataSet set = data.getDataSets().get(index);
        float x = toPixelX(highlightedEntry.getX());
        prepareLine(set.getHighLightColor(), 1f, null);
        // Only the vertical highlight line is drawn. MPAndroidChart also draws a horizontal one by
        // default.
        canvas.drawLine(x, content.top, x, content.bottom, linePaint);
    }

    private Entry entryNear(float xValue) {
        if (data == null) return null;
        Entry best = null;
        for (LineDataSet set : data.getDataSets()) {
            for (Entry e : set.getValues()) {
                if (best == null || Math.abs(e.getX() - xValue) < Math.abs(best.getX() - xValue)) {
                    best = e;
                }
            }
        }
        return best;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null) return super.onTouchEvent(event);
        computeContent();
        float range = xAxis.mAxisMaximum - xAxis.mAxisMinimum;
        float xValue = xAxis.mAxisMinimum + (event.getX() - content.left) / content.width() * range;
        Entry entry = entryNear(xValue);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                deselectOnUp = entry != null && entry == highlightedEntry;
                if (!deselectOnUp) select(entry);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Here dragEnabled decides whether dragging moves the highlight. In MPAndroidChart
                // it enables panning, and highlighting while dragging is a separate setting.
                if (dragEnabled && entry != highlightedEntry) {
                    deselectOnUp = false;
                    select(entry);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (deselectOnUp) {
                    highlighted = null;
                    highlightedEntry = null;
                    invalidate();
                    if (selectionListener != null) selectionListener.onNothingSelected();
                }
                deselectOnUp = false;
                return true;
            default:
                return true;
        }
    }

    private void select(Entry entry) {
        if (entry == null) return;
        int setIndex = 0;
        List<LineDataSet> sets = data.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            if (sets.get(i).getValues().contains(entry)) {
                setIndex = i;
                break;
            }
        }
        highlightedEntry = entry;
        highlighted = new Highlight(entry.getX(), entry.getY(), setIndex);
        invalidate();
        if (selectionListener != null) selectionListener.onValueSelected(entry, highlighted);
    }
}
