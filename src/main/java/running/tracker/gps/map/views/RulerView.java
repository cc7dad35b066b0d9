/*
 * A scrollable ruler that draws evenly spaced tick marks along one axis, lets the user drag or
 * fling it, and reports the value under the centre line. The selected value and the pixel offset
 * currPointOffset are kept in step. updateOffset turns a value into an offset, while
 * applyScrollDelta and settleScroll turn a moved offset back into a value, and settleScroll also
 * snaps it to the nearest tick. Touch events and Scroller frames both send their offset changes
 * through those two methods, and each one posts a redraw and a listener callback. onDraw then lays
 * the ticks out relative to the view centre, according to the orientation.
 */
package running.tracker.gps.map.views;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Reflection;
import app.util2.StringDecoder;
import app.util2.StyleableIds;

import math.MathUtils;

import kotlin.reflect.KProperty;

import kotlin.properties.Delegates;
import kotlin.properties.ReadWriteProperty;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

public final class RulerView extends View {
    /**
     * Kotlin property references for the three notNull delegates. The accessors use index 0 for
     * horizontal, 1 for perValue and 2 for startOffset.
     */
    static final KProperty<Object>[] properties;
    public static final Companion companion = new Companion(null);
    /**
     * Number of ticks from minValue to maxValue inclusive, computed by updateLayout.
     */
    private int lineCount;
    /**
     * Amount added to a baseline to centre text vertically on a given y, set by updateTextMetrics
     * from the font metrics.
     */
    private float textOffset;
    public final float getCurrPointOffset() {
        return this.currPointOffset;
    }
    /**
     * Pixel distance from the minValue tick to the selected position, and the tick at this
     * distance is drawn at the view centre. It may sit between ticks while dragging and is snapped
     * by settleScroll.
     */
    private float currPointOffset;
    /**
     * The scroll clamps come from maxScaleValue and minScaleValue, not from the drawn range, so
     * the ruler can draw more ticks than the user may select.
     */
    private float maxOptionalOffset;
    private float minOptionalOffset;
    /**
     * Previous touch coordinate, or previous Scroller position during a fling, used to turn
     * absolute positions into per-step deltas.
     */
    private int lastTouchPosition;
    /**
     * Pixel change for the current step, consumed by applyScrollDelta or settleScroll.
     */
    private int scrollDelta;
    private ValueChangeListener valueChangeListener;
    private GradientDrawable shadowDrawable;
    private int targetLineColor;
    private ScaleValueFormatter formatter;
    private final ReadWriteProperty horizontalProperty;
    private float selectedValue;
    private float maxValue;
    private float minValue;
    /**
     * Value span of one full group of subdivisions ticks (step per tick times subdivisions), so
     * perValue / subdivisions is the value per tick.
     */
    private final ReadWriteProperty perValueProperty;
    private int subdivisions;
    /**
     * Distance in pixels between tick centres; the constructor adds lineWidth to the styled gap.
     */
    private float lineSpace;
    private float lineWidth;
    private float shortLineLength;
    private float midLineLength;
    private float longLineLength;
    private int lineColor;
    private int longLineColor;
    private int textColor;
    private float textMargin;
    private float textSize;
    private final ReadWriteProperty startOffsetProperty;
    private Scroller scroller;
    private VelocityTracker velocityTracker;
    private Paint textPaint;
    private Paint linePaint;
    private Paint targetPaint;
    private boolean fadeEnabled;
    private boolean textOnLeft;
    private int orientation;
    private float cornerRadius;
    private float minScaleValue;
    private float maxScaleValue;
    /**
     * Value marked with a highlight band; a negative value disables the marker.
     */
    private float targetValue;
    /**
     * Gradient colours for the overlay drawn after the ticks; null removes the overlay.
     */
    private int[] shadowColors;
    private int highlightColor;
    private int minFlingVelocity;

    private final class DefaultScaleFormatter implements ScaleValueFormatter {
        @Override
        public String format(float value) {
            // Truncates toward zero, so 12.7 shows as 12 and -0.5 as 0.
            return String.valueOf((int) value);
        }
    }

    public interface ScaleValueFormatter {
        String format(float value);
    }

