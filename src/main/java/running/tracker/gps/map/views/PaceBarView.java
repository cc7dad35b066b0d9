/*
 * Draws one column of a scrolling pace chart: a gradient rounded bar whose top height follows a
 * fraction, a value text near the bottom and, when the column is selected, a tinted background, a
 * dot, a label and a large pace text above the bar. bind copies a segment's values into fields and
 * requests a redraw. onSizeChanged turns the shared static proportions into pixel offsets that
 * onDraw reads. Those proportions are percentages of scaleMax, set once by ScaleConfig.init in the
 * static initializer, so every instance shares the same vertical layout. The large pace text is
 * shrunk to fit the view width after each bind and each size change.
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
import android.view.View;

import app.model.ElevationSegment;

import app.util.FormatHelper;
import app.util.ScreenUtils;
import app.util.NumberFormatter;

import app.util2.StringDecoder;

import running.tracker.gps.map.R;

public class PaceBarView extends View {
    private String paceText;
    private String label;
    private Paint barPaint;
    private Paint dotPaint;
    private Paint trackPaint;
    private TextPaint valuePaint;
    private TextPaint bigTextPaint;
    private TextPaint labelPaint;
    private int viewWidth = 0;
    private int viewHeight = 0;
    /**
     * Vertical scale shared by all instances and by VerticalPaceChart. The other static values are
     * parts of it, so zoneTop 25 with scaleMax 100 means 25% of the view height.
     */
    public static float scaleMax;
    public static float topGap;
    public static float labelOffset;
    public static float zoneTop;
    public static float zoneHeight;
    public static float zoneBottom;
    public float topGapPx = 0.0F;
    public float labelOffsetPx = 0.0F;
    public float zoneTopPx = 0.0F;
    public float zoneHeightPx = 0.0F;
    public float zoneBottomPx = 0.0F;
    private boolean colorsApplied = false;
    private int colorMode;
    /**
     * Bar height within the zone, from 0 to 1. The initial -1 makes onDraw skip the bar until bind
     * supplies a fraction.
     */
    private float fraction = -1.0F;
    private float cornerRadius;
    private int position = -1;
    /**
     * The initial -1 makes onDraw skip the value text until bind sets a duration.
     */
    private float value = -1.0F;
    private int formatMode;
    private boolean useSeconds = true;
    private float labelPadding = 0.0F;
    private int sideInset = 0;
    private boolean highlighted = false;
    private int inset = 0;

    /**
     * Recursion counter for fitText, reset by setPaceText so each fit gets the full limit.
     */
    private int fitAttempts;

    static {
        // Must run before any onSizeChanged or onDraw, because both divide by scaleMax, which is 0
        // until it is set.
        ScaleConfig.init();
    }

    public PaceBarView(Context context) {
        super(context);
        this.initPaints();
    }

    /**
     * Lowers the big text size by 1 px per call until the text fits viewWidth or 30 sizes have
     * been tried. Starting at 40 px, the 30th call sets 11 px and stops, so 11 px is the floor.
     * Before layout, viewWidth is 0, so any text shrinks to that floor, which is why onSizeChanged
     * fits the text again.
     */
    private void fitText(String tester, float textSize) {
        bigTextPaint.setTextSize(textSize);
        fitAttempts++;
        if (bigTextPaint.measureText(tester) > viewWidth && fitAttempts < 30) {
            fitText(tester, textSize - 1.0F);
        }
    }

    private void initPaints() {
        barPaint = new Paint();
        barPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        barPaint.setAntiAlias(true);

        //初始化圆点
        dotPaint = new Paint();
        dotPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        dotPaint.setColor(getContext().getResources().getColor(R.color.white));
        dotPaint.setAntiAlias(true);

        trackPaint = new Paint();
        trackPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        trackPaint.setColor(0x1264ACF1);
        trackPaint.setAntiAlias(true);

        this.valuePaint = new TextPaint();
        valuePaint.setColor(getContext().getResources().getColor(R.color.black_4a));
        valuePaint.setTypeface(FontCache.getInstance().getSansSerif(this.getContext()));
        valuePaint.setTextSize(ScreenUtils.dpToPx(this.getContext(), 12));
        valuePaint.setTextAlign(Paint.Align.CENTER);

        this.bigTextPaint = new TextPaint();
        bigTextPaint.setColor(getContext().getResources().getColor(R.color.black_4a));
        bigTextPaint.setTypeface(FontCache.getInstance().getBarlowSemibold(this.getContext()));
        bigTextPaint.setTextSize(ScreenUtils.dpToPx(this.getContext(), 40));
        bigTextPaint.setTextAlign(Paint.Align.CENTER);
        bigTextPaint.setAntiAlias(true);

        this.labelPaint = new TextPaint();
        labelPaint.setColor(getContext().getResources().getColor(R.color.black_4a));
        labelPaint.setTypeface(FontCache.getInstance().getMediumSans());
        labelPaint.setTextSize(ScreenUtils.dpToPx(this.getContext(), 12));
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setAntiAlias(true);

        labelPadding = ScreenUtils.dpToPx(this.getContext(), 8);
        this.cornerRadius = (float) ScreenUtils.dpToPx(this.getContext(), 4.0F);
    }

    /**
     * Runs on every bind and sets the plain paint colors. onDraw then replaces the bar's fill with
     * a gradient shader.
     */
    private void applyColors() {
        barPaint.setColor(Color.parseColor(StringDecoder.decode("", "")));
        valuePaint.setColor(Color.parseColor(StringDecoder.decode("", "")));
        colorsApplied = true;
    }

    /**
     * Only measures and sizes bigTextPaint; the caller stores the text itself, as bind does with
     * paceText.
     */
    public void setPaceText(String value, float maxSize) {
        fitAttempts = 0;
        fitText(value, maxSize);
    }

    /**
     * A null item returns at once and leaves the fields from the previous bind. Otherwise every
     * drawn value is copied into fields, the pace text is fitted and a redraw is requested.
     */
    public void bind(String label, int mode, boolean useSeconds, ElevationSegment item, int inset, int index, boolean isSame) {
        if (item == null) {
            return;
        }

        this.position = index;
        this.value = item.duration;
        this.highlighted = isSame;
        this.formatMode = mode;
        this.inset = inset;
        this.useSeconds = useSeconds;
        this.label = label;

        // The pace is multiplied by 60 and truncated to whole units before formatting. For
        // example, a pace of 5.5 gives 330.
        int pace = (int) (item.pace * 60);
        this.paceText = FormatHelper.formatMinutes(pace);
        this.setPaceText(this.paceText, (float) ScreenUtils.dpToPx(this.getContext(), 40));

        this.colorMode = item.zone;
        this.fraction = item.fraction;
        this.sideInset = inset;
        this.applyColors();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //画选中时的背景
        if (highlighted && getContext() != null) {
            // Tints the column from sideInset to width minus sideInset, down to zoneTop plus
            // zoneBottom. At a height of 400 px that is 100 + 260 = 360 px, the same bottom edge
            // as the bar.
            canvas.drawRect(sideInset, 0, viewWidth - sideInset, (int) (zoneTopPx + zoneBottomPx), trackPaint);
        }

        //画矩形的背景
        if (this.fraction >= 0.0F) {
            // These are the default gradient ends; colorMode 1 and 2 replace them with fixed
            // pairs.
            int color1 = Color.parseColor(StringDecoder.decode("", ""));
            int color2 = Color.parseColor(StringDecoder.decode("", ""));
            if (this.colorMode == 1) {
                color1 = 0xFF43C698;
                color2 = 0xFFB4EC51;
            } else if (this.colorMode == 2) {
                color1 = 0xFFFC9643;
                color2 = 0xFFFF2278;
            }

            // The bar top is zoneTop plus the unfilled part of the zone. At 400 px height,
            // zoneTopPx is 100 and zoneHeightPx is 252, so a fraction of 0.5 gives 226 and a
            // fraction of 1 gives 100. The bottom is fixed at 360, while a fraction of 0 gives a
            // top at 352, so an empty bar still leaves a short stub.
            Point point1 = new Point(this.sideInset, (int) ((float) this.zoneTopPx + (float) this.zoneHeightPx * (1.0F - this.fraction)));
            Point point2 = new Point(this.viewWidth - this.sideInset, (int) ((float) this.zoneTopPx + (float) this.zoneBottomPx));
            // The gradient runs diagonally from the bar's top-left to its bottom-right corner, and
            // CLAMP holds the end colors beyond those points.
            LinearGradient gradient = new LinearGradient((float) point1.x, (float) point1.y, (float) point2.x, (float) point2.y, new int[]{color1, color2}, (float[]) null, Shader.TileMode.CLAMP);
            barPaint.setShader(gradient);

            RectF rect = new RectF((float) point1.x, (float) point1.y, (float) point2.x, (float) point2.y);
            canvas.drawRoundRect(rect, this.cornerRadius, this.cornerRadius, this.barPaint);
        }

        float margin = (float) ScreenUtils.dpToPx(this.getContext(), 1);

        //画值
        if (this.value >= 0.0F) {
            // formatMode 0 or 2 shows the duration with one decimal; any other mode formats it as
            // minutes and seconds from milliseconds. With useSeconds the value is taken as
            // seconds, so 90 becomes 90000 ms. Otherwise it is truncated to a long first and
            // divided by 60, so 90 becomes 1500 ms.
            String val = this.formatMode != 0 && this.formatMode != 2 ? NumberFormatter.formatMinutesSeconds(this.useSeconds ? (long) (this.value * 1000.0F) : (long) this.value * 1000L / 60L) : NumberFormatter.formatOneDecimal(this.value);
            // Ascent is negative and descent positive, so textHeight is minus the line height.
            // Subtracting half of it moves the baseline down so the text is centred on the target
            // line.
            float textHeight = -this.valuePaint.getFontMetrics().descent + this.valuePaint.getFontMetrics().ascent;
            // The target line is (100 − 5) / 100 = 95% of the height, which is 380 px at 400 px.
            // VerticalPaceChart uses the same line for its header.
            float positionY = (float) this.viewHeight * ((scaleMax - PaceBarView.labelOffset / 2.0F) / PaceBarView.scaleMax) - textHeight / 2.0F;
            canvas.drawText(val, (float) (this.viewWidth / 2), positionY, this.valuePaint);

        }

        //选中时显示圆点、标签和配速
        if(highlighted && getContext() != null) {
            int barWidth = ScreenUtils.dpToPx(getContext(), 4);
            int top = ScreenUtils.dpToPx(getContext(), 5);
            float translation = (float) zoneTopPx + (float) zoneHeightPx * (1.0F - fraction);
            float positionY = translation + barWidth + top;
            canvas.drawCircle(viewWidth / 2, positionY, top, dotPaint);

            float barBlank = positionY - barWidth - top - top;
            float labelPositionY = barBlank - labelPaint.getFontMetrics().bottom - margin;
            canvas.drawText(label, (float) (viewWidth / 2), labelPositionY, labelPaint);

            // The pace baseline is one label line height above barBlank, minus 3 dp of overlap,
            // and raised by the big font's bottom so its descenders clear the label.
            float paceBlank = barBlank - (labelPaint.getFontMetrics().descent - labelPaint.getFontMetrics().ascent - (margin * 3)) - bigTextPaint.getFontMetrics().bottom;
            canvas.drawText(paceText, (float) (viewWidth / 2), paceBlank, bigTextPaint);

        }
    }

    /**
     * At 400 px height this yields zoneHeightPx 252, topGapPx 8, labelOffsetPx 40, zoneTopPx 100
     * and zoneBottomPx 260. The pace text is fitted again because the earlier fit used the old
     * width.
     */
    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        viewWidth = width;
        viewHeight = height;
        zoneHeightPx = (float) height * zoneHeight / scaleMax;
        topGapPx = (float) height * topGap / scaleMax;
        labelOffsetPx = (float) height * labelOffset / scaleMax;
        zoneTopPx = (float) height * zoneTop / scaleMax;
        zoneBottomPx = (float) height * zoneBottom / scaleMax;
        if (paceText != null) {
            setPaceText(paceText, ScreenUtils.dpToPx(getContext(), 40));
        }
        invalidate();
    }

    /**
     * Fills the shared proportions as percentages of 100. zoneTop + zoneHeight = 88% is where a
     * zero fraction puts the bar top, and zoneTop + zoneBottom = 90% is the bar's bottom edge.
     */
    public static class ScaleConfig {
        public static void init() {
            PaceBarView.scaleMax = 100.0F;
            PaceBarView.topGap = 2.0F;
            PaceBarView.labelOffset = 10.0F;
            PaceBarView.zoneTop = 25.0F;
            PaceBarView.zoneHeight = 63.0F;
            PaceBarView.zoneBottom = 65.0F;
        }
    }
}
