/*
 * Draws the highlight layer of a scrolling chart. Above the column under a fixed marker position
 * it draws a value bubble with a pointer arrow, and below the chart a filled circle with that
 * column's day of month. setData copies every value it needs from a TrendChartRenderer, and
 * onSizeChanged derives the integer column width from the view width. onDraw turns values into y
 * positions with the same paddings and seven-row layout as YAxisView, so the two line up. onDraw
 * also records the drawn bubble and its column in bubbleRect and selectedIndex, which onTouchEvent
 * reads when a quick tap ends.
 */
package app.chart;

import app.util.AppContexts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;

import app.util.LocaleUtil;
import app.util.ScreenUtils;

import app.util2.StringDecoder;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Locale;

import trend.TrendChartRenderer;
import running.tracker.gps.map.R;
import running.tracker.gps.map.views.FontCache;

// 图表标签图层
public class MarkerView extends View {
    private float minValue;
    /**
     * Pixel offset added both to the marker's x position and to the column lookup in onDraw.
     */
    private int scrollOffset;
    private RectF bubbleRect;
    private TrendChartRenderer chartData;
    private int viewHeight;
    private int viewWidth;
    private int columnWidth;
    private int visibleDays;
    private float scale;
    /**
     * Chart values keyed by 1-based day position: key i is the day that lies i - 1 days after
     * startDate.
     */
    private LinkedHashMap<Integer, Float> values;
    private long startDate;
    private long endDate;
    private int daySize;
    private int todayPosition;
    private float maxValue;
    private Paint paint = new Paint();
    private boolean touchDown = false;
    private long downTime = 0L;
    /**
     * Column currently shown in the bubble, or -1 while no bubble is drawn.
     */
    private int selectedIndex = -1;
    private Context context;
    private float topPadding;
    private float bottomPadding;
    private float dateMargin;
    private Typeface regularTypeface;
    private Typeface mediumTypeface;
    private int bubbleColor;
    private Bitmap ovulationIcon;

    // 视窗标签接口
    public interface MarkerCallback {
    }

    /**
     * 初始化
     *
     * @param context  上下文对象
     * @param data     图表数据
     * @param callback 回调
     */
    public MarkerView(Context context, TrendChartRenderer data, MarkerCallback callback) {
        super(context);
        this.context = context;
        // setData must run before the paddings below, because they scale by the scale value it
        // reads; the columnWidth it sets is 0 here since the view has no width yet.
        setData(data);
        this.topPadding = this.scale * 16.0f;
        this.bottomPadding = this.scale * 24.0f;
        this.dateMargin = this.scale * 11.0f;
        this.regularTypeface = FontCache.getInstance().getSansSerif(this.context);
        this.mediumTypeface = FontCache.getInstance().getMediumSans();
        this.bubbleColor = Color.parseColor(StringDecoder.decode("", ""));
        this.ovulationIcon = AppContexts.drawableToBitmap(this.context, R.drawable.npc_ic_chart_ovulation, -1, -1);
    }

