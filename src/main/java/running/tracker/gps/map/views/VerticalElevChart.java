/*
 * Shows elevation data as a horizontally scrolling chart. A RecyclerView holds one TrendChartView
 * column per ElevationSegment and fills the right eight ninths of the view. The left ninth is a
 * gutter that dispatchDraw paints over the columns, with the unit, an average band and the 10% and
 * 90% value labels. setData scans every point for max, min and mean and stores the labels and
 * ratios, then posts a pass that sizes the list, resets the scroll offset and rebinds. Each bound
 * column reports back the pixel position of the max or min point it holds, and the scroll listener
 * keeps a running x offset so dispatchDraw can keep those markers on their points.
 */
package running.tracker.gps.map.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.ElevationSegment;

import app.util.ScreenUtils;
import app.util.NumberFormatter;

import app.util2.StringDecoder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import running.tracker.gps.map.R;

public class VerticalElevChart extends RelativeLayout {
    private RecyclerView recyclerView;
    private ChartAdapter adapter;
    /**
     * Starts empty so getItemCount can be called before setData; setData replaces it with the
     * caller's list rather than a copy.
     */
    private List<ElevationSegment> elevations = new ArrayList<>();
    private TextPaint footerPaint;
    private Context context;
    private TextPaint labelPaint;
    private Paint linePaint;
    private Paint fillPaint;
    /**
     * Pixel width of one column, read from a dimension in initPaints; dispatchDraw multiplies it
     * by a segment index to find where that column starts.
     */
    private int itemWidth = 0;
    private String unitLabel;
    private AdapterView.OnItemClickListener itemClickListener;
    private int bandHeight;
    private int bandInset;
    private TextPaint bandLabelPaint;
    private TextPaint pointLabelPaint;
    private String averageLabel;
    /**
     * Mean position inside the min to max range, 0 at min and 1 at max; the -1 start keeps the
     * average band hidden until setData runs.
     */
    private float averageRatio = -1.0f;
    private String minText;
    private String maxText;
    private String lowerLabel = "";
    private String upperLabel = "";
    /**
     * Replaced by dp-based values in initPaints; these literals only apply if that branch is
     * skipped.
     */
    private int pointRadius = 6;
    private int labelGap = 9;
    /**
     * Index of the highlighted column, or -1 for none; the adapter compares each bound position
     * against it.
     */
    private int selectedIndex = -1;
    private TextView avgNumView;
    /**
     * Sum of every horizontal scroll delta since setData last reset it, so it tracks the list's
     * pixel scroll from the first column.
     */
    private int scrollOffset = 0;
    private int unitType;
    private TextView maxNumView;
    private int chartMode = 0;
    /**
     * Segment index and point index of the highest value; ties go to the last one scanned because
     * setData compares with >=.
     */
    private int maxGroup = 0;
    private int maxOffset = 0;
    /**
     * Segment index and point index of the lowest value; ties also go to the last one scanned,
     * since setData compares with <=.
     */
    private int minGroup = 0;
    private int minOffset = 0;
    /**
     * Points in the owning column's own coordinates, filled in after that column is laid out; null
     * until then, which keeps the markers from drawing.
     */
    private Point maxPoint;
    private Point minPoint;
    /**
     * Passed to every column; in mode 1 it depends on the duration of the last segment.
     */
    private boolean showSideLabels = true;

    public VerticalElevChart(Context context2, AttributeSet attrs) {
        super(context2, attrs);
        context = context2;
        initPaints();
    }

    /**
     * Mode 1 is checked last, so in that mode its label replaces the metre or foot one whatever
     * unitType holds.
     */
    private void updateUnitLabel() {
        unitLabel = StringDecoder.decode("", "") + getContext().getString(R.string.ele_unit_m);
        if (unitType == 1) {
            unitLabel = StringDecoder.decode("", "") + getContext().getString(R.string.ele_unit_ft);
        }
        if (chartMode == 1) {
            unitLabel = StringDecoder.decode("", "") + getContext().getString(R.string.date_hour);
        }
    }