    /**
     * Callbacks are delivered through post, after the change has been applied, and onScrollStopped
     * follows onValueChanged in the same runnable.
     */
    public interface ValueChangeListener {
        void onScrollStopped(boolean fromUser);

        void onValueChanged(float value, boolean fromUser);
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public RulerView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public /* synthetic */ RulerView(Context context, AttributeSet attributeSet, int i, int i2, DefaultConstructorMarker defaultConstructorMarker) {
        // Fills missing arguments from the mask: bit 2 drops the attribute set and bit 4 uses
        // style 0. The two-argument constructor passes mask 4.
        this(context, (i2 & 2) != 0 ? null : attributeSet, (i2 & 4) != 0 ? 0 : i);
    }

    public RulerView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        boolean z = true;
        // notNull delegates throw if read before their first write. The constructor writes
        // horizontal and perValue below before any method reads them, and startOffset is first
        // written in updateLayout.
        this.horizontalProperty = Delegates.INSTANCE.notNull();
        this.selectedValue = 100.0f;
        this.maxValue = 200.0f;
        this.maxScaleValue = 200.0f;
        this.minScaleValue = this.minValue;
        this.targetValue = -1.0f;
        this.shadowColors = new int[]{0, 0, 0};
        this.highlightColor = Color.parseColor(StringDecoder.decode("", ""));
        this.perValueProperty = Delegates.INSTANCE.notNull();
        this.subdivisions = 10;
        this.lineSpace = 18.0f;
        this.lineWidth = 6.0f;
        this.shortLineLength = 48.0f;
        this.midLineLength = 60.0f;
        this.longLineLength = 90.0f;
        this.lineColor = -7829368;
        this.longLineColor = -7829368;
        this.textColor = -16777216;
        this.textMargin = 30.0f;
        this.textSize = 30.0f;
        this.startOffsetProperty = Delegates.INSTANCE.notNull();
        this.scroller = new Scroller(context);
        this.velocityTracker = VelocityTracker.obtain();
        this.textPaint = new Paint(1);
        this.linePaint = new Paint(1);
        this.targetPaint = new Paint(1);
        // Attributes are read by index, and each read falls back to the current field value, so
        // the defaults above apply when an attribute is absent.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, StyleableIds.attrSet140);
        this.fadeEnabled = obtainStyledAttributes.getBoolean(0, this.fadeEnabled);
        this.textOnLeft = obtainStyledAttributes.getBoolean(1, this.textOnLeft);
        this.orientation = obtainStyledAttributes.getInteger(12, this.orientation);
        // Orientation 0 means horizontal; any other value gives a vertical ruler.
        if (this.orientation != 0) {
            z = false;
        }
        setHorizontal(z);
        this.cornerRadius = obtainStyledAttributes.getDimension(3, this.cornerRadius);
        this.lineWidth = obtainStyledAttributes.getDimension(6, this.lineWidth);
        // Stored as centre-to-centre spacing: with no attributes, 18 gap + 6 width = 24 pixels.
        this.lineSpace = obtainStyledAttributes.getDimension(5, this.lineSpace) + this.lineWidth;
        this.longLineLength = obtainStyledAttributes.getDimension(8, this.longLineLength);
        this.midLineLength = obtainStyledAttributes.getDimension(10, this.midLineLength);
        this.shortLineLength = obtainStyledAttributes.getDimension(4, this.shortLineLength);
        this.lineColor = obtainStyledAttributes.getColor(2, this.lineColor);
        this.longLineColor = obtainStyledAttributes.getColor(7, this.longLineColor);
        this.textSize = obtainStyledAttributes.getDimension(18, this.textSize);
        this.textColor = obtainStyledAttributes.getColor(16, this.textColor);
        this.textMargin = obtainStyledAttributes.getDimension(17, this.textMargin);
        this.selectedValue = obtainStyledAttributes.getFloat(15, this.selectedValue);
        this.minValue = obtainStyledAttributes.getFloat(11, this.minValue);
        this.maxValue = obtainStyledAttributes.getFloat(9, this.maxValue);
        // The scroll limits start equal to the drawn range, and setRange can narrow them.
        this.minScaleValue = this.minValue;
        this.maxScaleValue = this.maxValue;
        this.subdivisions = obtainStyledAttributes.getInt(14, this.subdivisions);
        // Attribute 13 is the value per tick; with 1.0 and 10 subdivisions, perValue becomes 10.
        setPerValue(obtainStyledAttributes.getFloat(13, 1.0f) * this.subdivisions);
        // startFling ignores flings slower than this platform minimum.
        this.minFlingVelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();
        obtainStyledAttributes.recycle();
        // Order matters. normalizeRange needs perValue, updateLayout needs the normalized limits
        // and writes startOffset, and initPaints reads orientation and sets the textOffset that
        // onMeasure uses.
        normalizeRange();
        updateLayout();
        initPaints();
        updateShadow();
    }

