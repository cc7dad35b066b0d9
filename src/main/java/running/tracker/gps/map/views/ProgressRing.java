/*
 * Draws an arc-shaped progress gauge as a series of one-degree arcs, configured from XML
 * attributes. progress is in units of 0–100, mapped onto sweepAngle degrees through sweepScale.
 * onDraw moves animatedProgress one unit per frame toward progress until it catches up, unless
 * animated is false. The filled part from startAngle blends startColor to endColor; the unfilled
 * part is drawn backward from the end of the sweep across progressStartColor, progressEndColor and
 * defaultColor. arcBounds is built in onMeasure, so drawing depends on a prior measure pass.
 */
package running.tracker.gps.map.views;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import kotlin.ranges.RangesKt;

import app.util2.StyleableIds;
import app.util2.StringDecoder;

public final class ProgressRing extends View {
    private final Paint progressPaint;
    private final Paint secondaryPaint;
    private int startAngle;
    private int startColor;
    private int endColor;
    private int progressStartColor;
    private int progressEndColor;
    private int defaultColor;
    private float strokeWidth;
    private int sweepAngle;
    private int progress;
    private int animatedProgress;
    private boolean animated;
    private RectF arcBounds;
    private float sweepScale;
    private int measuredWidth;
    private int measuredHeight;

    public ProgressRing(Context context, AttributeSet attrs) {
        super(context, attrs);

        Intrinsics.checkNotNullParameter(context, StringDecoder.decode("", ""));
        this.progressPaint = new Paint(5);
        this.progressPaint.setStyle(Paint.Style.STROKE);
        this.progressPaint.setStrokeCap(Paint.Cap.ROUND);
        this.secondaryPaint = new Paint(5);
        this.secondaryPaint.setStyle(Paint.Style.STROKE);
        this.secondaryPaint.setStrokeCap(Paint.Cap.ROUND);
        // Reads attributes by index. endColor falls back to startColor, and both progress colors
        // fall back to defaultColor. The defaults are a stroke of 8 px, a start angle of 150, a
        // sweep of 240 and animation on.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.attrSet134);
        Intrinsics.checkNotNullExpressionValue(typedArray, StringDecoder.decode("", ""));
        this.startColor = typedArray.getColor(5, -256);
        this.endColor = typedArray.getColor(4, this.startColor);
        this.defaultColor = typedArray.getColor(2, -3355444);
        this.progressStartColor = typedArray.getColor(1, this.defaultColor);
        this.progressEndColor = typedArray.getColor(0, this.defaultColor);
        this.progress = typedArray.getInt(3, 0);
        this.strokeWidth = (float) typedArray.getDimension(6, (float) 8);
        this.startAngle = typedArray.getInt(8, 150);
        this.sweepAngle = typedArray.getInt(9, 240);
        this.animated = typedArray.getBoolean(7, true);
        typedArray.recycle();
        // Degrees per progress unit, computed once. With the default sweep of 240 it is 2.4, so
        // progress 50 fills 120 degrees.
        this.sweepScale = (float) this.sweepAngle / (float) 100;
        this.progressPaint.setStrokeWidth(this.strokeWidth);
        this.secondaryPaint.setStrokeWidth(this.strokeWidth);
    }

    // Draws the background arc from the end of the sweep back to the current progress
    private final void drawGradientArc(Canvas canvas) {
        // The unfilled part blends from defaultColor at the start angle, to progressStartColor at
        // mid-sweep, to progressEndColor at the far end. For example, with a sweep of 240, degree
        // 180 sits at fraction 60 / 120 = 0.5 between the two progress colors.
        int endAngle = this.sweepAngle / 2;
        int i = this.sweepAngle;
        int endProgress = (int) ((float) this.animatedProgress * this.sweepScale);
        int color;
        // Progress beyond the sweep leaves no unfilled part to draw.
        if (endProgress > i) {
            return;
        }

        while (true) {
            int offset = i - endAngle;
            if (offset > 0) {
                color = blendColor((float) offset / (float) endAngle, this.progressStartColor, this.progressEndColor);
            } else {
                color = blendColor((float) (endAngle - i) / (float) endAngle, this.progressStartColor, this.defaultColor);
            }

            this.progressPaint.setColor(color);
            RectF bounds = this.arcBounds;
            Intrinsics.checkNotNull(bounds);
            // One arc of one degree per step, walking down from the sweep end to the filled edge
            // inclusive.
            canvas.drawArc(bounds, (float) (this.startAngle + i), (float) 1, false, this.progressPaint);
            if (i == endProgress) {
                break;
            }
            --i;
        }

    }

    private final void drawAnimatedArc(Canvas canvas) {
        // Walks from degree 0 up to the filled edge inclusive. For example, progress 50 with a
        // sweep of 240 draws 121 one-degree arcs, and degree 60 is the halfway blend.
        int roundedProgress = (int) ((float) this.animatedProgress * this.sweepScale);
        if (roundedProgress < 0) {
            return;
        }

        int i = 0;
        while (true) {
            this.secondaryPaint.setColor(blendColor((float) i / (float) roundedProgress, this.startColor, this.endColor));
            RectF bounds = this.arcBounds;
            Intrinsics.checkNotNull(bounds);
            canvas.drawArc(bounds, (float) (this.startAngle + i), (float) 1, false, this.secondaryPaint);
            if (i == roundedProgress) {
                break;
            }
            ++i;
        }

    }

    /**
     * Clamps the fraction to 0..1, then interpolates each ARGB channel separately.
     */
    private final int blendColor(float fraction, int startColor, int endColor) {
        float clampedFraction = RangesKt.coerceIn(fraction, 0.0F, 1.0F);
        return Color.argb(lerp(Color.alpha(startColor), Color.alpha(endColor), clampedFraction), lerp(Color.red(startColor), Color.red(endColor), clampedFraction), lerp(Color.green(startColor), Color.green(endColor), clampedFraction), lerp(Color.blue(startColor), Color.blue(endColor), clampedFraction));
    }

    private final int lerp(int start, int end, float fraction) {
        // Truncates toward zero, so lerp(0, 255, 0.5) gives 127.
        return (int) ((float) start + (float) (end - start) * fraction);
    }

    public final int getProgress() {
        return this.progress;
    }

    /**
     * animatedProgress is left as it was, so a higher value animates up from the old one, while a
     * lower value snaps down in onDraw.
     */
    public final void setProgress(int value) {
        this.progress = value;
        this.invalidate();
    }

    /**
     * Changes endColor, the end of the filled gradient, not progressEndColor.
     */
    public final void setProgressEndColor(int value) {
        this.endColor = value;
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);
        // Snaps when animation is off or when progress has dropped below the drawn value.
        if (!this.animated || this.animatedProgress > this.progress) {
            this.animatedProgress = this.progress;
        }

        this.drawGradientArc(canvas);
        this.drawAnimatedArc(canvas);
        int current = this.animatedProgress;
        // Advances one unit per frame. For example, going from 0 to 60 takes 60 redraws.
        if (current < this.progress) {
            ++current;
            this.animatedProgress = current;
            this.postInvalidate();
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.measuredWidth = this.getMeasuredWidth();
        this.measuredHeight = this.getMeasuredHeight();
        // Insets by half the stroke width inside the padding, so the full stroke stays within the
        // view.
        float padding = this.strokeWidth / (float) 2;
        this.arcBounds = new RectF(this.getPaddingLeft() + padding, this.getPaddingTop() + padding, this.measuredWidth - padding - this.getPaddingRight(), this.measuredHeight - padding - this.getPaddingBottom());
    }
}