    /**
     * Builds every paint and the horizontal RecyclerView, and reads the unit type and the dp
     * sizes. The list is added with no explicit layout params; setData gives it its real width
     * once the view has been measured.
     */
    private void initPaints() {
        TrendChartView.ChartDefaults.applyDefaults();
        labelPaint = new TextPaint();
        labelPaint.setColor(Color.parseColor(StringDecoder.decode("", "")));
        labelPaint.setTypeface(FontCache.getInstance().getSansSerif(getContext()));
        labelPaint.setTextSize(ScreenUtils.dpToPx(getContext(), 12.0f));
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setAntiAlias(true);
        footerPaint = new TextPaint();
        footerPaint.setColor(Color.parseColor(StringDecoder.decode("", "")));
        footerPaint.setTypeface(FontCache.getInstance().getSansSerif(getContext()));
        footerPaint.setTextSize((float) ScreenUtils.dpToPx(getContext(), 10.0f));
        footerPaint.setTextAlign(Paint.Align.CENTER);
        footerPaint.setAntiAlias(true);
        bandLabelPaint = new TextPaint();
        bandLabelPaint.setColor(Color.parseColor(StringDecoder.decode("", "")));
        bandLabelPaint.setTypeface(FontCache.getInstance().getMediumSans());
        bandLabelPaint.setTextSize((float) ScreenUtils.dpToPx(getContext(), ScreenUtils.isNarrowScreen(context) ? 8.0f : 12.0f));
        bandLabelPaint.setTextAlign(Paint.Align.CENTER);
        bandLabelPaint.setAntiAlias(true);
        bandLabelPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        pointLabelPaint = new TextPaint();
        pointLabelPaint.setColor(getContext().getResources().getColor(R.color.black_87));
        pointLabelPaint.setTypeface(FontCache.getInstance().getMediumSans());
        pointLabelPaint.setTextSize((float) ScreenUtils.dpToPx(getContext(), 14.0f));
        pointLabelPaint.setTextAlign(Paint.Align.CENTER);
        pointLabelPaint.setAntiAlias(true);
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fillPaint.setColor(-1);
        linePaint = new Paint();
        linePaint.setColor(Color.parseColor(StringDecoder.decode("", "")));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth((float) ScreenUtils.dpToPx(getContext(), 1.0f));
        linePaint.setAntiAlias(true);
        float[] livePoints = {(float) ScreenUtils.dpToPx(getContext(), 2.0f), (float) ScreenUtils.dpToPx(getContext(), 2.0f)};
        linePaint.setPathEffect(new DashPathEffect(livePoints, 0.0f));
        unitType = NumberFormatter.getUnitType(getContext());
        if (getContext() != null) {
            pointRadius = ScreenUtils.dpToPx(getContext(), 3.0f);
            labelGap = ScreenUtils.dpToPx(getContext(), 5.0f);
        }
        averageLabel = getContext().getString(R.string.labels_avg).toUpperCase();
        bandHeight = ScreenUtils.dpToPx(getContext(), 16.0f);
        bandInset = ScreenUtils.dpToPx(getContext(), 4.0f);
        itemWidth = (int) context.getResources().getDimension(R.dimen.vpace_chart_item_width);
        recyclerView = new RecyclerView(context);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(0);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new ChartAdapter();
        recyclerView.setAdapter(adapter);
        // Only dx is summed, so the offset stays right only while the list starts at position 0
        // when counting begins; setData resets it for that reason.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                VerticalElevChart verticalElevChart = VerticalElevChart.this;
                verticalElevChart.scrollOffset = verticalElevChart.scrollOffset + dx;
                // Redraws so the max and min markers follow the columns as they scroll.
                VerticalElevChart.this.invalidate();
            }
        });
        addView(recyclerView);
    }

    /**
     * Inflated without attaching, so the caller's container decides where it goes. It also keeps
     * avgNumView and maxNumView, which setData fills, so numbers appear only for data set after
     * this runs.
     */
    private View createFooterView() {
        View footer = LayoutInflater.from(getContext()).inflate(R.layout.item_hpace_chart_bottom, this, false);
        if (getContext() == null) {
            return footer;
        }
        TextView avgTv = (TextView) footer.findViewById(R.id.avg_tv);
        TextView maxTv = (TextView) footer.findViewById(R.id.max_tv);
        avgTv.setText(getContext().getString(2131820841));
        maxTv.setText(getContext().getString(R.string.label_max));
        footer.findViewById(R.id.m_unit_tv).setVisibility(View.VISIBLE);
        footer.findViewById(R.id.m_unit_tv2).setVisibility(View.VISIBLE);
        avgNumView = (TextView) footer.findViewById(R.id.avg_num_tv);
        maxNumView = (TextView) footer.findViewById(R.id.max_num_tv);
        avgNumView.setTypeface(FontCache.getInstance().getBarlowSemibold(getContext()));
        maxNumView.setTypeface(FontCache.getInstance().getBarlowSemibold(getContext()));
        footer.setLayoutParams(new LinearLayout.LayoutParams(-1, getContext().getResources().getDimensionPixelSize(R.dimen.chart_bottom_height)));
        return footer;
    }

    private void syncOverlay() {
    }

    /**
     * Call before setData if the footer numbers should be filled on the first load.
     */
    public void setContentNum(ViewGroup contentHide) {
        contentHide.addView(createFooterView());
    }

    /**
     * Draws after super so everything here sits on top of the columns.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Ascent is negative, so this height is negative; halving and subtracting it later moves a
        // baseline down, which centres the text on its target y.
        float smallTextHeight = labelPaint.getFontMetrics().ascent + -labelPaint.getFontMetrics().descent;
        // Gutter width. With a 900 px view it is 100 px, which matches the left edge of the list
        // that setData sizes to 800 px and aligns right.
        float rightPad = (((float) getWidth()) * 1.0f) / 9.0f;
        if (!TextUtils.isEmpty(maxText) && maxPoint != null) {
            // Screen x is column start plus gutter plus the point's x in the column, minus scroll.
            // With itemWidth 60, maxGroup 3, gutter 100, point.x 20 and scrollOffset 150:
            // 180+100+20-150 = 150.
            canvas.drawCircle((((float) itemWidth) * ((float) maxGroup)) + rightPad + ((float) maxPoint.x) - ((float) scrollOffset), (float) maxPoint.y, (float) pointRadius, pointLabelPaint);
            canvas.drawText(maxText, (((float) itemWidth) * ((float) maxGroup)) + rightPad + ((float) maxPoint.x) - ((float) scrollOffset), ((float) maxPoint.y) - ((float) labelGap) - pointLabelPaint.getFontMetrics().bottom, pointLabelPaint);
        }
        if (!TextUtils.isEmpty(minText) && minPoint != null) {
            canvas.drawCircle((((float) itemWidth) * ((float) minGroup)) + rightPad + ((float) minPoint.x) - ((float) scrollOffset), (float) minPoint.y, (float) pointRadius, pointLabelPaint);
            canvas.drawText(minText, (((float) itemWidth) * ((float) minGroup)) + rightPad + ((float) minPoint.x) - ((float) scrollOffset), ((float) minPoint.y) - ((float) labelGap) - pointLabelPaint.getFontMetrics().bottom, pointLabelPaint);
        }
        // Painted after the markers so a marker scrolled left of the list is covered by the
        // gutter.
        canvas.drawRect(0.0f, 0.0f, rightPad, (float) getHeight(), fillPaint);
        if (!TextUtils.isEmpty(unitLabel)) {
            float unitHeight = footerPaint.getFontMetrics().ascent + -footerPaint.getFontMetrics().descent;
            // Places the unit near the bottom through TrendChartView's shared ratios; the negative
            // unitHeight shifts the baseline down by half a line.
            canvas.drawText(unitLabel, rightPad / 2.0f, (((float) getHeight()) * ((TrendChartView.referenceValue - (TrendChartView.textRatio / 2.0f)) / TrendChartView.referenceValue)) - (unitHeight / 2.0f), footerPaint);
            // The y of -smallTextHeight/1.5 is positive, about two thirds of a text height below
            // the top edge.
            canvas.drawText(StringDecoder.decode("", ""), rightPad / 2.0f, (float) ((-smallTextHeight) / 1.5), footerPaint);
        }
        // If all values are equal the range is 0, averageRatio becomes NaN, this check fails and
        // no band is drawn; it also needs at least two segments.
        if (elevations != null && elevations.size() > 1 && averageRatio >= 0.0f) {
            // y of the mean: plot top plus the plot height times (1 - averageRatio), since screen
            // y grows downward. Ratio 1 puts it at the plot top, 0 at the plot bottom.
            int top = (int) ((((float) getHeight()) * TrendChartView.chartTopRatio / TrendChartView.referenceValue) + (((float) getHeight()) * (TrendChartView.chartHeightRatio / TrendChartView.referenceValue) * (1.0f - averageRatio)));
            Path avgPath = new Path();
            avgPath.moveTo(((((float) getWidth()) * 1.0f) / 9.0f), (float) top);
            avgPath.lineTo((float) getWidth(), (float) top);
            canvas.drawPath(avgPath, linePaint);
            float plotSpan = ((float) getHeight()) * (TrendChartView.chartHeightRatio / TrendChartView.referenceValue);
            float avgY = (((float) getHeight()) * TrendChartView.chartTopRatio / TrendChartView.referenceValue) + (plotSpan * (1.0f - averageRatio));
            android.graphics.Paint.FontMetricsInt metrics = bandLabelPaint.getFontMetricsInt();
            // top is negative and bottom positive, so this sets the baseline that centres the text
            // box between them on avgY, using integer division on the half height.
            float textY = (((float) (((-metrics.bottom) + metrics.top) / 2)) + avgY) - ((float) metrics.top);
            bandLabelPaint.setColor(-16746753);
            // The band is bandHeight tall, centred on avgY, and ends bandInset short of the list.
            float labelStart = (float) (bandHeight / 2);
            canvas.drawRect(0.0f, avgY - labelStart, rightPad - ((float) bandInset), avgY + labelStart, bandLabelPaint);
            bandLabelPaint.setColor(-1);
            canvas.drawText(averageLabel, rightPad / 2.0f, textY, bandLabelPaint);
        }
        // Both labels come from setData. The lower one goes at 90% down the plot and the upper at
        // 10%, matching values 10% and 90% of the way from min to max.
        if (!TextUtils.isEmpty(lowerLabel) && !TextUtils.isEmpty(upperLabel)) {
            float plotSpan2 = ((float) getHeight()) * (TrendChartView.chartHeightRatio / TrendChartView.referenceValue);
            double startY = (double) (((float) getHeight()) * TrendChartView.chartTopRatio / TrendChartView.referenceValue);
            double halfText = (double) (smallTextHeight / 2.0f);
            canvas.drawText(lowerLabel, rightPad / 2.0f, (float) ((((double) plotSpan2) * 0.9d) + startY - halfText), labelPaint);
            canvas.drawText(upperLabel, rightPad / 2.0f, (float) (startY + (((double) plotSpan2) * 0.1d) - halfText), labelPaint);
        }
    }

    /**
     * Notifies the old and the new index so both columns rebind with the right selected flag, then
     * scrolls the new one into view.
     */
    public void setItemClick(int positon) {
        int previous = selectedIndex;
        selectedIndex = positon;
        if (adapter != null) {
            adapter.notifyItemChanged(previous);
            adapter.notifyItemChanged(selectedIndex);
            recyclerView.smoothScrollToPosition(selectedIndex);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener2) {
        itemClickListener = itemClickListener2;
    }

    /**
     * Ignores a null or empty list and keeps the previous state. The scan uses each segment's
     * points, while the adapter draws from its values.
     */
    public void setData(int position, List<ElevationSegment> elevationSegments, int mode) {
        if (elevationSegments != null && elevationSegments.size() > 0) {
            selectedIndex = position;
            elevations = elevationSegments;
            chartMode = mode;
            if (mode == 1) {
                // Mode 1 shows side labels only while the final segment's duration is below 3600.
                showSideLabels = elevationSegments.get(elevationSegments.size() - 1).duration < 3600.0f;
            } else {
                showSideLabels = true;
            }
            JSONArray hrData = new JSONArray();
            float mtotal = 0.0f;
            int mCount = 0;
            // 50000 marks that no value has been seen yet
            float maxValue = 50000.0f;
            float minValue = 50000.0f;
            for (int i = 0; i < elevations.size(); i++) {
                ElevationSegment elevationSegment = elevations.get(i);
                if (elevationSegment != null) {
                    JSONArray valuesArray = new JSONArray();
                    for (int j = 0; j < elevationSegment.points.size(); j++) {
                        float value = elevationSegment.points.get(j).floatValue();
                        // The sentinel test lets the first value win even above 50000; after that,
                        // >= and <= move the pick to later ties.
                        if (value >= maxValue || maxValue == 50000.0f) {
                            maxGroup = i;
                            maxOffset = j;
                            maxValue = value;
                        }
                        if (value <= minValue || minValue == 50000.0f) {
                            minGroup = i;
                            minOffset = j;
                            minValue = value;
                        }
                        mtotal += value;
                        mCount++;
                        try {
                            valuesArray.put((double) value);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    hrData.put(valuesArray);
                }
            }
            maxPoint = null;
            minPoint = null;
            // Max and min text is only shown with at least two points; otherwise the empty strings
            // stop dispatchDraw from drawing markers.
            if (mCount > 1) {
                maxText = NumberFormatter.formatOneDecimal(maxValue) + StringDecoder.decode("", "");
                minText = NumberFormatter.formatOneDecimal(minValue) + StringDecoder.decode("", "");
            } else {
                maxText = "";
                minText = "";
            }
            // Range of the data. For min 100 and max 200 it is 100, giving lower 110, upper 190
            // and, with a mean of 175, averageRatio 0.75.
            float pSpeed = maxValue - minValue;
            lowerLabel = NumberFormatter.formatOneDecimal((float) ((((double) pSpeed) * 0.1d) + ((double) minValue)));
            upperLabel = NumberFormatter.formatOneDecimal((float) (((double) minValue) + (((double) pSpeed) * 0.9d)));
            // With no points mCount is 0, so the mean and this ratio are NaN and the band stays
            // hidden.
            averageRatio = ((mtotal / mCount) - minValue) / pSpeed;
            if (maxNumView != null) {
                maxNumView.setText(NumberFormatter.formatOneDecimal(maxValue));
            }
            if (avgNumView != null) {
                avgNumView.setText(NumberFormatter.formatOneDecimal(pSpeed));
            }
            if (recyclerView != null) {
                // Jumps to the start before the deferred reset of scrollOffset, so the offset and
                // the list position agree.
                recyclerView.scrollToPosition(0);
            }
            updateUnitLabel();
            // Deferred until after layout so getWidth is known; the list takes eight ninths of the
            // width, full height, aligned to the right.
            post(new Runnable() {
                @Override
                public void run() {
                    if (recyclerView != null) {
                        int i = (int) ((((float) getWidth()) / 9.0f) * 8.0f);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(i, -1);
                        layoutParams.addRule(11);
                        recyclerView.setLayoutParams(layoutParams);
                    }
                    syncOverlay();
                    invalidate();
                    // Reset after the jump to 0, then smoothScrollToPosition builds it up again
                    // through the listener.
                    scrollOffset = 0;
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    if (recyclerView != null) {
                        recyclerView.smoothScrollToPosition(selectedIndex);
                    }
                }
            });
        }
    }

    /**
     * Binds columns by index into elevations and passes each one the edge values of its
     * neighbours, so lines can continue across column borders.
     */
    class ChartAdapter extends RecyclerView.Adapter<ChartViewHolder> {
        public ChartAdapter() {
        }

        @Override
        public void onBindViewHolder(ChartViewHolder holder, int position) {
            TrendChartView.ChartData leftPoints;
            if (elevations != null && elevations.size() > position) {
                ElevationSegment elevationSegment = (ElevationSegment) elevations.get(position);
                if (elevationSegment == null) {
                    return;
                }
                TrendChartView.ChartData leftPoints2 = new TrendChartView.ChartData();
                // From the left neighbour it takes its value count and last value. If that
                // neighbour is null or has no values, slotCount and startValue keep their
                // ChartData defaults.
                if (position - 1 >= 0) {
                    ElevationSegment leftElevationSegment = (ElevationSegment) elevations.get(position - 1);
                    if (leftElevationSegment != null) {
                        List<Float> startValues = leftElevationSegment.values;
                        if (startValues != null && startValues.size() > 0) {
                            leftPoints2.slotCount = leftElevationSegment.values.size();
                            List<Float> startValues2 = leftElevationSegment.values;
                            leftPoints = leftPoints2;
                            leftPoints.startValue = startValues2.get(startValues2.size() - 1).floatValue();
                        } else {
                            leftPoints = leftPoints2;
                        }
                    } else {
                        leftPoints = leftPoints2;
                    }
                } else {
                    // The first column has no left neighbour, so it uses one slot with its own
                    // first value; this needs a non-empty values list.
                    leftPoints = leftPoints2;
                    leftPoints.slotCount = 1;
                    leftPoints.startValue = ((Float) elevationSegment.values.get(0)).floatValue();
                }
                // Only the second column is marked leftPadded, and only the second-to-last is
                // marked rightPadded.
                if (position == 1) {
                    leftPoints.leftPadded = true;
                } else {
                    leftPoints.leftPadded = false;
                }
                leftPoints.values = elevationSegment.values;
                // From the right neighbour it takes its value count and first value. The last
                // column uses one slot and its own last value instead.
                if (position + 1 < elevations.size()) {
                    ElevationSegment rightElevationSegment = (ElevationSegment) elevations.get(position + 1);
                    if (rightElevationSegment != null) {
                        List<Float> endValues = rightElevationSegment.values;
                        if (endValues != null && endValues.size() > 0) {
                            leftPoints.rightSlotCount = rightElevationSegment.values.size();
                            leftPoints.endValue = rightElevationSegment.values.get(0).floatValue();
                        }
                    }
                } else {
                    leftPoints.rightSlotCount = 1;
                    leftPoints.endValue = elevationSegment.values.get(elevationSegment.values.size() - 1).floatValue();
                }
                if (position == elevations.size() - 2) {
                    leftPoints.rightPadded = true;
                } else {
                    leftPoints.rightPadded = false;
                }
                boolean selected = selectedIndex == position;
                // Reports the click with null parent and view and id 0, then moves the highlight;
                // unlike setItemClick it does not scroll.
                holder.column.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(null, null, position, 0L);
                        }
                        int previous = selectedIndex;
                        selectedIndex = position;
                        if (adapter != null) {
                            adapter.notifyItemChanged(previous);
                            adapter.notifyItemChanged(selectedIndex);
                        }
                    }
                });
                boolean first = false;
                boolean last = false;
                // With a single column neither flag is set; otherwise position 0 is first and the
                // final index is last.
                if (elevations.size() > 1) {
                    if (position == 0) {
                        first = true;
                    } else if (position == elevations.size() - 1) {
                        last = true;
                    }
                }
                holder.column.updateData(chartMode, showSideLabels, elevationSegment, leftPoints, position, selected, first, last);
                // Posted so the column is laid out before getPoint runs; a column holding the max
                // does not report the min.
                holder.column.post(new Runnable() {
                    @Override
                    public void run() {
                        if (position == maxGroup) {
                            maxPoint = holder.column.getPoint(maxOffset);
                            invalidate();
                        } else if (position == minGroup) {
                            minPoint = holder.column.getPoint(minOffset);
                            invalidate();
                        }
                    }
                });
            }
        }

        @Override
        public ChartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each column is itemWidth wide and as tall as the list, matching the width
            // dispatchDraw uses to place markers.
            TrendChartView itemView = new TrendChartView(parent.getContext());
            itemView.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, -1));
            return new ChartViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            // Reads the field each time, so a list swapped in by setData shows up once
            // notifyDataSetChanged runs.
            return elevations.size();
        }

        @Override
        public long getItemId(int position) {
            return (long) position;
        }
    }

    static class ChartViewHolder extends RecyclerView.ViewHolder {
        TrendChartView column;

        public ChartViewHolder(TrendChartView v) {
            super(v);
            column = v;
        }
    }
}
