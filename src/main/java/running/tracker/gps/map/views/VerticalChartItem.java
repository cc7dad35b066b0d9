/*
 * Draws one column of a vertical bar chart for a LapItem. The column has a rounded gradient bar
 * whose height follows a 0–1 ratio and a formatted value label near the bottom. When highlighted,
 * it also draws a tinted backdrop, a dot, a title and a large time string above the bar. Layout
 * fractions are static and shared by every instance; onSizeChanged turns them into pixel offsets
 * that onDraw reads. bindItem stores the item's values and requests a redraw, and the large text
 * is shrunk to fit the width both there and after each size change.
 */
package running.tracker.gps.map.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import running.tracker.gps.map.R;
import running.tracker.gps.map.utils.SettingsUtil;
import app.util.ScreenUtils;
import running.tracker.gps.map.vo.LapItem;

public class VerticalChartItem extends View {

    /**
     * Layout constants in percent of scaleMax, shared by all instances and set once by the static
     * block below; with 25 and 65, the bar's bottom sits at 90% of the view height.
     */
    public static float scaleMax;
    public static float lineWidth;
    public static float labelOffset;
    public static float topMarginRatio;
    public static float chartHeightRatio;
    public static float bottomHeightRatio;

    private int viewWidth = 0, viewHeight = 0;
    /**
     * Pixel values derived in onSizeChanged; they stay 0 until the view is first sized.
     */
    public float topOffset = 0.0f, chartHeight = 0.0f, bottomOffset = 0.0f;
    private Paint gradientPaint, dotPaint, shadowPaint;
    private TextPaint titlePaint, valuePaint, unitPaint;
    /**
     * -1 means unset: onDraw skips the bar while ratio is negative and skips the label while
     * lastValue is negative.
     */
    private float ratio = -1.0f, lastValue = -1.0f;
    private String unitText, valueText;
    private float cornerRadius =0.0f;
    private boolean metricUnits = true;
    private int sidePadding = 0;
    private boolean highlighted = false;
    private int colorTheme = 0;
    private int displayMode = 0;

    public static class Dimens{

        public static void initDimens(){
            scaleMax = 100f;
            lineWidth = 2f;
            labelOffset = 10f;
            topMarginRatio = 25f;
            chartHeightRatio = 63f;
            bottomHeightRatio = 65f;
        }

    }

    static{
        Dimens.initDimens();
    }

    /**
     * Call counter that bounds fitTextSize's recursion; it must be reset before each new fit,
     * which updateValueText does.
     */
    private int measureCount = 0;
    /**
     * Shrinks valuePaint by 1 px per recursive call until the text is no wider than the view or 30
     * calls have run. Before layout viewWidth is 0, so nothing fits and the size ends 29 px below
     * the starting size; onSizeChanged refits once the width is known.
     */
    private void fitTextSize(String text, float size){
        valuePaint.setTextSize(size);

        measureCount++;
        if((valuePaint.measureText(text) > viewWidth) && (measureCount < 30)){
            fitTextSize(text, size - 1f);
        }
    }

    public VerticalChartItem(Context context) {
        super(context);
        this.initPaints();
    }

    public VerticalChartItem(Context context, AttributeSet set) {
        super(context, set);
        this.initPaints();
    }

    public VerticalChartItem(Context context, AttributeSet set, int defStyle){
        super(context, set, defStyle);
        this.initPaints();
    }

    private void initPaints(){
        gradientPaint = new Paint();
        gradientPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        gradientPaint.setAntiAlias(true);

        dotPaint = new Paint();
        dotPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        dotPaint.setColor(getContext().getResources().getColor(R.color.pink));
        dotPaint.setAntiAlias(true);

        shadowPaint = new Paint();
        shadowPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        shadowPaint.setColor(0x1264ACF1);
        shadowPaint.setAntiAlias(true);

        titlePaint = new TextPaint();
        titlePaint.setColor(getContext().getResources().getColor(R.color.laps_text));
        titlePaint.setTypeface(FontCache.getInstance().getSansSerif(getContext()));
        titlePaint.setTextSize(ScreenUtils.dpToPx(getContext(), 12f));
        titlePaint.setTextAlign(Paint.Align.CENTER);

        valuePaint = new TextPaint();
        valuePaint.setColor(getContext().getResources().getColor(R.color.laps_text));
        valuePaint.setTypeface(FontCache.getInstance().getBarlowSemibold(getContext()));
        valuePaint.setTextSize(ScreenUtils.dpToPx(getContext(), 40f));
        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setAntiAlias(true);

        unitPaint = new TextPaint();
        unitPaint.setColor(getContext().getResources().getColor(R.color.laps_text));
        unitPaint.setTypeface(FontCache.getInstance().getMediumSans());
        unitPaint.setTextSize(ScreenUtils.dpToPx(getContext(), 12f));
        unitPaint.setTextAlign(Paint.Align.CENTER);
        unitPaint.setAntiAlias(true);

            ScreenUtils.dpToPx(getContext(), 8f);
            cornerRadius = ScreenUtils.dpToPx(getContext(), 4f);

    }

    /**
     * Runs on every bind and overrides the title color taken from resources in initPaints.
     */
    private void applyColors(){
        gradientPaint.setColor(Color.parseColor("#ffffff"));
        titlePaint.setColor(Color.parseColor("#4a4a4a"));
    }

    public void updateValueText(String text, float fontSize){
        measureCount = 0;
        this.fitTextSize(text, fontSize);
    }