    @Override
    public void onDraw(Canvas canvas) {
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setPathEffect(null);
        // Columns are centred horizontally with integer arithmetic, e.g. width 1000 and 300 days
        // give columnWidth 3 and left = (1000 - 900) / 2 = 50.
        float left = (float) ((this.viewWidth - (this.columnWidth * this.daySize)) / 2);
        this.paint.setTypeface(this.regularTypeface);
        this.paint.setTextSize(ScreenUtils.dpToPx(this.context, 10.0f));
        Paint.FontMetrics fontMetrics = this.paint.getFontMetrics();
        // Text heights throughout are taken as three quarters of the rounded-up font height.
        float labelHeight = (float) (Math.ceil(fontMetrics.descent - fontMetrics.ascent) * 3.0 / 4.0);
        float chartBottom = this.viewHeight - labelHeight - this.bottomPadding;
        float rowHeight = (chartBottom - this.topPadding) / 7.0f;
        float halfLabel = labelHeight / 2.0f;
        float maxY = 0.0f * rowHeight + halfLabel + this.topPadding;
        float minY = rowHeight * 7.0f + halfLabel + this.topPadding;
        // maxY is the y of maxValue and minY the y of minValue, seven rows apart; unitHeight is
        // pixels per value unit, so maxValue must differ from minValue or it becomes infinite.
        float unitHeight = (minY - maxY) / (this.maxValue - this.minValue);
        // the marker stays at the middle of the visible columns
        float markerX = this.scrollOffset + ((this.visibleDays + 1) / 2 - 0.5f) * this.columnWidth;
        Calendar instance = Calendar.getInstance();
        // 1-based column under the marker: columns scrolled past plus the middle of the visible
        // window, e.g. offset 0 and 7 visible days give 0 + 8 / 2 = 4, matching markerX at 3.5
        // columns; this integer division throws while columnWidth is still 0, so drawing needs a
        // prior size change.
        int i = this.scrollOffset / this.columnWidth;
        i += (this.visibleDays + 1) / 2;
        // Clamped so the date and value lookups never go past the last day.
        if (i > this.daySize) {
            i = this.daySize;
        }
        float columnCenter = (i - 0.5f) * this.columnWidth + left;
        float columnStart = columnCenter - this.columnWidth / 2;
        float columnEnd = columnCenter + this.columnWidth / 2;
        // The bubble is drawn only if the column has a value and markerX, which carries no left
        // offset, falls inside that column's span, which does include it.
        if (this.values.containsKey(i) && markerX >= columnStart && markerX <= columnEnd) {
            float floatValue = this.values.get(i).floatValue();
            // Higher values sit nearer the top, e.g. max 100, min 30 and unitHeight 2 put value 80
            // at 40 px below maxY.
            float valueY = maxY + (this.maxValue - floatValue) * unitHeight;
            instance.setTimeInMillis(this.startDate);
            // Field 6 is Calendar.DAY_OF_YEAR, so column 1 shows startDate itself.
            instance.add(6, i - 1);
            Locale locale = this.context.getResources().getConfiguration().locale;
            String dateText = LocaleUtil.getDateFormat(this.context, locale).format(Long.valueOf(instance.getTimeInMillis()));
            if (i == this.todayPosition) {
                dateText = getResources().getString(2131821787);
            }
            String formatValue = this.chartData.formatValue(this.context, floatValue, true);
            this.paint.setTypeface(this.mediumTypeface);
            this.paint.setTextSize(ScreenUtils.dpToPx(this.context, 12.0f));
            this.paint.setColor(-1);
            // Reuses the metrics read at 10 dp, not the 12 dp size set just above.
            float dateHeight = (float) (Math.ceil(fontMetrics.descent - fontMetrics.ascent) / 4.0 * 3.0);
            float measureText = this.paint.measureText(dateText);
            this.paint.setTypeface(this.regularTypeface);
            this.paint.setTextSize(ScreenUtils.dpToPx(this.context, 16.0f));
            this.paint.setColor(-1);
            Paint.FontMetrics valueMetrics = this.paint.getFontMetrics();
            float valueHeight = (float) (Math.ceil(valueMetrics.descent - valueMetrics.ascent) / 4.0 * 3.0);
            // The bubble is as wide as the wider of the date text and the value text, the value
            // getting 4.5 * scale extra.
            float measureText2 = this.paint.measureText(formatValue) + 4.5f * this.scale;
            if (measureText2 > measureText) {
                measureText = measureText2;
            }
            float padding = 8.0f * this.scale;
            float lineGap = this.scale * 2.0f;
            float doublePadding = this.scale * 8.0f * 2.0f;
            float bubbleWidth = measureText + doublePadding;
            float bubbleHeight = valueHeight + dateHeight + doublePadding + lineGap;
            float cornerRadius = this.scale * 5.0f;
            float arrowHeight = 5.0f * this.scale;
            float arrowWidth = this.scale * 12.0f;
            float halfBubble = bubbleWidth / 2.0f;
            float bubbleLeft = markerX - halfBubble;
            // The bubble bottom sits arrowHeight plus 4 * scale above valueY, so the arrow tip
            // ends 4 * scale above the data point.
            float bubbleTop = valueY - (bubbleHeight + arrowHeight + this.scale * 4.0f);
            float bubbleBottom = bubbleTop + bubbleHeight;
            // Kept so onTouchEvent can hit-test taps against it.
            this.bubbleRect = new RectF(bubbleLeft, bubbleTop, bubbleLeft + bubbleWidth, bubbleBottom);
            this.paint.setColor(this.bubbleColor);
            canvas.drawRoundRect(this.bubbleRect, cornerRadius, cornerRadius, this.paint);
            Path path = new Path();
            float bubbleCenter = bubbleLeft + halfBubble;
            float halfArrow = arrowWidth / 2.0f;
            float arrowLeft = bubbleCenter - halfArrow;
            // The arrow base starts 2 * scale inside the bubble so the triangle overlaps the
            // rounded bottom edge without a seam.
            path.moveTo(arrowLeft, bubbleBottom - this.scale * 2.0f);
            path.lineTo(bubbleCenter + halfArrow, bubbleBottom - this.scale * 2.0f);
            path.lineTo(markerX, bubbleBottom + arrowHeight);
            path.lineTo(arrowLeft, bubbleBottom - this.scale * 2.0f);
            this.paint.setColor(this.bubbleColor);
            canvas.drawPath(path, this.paint);
            this.paint.setTypeface(this.mediumTypeface);
            this.paint.setTextSize(ScreenUtils.dpToPx(this.context, 12.0f));
            this.paint.setColor(-1);
            // Both text lines start at the same x, centred by the wider width, so the narrower
            // line is left-aligned within it.
            float textLeft = bubbleCenter - measureText / 2.0f;
            float dateBaseline = bubbleTop + padding + dateHeight;
            canvas.drawText(dateText, textLeft, dateBaseline, this.paint);
            this.paint.setTypeface(this.regularTypeface);
            this.paint.setTextSize(ScreenUtils.dpToPx(this.context, 16.0f));
            this.paint.setColor(-1);
            canvas.drawText(formatValue, textLeft, dateBaseline + lineGap + valueHeight, this.paint);
            this.selectedIndex = i;
        } else {
            this.bubbleRect = null;
            this.selectedIndex = -1;
        }
        // The day badge is drawn on every frame for column i, even when no bubble is shown.
        this.paint.setTypeface(Typeface.DEFAULT_BOLD);
        this.paint.setTextSize(ScreenUtils.dpToPx(this.context, 12.0f));
        Paint.FontMetrics fontMetrics2 = this.paint.getFontMetrics();
        float ceil = (float) (Math.ceil(fontMetrics2.descent - fontMetrics2.ascent) * 3.0 / 4.0);
        this.paint.setColor(this.bubbleColor);
        // The circle's radius equals the 12 dp bold text height, and its centre is dateMargin
        // below minY.
        canvas.drawCircle(markerX, minY + (ceil / 2.0f) + this.dateMargin, ceil, this.paint);
        this.paint.setColor(-1);
        instance.setTimeInMillis(this.startDate);
        instance.add(6, i - 1);
        // Field 5 is Calendar.DAY_OF_MONTH.
        String valueOf = String.valueOf(instance.get(5));
        canvas.drawText(valueOf, markerX - (this.paint.measureText(valueOf) / 2.0f), minY + (0.9f * ceil) + this.dateMargin, this.paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewHeight = h;
        this.viewWidth = w;
        // Integer division: a width smaller than daySize gives 0, which makes onDraw throw.
        this.columnWidth = w / this.daySize;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Action 0 is ACTION_DOWN and 1 is ACTION_UP; only an up within 300 ms of the down counts
        // as a tap.
        switch (motionEvent.getAction()) {
            case 0:
                this.touchDown = true;
                this.downTime = System.currentTimeMillis();
                break;
            case 1:
                if (System.currentTimeMillis() - this.downTime < 300 && this.touchDown) {
                    RectF rect = this.bubbleRect;
                    if (rect != null && this.selectedIndex != -1) {
                        rect.contains(motionEvent.getX(), motionEvent.getY());
                    }
                }
                this.touchDown = false;
                break;
        }
        // Returning true claims the whole gesture, so this view keeps receiving the events that
        // follow a down.
        return true;
    }

    /**
     * Copies the renderer's values into fields; daySize must not be 0 since it divides the width
     * below.
     */
    public void setData(TrendChartRenderer chartData) {
        this.chartData = chartData;
        this.values = chartData.getListData();
        this.daySize = chartData.getDaySize();
        this.startDate = chartData.getStartDate();
        this.endDate = chartData.getEndDate();
        this.maxValue = chartData.getMaxValue();
        this.minValue = chartData.getMinValue();
        this.visibleDays = chartData.getVisibleDays();
        this.todayPosition = chartData.getTodayPosition();
        this.scale = chartData.getScale();
        // Before layout viewWidth is 0, so this stays 0 until onSizeChanged runs.
        this.columnWidth = this.viewWidth / this.daySize;
    }
}
