/*
 * Draws a horizontal bar with a one-pixel border line at its top and bottom edges and two
 * overlapping fills from the left edge. Each fill is a linear gradient across its own fraction of
 * the width, followed by a narrow solid highlight strip. Fill 1 uses the progress colors and fill
 * 2 the background colors. The larger value is drawn first, so the smaller one stays visible on
 * top; a tie is settled by whether either progress color is mostly green. In non-release builds, a
 * lazily built GestureDetector lets single and double taps add 0.2 to the values.
 */
package running.tracker.gps.map.views;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import kotlin.ranges.RangesKt;

import app.util2.StringDecoder;

import kotlin.Lazy;
import kotlin.LazyKt;

import build.BuildChecker;

public final class DualProgressBarView extends View {
    private static final Companion COMPANION = new Companion(null);
    private float progressValue1;
    private float progressValue2;
    private int progressColor1;
    private int progressColor2;
    private int backgroundColor1;
    private int backgroundColor2;
    private int highlightColor1;
    private int highlightColor2;
    private int borderLineColor;
    private final Paint fillPaint1;
    private final Paint fillPaint2;
    private final Paint highlightPaint1;
    private final Paint highlightPaint2;
    private final Paint borderPaint;
    /**
     * Measured in pixels, not dp.
     */
    private final float borderHeight;
    /**
     * Built only on first access from onTouchEvent, which happens only in non-release builds.
     */
    private final Lazy gestureDetector;
    private float barHeight;

    /**
     * onDown must return true, or the detector drops the gesture before a confirmed single tap or
     * a double tap can be recognized. A single tap passes true to adjustProgressOnTap and a double
     * tap passes false. In release builds neither tap is consumed.
     */
    private final class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
        public TapGestureListener() {
        }