    /**
     * A null item is ignored and the previous state kept. The big text is item.time multiplied by
     * 60 and truncated to an int before formatting, then fitted starting from 40 dp. The title is
     * drawn under it as the smaller line, and sidePadding insets both the bar and the highlight
     * backdrop from each side.
     */
    public void bindItem(String title, int displayMode, boolean metricUnits, LapItem item, int sidePadding, int pos, boolean highlighted){
        if(item == null)return;
        this.lastValue = item.value;
        this.highlighted = highlighted;
        this.displayMode = displayMode;
        this.metricUnits = metricUnits;
        this.unitText = title;
        String valueText = SettingsUtil.formatTime((int) (item.time * 60f), false);
        this.valueText = valueText;
        this.updateValueText(valueText, ScreenUtils.dpToPx(getContext(), 40f));
        this.colorTheme = item.colorType;
        this.ratio = item.ratio;
        this.sidePadding = sidePadding;
        applyColors();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Backdrop spans from the top down to the bar's bottom edge at topOffset + bottomOffset,
        // inset by sidePadding.
        if (this.highlighted && getContext() != null)
            canvas.drawRect(sidePadding, 0, viewWidth - sidePadding, (int) (topOffset + bottomOffset), shadowPaint);

        if (ratio >= 0) {
            int color1 = Color.parseColor("#786DFF");
            int color2 = Color.parseColor("#688FFF");
            // Themes 1 and 2 swap in their own color pair; any other value keeps the default pair.
            switch (colorTheme) {
                case 1:
                    color1 = Color.parseColor("#43C698");
                    color2 = Color.parseColor("#B4EC51");
                    break;
                case 2:
                    color1 = Color.parseColor("#FC9643");
                    color2 = Color.parseColor("#FF2278");
            }

            // Bar top is mapped from ratio: with height 400 (topOffset 100, chartHeight 252), a
            // ratio of 0.5 puts it at 100 + 126 = 226, and the bottom at 100 + 260 = 360.
            Point startPoint = new Point(sidePadding, (int) (topOffset + (this.chartHeight * (1.0f - ratio))));
            Point endPoint = new Point(viewWidth - sidePadding, (int) (topOffset + bottomOffset));

            // Gradient runs diagonally from the bar's top-left to its bottom-right corner, so it
            // is rebuilt on each draw to follow the current bar height.
            LinearGradient gradient = new LinearGradient(startPoint.x, startPoint.y, endPoint.x, endPoint.y, new int[]{color1, color2}, null, Shader.TileMode.CLAMP);
            gradientPaint.setShader(gradient);
            canvas.drawRoundRect(new RectF(startPoint.x, startPoint.y, endPoint.x, endPoint.y), cornerRadius, cornerRadius, gradientPaint);
        }

        int unitPaddingPX = ScreenUtils.dpToPx(this.getContext(), 1f);

        if (this.lastValue >= 0) {
            // Modes other than 0 and 2 show a duration. In the metric branch the value is scaled
            // before truncation (5.5 gives 5500); in the other branch the cast binds first, so 5.5
            // gives 5 * 1000 / 60 = 83.
            String text = (this.displayMode != 0 && this.displayMode != 2) ? SettingsUtil.formatDuration(this.metricUnits ? (long) (this.lastValue * 1000) : (long) this.lastValue * 1000 / 60) : SettingsUtil.formatNumber(this.lastValue);
            // The height is negative because ascent is negative, so subtracting half of it lowers
            // the baseline and centers the label around 95% of the view height, which is 380 for a
            // 400 px view.
            float height = -titlePaint.getFontMetrics().descent + titlePaint.getFontMetrics().ascent;
            canvas.drawText(text, this.viewWidth / 2, this.viewHeight * ((scaleMax - (labelOffset / 2)) / scaleMax) - (height / 2), titlePaint);
        }

        if (this.highlighted && getContext() != null) {
            int labelOffsetPX = ScreenUtils.dpToPx(this.getContext(), 4f);
            int dotRadiusPX = ScreenUtils.dpToPx(this.getContext(), 5f);

            // Same bar top as above; the dot and both text lines are stacked relative to it.
            float bottomY = topOffset + (chartHeight * (1.0f - ratio));

            // The dot sits below the bar top, with its center 4 dp + 5 dp lower.
            float dotY = bottomY + labelOffsetPX + dotRadiusPX;
            canvas.drawCircle(viewWidth / 2, dotY, dotRadiusPX, dotPaint);
            // After this step bottomY is 5 dp above the bar top; the unit line's baseline is
            // raised by its font bottom plus 1 dp so its descenders clear that point.
            bottomY = dotY - labelOffsetPX - dotRadiusPX - dotRadiusPX;
            float unitY = bottomY - unitPaint.getFontMetrics().bottom - unitPaddingPX;
            canvas.drawText(this.unitText, (viewWidth / 2), unitY, unitPaint);
            // Moves up by the unit line's height less 3 dp, then by the value font's bottom, so
            // the large value text is drawn directly above the title line.
            bottomY -= unitPaint.getFontMetrics().descent - unitPaint.getFontMetrics().ascent - unitPaddingPX * 3;
            bottomY -= valuePaint.getFontMetrics().bottom;
            canvas.drawText(this.valueText, (viewWidth / 2), bottomY, valuePaint);
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);

        viewWidth = width;
        viewHeight = height;

        // Percent ratios become pixels on every resize, and the value text is refitted because
        // fitTextSize depends on viewWidth.
        chartHeight = height * chartHeightRatio / scaleMax;
        topOffset = height * topMarginRatio / scaleMax;
        bottomOffset = height * bottomHeightRatio / scaleMax;

        if (valueText != null)
            this.updateValueText(valueText, ScreenUtils.dpToPx(getContext(), 40f));

        invalidate();
    }
}
