/*
 * Draws a ring with two arcs that both start at 12 o'clock: one sweeps clockwise and one
 * counterclockwise. Each arc takes a sweep gradient, a bitmap sits in the middle, and up to three
 * white bar markers are drawn, one at the top and one at the end of each arc. onSizeChanged
 * derives the center, radius, arc bounds and scaled image, and onDraw rebuilds a gradient only
 * when its progress has changed since the last build. animateProgress zeroes everything and then
 * runs animators that grow both arcs, fade in the top marker and fade in the image.
 * ProgressFinishListener fades in the end markers through the static setters once the growth ends.
 */
package running.tracker.gps.map.views;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.core.view.animation.PathInterpolatorCompat;

import kotlin.ranges.RangesKt;

import app.util2.StringDecoder;

import app.lang.Result;
import kotlin.ResultKt;

import running.tracker.gps.map.R;

public final class DualDirectionGradientRingView extends View {
    private static final Companion companion = new Companion(null);
    /**
     * Square of side 2 * radius centered on the view, shared by both drawArc calls and refreshed
     * only in onSizeChanged.
     */
    private final RectF arcBounds;
    private final Paint cwPaint;
    private final Paint ccwPaint;
    private final Paint markerPaint;
    /**
     * Bitmap decoded once in the constructor, or null if decoding failed; only the resized copy in
     * scaledInnerImage is ever drawn.
     */
    private Bitmap innerImage;
    private Bitmap scaledInnerImage;
    private float strokeWidth;
    private float markerWidth;
    private float markerHeight;
    private float centerX;
    private float centerY;
    private float radius;
    /**
     * Fractions of a full turn, kept in 0..1 by every setter and by the animation.
     */
    private float cwProgress;
    private float ccwProgress;
    /**
     * Progress value the cached gradient was built for; -1 can never equal a clamped progress, so
     * it forces a rebuild on the next draw.
     */
    private float lastCwProgress;
    private float lastCcwProgress;
    /**
     * Alphas in 0..1, scaled to 0..255 inside drawMarker.
     */
    private float progressCwMarkerAlpha;
    private float progressCcwMarkerAlpha;
    private float headMarkerAlpha;
    private float innerImageAlpha;
    private int cwStartColor;
    private int cwEndColor;
    private int ccwStartColor;
    private int ccwEndColor;
    private float innerImageMargin;
    /**
     * Cached gradients, null while the matching progress is 0.
     */
    private SweepGradient cwGradient;
    private SweepGradient ccwGradient;

    public DualDirectionGradientRingView(Context context, AttributeSet attrs) {
        // Mask 4 defaults only defStyleAttr to 0 and passes attrs through.
        this(context, attrs, 0, 4, (DefaultConstructorMarker) null);
    }

