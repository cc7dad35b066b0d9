/*
 * Shows a horizontally scrolling chart with one column per recorded run on a similar path, built
 * from a RecyclerView of PathMarkerView items inside a LinearLayout. A caller passes a PathData,
 * often built by toPathData, to setPathData or setPathDataWithSize. That call stores sizes and
 * flags and posts a LayoutRunnable, which runs after layout. The runnable sizes the margins from
 * the current height, turns the points into scaled markers through buildMarkers, hands them to the
 * adapter and then selects one item. dispatchDraw draws month labels and min/max pace labels over
 * the list, using the shared margins, itemWidth, leftOffset and the scrollX offset kept by the
 * scroll listener.
 */
package running.tracker.gps.map.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.ActivitySplits;
import app.util.CalendarUtil;
import app.util.FormatHelper;
import app.util.ScreenUtils;
import app.util.AppContexts;
import app.util.NumberFormatter;
import app.util2.StringDecoder;
import app.util2.StyleableIds;

import settings.AppSettings;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import running.tracker.gps.map.R;

public class SimilarPathChart extends LinearLayout {
    private RecyclerView recycler;
    private ChartAdapter adapter;
    private Context context;
    /**
     * Maps a point index to its formatted month text; buildMarkers clears and refills it, and
     * dispatchDraw reads it.
     */
    private Map<Integer, String> monthLabels = new HashMap<>();
    private int unit;
    private boolean highlighted;
    private OnItemClickListener itemClickListener;
    private boolean useDistance;
    private Paint fillPaint;
    /**
     * Pixel width kept free left of the list for the min/max labels: 28dp for timed data,
     * otherwise 0.
     */
    private int leftOffset = 0;
    private int itemWidth = 0;
    private TextPaint textPaint;
    private ChartMargins margins = new ChartMargins();
    /**
     * The value -2 means "use the view's real size"; getHeightNow and getWidthNow check for it.
     */
    private int heightOverride = -2;
    private int widthOverride = -2;
    /**
     * -1 means no item is selected yet; setItemClick replaces it and the adapter compares
     * positions against it when binding.
     */
    private int selectedIndex = -1;
    /**
     * Running total of horizontal scroll in pixels; month labels are shifted left by it so they
     * move with their columns.
     */
    private int scrollX = 0;
    private String maxLabel, minLabel;
    private Bitmap bestIcon;
    private Bitmap thisRunIcon;
    /**
     * readAttributes may replace this before initView runs, so the paints and icons follow the XML
     * style.
     */
    public ChartStyle style = new ChartStyle(0);
    /**
     * Copied into each marker's hideBaseline when markers are built.
     */
    public boolean showMarker = false;