    private final void updateLayout() {
        // Example with minValue 0, maxValue 200, subdivisions 10 and perValue 10: (2000 - 0) / 10
        // + 1 = 201 ticks.
        this.lineCount = (int) (((this.maxValue * this.subdivisions) - (this.minValue * this.subdivisions)) / getPerValue()) + 1;
        // An offset is the number of ticks from minValue times lineSpace. With maxScaleValue 200
        // and lineSpace 24: 200 / 10 * 24 * 10 = 4800.
        this.maxOptionalOffset = ((this.maxScaleValue - this.minValue) / getPerValue()) * this.lineSpace * this.subdivisions;
        this.minOptionalOffset = ((this.minScaleValue - this.minValue) / getPerValue()) * this.lineSpace * this.subdivisions;
        // startOffset shifts tick indices so long ticks land on whole groups when minValue is
        // unaligned. Example: minValue 5 and perValue 10 give 50 % 100 = 50, reduced below to 50 /
        // 10 = 5, so index 5 (value 10) gets the first long tick.
        setStartOffset((int) ((this.minValue * 10) % (getPerValue() * 10)));
        if (getStartOffset() >= this.subdivisions) {
            setStartOffset(getStartOffset() / this.subdivisions);
        }
        updateOffset();
    }

    private final void updateOffset() {
        // Value 4 with minValue 0, perValue 10, subdivisions 10 and lineSpace 24 gives 4 / 10 * 24
        // * 10 = 96.
        this.currPointOffset = ((this.selectedValue - this.minValue) / getPerValue()) * this.lineSpace * this.subdivisions;
    }

    /**
     * Moves the offset by scrollDelta for one drag or fling frame, clamping to the scroll limits
     * and stopping any fling that reaches them. The value is rounded to the nearest tick but the
     * offset is not, so motion stays smooth. Listeners get a change without the stopped flag.
     */
    private final void applyScrollDelta() {
        float f = this.currPointOffset + this.scrollDelta;
        this.currPointOffset = f;
        if (f >= this.maxOptionalOffset) {
            this.currPointOffset = this.maxOptionalOffset;
            this.scrollDelta = 0;
            this.scroller.forceFinished(true);
        } else if (f <= this.minOptionalOffset) {
            this.currPointOffset = this.minOptionalOffset;
            this.scrollDelta = 0;
            this.scroller.forceFinished(true);
        }
        this.selectedValue = this.minValue + ((MathUtils.round(this.currPointOffset / this.lineSpace) * getPerValue()) / this.subdivisions);
        notifyValueChanged(false, false);
        postInvalidate();
    }

    /**
     * Ends a gesture or fling: applies any pending delta, clamps, snaps both value and offset to
     * the nearest tick, and reports a stop. Example: offset 100 with lineSpace 24 rounds 4.17 to
     * 4, giving value minValue + 4 * 10 / 10 and offset 96.
     */
    private final void settleScroll() {
        float f = this.currPointOffset + this.scrollDelta;
        this.currPointOffset = f;
        if (f <= this.minOptionalOffset) {
            this.currPointOffset = this.minOptionalOffset;
        } else if (f >= this.maxOptionalOffset) {
            this.currPointOffset = this.maxOptionalOffset;
        }
        // Resetting to 0 matches the Scroller's start at 0 in startFling, so the first fling
        // frame's delta is measured from zero.
        this.lastTouchPosition = 0;
        this.scrollDelta = 0;
        this.selectedValue = this.minValue + ((MathUtils.round(this.currPointOffset / this.lineSpace) * getPerValue()) / this.subdivisions);
        this.currPointOffset = (((this.selectedValue - this.minValue) * this.subdivisions) / getPerValue()) * this.lineSpace;
        notifyValueChanged(false, true);
        postInvalidate();
    }

