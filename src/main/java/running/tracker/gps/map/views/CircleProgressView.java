/*
 * A square ring progress indicator: a full circle in the background colour, with an arc in the
 * progress colour drawn clockwise from the top over progress / maxProgress of 360 degrees.
 * Colours, stroke width, text size and text colour start from built-in defaults. Styled attributes
 * read once in the constructor can override them, and setupPaints then copies them into the
 * paints. setProgress clamps the value to 0..maxProgress and either sets it and redraws, or
 * animates to it over 300 ms with a redraw on every frame.
 */
package running.tracker.gps.map.views;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import math.MathUtils;

import app.util2.StyleableIds;
import app.util2.StringDecoder;

public final class CircleProgressView extends View {
    private float maxProgress;
    private float progress;
    private int progressColor;
    private int backgroundColor;
    private float strokeWidth;
    private float textSize;
    private int textColor;
    private final Paint backgroundPaint;
    private final Paint progressPaint;
    private final Paint textPaint;
    private final RectF arcBounds;

    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    /**
     * Bit 2 turns the attribute set into null and bit 4 turns defStyleAttr into 0; the marker is
     * ignored.
     */
    public CircleProgressView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public CircleProgressView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.maxProgress = 100;
        this.progressColor = Color.parseColor(StringDecoder.decode("", ""));
        this.backgroundColor = Color.parseColor(StringDecoder.decode("", ""));
        // Defaults are turned into pixels for this display: 10 dp is 30 px at density 3.
        this.strokeWidth = dpToPx(10.0f);
        this.textSize = spToPx(40.0f);
        // -1 is 0xFFFFFFFF, opaque white.
        this.textColor = -1;
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, which gives smooth arc edges.
        this.backgroundPaint = new Paint(1);
        this.progressPaint = new Paint(1);
        this.textPaint = new Paint(1);
        this.arcBounds = new RectF();
        // Attributes must be read before setupPaints copies the fields into the paints; later
        // field changes reach the paints only if setupPaints runs again.
        readAttributes(attributeSet, defStyleAttr);
        setupPaints();
    }

    private final float dpToPx(float dp) {
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP; spToPx uses 2, COMPLEX_UNIT_SP, which also
        // follows the user's font scale.
        return TypedValue.applyDimension(1, dp, getResources().getDisplayMetrics());
    }

    private final float spToPx(float sp) {
        return TypedValue.applyDimension(2, sp, getResources().getDisplayMetrics());
    }

    private final void readAttributes(AttributeSet attrs, int defStyleAttr) {
        // The numeric indexes below are positions in StyleableIds.attrSet035; each getter returns
        // its second argument when the attribute is absent.
        TypedArray obtainStyledAttributes = getContext().getTheme().obtainStyledAttributes(attrs, StyleableIds.attrSet035, defStyleAttr, 0);
        try {
            // Progress from XML is stored as given and not clamped to maxProgress.
            this.progress = obtainStyledAttributes.getFloat(2, 0.0f);
            this.maxProgress = obtainStyledAttributes.getFloat(1, 100.0f);
            this.progressColor = obtainStyledAttributes.getColor(3, this.progressColor);
            this.backgroundColor = obtainStyledAttributes.getColor(0, this.backgroundColor);
            this.strokeWidth = obtainStyledAttributes.getDimension(4, this.strokeWidth);
            this.textSize = obtainStyledAttributes.getDimension(6, this.textSize);
            this.textColor = obtainStyledAttributes.getColor(5, this.textColor);
        } finally {
            // recycle runs in finally, so the TypedArray is released even if a read throws.
            obtainStyledAttributes.recycle();
        }
    }

    private final void setupPaints() {
        Paint backgroundPaint = this.backgroundPaint;
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(this.strokeWidth);
        backgroundPaint.setStrokeCap(Paint.Cap.ROUND);
        backgroundPaint.setColor(this.backgroundColor);
        Paint progressPaint = this.progressPaint;
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(this.strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(this.progressColor);
        Paint textPaint = this.textPaint;
        textPaint.setTextSize(this.textSize);
        textPaint.setColor(this.textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    private final int measureSize(int spec) {
        int mode = View.MeasureSpec.getMode(spec);
        int size = View.MeasureSpec.getSize(spec);
        // Integer.MIN_VALUE is MeasureSpec.AT_MOST: 200 dp capped at the offered size, so at
        // density 2 an offer of 300 px gives 300 and an offer of 500 px gives 400.
        if (mode == Integer.MIN_VALUE) {
            return Math.min((int) dpToPx(200.0f), size);
        }
        // 1073741824 is MeasureSpec.EXACTLY, which keeps the given size; UNSPECIFIED falls through
        // to 200 dp.
        if (mode != 1073741824) {
            return (int) dpToPx(200.0f);
        }
        return size;
    }

    private static final void onProgressAnimationUpdate(CircleProgressView circleProgressView, ValueAnimator valueAnimator) {
        Object animatedValue = valueAnimator.getAnimatedValue();
        // The animator is built with ofFloat, so every animated value is a Float.
        circleProgressView.progress = ((Float) animatedValue).floatValue();
        circleProgressView.invalidate();
    }

    public final void setProgress(float value, boolean animate) {
        if (animate) {
            // Starts from the current progress, so a call made during an earlier animation
            // continues from wherever that one had got to.
            ValueAnimator animator = ValueAnimator.ofFloat(this.progress, MathUtils.clamp(value, 0.0f, this.maxProgress));
            animator.setDuration(300L);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                    CircleProgressView.onProgressAnimationUpdate(CircleProgressView.this, valueAnimator);
                }
            });
            animator.start();
            return;
        }
        // With max 100, 130 becomes 100 and -5 becomes 0.
        this.progress = MathUtils.clamp(value, 0.0f, this.maxProgress);
        invalidate();
    }

    public final float getProgress() {
        return this.progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() / 2.0f;
        float height = getHeight() / 2.0f;
        // The radius keeps the whole stroke inside the shorter side: in a 300 x 200 view with a 30
        // px stroke the radius is 85, and the outer edge reaches 85 + 15 = 100.
        float min = (Math.min(getWidth(), getHeight()) - this.strokeWidth) / 2.0f;
        this.arcBounds.set(width - min, height - min, width + min, height + min);
        canvas.drawArc(this.arcBounds, 0.0f, 360.0f, false, this.backgroundPaint);
        // -90 degrees is the top, and a positive sweep runs clockwise; progress 25 of 100 sweeps
        // 90 degrees.
        canvas.drawArc(this.arcBounds, -90.0f, (this.progress / this.maxProgress) * 360.0f, false, this.progressPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec that MathUtils.bound returns is measured once and used for both sides, so the
        // view is always square.
        int size = measureSize(MathUtils.bound(widthMeasureSpec, heightMeasureSpec));
        setMeasuredDimension(size, size);
    }
}
