/*
 * Draws a bar chart with a fixed overlay and scrollable bars. The outer layout holds a horizontal
 * RecyclerView of bar views and, after its children draw, paints its own overlay in a left column:
 * a dashed highlight line with its value text, a label at the bar baseline and a top caption.
 * setData stores a ChartData, then posts a task that sizes seven bars into the visible width and
 * hands the bar list to the adapter. The adapter binds each BarData to a ChartBarView with the
 * same color, chart type and top/bottom padding, so overlay heights and bar heights share one plot
 * area.
 */
package running.tracker.gps.map.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.LocaleUtil;
import app.util.ScreenUtils;
import app.util.AppContexts;

import app.util2.StringDecoder;

import java.util.ArrayList;
import java.util.List;

import running.tracker.gps.map.R;

public class MineAnalysisContentChart extends RelativeLayout {

    /**
     * Paddings in pixels, converted from dp in initViews; top and bottom are also passed to every
     * bar so the overlay line and the bars measure against the same plot height.
     */
    private int bottomPadding = 0;
    private int topPadding = 0;
    private int leftPadding = 0;

    /**
     * Chart type codes compared against ChartData.chartType and the bar's chartType; stackedType
     * is never assigned, so it holds the int default 0, while simpleType is 1.
     */
    public static int simpleType = 1;

    public static int stackedType;


    private ChartAdapter adapter;
    private Paint gridPaint;
    private TextPaint valuePaint;
    private TextPaint labelPaint;
    private RecyclerView recyclerView;
    /**
     * Stays null until setData is called, and dispatchDraw draws no overlay while it is null.
     */
    private MineAnalysisContentChart.ChartData chartData;