    /**
     * Velocity is measured in pixels per 500 ms, and only flings above the platform minimum start
     * the Scroller. The Scroller runs from 0 with open bounds on the moving axis; computeScroll
     * turns its positions into deltas, and applyScrollDelta does the clamping.
     */
    private final void startFling() {
        this.velocityTracker.computeCurrentVelocity(500);
        if (isHorizontal()) {
            float xVelocity = this.velocityTracker.getXVelocity();
            if (Math.abs(xVelocity) > this.minFlingVelocity) {
                this.scroller.fling(0, 0, (int) xVelocity, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
                return;
            }
            return;
        }
        float yVelocity = this.velocityTracker.getYVelocity();
        if (Math.abs(yVelocity) > this.minFlingVelocity) {
            this.scroller.fling(0, 0, 0, (int) yVelocity, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
        }
    }

    /**
     * Places tick i at centreX - currPointOffset + i * lineSpace, so the tick at the current
     * offset sits at the centre and higher values lie to the right. Only ticks within the view
     * width are drawn.
     */
    private final void drawHorizontalScale(Canvas canvas) {
        int width = getWidth() / 2;
        int i = 0;
        int alpha = 0;
        while (i < this.lineCount) {
            float f = width;
            float f2 = f - this.currPointOffset;
            float f3 = i;
            float f4 = f2 + (this.lineSpace * f3);
            if (f4 >= 0.0f) {
                float f5;
                if (f4 <= getWidth()) {
                    // After the startOffset shift, every subdivisions-th index is long and
                    // labelled, every half group is mid, and the rest are short. With 10
                    // subdivisions, indices 0, 5 and 10 are long, mid and long.
                    if ((getStartOffset() + i) % this.subdivisions == 0) {
                        this.linePaint.setColor(this.longLineColor);
                        f5 = this.longLineLength;
                    } else if ((getStartOffset() + i) % (this.subdivisions / 2) == 0) {
                        this.linePaint.setColor(this.lineColor);
                        f5 = this.midLineLength;
                    } else {
                        this.linePaint.setColor(this.lineColor);
                        f5 = this.shortLineLength;
                    }
                    if (this.fadeEnabled) {
                        // Alpha falls off with the square of the distance from centre: 255 at
                        // centre, (1 - 0.5)^2 * 255 = 63 halfway to the edge, and 0 at the edge.
                        // The label reuses this alpha.
                        float abs = 1 - (Math.abs(f4 - f) / f);
                        alpha = (int) ((255 * abs) * abs);
                        this.linePaint.setAlpha(alpha);
                    }
                    float f6;
                    // With textOnLeft the ticks hang from the top edge with labels below;
                    // otherwise ticks rise from the bottom edge with labels above.
                    if (this.textOnLeft) {
                        f = this.lineWidth;
                        float f7 = 2;
                        f6 = this.cornerRadius;
                        canvas.drawRoundRect(f4 - (f / f7), f5, f4 + (f / f7), 0.0f, f6, f6, this.linePaint);
                    } else {
                        f6 = this.lineWidth;
                        f = (float) 2;
                        float height = (float) getHeight();
                        f2 = f4 + (this.lineWidth / f);
                        float f9 = (float) getHeight();
                        float f8 = this.cornerRadius;
                        canvas.drawRoundRect(f4 - (f6 / f), height - f5, f2, f9, f8, f8, this.linePaint);
                    }
                    if ((getStartOffset() + i) % this.subdivisions == 0) {
                        // Label value is minValue + i * value per tick, ignoring the shift. For
                        // example, i 20 with perValue 10 and 10 subdivisions gives minValue + 20.
                        String format = getFormatter().format(this.minValue + ((f3 * getPerValue()) / this.subdivisions));
                        if (this.fadeEnabled) {
                            this.textPaint.setAlpha(alpha);
                        }
                        if (this.textOnLeft) {
                            canvas.drawText(format, f4, (f5 + this.textMargin) + (this.textOffset * 2), this.textPaint);
                        } else {
                            canvas.drawText(format, f4, (getHeight() - f5) - this.textMargin, this.textPaint);
                        }
                    }
                }
            }
            i++;
        }
        // The marker compares against the unsnapped value at the current offset, so it is hidden
        // only when that value equals targetValue exactly.
        if (this.targetValue >= 0.0f) {
            float f4 = this.minValue + (((this.currPointOffset / this.lineSpace) * getPerValue()) / this.subdivisions);
            if (this.targetValue != f4) {
                // Example: current 50, target 45, perValue 10 and lineSpace 24 put the marker 5 *
                // 10 / 10 * 24 = 120 pixels left of centre, and the band fills the space between
                // centre and marker.
                float f5 = width - ((((f4 - this.targetValue) * 10) / getPerValue()) * this.lineSpace);
                this.targetPaint.setColor(this.highlightColor);
                canvas.drawRect(Math.min((float) width, f5), ((float) getHeight()) - this.longLineLength, Math.max((float) width, f5), (float) getHeight(), this.targetPaint);
                this.targetPaint.setColor(this.targetLineColor);
                canvas.drawRect(f5 - this.lineWidth, ((float) getHeight()) - this.longLineLength, f5 + this.lineWidth, (float) getHeight(), this.targetPaint);
            }
        }
        // Drawn last so the gradient lies over the ticks.
        drawShadow(canvas);
    }

    private final ScaleValueFormatter getFormatter() {
        // Builds a new integer formatter on each call when none is set.
        return this.formatter != null ? this.formatter : new DefaultScaleFormatter();
    }

    private final float getPerValue() {
        return ((Number) this.perValueProperty.getValue(this, properties[1])).floatValue();
    }

    private final void drawShadow(Canvas canvas) {
        GradientDrawable gradientDrawable = this.shadowDrawable;
        if (gradientDrawable != null) {
            gradientDrawable.draw(canvas);
        }
    }

    /**
     * Mirrors the horizontal layout on the y axis: tick i sits at centreY + currPointOffset - i *
     * lineSpace, so higher values lie upward. With textOnLeft the ticks start at the left edge
     * with labels to their right; otherwise both align to the right edge.
     */
    private final void drawVerticalScale(Canvas canvas) {
        int height = getHeight() / 2;
        int i = 0;
        int alpha = 0;
        while (i < this.lineCount) {
            float f = height;
            float f2 = this.currPointOffset + f;
            float f3 = i;
            float f4 = f2 - (this.lineSpace * f3);
            if (f4 >= 0.0f) {
                if (f4 <= getHeight()) {
                    float width;
                    float length;
                    if ((getStartOffset() + i) % this.subdivisions == 0) {
                        this.linePaint.setColor(this.longLineColor);
                        length = this.longLineLength;
                    } else if ((getStartOffset() + i) % (this.subdivisions / 2) == 0) {
                        this.linePaint.setColor(this.lineColor);
                        length = this.midLineLength;
                    } else {
                        this.linePaint.setColor(this.lineColor);
                        length = this.shortLineLength;
                    }
                    if (this.fadeEnabled) {
                        float abs = 1 - (Math.abs(f4 - f) / f);
                        alpha = (int) ((255 * abs) * abs);
                        this.linePaint.setAlpha(alpha);
                    }
                    float f5;
                    float width2;
                    if (this.textOnLeft) {
                        width2 = this.lineWidth;
                        f5 = (float) 2;
                        float radius = this.cornerRadius;
                        canvas.drawRoundRect(0.0f, f4 - (width2 / f5), length, f4 + (width2 / f5), radius, radius, this.linePaint);
                    } else {
                        float left = ((float) getWidth()) - length;
                        width2 = this.lineWidth;
                        f5 = (float) 2;
                        width = (float) getWidth();
                        float f6 = f4 + (this.lineWidth / f5);
                        float f7 = this.cornerRadius;
                        canvas.drawRoundRect(left, f4 - (width2 / f5), width, f6, f7, f7, this.linePaint);
                    }
                    if ((getStartOffset() + i) % this.subdivisions == 0) {
                        String format = getFormatter().format(this.minValue + ((f3 * getPerValue()) / this.subdivisions));
                        if (this.fadeEnabled) {
                            this.textPaint.setAlpha(alpha);
                        }
                        if (this.textOnLeft) {
                            // textOffset centres the label vertically on its tick.
                            canvas.drawText(format, length + this.textMargin, this.textOffset + f4, this.textPaint);
                        } else {
                            canvas.drawText(format, (getWidth() - length) - this.textMargin, this.textOffset + f4, this.textPaint);
                        }
                    }
                }
            }
            i++;
        }
        drawShadow(canvas);
    }

    /**
     * When the value per tick is whole, the scroll limits widen to whole numbers so they fall on
     * ticks. With perValue 10 and 10 subdivisions, limits 2.5 and 7.5 become 2 and 8.
     */
    private final void normalizeRange() {
        if ((getPerValue() / this.subdivisions) % ((float) 1) == 0.0f) {
            if (this.minScaleValue % ((float) 1) != 0.0f) {
                this.minScaleValue = (float) Math.floor(this.minScaleValue);
            }
            if (this.maxScaleValue % ((float) 1) != 0.0f) {
                this.maxScaleValue = (float) Math.ceil(this.maxScaleValue);
            }
        }
    }

    private final void updateTextMetrics() {
        Paint.FontMetrics fontMetrics = this.textPaint.getFontMetrics();
        // FontMetrics.top is negative. For example, top -30 and bottom 8 give 19 - 8 = 11, so a
        // baseline at y + 11 centres the glyph box on y.
        this.textOffset = ((fontMetrics.bottom - fontMetrics.top) / 2) - fontMetrics.bottom;
    }

    /**
     * Text is centred on horizontal ticks; on a vertical ruler it is aligned so it grows away from
     * the ticks.
     */
    private final void initPaints() {
        this.textPaint.setTextSize(this.textSize);
        this.textPaint.setColor(this.textColor);
        this.textPaint.setTypeface(FontCache.getInstance().getBarlowSemibold(getContext()));
        this.linePaint.setStrokeWidth(this.lineWidth);
        this.targetPaint.setColor(this.highlightColor);
        if (isHorizontal()) {
            this.textPaint.setTextAlign(Paint.Align.CENTER);
        } else if (this.textOnLeft) {
            this.textPaint.setTextAlign(Paint.Align.LEFT);
        } else {
            this.textPaint.setTextAlign(Paint.Align.RIGHT);
        }
        updateTextMetrics();
    }

    private final void updateShadow() {
        if (this.shadowColors == null) {
            this.shadowDrawable = null;
        } else {
            // The gradient runs along the ruler's axis.
            this.shadowDrawable = new GradientDrawable(isHorizontal() ? GradientDrawable.Orientation.LEFT_RIGHT : GradientDrawable.Orientation.TOP_BOTTOM, this.shadowColors);
        }
    }

    private final boolean isHorizontal() {
        return ((Boolean) this.horizontalProperty.getValue(this, properties[0])).booleanValue();
    }

    /**
     * Runs the listener through post, so it fires after the current touch or frame and reads
     * selectedValue at that later time, not when posted. z is passed as fromUser, and z2 also
     * triggers onScrollStopped.
     */
    private final void notifyValueChanged(boolean z, boolean z2) {
        ValueChangeListener valueChangeListener = this.valueChangeListener;
        if (valueChangeListener != null) {
            final boolean z3 = z;
            final boolean z4 = z2;
            final RulerView rulerView = this;
            final ValueChangeListener valueChangeListener2 = valueChangeListener;
            post(new Runnable() {
                public final void run() {
                    valueChangeListener2.onValueChanged(rulerView.selectedValue, z3);
                    if (z4) {
                        valueChangeListener2.onScrollStopped(z3);
                    }
                }
            });
        }
    }

    // Applies the default arguments selected by the bits of the mask i2.
    public static void setRange$default(RulerView rulerView, float f, float f2, float f3, float f4, int i, float f5, float f6, int i2, Object obj) {
        // Example: mask 8 | 16 = 24 uses step 1.0 and 10 subdivisions while keeping the given
        // scale limits.
        rulerView.setRange(f, f2, f3, (i2 & 8) != 0 ? 1.0f : f4, (i2 & 16) != 0 ? 10 : i, (i2 & 32) != 0 ? f2 : f5, (i2 & 64) != 0 ? f3 : f6);
    }

    private final void setHorizontal(boolean z) {
        this.horizontalProperty.setValue(this, properties[0], Boolean.valueOf(z));
    }

    private final void setPerValue(float f) {
        this.perValueProperty.setValue(this, properties[1], Float.valueOf(f));
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (this.scroller.computeScrollOffset()) {
            int currX;
            if (isHorizontal()) {
                if (this.scroller.getCurrX() == this.scroller.getFinalX()) {
                    settleScroll();
                    return;
                }
                currX = this.scroller.getCurrX();
                // Scroller position grows in the fling direction while the offset shrinks, so a
                // rightward fling moves to lower values, just like a rightward drag.
                this.scrollDelta = this.lastTouchPosition - currX;
                applyScrollDelta();
                this.lastTouchPosition = currX;
            } else if (this.scroller.getCurrY() == this.scroller.getFinalY()) {
                settleScroll();
            } else {
                // Vertical positions are negated so that a downward fling raises the offset, just
                // like a downward drag.
                currX = -this.scroller.getCurrY();
                this.scrollDelta = this.lastTouchPosition - currX;
                applyScrollDelta();
                this.lastTouchPosition = currX;
            }
        }
    }

    public final int getHighlightColor() {
        return this.highlightColor;
    }

    public final float getLineSpace() {
        return this.lineSpace;
    }

    public final float getMaxOptionalOffset() {
        return this.maxOptionalOffset;
    }

    public final float getMaxValue() {
        return this.maxValue;
    }

    public final float getMinOptionalOffset() {
        return this.minOptionalOffset;
    }

    public final float getMinValue() {
        return this.minValue;
    }

    public final float getSelectedValue() {
        return this.selectedValue;
    }

    public final int[] getShadowColors() {
        return this.shadowColors;
    }

    public final int getStartOffset() {
        return ((Number) this.startOffsetProperty.getValue(this, properties[2])).intValue();
    }

    public final int getTargetLineColor() {
        return this.targetLineColor;
    }

    public final float getTargetValue() {
        return this.targetValue;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isHorizontal()) {
            drawHorizontalScale(canvas);
        } else {
            drawVerticalScale(canvas);
        }
    }

    @Override
    protected void onMeasure(int i, int i2) {
        int mode;
        int mode2 = MeasureSpec.getMode(i2);
        int size = MeasureSpec.getSize(i2);
        // 1073741824 is MeasureSpec.EXACTLY. For any other mode, the cross-axis size is computed
        // to fit the longest tick plus its label.
        if (isHorizontal() && mode2 != 1073741824) {
            // Height is the longest tick plus the margin plus twice textOffset, rounded up.
            size = (int) ((float) Math.ceil((double) ((this.longLineLength + this.textMargin) + (this.textOffset * 2))));
        }
        mode2 = MeasureSpec.getMode(i);
        mode = MeasureSpec.getSize(i);
        if (!isHorizontal() && mode2 != 1073741824) {
            // Width fits the text of maxValue as String.valueOf renders it, e.g. 200.0.
            mode = (int) ((float) Math.ceil((double) ((this.longLineLength + this.textMargin) + this.textPaint.measureText(String.valueOf(this.maxValue)))));
        }
        setMeasuredDimension(mode, size);
    }

    @Override
    protected void onSizeChanged(int i, int i2, int i3, int i4) {
        super.onSizeChanged(i, i2, i3, i4);
        Drawable drawable = this.shadowDrawable;
        if (drawable != null) {
            // The gradient covers the whole view.
            drawable.setBounds(0, 0, i, i2);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        int actionMasked = motionEvent.getAction();
        // Actions 0 to 3 are DOWN, UP, MOVE and CANCEL. Positions use x for a horizontal ruler and
        // y for a vertical one.
        int x = (int) (isHorizontal() ? motionEvent.getX() : motionEvent.getY());
        this.velocityTracker.addMovement(motionEvent);
        switch (actionMasked) {
            case 0:
                // A new touch stops any running fling so the ruler holds under the finger.
                this.scroller.forceFinished(true);
                this.lastTouchPosition = x;
                this.scrollDelta = 0;
                break;
            case 1:
                // settleScroll snaps the value and resets lastTouchPosition to 0 before startFling
                // starts the Scroller at 0. Returning here skips the assignment at the end, so
                // that zero stays in place.
                settleScroll();
                startFling();
                return false;
            case 2:
                int i;
                if (isHorizontal()) {
                    // Dragging right gives a negative delta and lower values; on a vertical ruler,
                    // dragging down gives higher values.
                    i = this.lastTouchPosition - x;
                } else {
                    i = x - this.lastTouchPosition;
                }
                this.scrollDelta = i;
                applyScrollDelta();
                break;
            case 3:
                settleScroll();
                startFling();
                return false;
        }
        this.lastTouchPosition = x;
        return true;
    }

    public final void setHighlightColor(int i) {
        this.highlightColor = i;
        this.targetPaint.setColor(i);
        invalidate();
    }

    public final void setLineSpace(float f) {
        this.lineSpace = f;
    }

    public final void setOnValueChangeListener(ValueChangeListener valueChangeListener) {
        this.valueChangeListener = valueChangeListener;
    }

    /**
     * Arguments in order: f is the selected value, f2 and f3 the drawn range, f4 the value per
     * tick, i the subdivisions, and f5 and f6 the scroll limits. The value is clamped to the
     * normalized limits, the layout and offset are rebuilt, and listeners are told with fromUser
     * true.
     */
    public final void setRange(float f, float f2, float f3, float f4, int i, float f5, float f6) {
        // Stopping a running fling first keeps computeScroll from applying deltas against the old
        // layout.
        if (!this.scroller.isFinished()) {
            this.scroller.forceFinished(true);
        }
        this.maxValue = f3;
        this.minValue = f2;
        this.minScaleValue = f5;
        this.maxScaleValue = f6;
        setPerValue(f4 * ((float) i));
        this.subdivisions = i;
        normalizeRange();
        this.selectedValue = f < this.minScaleValue ? this.minScaleValue : f > this.maxScaleValue ? this.maxScaleValue : f;
        updateLayout();
        notifyValueChanged(true, false);
        invalidate();
    }

    public final void setScaleValueFormatter(ScaleValueFormatter scaleValueFormatter) {
        this.formatter = scaleValueFormatter;
    }

    public final void setShadowColors(int[] iArr) {
        this.shadowColors = iArr;
        updateShadow();
    }

    public final void setStartOffset(int i) {
        this.startOffsetProperty.setValue(this, properties[2], Integer.valueOf(i));
    }

    public final void setTargetLineColor(int i) {
        this.targetLineColor = i;
    }

    public final void setTargetValue(float f) {
        this.targetValue = f;
    }

    public final void setTextTypeFace(Typeface typeface) {
        this.textPaint.setTypeface(typeface);
        // textOffset depends on the font, so the metrics are refreshed.
        updateTextMetrics();
        invalidate();
    }

    /**
     * Clamps to the drawn range rather than the scroll limits, stops any fling, and moves the
     * offset straight to the value without snapping.
     */
    public final void setValue(float f) {
        this.selectedValue = f < this.minValue ? this.minValue : f > this.maxValue ? this.maxValue : f;
        if (!this.scroller.isFinished()) {
            this.scroller.forceFinished(true);
        }
        updateOffset();
        notifyValueChanged(false, false);
        postInvalidate();
    }

    static {
        // Built once per class; the array order must match the index each accessor uses.
        properties = new KProperty[]{
                Reflection.mutableProperty1(new MutablePropertyReference1Impl(RulerView.class, StringDecoder.decode("", ""), StringDecoder.decode("", ""), 0)),
                Reflection.mutableProperty1(new MutablePropertyReference1Impl(RulerView.class, StringDecoder.decode("", ""), StringDecoder.decode("", ""), 0)),
                Reflection.mutableProperty1(new MutablePropertyReference1Impl(RulerView.class, StringDecoder.decode("", ""), StringDecoder.decode("", ""), 0))
        };
    }
}
