/*
 * Draws a circular progress ring made of a full background circle, an arc swept clockwise from the
 * top whose stroke is colored by a sweep gradient from startColor to endColor, and a short radial
 * tick across the stroke at the arc's end. onSizeChanged derives the center, radius, arc bounds
 * and tick width from the view size and strokeWidth. setProgress clamps the value to 0..1 and
 * invalidates. onDraw rebuilds the gradient only when progress differs from lastProgress.
 * Attributes read in the constructor override the default colors and stroke width, then
 * updatePaints applies them to the paints.
 */
package running.tracker.gps.map.views;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import math.MathUtils;

import app.util2.StringDecoder;
import app.util2.StyleableIds;

import running.tracker.gps.map.R;

public final class GradientCircularProgressView extends View {
  private static final Companion Companion = new Companion(null);
  private float centerX;
  private float centerY;
  private float radius;
  private float strokeWidth;
  private float progress;
  private float tailLineLength;
  private float tailLineWidth;
  private int startColor;
  private int endColor;
  private int tailLineColor;
  private int backgroundCircleColor;
  private final Paint backgroundPaint;
  private final Paint progressPaint;
  private final Paint tailPaint;
  private final RectF arcBounds;
  /**
   * Starts at -1 so the first draw with positive progress always builds the shader.
   */
  private float lastProgress;
  /**
   * Null whenever the radius or progress is not positive.
   */
  private SweepGradient shader;

  public GradientCircularProgressView(Context context, AttributeSet attrs) {
    this(context, attrs, 0, 4, (DefaultConstructorMarker) null);
  }