    /**
     * readAttributes must run before initView, because initView reads colors and icon resources
     * from style.
     */
    public SimilarPathChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        readAttributes(attrs, 0);
        initView();
    }

    // Accessors used by LayoutRunnable
    static ChartMargins getMargins(SimilarPathChart chart) {
        return chart.margins;
    }

    static ChartAdapter getAdapter(SimilarPathChart chart) {
        return chart.adapter;
    }

    static int getLeftOffset(SimilarPathChart chart) {
        return chart.leftOffset;
    }

    static RecyclerView getRecycler(SimilarPathChart chart) {
        return chart.recycler;
    }

    /**
     * Building markers also clears monthLabels and sets maxLabel and minLabel, so the overlay
     * labels change with each call.
     */
    static List<PathMarkerView.MarkerData> getMarkerList(SimilarPathChart chart, PathData data) {
        return chart.buildMarkers(data);
    }

    static int chartHeight(SimilarPathChart chart) {
        return chart.getHeightNow();
    }

    static int chartWidth(SimilarPathChart chart) {
        return chart.getWidthNow();
    }

    private int getHeightNow() {
        if (heightOverride == -2)
            return getHeight();
        return heightOverride;
    }

    private int getWidthNow() {
        if (widthOverride == -2)
            return getWidth();
        return widthOverride;
    }

    /**
     * Vertical layout of each column: contentHeight is what is left of the height after the
     * margins and the optional footer. Scaled marker values lie between 0 and contentHeight; for
     * example, a 200px height at density 1 gives 160px plain or 131px with the footer.
     */
    public static class ChartMargins {
        public float marginTop = 0;
        public float marginBottom = 0;
        public float contentHeight = 0;
        public float footerSpace = 0;

        public void applyPlain(Context context, int height) {
            marginTop = ScreenUtils.dpToPx(context, 20);
            marginBottom = ScreenUtils.dpToPx(context, 20);
            footerSpace = 0;
            contentHeight = height - marginTop - marginBottom - footerSpace;
        }

        /**
         * Used when the data is timed; it adds a 29dp footer below the 20dp bottom margin.
         */
        public void applyWithFooter(Context context, int height) {
            marginTop = ScreenUtils.dpToPx(context, 20);
            marginBottom = ScreenUtils.dpToPx(context, 20);
            footerSpace = ScreenUtils.dpToPx(context, 29);
            contentHeight = height - marginTop - marginBottom - footerSpace;
        }
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        // Default column width; setPathDataWithSize sets it again from the data.
        itemWidth = ScreenUtils.dpToPx(getContext(), 25);
        textPaint = new TextPaint();
        textPaint.setColor(style.lineColor);
        textPaint.setTypeface(FontCache.getInstance().getSansSerif(getContext()));
        textPaint.setTextSize(ScreenUtils.dpToPx(getContext(), 10));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
        fillPaint = new Paint();
        fillPaint.setColor(style.textColor);
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fillPaint.setAntiAlias(true);
        unit = NumberFormatter.getUnitType(getContext());
        loadBestIcon(getContext(), style.bestIconRes, ScreenUtils.dpToPx(getContext(), 18), ScreenUtils.dpToPx(getContext(), 18));
        loadThisRunIcon(getContext(), style.thisRunIconRes, ScreenUtils.dpToPx(getContext(), 18), ScreenUtils.dpToPx(getContext(), 18));

        recycler = new RecyclerView(context);
        LinearLayoutManager layout = new LinearLayoutManager(getContext());
        layout.setOrientation(RecyclerView.HORIZONTAL);
        recycler.setLayoutManager(layout);
        recycler.setNestedScrollingEnabled(false);
        adapter = new ChartAdapter(new ArrayList<>());
        recycler.setAdapter(adapter);
        // Adds each dx to scrollX and redraws, so the month labels drawn in dispatchDraw follow
        // the list as it scrolls.
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollX = scrollX + dx;
                invalidate();
            }
        });
        addView(recycler);
    }

    /**
     * Reads attribute index 0 as the style id; on any exception the trace is printed and the
     * default style 0 stays in place.
     */
    private void readAttributes(AttributeSet attrs, int defStyle) {
        if (attrs != null) {
            try {
                TypedArray a = this.context.obtainStyledAttributes(attrs, StyleableIds.attrSet150, defStyle, 0);
                style = new ChartStyle(a.getInt(0, 0));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * One entry in points per run; distances runs parallel to points and is read by index when
     * distance mode is on. totalDistance is also used as the position to select once layout
     * finishes.
     */
    public static class PathData implements Serializable {
        public ArrayList<PathPoint> points = new ArrayList<>();
        public ArrayList<Double> distances = new ArrayList<>();
        public int totalDistance, totalTime;
        public boolean timed = false;
    }

    public static class PathPoint implements Serializable {
        public float distance;
        public long timestamp, duration;
        public String label;
    }

    /**
     * Copies sampleCount into totalDistance and version into totalTime, and takes each point's
     * duration from the route's endTime. timed is true only when there is one pace value per route
     * and at least 3 routes; 5 routes with 5 values is timed, 2 routes is not.
     */
    public static PathData toPathData(ActivitySplits activity) {
        PathData data = new PathData();
        data.totalDistance = activity.sampleCount;
        data.totalTime = activity.version;
        data.distances.addAll(activity.paceValues);
        for (ActivitySplits.RouteRecord s : activity.routes) {
            PathPoint point = new PathPoint();
            point.distance = s.distance;
            point.timestamp = s.startTime;
            point.duration = s.endTime;
            point.label = s.label;

            data.points.add(point);
        }
        data.timed = activity.paceValues.size() == activity.routes.size() && activity.routes.size() >= 3;
        return data;
    }

    /**
     * Works in two passes: the first turns points into raw paces and finds their extremes, and the
     * second scales each marker into pixels and links it to its neighbours' values.
     */
    private List<PathMarkerView.MarkerData> buildMarkers(PathData data) {
        Calendar calendar = CalendarUtil.newCalendar();
        List<PathMarkerView.MarkerData> markers = new ArrayList<>();
        List<PathPoint> points = data.points;
        monthLabels.clear();
        DateFormat format = new SimpleDateFormat(StringDecoder.decode("", ""), AppSettings.getInstance(getContext()).getLocale());
        // top tracks the largest pace and bottom the smallest; the large start value lets any real
        // pace replace it.
        float top = 0, bottom = 9999999;
        // bestSample and bestIndex hold point indices of the largest and smallest pace, and
        // lastMonth starts at -1 so the first point always gets a month label.
        int bestSample = 0, bestIndex = 0, lastMonth = -1;
        for (int i = 0; i < points.size(); i++) {
            PathPoint p = points.get(i);
            // A null point stops the build and returns the markers made so far, without the
            // scaling pass.
            if (p == null)
                return markers;
            PathMarkerView.MarkerData marker = new PathMarkerView.MarkerData();
            marker.hideBaseline = showMarker;
            // Points with zero distance get no marker, so marker indices move ahead of point
            // indices after such a point.
            if (p.distance != 0) {
                float dis = p.distance;
                // The duration is stored in milliseconds; the division gives whole seconds, so
                // pace is based on distance per second.
                long duration = p.duration / 1000;
                float pace = NumberFormatter.calculatePace(dis / duration, unit);
                if (top < pace) {
                    top = pace;
                    bestSample = i;
                }
                if (bottom > pace) {
                    bottom = pace;
                    bestIndex = i;
                }
                marker.topValue = pace;
                // In distance mode the raw distance for this point is kept for the shadow;
                // otherwise the shadow repeats the pace.
                if (useDistance)
                    marker.shadowValue = (float) data.distances.get(i).doubleValue();
                else
                    marker.shadowValue = pace;

                calendar.setTime(new Date(p.timestamp));
                int currentMonth = calendar.get(Calendar.MONTH);
                // A label is added only when the month differs from the previous point's month;
                // points in January, January and February get labels at 0 and 2.
                if (currentMonth != lastMonth) {
                    monthLabels.put(i, format.format(calendar.getTime()));
                    lastMonth = currentMonth;
                }
                marker.label = "" + calendar.get(Calendar.DAY_OF_MONTH);
                markers.add(marker);
            }
        }
        maxLabel = formatDistance(data.points, bestSample);
        minLabel = formatDistance(data.points, bestIndex);
        // The range between the largest and smallest pace, used by the scaling pass below.
        float diff = top - bottom;
        for (int i = 0; i < markers.size(); i++) {
            PathMarkerView.MarkerData marker = markers.get(i);
            if (marker == null)
                continue;
            // Marks the marker whose index equals bestIndex, the position of the smallest pace.
            marker.showAnchor = bestIndex == i;
            marker.topValue = scaleValue(marker.topValue, bottom, diff);
            if (useDistance)
                marker.shadowValue = ((marker.shadowValue - bottom) / diff) * margins.contentHeight;
            else
                marker.shadowValue = marker.topValue;

            // Earlier markers are already scaled by this loop, so a marker's offsets can copy the
            // previous marker's values; the first marker uses its own values instead.
            marker.hasLabel = i == 0;
            if (!marker.hasLabel) {
                marker.topOffset = markers.get(i - 1).topValue;
                if (useDistance)
                    marker.middleOffset = markers.get(i - 1).shadowValue;
                else
                    marker.middleOffset = marker.topOffset;
            } else {
                marker.topOffset = marker.topValue;
                if (useDistance)
                    marker.middleOffset = marker.shadowValue;
                else
                    marker.middleOffset = marker.topOffset;
            }

            // The last marker is leftAligned and the one before it rightAligned. Later markers are
            // still raw, so a marker that has a following one scales that marker's values here.
            marker.leftAligned = i == markers.size() - 1;
            marker.rightAligned = i == markers.size() - 2;
            if (!marker.leftAligned) {
                marker.radius = scaleValue(markers.get(i + 1).topValue, bottom, diff);
                if (useDistance)
                    marker.bottomOffset = ((markers.get(i + 1).shadowValue - bottom) / diff) * margins.contentHeight;
                else
                    marker.bottomOffset = marker.radius;
            } else {
                marker.radius = marker.topValue;
                if (useDistance)
                    marker.bottomOffset = marker.shadowValue;
                else
                    marker.bottomOffset = marker.radius;
            }
        }
        return markers;
    }

    /**
     * Values at or below 1e-6 map to the full contentHeight, and a near-zero range puts every
     * value at mid-height. Otherwise the value is linear: contentHeight 160, min 5, range 2 and
     * value 6 give 80.
     */
    private float scaleValue(float value, float min, float diff) {
        if (value <= 0.000001)
            return margins.contentHeight;
        if (diff <= 0.000001)
            return margins.contentHeight / 2;
        return ((value - min) / diff) * margins.contentHeight;
    }

    /**
     * Recomputes the pace of one point the same way buildMarkers does and formats it, cut to an
     * int, through formatMinutes.
     */
    private String formatDistance(List<PathPoint> points, int index) {
        PathPoint p = points.get(index);
        float dis = p.distance;
        long duration = p.duration / 1000;
        float pace = NumberFormatter.calculatePace(dis / duration, unit);
        return FormatHelper.formatMinutes((int) pace);
    }

    /**
     * Drawing after the children puts the labels on top of the list.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!style.showLabels)
            return;
        float textHeight = textPaint.getFontMetrics().descent - textPaint.getFontMetrics().ascent;
        // The month label baseline sits inside the bottom margin, half a text height above the
        // bottom edge.
        float y = margins.marginTop + margins.contentHeight + margins.marginBottom - textHeight / 2;
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (Map.Entry<Integer, String> entry : monthLabels.entrySet()) {
            // With leftOffset 28, itemWidth 27, key 3 and scrollX 40 this gives 28+81+13-40=82,
            // the centre of column 3 on screen.
            float x = leftOffset + itemWidth * entry.getKey() + itemWidth / 2 - scrollX;
            canvas.drawText(entry.getValue(), x, y, textPaint);
        }
        // This strip is filled after the month labels, so labels scrolled into the left offset are
        // covered before the min/max labels are drawn on it.
        canvas.drawRect(0, 0, leftOffset, getHeightNow(), fillPaint);
        // minLabel is drawn near the top margin and maxLabel at the bottom of the content area.
        if (!TextUtils.isEmpty(maxLabel) && !TextUtils.isEmpty(minLabel)) {
            y = margins.marginTop - textHeight / 2;
            textPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(minLabel, 0, y, textPaint);
            y = margins.marginTop + margins.contentHeight - textHeight / 2;
            canvas.drawText(maxLabel, 0, y, textPaint);
        }
    }

    /**
     * Refreshes both the old and the new position so the previous item is redrawn without its
     * selection, then scrolls the new one into view.
     */
    public void setItemClick(int current) {
        int before = this.selectedIndex;
        this.selectedIndex = current;
        if (adapter != null) {
            adapter.notifyItemChanged(before);
            adapter.notifyItemChanged(this.selectedIndex);
            recycler.smoothScrollToPosition(selectedIndex);
        }
    }

    class ChartAdapter extends RecyclerView.Adapter<ChartViewHolder> {
        private List<PathMarkerView.MarkerData> items;

        public ChartAdapter(List<PathMarkerView.MarkerData> items) {
            this.items = items;
        }

        @Override
        public void onBindViewHolder(ChartViewHolder holder, int position) {
            if (items == null || items.size() <= position)
                return;

            PathMarkerView.MarkerData data = items.get(position);
            if (data == null)
                return;
            // Selection is worked out at bind time by comparing the position with selectedIndex.
            holder.chartView.setData(data, position == selectedIndex, highlighted);
            if (itemClickListener != null)
                holder.chartView.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int item, int[] screenLocation) {
                        if (itemClickListener != null)
                            itemClickListener.onItemClick(position, screenLocation);
                        setItemClick(position);
                    }
                });
            else
                holder.chartView.setOnClickListener(null);
        }

        @Override
        public ChartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each item gets the chart's own ChartMargins instance and the two icon bitmaps.
            PathMarkerView view = new PathMarkerView(parent.getContext(), style);
            view.setChartStyle(margins);
            view.setBitmaps(bestIcon, thisRunIcon);
            // Columns have a fixed width of itemWidth and take the full height.
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(params);
            return new ChartViewHolder(view);
        }

        /**
         * Copies the markers into the adapter's own list and redraws everything.
         */
        public void setItems(List<PathMarkerView.MarkerData> data) {
            items.clear();
            items.addAll(data);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    static class ChartViewHolder extends RecyclerView.ViewHolder {
        PathMarkerView chartView;

        public ChartViewHolder(PathMarkerView view) {
            super(view);
            chartView = view;
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setPathData(PathData data, int unit, boolean useDistance, boolean highlighted) {
        setPathDataWithSize(data, unit, useDistance, highlighted, -2, -2);
    }

    /**
     * Null or empty data is ignored and no previous state changes. Distance mode is taken from
     * data.timed.
     */
    public void setPathDataWithSize(PathData data, int unit, boolean useDistance, boolean highlighted, int widthOverride, int heightOverride) {
        if (data == null || data.points == null || data.points.size() <= 0)
            return;
        this.widthOverride = widthOverride;
        this.heightOverride = heightOverride;
        this.unit = unit;
        this.highlighted = highlighted;
        this.useDistance = data.timed;
        // Timed data gets a 28dp label strip and 27dp columns; other data gets no strip and 25dp
        // columns.
        leftOffset = useDistance ? ScreenUtils.dpToPx(getContext(), 28) : 0;
        itemWidth = ScreenUtils.dpToPx(getContext(), useDistance ? 27 : 25);
        // Posted so it runs after layout, when the real height is known for the margins.
        post(new LayoutRunnable(this, useDistance, data));
    }

    public void loadBestIcon(Context context, int drawable, int width, int height) {
        this.bestIcon = AppContexts.drawableToBitmap(context, drawable, width, height);
    }

    public void loadThisRunIcon(Context context, int drawable, int width, int height) {
        this.thisRunIcon = AppContexts.drawableToBitmap(context, drawable, width, height);
    }

    /**
     * Rebinds every item so each column picks up the new highlight flag.
     */
    public void setHighlighted(boolean selected) {
        this.highlighted = selected;
        adapter.notifyDataSetChanged();
        invalidate();
    }

    /**
     * Style 0 falls through to the shared default colors with labels on, style 1 and unknown ids
     * use the same colors with labels off, and style 2 has its own palette with white icons and
     * labels on.
     */
    public static class ChartStyle {
        public int styleId;
        public int lineColor;
        public int textColor;
        public int bestIconRes;
        public int thisRunIconRes;
        public int highlightColor;
        public int labelColor;
        public int fillColor;
        public int strokeColor;
        public int accentColor;
        public boolean showLabels = false;

        public ChartStyle(int styleId) {
            this.styleId = styleId;
            switch (styleId) {
                case 0:
                    showLabels = true;
                    // style 0 shares the default colors below
                case 1:
                default:
                    lineColor = 0xFF4A4A4A;
                    textColor = Color.WHITE;
                    bestIconRes = R.drawable.ic_best_record;
                    thisRunIconRes = R.drawable.ic_this_run;
                    highlightColor = 0xFF0076FF;
                    labelColor = Color.parseColor(StringDecoder.decode("", ""));
                    fillColor = 0x120076FF;
                    strokeColor = 0xFF0076FF;
                    accentColor = 0xFFFE2B73;
                    break;
                case 2:
                    showLabels = true;
                    lineColor = Color.WHITE;
                    textColor = 0xFF0246D0;
                    bestIconRes = R.drawable.ic_best_record_white;
                    thisRunIconRes = R.drawable.ic_this_run_white;
                    highlightColor = Color.WHITE;
                    labelColor = 0x4DFFFFFF;
                    fillColor = 0x14FFFFFF;
                    strokeColor = Color.WHITE;
                    accentColor = Color.WHITE;
                    break;
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, int[] screenLocation);
    }

    /**
     * withFooter is the chart's distance mode, which picks the margin layout used before markers
     * are built.
     */
    static class LayoutRunnable implements Runnable {
        final SimilarPathChart chart;
        final boolean withFooter;
        final SimilarPathChart.PathData pathData;

        LayoutRunnable(final SimilarPathChart chart, final boolean withFooter, final SimilarPathChart.PathData data) {
            super();
            this.chart = chart;
            this.withFooter = withFooter;
            this.pathData = data;
        }

        /**
         * Margins must be set first, because buildMarkers scales with contentHeight. Next the list
         * is resized to the chart width minus leftOffset and given its items. Selection is posted
         * to the recycler so it runs after the new items are laid out.
         */
        public void run() {
            if (this.withFooter) {
                SimilarPathChart.getMargins(this.chart).applyWithFooter(this.chart.getContext(), SimilarPathChart.chartHeight(this.chart));
            }
            else {
                SimilarPathChart.getMargins(this.chart).applyPlain(this.chart.getContext(), SimilarPathChart.chartHeight(this.chart));
            }
            if (SimilarPathChart.getRecycler(this.chart) != null) {
                // Height -1 is MATCH_PARENT; the left margin leaves room for the min/max label
                // strip.
                final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(SimilarPathChart.chartWidth(this.chart) - SimilarPathChart.getLeftOffset(this.chart), -1);
                layoutParams.leftMargin = SimilarPathChart.getLeftOffset(this.chart);
                SimilarPathChart.getRecycler(this.chart).setLayoutParams(layoutParams);
                SimilarPathChart.getAdapter(this.chart).setItems(SimilarPathChart.getMarkerList(this.chart, this.pathData));
                SimilarPathChart.getRecycler(this.chart).post(new ItemClickRunnable(this));
            }
            this.chart.invalidate();
        }

        /**
         * Selects the position equal to pathData.totalDistance, which toPathData fills from the
         * activity's sampleCount.
         */
        static class ItemClickRunnable implements Runnable {
            final LayoutRunnable parent;

            ItemClickRunnable(final LayoutRunnable layoutRunnable) {
                super();
                this.parent = layoutRunnable;
            }

            public void run() {
                this.parent.chart.setItemClick(this.parent.pathData.totalDistance);
            }
        }
    }
}
