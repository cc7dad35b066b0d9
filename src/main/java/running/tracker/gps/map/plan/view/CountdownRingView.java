/*
 * View that draws a countdown ring: a full track circle and, over it, a progress arc that runs
 * counterclockwise from the top. onSizeChanged sets the arc bounds as the largest centered square,
 * inset by half the stroke so the stroke stays inside the view. Setters clamp or convert their
 * input and then request an animation-timed redraw.
 */
package running.tracker.gps.map.plan.view;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

public final class CountdownRingView extends View {

   private float progress;
   private float strokeWidthDp;
   private float strokeWidthPx;
   private int trackColor;
   private int progressColor;
   private final Paint paint;
   private final RectF arcBounds;
   private final float startAngle;


   public CountdownRingView(Context context, AttributeSet attrs) {
      // Mask 4 selects the default for defStyleAttr (0). Bit 2 is clear, so the given attrs are
      // kept.
      this(context, attrs, 0, 4, null);
   }

   public CountdownRingView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.trackColor = -12961222;
      this.progressColor = -10822279;
      this.strokeWidthDp = 8.0F;
      // Flag 1 enables anti-aliasing.
      this.paint = new Paint(1);
      this.arcBounds = new RectF();
      this.startAngle = -90.0F;
      // Layer type 2 renders the view into a hardware layer.
      this.setLayerType(2, (Paint)null);
      this.updateStrokeWidth();
   }

   public CountdownRingView(Context context, AttributeSet attrs, int defStyleAttr, int defaultsMask, DefaultConstructorMarker marker) {
      this(context, (defaultsMask & 2) != 0 ? null : attrs, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
   }

   private final float dpToPx(float dp) {
      DisplayMetrics metrics = this.getResources().getDisplayMetrics();
      // Pixels = dp × density. For example, 8 dp at density 2.0 gives 16 px.
      return dp * metrics.density;
   }

   private final void updateStrokeWidth() {
      this.strokeWidthPx = this.dpToPx(this.strokeWidthDp);
   }

   public final void setColors(int trackColor, int progressColor) {
      this.trackColor = trackColor;
      this.progressColor = progressColor;
      this.postInvalidateOnAnimation();
   }

   @Override
   protected void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      this.paint.setStyle(Paint.Style.STROKE);
      this.paint.setStrokeCap(Paint.Cap.BUTT);
      this.paint.setStrokeWidth(this.strokeWidthPx);
      this.paint.setColor(this.trackColor);
      canvas.drawArc(this.arcBounds, 0.0F, 360.0F, false, this.paint);
      if(this.progress > 0.0F) {
         // One pixel wider than the track, so the track's edges do not show beside the progress
         // arc.
         this.paint.setStrokeWidth(this.strokeWidthPx + 1.0F);
         this.paint.setColor(this.progressColor);
         // A negative sweep draws counterclockwise. For example, a progress of 0.25 from −90 (the
         // top) sweeps −90 degrees and ends at 180, the left side.
         canvas.drawArc(this.arcBounds, this.startAngle, -360.0F * this.progress, false, this.paint);
      }

   }

   @Override
   protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
      super.onSizeChanged(width, height, oldWidth, oldHeight);
      // For example, a 300×200 view with a 16 px stroke gives size 200 and bounds from (58, 8) to
      // (242, 192).
      int size = Math.min(width, height);
      float halfStroke = this.strokeWidthPx / 2.0F;
      float left = (float)(width - size) / 2.0F + halfStroke;
      float top = (float)(height - size) / 2.0F + halfStroke;
      this.arcBounds.set(left, top, left + (float)size - this.strokeWidthPx, top + (float)size - this.strokeWidthPx);
   }

   /**
    * Clamps to 0..1 before storing, so the sweep never goes past one full turn.
    */
   public final void setProgress(float value) {
      float clamped;
      if(value < 0.0F) {
         clamped = 0.0F;
      } else {
         clamped = value;
      }

      if(clamped > 1.0F) {
         clamped = 1.0F;
      }

      this.progress = clamped;
      this.postInvalidateOnAnimation();
   }

   public final void setStrokeWidthDp(float strokeWidthDp) {
      this.strokeWidthDp = strokeWidthDp;
      this.updateStrokeWidth();
      // Asks for a new layout pass after the stroke width changes. The redraw then uses the new
      // stroke width.
      this.requestLayout();
      this.postInvalidateOnAnimation();
   }
}