    public DualDirectionGradientRingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, StringDecoder.decode("", ""));

        // Flag 1 is Paint.ANTI_ALIAS_FLAG; butt caps end each arc exactly at its sweep angle,
        // where the end marker is drawn.
        Paint paint = new Paint(1);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setDither(true);
        paint.setFilterBitmap(true);
        this.cwPaint = paint;

        Paint ccw = new Paint(1);
        ccw.setStyle(Paint.Style.STROKE);
        ccw.setStrokeCap(Paint.Cap.BUTT);
        ccw.setDither(true);
        ccw.setFilterBitmap(true);
        this.ccwPaint = ccw;

        Paint markerPaintLocal = new Paint(1);
        markerPaintLocal.setStyle(Paint.Style.FILL);
        markerPaintLocal.setColor(Color.WHITE);
        this.markerPaint = markerPaintLocal;

        this.arcBounds = new RectF();
        // Defaults are given in dp; at density 2 the stroke is 48 px and the marker is 8 x 56 px.
        this.strokeWidth = dpToPx(24.0f);
        this.markerWidth = dpToPx(4.0f);
        this.markerHeight = dpToPx(28.0f);
        this.innerImageMargin = dpToPx(12.0f);
        // Sentinel values so the first onDraw builds both gradients.
        this.lastCwProgress = -1.0f;
        this.lastCcwProgress = -1.0f;
        this.innerImageAlpha = 1.0f;
        this.cwStartColor = Color.parseColor(StringDecoder.decode("", ""));
        this.cwEndColor = Color.parseColor(StringDecoder.decode("", ""));
        this.ccwStartColor = Color.parseColor(StringDecoder.decode("", ""));
        this.ccwEndColor = Color.parseColor(StringDecoder.decode("", ""));
        // Stroke widths are applied only now, after the dp fields have been computed.
        markerPaintLocal.setStrokeWidth(this.markerWidth);
        paint.setStrokeWidth(this.strokeWidth);
        ccw.setStrokeWidth(this.strokeWidth);
        Object loadedInnerImage;
        // The decode is wrapped in a Result, so an exception leaves innerImage null instead of
        // failing construction.
        try {
            Result.Companion companion = Result.Companion;
            loadedInnerImage = Result.of(BitmapFactory.decodeResource(getResources(), R.drawable.ic_bg_weekly_inner_circle));
        } catch (Throwable th) {
            Result.Companion companion2 = Result.Companion;
            loadedInnerImage = Result.of(ResultKt.createFailure(th));
        }
        this.innerImage = ((Bitmap) (Result.isFailure(loadedInnerImage) ? null : loadedInnerImage));
        // The image starts invisible; only animateProgress fades it in.
        this.innerImageAlpha = 0.0f;
    }

    // Fills in default arguments for the parameters whose bit is set in the mask.
    public DualDirectionGradientRingView(Context context, AttributeSet attributeSet, int i, int i2, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (i2 & 2) != 0 ? null : attributeSet, (i2 & 4) != 0 ? 0 : i);
    }

    /**
     * Multiplies by the display density, e.g. 24 dp at density 3 gives 72 px.
     */
    private final float dpToPx(float dp) {
        return getResources().getDisplayMetrics().density * dp;
    }

    /**
     * Fills the view minus the margin on every side, with width and height scaled independently,
     * so a non-square view stretches the image. For a 300 x 300 px view and a 24 px margin the
     * copy is 252 x 252. Does nothing while no bitmap was loaded.
     */
    private final void updateScaledImage(int viewWidth, int viewHeight) {
        Bitmap bitmap = this.innerImage;
        if (bitmap == null) {
            return;
        }

        // The floor of 1 keeps createScaledBitmap from getting a zero or negative size when the
        // margin exceeds the view.
        int imageSize = Math.max(1, (int) (viewWidth - (this.innerImageMargin * 2.0f)));
        int imageHeight = Math.max(1, (int) (viewHeight - (this.innerImageMargin * 2.0f)));
        if (imageSize > 0 && imageHeight > 0) {
            this.scaledInnerImage = Bitmap.createScaledBitmap(bitmap, imageSize, imageHeight, true);
        }
    }

    /**
     * The colors run from start to end over the filled fraction and then hold the end color for
     * the rest of the turn, so the arc's tip always shows the end color. For progress 0.25 the
     * positions are {0, 0.25, 1}, and the gradient completes at 3 o'clock, where the clockwise arc
     * stops.
     */
    private final void buildCwGradient(float progress) {
        if (progress <= 0.0f) {
            this.cwGradient = null;
            return;
        }
        // The lower bound keeps the middle stop above the first one.
        float clamped = RangesKt.coerceIn(progress, 0.0001f, 1.0f);
        int[] colors;
        float[] positions;
        // Near a full turn a plain two-stop gradient over the whole circle is used.
        if (clamped >= 0.999f) {
            colors = new int[]{this.cwStartColor, this.cwEndColor};
            positions = new float[]{0.0f, 1.0f};
        } else {
            colors = new int[]{this.cwStartColor, this.cwEndColor, this.cwEndColor};
            positions = new float[]{0.0f, clamped, 1.0f};
        }
        SweepGradient gradient = new SweepGradient(this.centerX, this.centerY, colors, positions);
        Matrix matrix = new Matrix();
        // SweepGradient begins at 3 o'clock; turning it -90 degrees about the center moves the
        // start to 12 o'clock, matching drawArc's start angle.
        matrix.postRotate(-90.0f, this.centerX, this.centerY);
        gradient.setLocalMatrix(matrix);
        this.cwGradient = gradient;
    }

    /**
     * Mirror image of buildCwGradient: after the same rotation, a horizontal flip about the center
     * keeps the start at 12 o'clock but reverses the direction. For progress 0.25 the gradient
     * therefore completes at 9 o'clock, where the counterclockwise arc stops.
     */
    private final void buildCcwGradient(float progress) {
        if (progress <= 0.0f) {
            this.ccwGradient = null;
            return;
        }
        float clamped = RangesKt.coerceIn(progress, 0.0001f, 1.0f);
        int[] colors;
        float[] positions;
        if (clamped >= 0.999f) {
            colors = new int[]{this.ccwStartColor, this.ccwEndColor};
            positions = new float[]{0.0f, 1.0f};
        } else {
            colors = new int[]{this.ccwStartColor, this.ccwEndColor, this.ccwEndColor};
            positions = new float[]{0.0f, clamped, 1.0f};
        }
        SweepGradient gradient = new SweepGradient(this.centerX, this.centerY, colors, positions);
        Matrix matrix = new Matrix();
        matrix.postRotate(-90.0f, this.centerX, this.centerY);
        matrix.postScale(-1.0f, 1.0f, this.centerX, this.centerY);
        gradient.setLocalMatrix(matrix);
        this.ccwGradient = gradient;
    }

    /**
     * Angle is in canvas degrees: 0 is 3 o'clock, values grow clockwise, and -90 is the top. The
     * marker is centered on the stroke's centerline at that angle. Turning by angle + 90 lays its
     * long side along the radius, so at the default sizes it crosses the 24 dp stroke and
     * overhangs it by 2 dp on each side.
     */
    private final void drawMarker(Canvas canvas, float angle, float alpha) {
        float r = this.radius;
        float headX = this.centerX + (((float) Math.cos(Math.toRadians(angle))) * r);
        float headY = this.centerY + (r * ((float) Math.sin(Math.toRadians(angle))));
        float halfW = this.markerWidth / 2.0f;
        float halfH = this.markerHeight / 2.0f;

        // markerPaint is shared by all three marker draws, so its alpha is restored after each
        // one.
        int originalAlpha = this.markerPaint.getAlpha();
        this.markerPaint.setAlpha((int) (255 * RangesKt.coerceIn(alpha, 0.0f, 1.0f)));
        canvas.save();
        canvas.rotate(angle + 90.0f, headX, headY);
        RectF rect = new RectF(headX - halfW, headY - halfH, headX + halfW, headY + halfH);
        float f = 4;
        canvas.drawRoundRect(rect, dpToPx(f), dpToPx(f), this.markerPaint);
        canvas.restore();
        this.markerPaint.setAlpha(originalAlpha);
    }

    private final static class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }

    /**
     * Takes dp and applies the pixel width to both arc paints.
     */
    public final void setStrokeWidth(float widthInDp) {
        this.strokeWidth = dpToPx(widthInDp);
        this.cwPaint.setStrokeWidth(this.strokeWidth);
        this.ccwPaint.setStrokeWidth(this.strokeWidth);
        requestLayout();
        invalidate();
    }

    /**
     * Drops the resized copy, so no image is drawn until updateScaledImage runs again from
     * onSizeChanged.
     */
    public final void setInnerImageMargin(float marginInDp) {
        this.innerImageMargin = dpToPx(marginInDp);
        this.scaledInnerImage = null;
        requestLayout();
    }

    /**
     * Out-of-range input is clamped; the new value differs from lastCwProgress, so the next onDraw
     * rebuilds the gradient.
     */
    public final void setProgressCw(float progress) {
        this.cwProgress = RangesKt.coerceIn(progress, 0.0f, 1.0f);
        invalidate();
    }

    public final void setProgressCcw(float progress) {
        this.ccwProgress = RangesKt.coerceIn(progress, 0.0f, 1.0f);
        invalidate();
    }

    /**
     * Both targets are clamped to 0..1, and the ring is first reset to empty so every run starts
     * from zero. With durationMillis 1000 the arcs grow over 0 to 1000 ms, the top marker fades in
     * over 0 to 160 ms, the image fades in over 500 to 900 ms, and the end markers fade in
     * afterwards over 160 ms. All of these use one ease-in-out curve.
     */
    public final void animateProgress(float targetCwProgress, float targetCcwProgress, long durationMillis) {
        final float targetCw = RangesKt.coerceIn(targetCwProgress, 0.0f, 1.0f);
        final float targetCcw = RangesKt.coerceIn(targetCcwProgress, 0.0f, 1.0f);
        this.cwProgress = 0.0f;
        this.ccwProgress = 0.0f;
        this.headMarkerAlpha = 0.0f;
        this.progressCcwMarkerAlpha = 0.0f;
        this.progressCwMarkerAlpha = 0.0f;
        this.innerImageAlpha = 0.0f;
        invalidate();

        Interpolator interpolator = PathInterpolatorCompat.create(0.66f, 0.0f, 0.34f, 1.0f);
        Intrinsics.checkNotNullExpressionValue(interpolator, StringDecoder.decode("", ""));

        ValueAnimator progressAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        progressAnimator.setDuration(durationMillis);
        progressAnimator.setInterpolator((Interpolator) interpolator);
        // Each frame scales both targets by the same fraction, so the two arcs arrive together;
        // for example, target 0.6 at fraction 0.5 draws 0.3.
        progressAnimator.addUpdateListener(animation -> updateProgressAnimation(this, targetCw, targetCcw, animation));

        ValueAnimator headMarkerAlphaAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        headMarkerAlphaAnimator.setDuration(160L);
        headMarkerAlphaAnimator.setInterpolator((Interpolator) interpolator);
        headMarkerAlphaAnimator.addUpdateListener(animation -> updateHeadAlphaAnimation(this, animation));

        ValueAnimator innerImageAlphaAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        innerImageAlphaAnimator.setDuration(400L);
        innerImageAlphaAnimator.setStartDelay((long) (durationMillis * 0.5f));
        innerImageAlphaAnimator.setInterpolator((Interpolator) interpolator);
        innerImageAlphaAnimator.addUpdateListener(animation -> updateInnerAlphaAnimation(this, animation));

        // The end markers' fade is chained to the end of the growth animator rather than scheduled
        // with a delay.
        progressAnimator.addListener(new ProgressFinishListener(interpolator, this));
        headMarkerAlphaAnimator.start();
        innerImageAlphaAnimator.start();
        progressAnimator.start();
    }

    /**
     * Static setters let ProgressFinishListener reach the private marker alphas.
     */
    public static final void setCwMarkerAlpha(DualDirectionGradientRingView view, float alpha) {
        view.progressCwMarkerAlpha = alpha;
    }

    public static final void setCcwMarkerAlpha(DualDirectionGradientRingView view, float alpha) {
        view.progressCcwMarkerAlpha = alpha;
    }

    /**
     * Receives the animator's 0..1 fraction, writes both progress values and redraws.
     */
    private static final void updateProgressAnimation(DualDirectionGradientRingView this$0, float targetCw, float targetCcw,
                                                      ValueAnimator valueAnimator) {
        Intrinsics.checkNotNullParameter(valueAnimator, StringDecoder.decode("", ""));
        Object animatedValue = valueAnimator.getAnimatedValue();
        Intrinsics.checkNotNull(animatedValue, StringDecoder.decode("", ""));
        float value = ((Float) animatedValue).floatValue();
        this$0.cwProgress = targetCw * value;
        this$0.ccwProgress = targetCcw * value;
        this$0.invalidate();
    }

    private static final void updateHeadAlphaAnimation(DualDirectionGradientRingView this$0, ValueAnimator valueAnimator) {
        Intrinsics.checkNotNullParameter(valueAnimator, StringDecoder.decode("", ""));
        Object animatedValue = valueAnimator.getAnimatedValue();
        Intrinsics.checkNotNull(animatedValue, StringDecoder.decode("", ""));
        this$0.headMarkerAlpha = ((Float) animatedValue).floatValue();
        this$0.invalidate();
    }

    private static final void updateInnerAlphaAnimation(DualDirectionGradientRingView this$0, ValueAnimator valueAnimator) {
        Intrinsics.checkNotNullParameter(valueAnimator, StringDecoder.decode("", ""));
        Object animatedValue = valueAnimator.getAnimatedValue();
        Intrinsics.checkNotNull(animatedValue, StringDecoder.decode("", ""));
        this$0.innerImageAlpha = ((Float) animatedValue).floatValue();
        this$0.invalidate();
    }

    /**
     * The center is the middle of the whole view, while the space for the ring is the smaller of
     * the padded width and height. The radius is measured to the stroke's centerline: half the
     * space, minus half the stroke, minus any amount by which half the marker is longer than half
     * the stroke. Example: a 300 px square, no padding, density 2: (56 - 48) / 2 = 4, so the
     * radius is 150 - 24 - 4 = 122.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        this.centerX = w / 2.0f;
        this.centerY = h / 2.0f;

        float available = Math.min(
                w - getPaddingLeft() - getPaddingRight(),
                h - getPaddingTop() - getPaddingBottom()
        );

        float halfMarkerOverflow = Math.max(0.0f, (this.markerHeight - this.strokeWidth) / 2.0f);
        this.radius = (available / 2.0f) - (this.strokeWidth / 2.0f) - halfMarkerOverflow;

        // A negative radius from a tiny view is clamped to 0, which makes onDraw draw nothing.
        if (this.radius < 0) {
            this.radius = 0.0f;
        }
        this.arcBounds.set(this.centerX - this.radius, this.centerY - this.radius,
                this.centerX + this.radius, this.centerY + this.radius);

        // The gradients are anchored at the old center, so both must be rebuilt for the new size.
        this.lastCwProgress = -1.0f;
        this.lastCcwProgress = -1.0f;

        updateScaledImage(w, h);
    }

    /**
     * Draws the image first, so the arcs and markers lie on top of it. Next come the clockwise arc
     * with a positive sweep and the counterclockwise arc with a negative one, each starting at -90
     * degrees.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);
        if (this.radius <= 0.0f) {
            return;
        }

        Bitmap bitmap = this.scaledInnerImage;
        if (bitmap != null) {
            float left = this.centerX - (bitmap.getWidth() / 2.0f);
            float top = this.centerY - (bitmap.getHeight() / 2.0f);
            // A new paint per draw carries the image's fade alpha.
            Paint paint = new Paint(1);
            paint.setAlpha((int) (255 * RangesKt.coerceIn(this.innerImageAlpha, 0.0f, 1.0f)));
            canvas.drawBitmap(bitmap, left, top, paint);
        }

        if (this.cwProgress != this.lastCwProgress) {
            buildCwGradient(this.cwProgress);
            this.lastCwProgress = this.cwProgress;
        }
        SweepGradient gradient = this.cwGradient;
        // With a null gradient the paint keeps its previous shader, but the progress is then 0, so
        // the sweep angle is 0.
        if (gradient != null) {
            this.cwPaint.setShader(gradient);
        }
        canvas.drawArc(this.arcBounds, -90.0f, RangesKt.coerceIn(this.cwProgress, 0.0f, 1.0f) * 360.0f, false, this.cwPaint);

        if (this.ccwProgress != this.lastCcwProgress) {
            buildCcwGradient(this.ccwProgress);
            this.lastCcwProgress = this.ccwProgress;
        }
        SweepGradient gradient2 = this.ccwGradient;
        if (gradient2 != null) {
            this.ccwPaint.setShader(gradient2);
        }
        canvas.drawArc(this.arcBounds, -90.0f, -RangesKt.coerceIn(this.ccwProgress, 0.0f, 1.0f) * 360.0f, false, this.ccwPaint);

        // One marker sits fixed at the top; the other two follow the arc ends. For example, cw
        // progress 0.25 puts one at 0 degrees (3 o'clock) and ccw progress 0.25 puts the other at
        // -180 degrees (9 o'clock). The two end-marker alphas are always set together by
        // ProgressFinishListener.
        drawMarker(canvas, -90.0f, this.headMarkerAlpha);
        drawMarker(canvas, -90.0f + (RangesKt.coerceIn(this.cwProgress, 0.0f, 1.0f) * 360.0f), this.progressCcwMarkerAlpha);
        drawMarker(canvas, -90.0f - (RangesKt.coerceIn(this.ccwProgress, 0.0f, 1.0f) * 360.0f), this.progressCwMarkerAlpha);
    }
}