  public GradientCircularProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Each of the three paints gets the same stroke setup, with flat butt ends, but they need
    // separate instances because their colors, widths and shader differ.
    Paint paint = new Paint();
    paint.setAntiAlias(true);
    Paint.Style style = Paint.Style.STROKE;
    paint.setStyle(style);
    Paint.Cap cap = Paint.Cap.BUTT;
    paint.setStrokeCap(cap);
    paint.setDither(true);
    paint.setFilterBitmap(true);
    this.backgroundPaint = paint;
    Paint arcPaint = new Paint();
    arcPaint.setAntiAlias(true);
    arcPaint.setStyle(style);
    arcPaint.setStrokeCap(cap);
    arcPaint.setDither(true);
    arcPaint.setFilterBitmap(true);
    this.progressPaint = arcPaint;
    Paint linePaint = new Paint();
    linePaint.setAntiAlias(true);
    linePaint.setStyle(style);
    linePaint.setStrokeCap(cap);
    linePaint.setDither(true);
    linePaint.setFilterBitmap(true);
    this.tailPaint = linePaint;
    // Defaults that readAttributes may override.
    this.startColor = Color.parseColor(StringDecoder.decode("", ""));
    this.endColor = Color.parseColor(StringDecoder.decode("", ""));
    this.backgroundCircleColor = Color.parseColor(StringDecoder.decode("", ""));
    this.arcBounds = new RectF();
    this.lastProgress = -1.0F;
    this.readAttributes(attrs, defStyleAttr);
    this.updatePaints();
  }

  // Default-argument constructor: bit 2 drops the attributes, bit 4 the default style.
  public GradientCircularProgressView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
    this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
  }

  /**
   * Adding -90 makes a sweep of 0 point to the top, matching the arc's start angle. The tick runs
   * from the inner to the outer edge of the stroke and extends 20% of the stroke width past each
   * edge. Example: radius 100, stroke 20, progress 0.25 gives a sweep of 90, angle 0, cos 1 and
   * sin 0, so the tick spans centerX+86 to centerX+114 horizontally.
   */
  private final void drawTailLine(Canvas canvas, float sweepAngle) {
    float endAngle = sweepAngle + -90.0F;
    double angleRad = endAngle * Math.PI / (double)180.0F;
    float cosAngle = (float)Math.cos(angleRad);
    float sinAngle = (float)Math.sin(angleRad);
    float innerRadius = this.radius - this.strokeWidth / (float)2;
    float outerRadius = this.radius + this.strokeWidth / (float)2;
    float startX = this.centerX + innerRadius * cosAngle;
    float startY = this.centerY + innerRadius * sinAngle;
    float endX = this.centerX + outerRadius * cosAngle;
    float endY = this.centerY + outerRadius * sinAngle;
    float extensionLength = this.strokeWidth * 0.2F;
    float extendedStartX = startX - cosAngle * extensionLength;
    float extendedStartY = startY - sinAngle * extensionLength;
    float extendedEndX = endX + cosAngle * extensionLength;
    float extendedEndY = endY + sinAngle * extensionLength;
    int color = this.tailLineColor;
    // A color of 0, which is also the field's default, selects the gradient color at the current
    // progress.
    if (color == 0) {
      color = this.interpolateColor(this.progress);
    }

    this.tailPaint.setColor(color);
    canvas.drawLine(extendedStartX, extendedStartY, extendedEndX, extendedEndY, this.tailPaint);
  }

  /**
   * Styleable indices: 0 background, 1 end color, 2 start color, 3 stroke width (default dp_8), 4
   * tail color. Without attrs nothing is read and strokeWidth stays 0 until updatePaints
   * substitutes dp_8. The finally block recycles the array even if a read throws.
   */
  private final void readAttributes(AttributeSet attrs, int defStyleAttr) {
    if (attrs != null) {
      TypedArray attributes = this.getContext().obtainStyledAttributes(attrs, StyleableIds.attrSet069, defStyleAttr, 0);

      try {
         this.startColor = attributes.getColor(2, this.startColor);
         this.endColor = attributes.getColor(1, this.endColor);
         this.tailLineColor = attributes.getColor(4, this.tailLineColor);
         this.backgroundCircleColor = attributes.getColor(0, this.backgroundCircleColor);
         this.strokeWidth = attributes.getDimension(3, this.getContext().getResources().getDimension(R.dimen.dp_8));
         this.progress = 0.0F;
      } finally {
         attributes.recycle();
      }
    }

  }

  /**
   * Only stroke width goes to progressPaint, since its color comes from the shader set in onDraw.
   */
  private final void updatePaints() {
    boolean isUnset = false;
    if (this.strokeWidth == (float)0) {
      isUnset = true;
    }

    if (isUnset) {
      this.strokeWidth = this.getContext().getResources().getDimension(R.dimen.dp_8);
    }

    this.backgroundPaint.setStrokeWidth(this.strokeWidth);
    this.backgroundPaint.setColor(this.backgroundCircleColor);
    this.progressPaint.setStrokeWidth(this.strokeWidth);
  }

  /**
   * Blends each ARGB channel linearly and truncates the result; fractions outside 0..1 are clamped
   * first. Example: a red channel from 0 to 200 at 0.5 gives 100.
   */
  private final int interpolateColor(float fraction) {
    float clampedFraction = MathUtils.clamp(fraction, 0.0F, 1.0F);
    int startA = Color.alpha(this.startColor);
    int startR = Color.red(this.startColor);
    int startG = Color.green(this.startColor);
    int startB = Color.blue(this.startColor);
    int endA = Color.alpha(this.endColor);
    int endR = Color.red(this.endColor);
    int endG = Color.green(this.endColor);
    int endB = Color.blue(this.endColor);
    return Color.argb((int)((float)startA + (float)(endA - startA) * clampedFraction), (int)((float)startR + (float)(endR - startR) * clampedFraction), (int)((float)startG + (float)(endG - startG) * clampedFraction), (int)((float)startB + (float)(endB - startB) * clampedFraction));
  }

  /**
   * Stops of 0, p, 1 run the gradient from start to end color across the drawn arc, then back to
   * start over the undrawn rest, so the arc's tip lands on endColor. For example, p = 0.4 places
   * endColor at 144 degrees. The floor of 0.0001 and the 0.999 stop used at full progress keep the
   * stops strictly increasing.
   */
  private final void updateShader() {
    boolean clearShader = true;
    if (!(this.radius <= 0.0F)) {
      if (!(this.progress <= 0.0F)) {
         clearShader = false;
      }
    }

    if (clearShader) {
      this.shader = null;
    } else {
      float clampedProgress = MathUtils.clamp(this.progress, 0.0001F, 1.0F);
      int[] gradientColors;
      float[] gradientStops;
      if (clampedProgress < 1.0F) {
         gradientColors = new int[]{this.startColor, this.endColor, this.startColor};
         gradientStops = new float[]{0.0F, clampedProgress, 1.0F};
      } else {
         gradientColors = new int[]{this.startColor, this.endColor, this.startColor};
         gradientStops = new float[]{0.0F, 0.999F, 1.0F};
      }

      int[] colors = gradientColors;
      float[] stops = gradientStops;
      SweepGradient gradient = new SweepGradient(this.centerX, this.centerY, colors, stops);
      // Rotate so the gradient starts at the top of the circle
      Matrix matrix = new Matrix();
      matrix.postRotate(-89.5F, this.centerX, this.centerY);
      gradient.setLocalMatrix(matrix);
      this.shader = gradient;
    }
  }

  public final int getBackgroundCircleColor() {
    return this.backgroundCircleColor;
  }

  public final int getEndColor() {
    return this.endColor;
  }

  public final float getProgress() {
    return this.progress;
  }

  public final int getStartColor() {
    return this.startColor;
  }

  public final float getStrokeWidth() {
    return this.strokeWidth;
  }

  public final int getTailLineColor() {
    return this.tailLineColor;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // The background circle is drawn whenever the radius is positive; the arc and tick only when
    // progress is positive. The sweep is 360 times progress, so 0.25 draws a quarter ring.
    super.onDraw(canvas);
    if (!(this.radius <= 0.0F)) {
      canvas.save();
      canvas.drawCircle(this.centerX, this.centerY, this.radius, this.backgroundPaint);
      if (!(this.progress <= 0.0F)) {
         if (this.progress != this.lastProgress) {
            this.updateShader();
            this.lastProgress = this.progress;
         }

         float progressAngle = 360.0F * this.progress;
         SweepGradient currentShader = this.shader;
         // The paint keeps the last shader set, and a null shader is never applied.
         if (currentShader != null) {
            this.progressPaint.setShader(currentShader);
         }

         canvas.drawArc(this.arcBounds, -90.0F, progressAngle, false, this.progressPaint);
         this.drawTailLine(canvas, progressAngle);
      }

      canvas.restore();
    }
  }

  /**
   * The radius keeps the stroke's outer edge dp_2 inside the smaller side. Example: a 200 x 200
   * view with dp_2 = 4 px and stroke 16 gives (200 - 8) / 2 - 8 = 88, so the outer edge sits at
   * 96. If that result is not positive, a quarter of the smaller side is used instead. The tick
   * width depends only on the height. The shader is rebuilt because the center moved.
   */
  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    this.centerX = (float)w / (float)2;
    this.centerY = (float)h / (float)2;
    float dp2 = this.getContext().getResources().getDimension(R.dimen.dp_2);
    this.radius = ((float)Math.min(w, h) - 2 * dp2) / (float)2 - this.strokeWidth / (float)2;
    this.tailLineLength = this.strokeWidth + this.strokeWidth * 0.1F * 2.0F;
    this.tailLineWidth = (h - dp2) / 54.0F;
    this.tailPaint.setStrokeWidth(this.tailLineWidth);
    if (this.radius <= 0.0F) {
      this.radius = (float)Math.min(w, h) / 4.0F;
    }

    this.arcBounds.set(this.centerX - this.radius, this.centerY - this.radius, this.centerX + this.radius, this.centerY + this.radius);
    this.updateShader();
  }

  public final void setBackgroundCircleColor(int value) {
    this.backgroundCircleColor = value;
    this.backgroundPaint.setColor(this.backgroundCircleColor);
    this.invalidate();
  }

  public final void setEndColor(int value) {
    this.endColor = value;
    this.updateShader();
    this.invalidate();
  }

  /**
   * The shader is not rebuilt here; onDraw rebuilds it when it sees the new value.
   */
  public final void setProgress(float value) {
    this.progress = MathUtils.clamp(value, 0.0F, 1.0F);
    this.invalidate();
  }

  /**
   * Rebuilds the shader at once, because onDraw rebuilds it only when progress changes.
   */
  public final void setStartColor(int value) {
    this.startColor = value;
    this.updateShader();
    this.invalidate();
  }

  /**
   * Updates both ring paints; the tick keeps its own width.
   */
  public final void setStrokeWidth(float value) {
    this.strokeWidth = value;
    this.backgroundPaint.setStrokeWidth(this.strokeWidth);
    this.progressPaint.setStrokeWidth(this.strokeWidth);
    this.requestLayout();
  }

  public final void setTailLineColor(int value) {
    this.tailLineColor = value;
    this.invalidate();
  }

  public final void setTailLineLength(float value) {
    this.tailLineLength = value;
    this.requestLayout();
  }

  /**
   * The next onSizeChanged replaces this with the height-derived width.
   */
  public final void setTailLineWidth(float value) {
    this.tailLineWidth = value;
    this.tailPaint.setStrokeWidth(this.tailLineWidth);
    this.invalidate();
  }

  private static final class Companion {
    public Companion(DefaultConstructorMarker marker) {
      this();
    }

    private Companion() {
    }
  }
}