    public MineAnalysisContentChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }


    private void initViews() {
        bottomPadding = ScreenUtils.dpToPx(getContext(), 42.0F);
        leftPadding = ScreenUtils.dpToPx(getContext(), 36.0F);
        topPadding = ScreenUtils.dpToPx(getContext(), 20.0F);

        gridPaint = new Paint();
        // Grid paint for the dashed highlight line; its alpha of 82 out of 255 makes it roughly
        // one third opaque.
        gridPaint.setColor(Color.parseColor(StringDecoder.decode("", "")));
        gridPaint.setAlpha(82);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(ScreenUtils.dpToPx(getContext(), 1.0F));
        gridPaint.setAntiAlias(true);
        // Dash pattern of 2dp drawn then 2dp skipped, starting at phase 0.
        float[] intervals = new float[]{ScreenUtils.dpToPx(getContext(), 2.0F),
                ScreenUtils.dpToPx(getContext(), 2.0F)};
        DashPathEffect dashPath = new DashPathEffect(intervals, 0);
        gridPaint.setPathEffect(dashPath);

        valuePaint = new TextPaint();
        valuePaint.setColor(Color.parseColor(StringDecoder.decode("", "")));
        valuePaint.setTypeface(FontCache.getInstance().getSansSerif(getContext()));
        valuePaint.setTextSize(getResources().getDimension(R.dimen.sp_12));
        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setAntiAlias(true);
        valuePaint.setStyle(Paint.Style.FILL_AND_STROKE);

        labelPaint = new TextPaint();
        labelPaint.setColor(Color.parseColor(StringDecoder.decode("", "")));
        labelPaint.setTypeface(FontCache.getInstance().getSansSerif(getContext()));
        labelPaint.setTextSize(getResources().getDimension(R.dimen.sp_12));
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setAntiAlias(true);
        labelPaint.setStyle(Paint.Style.FILL_AND_STROKE);


        // Bars scroll horizontally; nested scrolling is turned off so the list handles its own
        // horizontal drags.
        recyclerView = new RecyclerView(getContext());
        Context context = getContext();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ChartAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();

        LayoutParams rvParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        // The left margin keeps the bars out of the leftPadding column, where dispatchDraw centers
        // its texts at leftPadding / 2.
        rvParams.leftMargin = leftPadding;
        addView(recyclerView, rvParams);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first, so the overlay line and texts paint on top of the bars.
        super.dispatchDraw(canvas);
        if (chartData == null) {
            return;
        }
        Paint.FontMetricsInt fontMetricsInt = valuePaint.getFontMetricsInt();
        // Offset from a centre y to a text baseline, using integer font metrics; with top -30 and
        // bottom 8 it is (-38)/2 + 30 = 11, so drawing at y + 11 centres the glyph box on y.
        float textOffset = (fontMetricsInt.top -
                fontMetricsInt.bottom) / 2 - fontMetricsInt.top;
        // draw grid
        if (chartData.valueRatio >= 0) {
            // draw horizontal line
            float highlightHeight = (getHeight() - bottomPadding - topPadding) * chartData.valueRatio;
            // Reached only when valueRatio >= 0, so a negative ratio hides the line and its text.
            // The line's height is the plot height times the ratio: with height 300, bottom
            // padding 126 and top padding 60 the plot is 114px, and a ratio of 0.5 puts the line
            // at y = 300 - 126 - 57 = 117.
            Path highlightPath = new Path();
            highlightPath.moveTo(leftPadding,
                    getHeight() - bottomPadding - highlightHeight);
            highlightPath.lineTo(getWidth(),
                    getHeight() - bottomPadding - highlightHeight);
            canvas.drawPath(highlightPath, gridPaint);
            canvas.drawText(chartData.valueText, leftPadding / 2,
                    getHeight() - bottomPadding - highlightHeight + textOffset,
                    valuePaint);
        }
        // The label is vertically centred on the bar baseline, the same y where each bar draws its
        // stroke line.
        canvas.drawText(chartData.labelText, leftPadding / 2,
                getHeight() - bottomPadding + textOffset,
                labelPaint);
        // The top text is centred on y = topPadding, the upper edge of the plot area.
        canvas.drawText(chartData.topText, leftPadding / 2, topPadding + textOffset,
                valuePaint);

    }

    /**
     * The listener argument is not stored or passed on; the adapter receives null in its place.
     */
    public void setData(final MineAnalysisContentChart.ChartData data, MineAnalysisContentChart.ChartListener listener) {
        this.chartData = data;
        try {
            // In a right-to-left locale, a label equal to the cm string resource is shrunk to 6dp;
            // any other case restores the 12sp dimension, so a reused view does not keep the small
            // size.
            if (data != null && LocaleUtil.isRtl(getContext()) && TextUtils.equals(data.labelText, getResources()
                    .getString(R.string.cm))) {
                labelPaint.setTextSize(ScreenUtils.dpToPx(getContext(), 6.0F));
            } else {
                labelPaint.setTextSize(getResources().getDimension(R.dimen.sp_12));
            }
        } catch (Exception e) {
            // Any exception is discarded, leaving the label size as it was before the call.
            e.getMessage();
        }
        // Posting defers the work until after layout, so getWidth() returns the measured width and
        // is not 0.
        post(new Runnable() {
            @Override
            public void run() {
                // Seven bars fill the visible width: with width 1080 and left padding 108, (1080 -
                // 108) / 7 = 138.86, cast to 138 per bar.
                float itemWidth = (getWidth() -  leftPadding) / 7f;
                if (data != null) {
                    adapter.updateData(data.colorRes, topPadding, bottomPadding, data.chartType,
                            (int) itemWidth, data.bars, null);
                }
                // Runs even for null data, so the overlay is redrawn and disappears because
                // chartData is then null.
                invalidate();
            }
        });
    }

    /**
     * One bar of the chart, drawn by hand in onDraw from its BarData, the chart type and the
     * paddings given to bind.
     */
    public static class ChartBarView extends View {
        private Paint bgPaint;
        private Paint fillPaint;
        private Paint accentPaint;
        private Paint strokePaint;
        private TextPaint labelPaint;
        private Bitmap icon;
        private int bottomPadding = 0;
        private int iconOffset = 0;
        private int chartType;
        private int topPadding = 0;
        private int barColor;
        private BarData bar;
        /**
         * Top edge of the drawn bar, written during onDraw and not read anywhere in this class.
         */
        private float barTop = 0;

        public ChartBarView(Context context) {
            super(context);
            init();
        }

        private void drawIcon(Canvas canvas, Point center) {
            // Without an icon bitmap or a centre point nothing is drawn; the bitmap is centred on
            // the point by subtracting half its width and height.
            if (icon == null || center == null) {
                return;
            }
            Paint iconPaint = new Paint();
            canvas.drawBitmap(icon, center.x - icon.getWidth() / 2,
                    center.y - icon.getHeight() / 2, iconPaint);
        }

        private void init() {
            initPaints();
            // Offset that moves the stacked-chart icon down from the bar top into the bar.
            iconOffset = ScreenUtils.dpToPx(getContext(), 20.0F);
            icon = AppContexts.drawableToBitmap(getContext(), R.drawable.ic_star_chart,
                    -1, -1);
        }

        private void initPaints() {
            // background track behind each bar
            bgPaint = new Paint();
            bgPaint.setAntiAlias(true);
            bgPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            bgPaint.setColor(getResources().getColor(R.color.black_87));
            // Alpha 26 out of 255 leaves the track at about 10% opacity.
            bgPaint.setAlpha(26);

            fillPaint = new Paint();
            fillPaint.setAntiAlias(true);
            fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            fillPaint.setColor(getResources().getColor(R.color.green_21));

            accentPaint = new Paint();
            accentPaint.setAntiAlias(true);
            accentPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            accentPaint.setColor(getResources().getColor(R.color.red));

            strokePaint = new Paint();
            strokePaint.setAntiAlias(true);
            strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
            strokePaint.setStrokeWidth(ScreenUtils.dpToPx(getContext(), 1.0F));
            // Grey with 0x80 alpha, about half transparent, used for the baseline across the cell.
            strokePaint.setColor(0x80979797);

            labelPaint = new TextPaint();
            labelPaint.setTypeface(FontCache.getInstance().getMediumSans());
            labelPaint.setTextSize(ScreenUtils.dpToPx(getContext(), 14.0F));
            labelPaint.setTextAlign(Paint.Align.CENTER);
            labelPaint.setAntiAlias(true);
        }

        /**
         * The color replaces the fill paint color, so each bind recolors the bar; invalidate then
         * redraws with the new values.
         */
        public void bind(int position, int color, int chartType, int topPadding, int bottomPadding, BarData bar) {
            this.bottomPadding = bottomPadding;
            this.topPadding = topPadding;
            this.bar = bar;
            this.chartType = chartType;
            this.barColor = color;
            fillPaint.setColor(color);
            // By Java precedence this is true when valueRatio > 0 for any type, or when the chart
            // is stacked and secondaryRatio > 0; otherwise the click listener is cleared.
            if (bar != null && (chartType == stackedType &&
                    (bar.valueRatio > 0 || bar.secondaryRatio > 0) ||
                    (bar.valueRatio > 0))) {
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            } else {
                setOnClickListener(null);
            }
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // The bar is 24/43 of the cell width and starts at 19/86 of it, so it is centred: for
            // an 86px cell it spans x = 19 to 67 around the centre at 43.
            float width = getWidth() * 24 / 43.0F;
            float startX = getWidth() * 19 / 86.0F;
            Path backgroundPath = new Path();
            backgroundPath.moveTo(startX, 0);
            backgroundPath.lineTo(startX + width, 0);
            backgroundPath.lineTo(startX + width, getHeight() - bottomPadding);
            backgroundPath.lineTo(startX, getHeight() - bottomPadding);
            backgroundPath.lineTo(startX, 0);

            canvas.drawPath(backgroundPath, bgPaint);
            // With no bar bound, only the empty track is drawn.
            if (bar == null) {
                return;
            }
            if (chartType == simpleType) {
                if (bar.valueRatio > 0) {
                    float circleRadius = width / 2f;
                    // The circle radius is removed from the usable height so the rounded cap still
                    // fits below topPadding when valueRatio is 1.
                    float fillHeight = (getHeight() - bottomPadding - topPadding - circleRadius) *
                            bar.valueRatio;
                    Path fillPath = new Path();
                    fillPath.moveTo(startX, getHeight() - bottomPadding);
                    fillPath.lineTo(startX + width, getHeight() - bottomPadding);
                    fillPath.lineTo(startX + width, getHeight() - bottomPadding - fillHeight);
                    fillPath.lineTo(startX, getHeight() - bottomPadding - fillHeight);
                    fillPath.lineTo(startX, getHeight() - bottomPadding);

                    canvas.drawPath(fillPath, fillPaint);

                    barTop = getHeight() - bottomPadding - fillHeight - circleRadius;
                    Path roundedPath = new Path();
                    // The oval's bounds are 2 × radius + 2 tall and centred just below the
                    // rectangle's top edge, so its upper half forms a rounded cap above the fill.
                    RectF circleBoundsRect = new RectF(startX, barTop, startX + width,
                            getHeight() - bottomPadding - fillHeight + circleRadius + 2);
                    // The arc starts at 180 degrees and sweeps 180 degrees through the top,
                    // drawing only the upper half; filling the open path closes it into a half
                    // disc.
                    roundedPath.addArc(circleBoundsRect, 180, 180);
                    canvas.drawPath(roundedPath, fillPaint);
                    if (bar.showIcon) {
                        drawIcon(canvas, new Point((int) (startX + circleRadius),
                                (int) (getHeight() - bottomPadding - fillHeight)));
                    }
                }
            } else if (chartType == stackedType) {
                // Stacked bars measure both parts against the full plot height: the secondary part
                // sits on the baseline in the accent paint and the primary part is drawn directly
                // above it.
                float secondaryHeight = (getHeight() - bottomPadding - topPadding) * bar.secondaryRatio;
                float primaryHeight =
                        (getHeight() - bottomPadding - topPadding) * bar.valueRatio;
                float bottom = getHeight() - bottomPadding - secondaryHeight;
                float top = bottom - primaryHeight;
                barTop = top;

                Path secondaryValuePath = new Path();
                secondaryValuePath.moveTo(startX, getHeight() - bottomPadding);
                secondaryValuePath.lineTo(startX, bottom);
                secondaryValuePath.lineTo(startX + width, bottom);
                secondaryValuePath.lineTo(startX + width, getHeight() - bottomPadding);
                secondaryValuePath.lineTo(startX, getHeight() - bottomPadding);

                canvas.drawPath(secondaryValuePath, accentPaint);

                Path valuePath = new Path();
                valuePath.moveTo(startX, top);
                valuePath.lineTo(startX + width, top);
                valuePath.lineTo(startX + width, bottom);
                valuePath.lineTo(startX, bottom);
                valuePath.lineTo(startX, top);

                canvas.drawPath(valuePath, fillPaint);

                // The icon is centred horizontally and placed iconOffset below the top of the
                // primary part.
                if (bar.showIcon) {
                    drawIcon(canvas, new Point((int) (width / 2f + startX),
                            (int) (getHeight() - bottomPadding - primaryHeight - secondaryHeight +
                                    iconOffset)));
                }
            }
            // Baseline across the whole cell width, so lines from adjacent bars join into one
            // axis.
            Path strokePath = new Path();
            strokePath.moveTo(0, getHeight() - bottomPadding);
            strokePath.lineTo(getWidth(), getHeight() - bottomPadding);
            canvas.drawPath(strokePath, strokePaint);

            // A highlighted bar shows its label in the bar color; the rest use half-transparent
            // white.
            if (bar.highlighted) {
                labelPaint.setColor(barColor);
            } else {
                labelPaint.setColor(0x80FFFFFF);
            }
            // The label is centred under the bar, with its baseline halfway down the bottom
            // padding.
            canvas.drawText(bar.label, startX + width / 2f, getHeight() - bottomPadding / 2,
                    labelPaint);
        }

        public void setOnItemTouchListener(MineAnalysisContentChart.ChartListener touchListener) {
        }
    }

    private static class ChartAdapter extends RecyclerView.Adapter<ChartAdapter.ChartViewHolder> {
        private int bottomPadding = 0;
        private int topPadding = 0;
        private int chartType;
        private int itemWidth;
        /**
         * The adapter keeps its own list, refilled by updateData, and never holds the caller's
         * list.
         */
        private List<MineAnalysisContentChart.BarData> items = new ArrayList<>();
        private int barColor;

        private static class ChartViewHolder extends RecyclerView.ViewHolder {
            public ChartViewHolder(View view) {
                super(view);
                this.chartView = (MineAnalysisContentChart.ChartBarView) view;
            }

            MineAnalysisContentChart.ChartBarView chartView;
        }

        @Override
        public void onBindViewHolder(ChartViewHolder holder, int position) {
            // A null entry returns early, so that holder keeps whatever it was last bound to.
            MineAnalysisContentChart.BarData bar = items.get(position);
            if (bar == null) {
                return;
            }
            // Each bar gets the fixed width computed in setData and the full height of the list.
            holder.chartView.setLayoutParams(new LayoutParams(itemWidth,
                    LayoutParams.MATCH_PARENT));
            holder.chartView.setOnItemTouchListener(null);
            holder.chartView.bind(position, barColor, chartType, topPadding,
                    bottomPadding, bar);
        }

        @Override
        public ChartViewHolder onCreateViewHolder(ViewGroup parent,
                                 int viewType) {
            Context context = parent.getContext();
            MineAnalysisContentChart.ChartBarView view = new MineAnalysisContentChart.ChartBarView(context);
            return new ChartViewHolder(view);
        }

        /**
         * The touch listener argument is not used.
         */
        public void updateData(int color, int topPadding, int bottomPadding,
                               int chartType,
                               int itemWidth,
                               List<MineAnalysisContentChart.BarData> items, MineAnalysisContentChart.ChartListener touchListener) {
            this.barColor = color;
            this.topPadding = topPadding;
            this.bottomPadding = bottomPadding;
            this.chartType = chartType;
            this.itemWidth = itemWidth;
            // The old items are cleared before the new ones are added, so a repeated call replaces
            // the list and does not append to it.
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    public interface ChartListener {
    }

    /**
     * Ratios are fractions of the plot height; bars draw only values above 0, and secondaryRatio
     * is used only by the stacked type.
     */
    public static class BarData {
        public float valueRatio;
        public float secondaryRatio;
        public boolean showIcon;
        public String subLabel;
        public String label;
        public boolean highlighted;
    }

    /**
     * valueRatio positions the overlay highlight line, and the three texts are drawn in the left
     * column.
     */
    public static class ChartData {
        public float valueRatio;
        public int chartType = simpleType;
        /**
         * Despite its name, this value is passed straight to Paint.setColor as a color int.
         */
        int colorRes;
        public String labelText = "";
        public String topText = "";
        public String valueText = "";
        public List<BarData> bars = new ArrayList<>();
    }

}