        @Override
        public boolean onDown(MotionEvent e) {
            Intrinsics.checkNotNullParameter(e, "");
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            Intrinsics.checkNotNullParameter(e, "");
            if (BuildChecker.isReleaseBuild()) {
                return false;
            }

            DualProgressBarView.applyTapAdjustment(DualProgressBarView.this, true);
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            Intrinsics.checkNotNullParameter(e, "");
            if (BuildChecker.isReleaseBuild()) {
                return false;
            }

            DualProgressBarView.applyTapAdjustment(DualProgressBarView.this, false);
            return true;
        }
    }

    public DualProgressBarView(Context context, AttributeSet attrs) {
        // Mask 4 defaults only defStyleAttr to 0.
        this(context, attrs, 0, 4, (DefaultConstructorMarker) null);
        Intrinsics.checkNotNullParameter(context, StringDecoder.decode("", ""));
    }

    public DualProgressBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, StringDecoder.decode("", ""));

        // Default palette; setProgressColors later replaces the fill 1 colors and the fill 1
        // highlight.
        this.progressColor1 = Color.parseColor(StringDecoder.decode("", ""));
        this.progressColor2 = Color.parseColor(StringDecoder.decode("", ""));
        this.backgroundColor1 = Color.parseColor(StringDecoder.decode("", ""));
        this.backgroundColor2 = Color.parseColor(StringDecoder.decode("", ""));
        this.highlightColor1 = Color.parseColor(StringDecoder.decode("", ""));
        this.highlightColor2 = Color.parseColor(StringDecoder.decode("", ""));
        this.borderLineColor = Color.parseColor(StringDecoder.decode("", ""));

        this.fillPaint1 = new Paint();
        this.fillPaint1.setAntiAlias(true);
        this.fillPaint1.setStyle(Paint.Style.FILL);

        this.fillPaint2 = new Paint();
        this.fillPaint2.setAntiAlias(true);
        this.fillPaint2.setStyle(Paint.Style.FILL);

        this.highlightPaint1 = new Paint();
        this.highlightPaint1.setAntiAlias(true);
        this.highlightPaint1.setStyle(Paint.Style.FILL);
        this.highlightPaint1.setColor(this.highlightColor1);

        this.highlightPaint2 = new Paint();
        this.highlightPaint2.setAntiAlias(true);
        this.highlightPaint2.setStyle(Paint.Style.FILL);
        this.highlightPaint2.setColor(this.highlightColor2);

        this.borderPaint = new Paint();
        this.borderPaint.setAntiAlias(true);
        this.borderPaint.setStyle(Paint.Style.FILL);
        this.borderPaint.setColor(this.borderLineColor);

        float density = context.getResources().getDisplayMetrics().density;
        this.borderHeight = 1.0f;
        // 20 dp at first; onMeasure replaces it with the measured height.
        this.barHeight = density * 20;

        // Only non-release builds become clickable, in line with the tap handling there.
        if (!BuildChecker.isReleaseBuild()) {
            setClickable(true);
        }
        this.gestureDetector = LazyKt.lazy(() -> createGestureDetector(context, this));
    }

    // Fills in default arguments for the parameters whose bit is set in the mask.
    public DualProgressBarView(Context context, AttributeSet attributeSet, int i, int i2, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (i2 & 2) != 0 ? null : attributeSet, (i2 & 4) != 0 ? 0 : i);
    }

    /**
     * Static bridge the inner listener uses to reach the private adjustProgressOnTap.
     */
    public static final void applyTapAdjustment(DualProgressBarView view, boolean toProgress1) {
        view.adjustProgressOnTap(toProgress1);
    }

    private static final GestureDetector createGestureDetector(Context context, DualProgressBarView view) {
        return new GestureDetector(context, view.new TapGestureListener());
    }

    private final GestureDetector getDebugGestureDetector() {
        return (GestureDetector) this.gestureDetector.getValue();
    }

    /**
     * The values are reordered with the same rule onDraw uses to pick the bottom fill, then mapped
     * back to their slots. toProgress1 therefore adds 0.2 to whichever value comes first under
     * that rule, not always to progressValue1. Example: values 0.3 and 0.5 make progressValue2
     * first; a single tap gives it 0.7, and the result stored is (0.3, 0.7). A value of 0.9 plus
     * 0.2 is clamped to 1.0.
     */
    private final void adjustProgressOnTap(boolean toProgress1) {
        boolean preferProgress1 = this.progressValue1 > this.progressValue2
                || (!(this.progressValue2 > this.progressValue1)
                && !isGreenDominant(this.progressColor1)
                && !isGreenDominant(this.progressColor2));

        float first = preferProgress1 ? this.progressValue1 : this.progressValue2;
        float second = preferProgress1 ? this.progressValue2 : this.progressValue1;

        if (toProgress1) {
            first += 0.2f;
        } else {
            second += 0.2f;
        }

        first = RangesKt.coerceIn(first, 0.0f, 1.0f);
        second = RangesKt.coerceIn(second, 0.0f, 1.0f);

        setProgressValues(preferProgress1 ? first : second, preferProgress1 ? second : first);
    }

    /**
     * The green channel must be strictly greater than both the red and blue channels, so grays and
     * equal channels return false. For 0x4CAF50 (76, 175, 80) it returns true.
     */
    private final boolean isGreenDominant(int color) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return green > red && green > blue;
    }

    private static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }

    /**
     * Both values are clamped to 0..1 before the redraw.
     */
    public final void setProgressValues(float value1, float value2) {
        this.progressValue1 = RangesKt.coerceIn(value1, 0.0f, 1.0f);
        this.progressValue2 = RangesKt.coerceIn(value2, 0.0f, 1.0f);
        invalidate();
    }

    public final float getProgressValue1() {
        return this.progressValue1;
    }

    public final float getProgressValue2() {
        return this.progressValue2;
    }

    /**
     * Sets the fill 1 gradient ends and gives its highlight strip color2, the gradient's end
     * color; fill 2 keeps its colors.
     */
    public final void setProgressColors(int color1, int color2) {
        this.progressColor1 = color1;
        this.progressColor2 = color2;
        this.highlightColor1 = color2;
        this.highlightPaint1.setColor(color2);
        invalidate();
    }

    public final void setBorderLineColor(int borderColor) {
        this.borderLineColor = borderColor;
        this.borderPaint.setColor(borderColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);
        // Sizes come from the last measure pass, not from the draw bounds.
        float width = getMeasuredWidth();
        float height = getMeasuredHeight();

        // The borders are drawn even when both values are 0.
        canvas.drawRect(0.0f, 0.0f, width, this.borderHeight, this.borderPaint);
        canvas.drawRect(0.0f, height - this.borderHeight, width, height, this.borderPaint);

        if (this.progressValue1 == 0.0f && this.progressValue2 == 0.0f) {
            return;
        }

        float top = this.borderHeight;
        float bottom = height - this.borderHeight;
        // The strip width is proportional to the height, e.g. 3 px for a 62 px tall bar.
        float highlightWidth = (height * 3.0f) / 62.0f;

        // Same ordering rule as adjustProgressOnTap: true means fill 1 goes underneath and fill 2
        // is painted over it.
        boolean preferProgress1 = this.progressValue1 > this.progressValue2
                || (!(this.progressValue2 > this.progressValue1)
                && !isGreenDominant(this.progressColor1)
                && !isGreenDominant(this.progressColor2));

        if (preferProgress1) {
            drawProgressBar(canvas, this.progressValue1, this.fillPaint1, this.highlightPaint1, this.progressColor1, this.progressColor2, top, bottom, width, highlightWidth);
            drawProgressBar(canvas, this.progressValue2, this.fillPaint2, this.highlightPaint2, this.backgroundColor1, this.backgroundColor2, top, bottom, width, highlightWidth);
        } else {
            drawProgressBar(canvas, this.progressValue2, this.fillPaint2, this.highlightPaint2, this.backgroundColor1, this.backgroundColor2, top, bottom, width, highlightWidth);
            drawProgressBar(canvas, this.progressValue1, this.fillPaint1, this.highlightPaint1, this.progressColor1, this.progressColor2, top, bottom, width, highlightWidth);
        }
    }

    /**
     * Layout is left to the superclass; only the resulting height is recorded.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        float newHeight = getMeasuredHeight();
        this.barHeight = newHeight;
    }

    /**
     * A new gradient spans exactly the filled width, so the end color lands at the fill's edge.
     * Example: width 300 and progress 0.4 fill 0 to 120, and a 3 px strip then covers 120 to 123.
     * The strip is clipped to the width and skipped once the fill reaches the right edge. A
     * progress of 0 or less draws nothing.
     */
    private final void drawProgressBar(Canvas canvas, float progress, Paint fillPaint, Paint highlightPaint,
                                       int startColor, int endColor, float top, float bottom, float width, float highlightWidth) {
        if (progress <= 0.0f) {
            return;
        }

        float filledWidth = width * progress;
        fillPaint.setShader(new LinearGradient(0.0f, 0.0f, filledWidth, 0.0f, startColor, endColor, Shader.TileMode.CLAMP));
        canvas.drawRect(0.0f, top, filledWidth, bottom, fillPaint);

        float highlightRight = Math.min(filledWidth + highlightWidth, width);
        if (filledWidth < width && highlightRight > filledWidth) {
            canvas.drawRect(filledWidth, top, highlightRight, bottom, highlightPaint);
        }
    }

    /**
     * In non-release builds the detector gets the event first, and super handles it only if the
     * detector did not consume it; release builds never create the detector.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        if (!BuildChecker.isReleaseBuild()) {
            return getDebugGestureDetector().onTouchEvent(event) || super.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }
}
