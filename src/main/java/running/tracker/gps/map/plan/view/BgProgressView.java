/*
 * ConstraintLayout that paints a circular progress indicator behind its children. It can draw a
 * full track circle, an arc that starts at startAngle and sweeps progress × 360 degrees, and a
 * ringed dot at the arc's end. Each layer is skipped when its color or stroke is 0. Sizes are kept
 * in dp and turned into pixels once, by convertDimensions at construction. onMeasure or the canvas
 * supplies the view size used for drawing.
 */
package running.tracker.gps.map.plan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.ScreenUtils;

import app.util2.StringDecoder;

public class BgProgressView extends ConstraintLayout {

   private float dotRadiusDp = 12.0F;
   private float trackStrokeDp = 2.0F;
   private float arcStrokeDp = 6.0F;
   private float dotStrokeDp = 6.5F;
   private float dotRadius;
   private float trackStrokePx;
   private float arcStrokePx;
   private float dotStrokePx;
   int viewWidth;
   int viewHeight;
   private int arcColor = -10822279;
   private int dotColor = -10822279;
   private int trackColor = -10822279;
   private Paint paint = new Paint();
   /**
    * Flags 3 combine anti-aliasing and bitmap filtering for everything drawn on the canvas.
    */
   private final PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, 3);
   private final RectF arcBounds = new RectF();
   private float progress = 0.0F;
   private int startAngle = 90;


   public BgProgressView(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public BgProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      // ViewGroups skip onDraw by default. Without this call, nothing in onDraw would be painted.
      this.setWillNotDraw(false);
      // A matching tag switches the view to arc-only mode. Track and dot colors of 0 disable those
      // layers, the arc starts at -90 (the top), and the arc stroke is 3 dp. setStrokeSizes then
      // raises the dot radius to 1.5 dp.
      if(StringDecoder.decode("", "").equals(this.getTag())) {
         this.setColors(0, -10822279, 0);
         this.setStartAngle(-90);
         this.setStrokeSizes(0.0F, 3.0F, 0.0F, 0.0F);
      }

      this.paint.setAntiAlias(true);
      // Must run after the tag branch so the sizes it sets are converted to pixels.
      this.convertDimensions();
   }

   private void convertDimensions() {
      Context context = this.getContext();
      this.dotRadius = ScreenUtils.dpToPx(context, this.dotRadiusDp);
      this.arcStrokePx = ScreenUtils.dpToPx(context, this.arcStrokeDp);
      this.trackStrokePx = ScreenUtils.dpToPx(context, this.trackStrokeDp);
      this.dotStrokePx = ScreenUtils.dpToPx(context, this.dotStrokeDp);
   }

   public void setColors(int trackColor, int arcColor, int dotColor) {
      this.trackColor = trackColor;
      this.arcColor = arcColor;
      this.dotColor = dotColor;
   }

   public void setStrokeSizes(float trackStroke, float arcStroke, float dotRadius, float dotStroke) {
      this.trackStrokeDp = trackStroke;
      this.arcStrokeDp = arcStroke;
      this.dotRadiusDp = dotRadius;
      this.dotStrokeDp = dotStroke;
      // Keeps the dot at least as wide as the arc stroke. For example, an arc stroke of 3 with a
      // dot radius of 0 gives a dot radius of 1.5.
      if(dotRadius < arcStroke / 2.0F) {
         this.dotRadiusDp = arcStroke / 2.0F;
      }

   }

   @Override
   protected void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      canvas.setDrawFilter(this.drawFilter);
      // Falls back to the canvas size when onMeasure has not recorded a size.
      if(this.viewWidth == 0 || this.viewHeight == 0) {
         this.viewWidth = canvas.getWidth();
         this.viewHeight = canvas.getHeight();
      }

      // Shrinks the radius so the dot stays inside the view. For example, a 200×300 view with a 24
      // px dot radius gives 100 − 24 − 4 = 72.
      int radius = (int)(Math.min(this.viewWidth, this.viewHeight) / 2 - this.dotRadius - 4.0F);
      int centerX = this.viewWidth / 2;
      int centerY = this.viewHeight / 2;
      // Canvas angles run clockwise from 3 o'clock, so 90 is the bottom. A progress of 0.25 from
      // start 90 sweeps 90 degrees and ends at 180, the left side.
      float sweepAngle = this.progress * 360.0F;
      float endAngle = (float)this.startAngle + sweepAngle;
      this.paint.setStyle(Paint.Style.STROKE);
      // A color or stroke of 0 turns the layer off.
      if(this.trackColor != 0 && this.trackStrokePx != 0.0F) {
         this.paint.setStrokeWidth(this.trackStrokePx);
         this.paint.setColor(this.trackColor);
         this.paint.setStrokeCap(Paint.Cap.ROUND);
         canvas.drawCircle((float)centerX, (float)centerY, (float)radius, this.paint);
      }

      if(this.arcColor != 0 && this.arcStrokePx != 0.0F) {
         this.paint.setStrokeWidth(this.arcStrokePx);
         this.paint.setColor(this.arcColor);
         this.arcBounds.set((float)(centerX - radius), (float)(centerY - radius), (float)(centerX + radius), (float)(centerY + radius));
         canvas.drawArc(this.arcBounds, (float)this.startAngle, sweepAngle, false, this.paint);
      }

      // Dot marking the end of the progress arc.
      if(this.dotStrokePx != 0.0F && this.dotColor != 0 && this.progress < 1.0F) {
         // The dot is hidden at full progress. Its position uses the same clockwise angle as
         // drawArc. For example, an end angle of 180 gives cos −1 and sin 0, which places the dot
         // at (centerX − radius, centerY).
         double cos = Math.cos(Math.toRadians((double)endAngle));
         int dotY = (int)((double)centerY + Math.sin(Math.toRadians((double)endAngle)) * (double)radius);
         int dotX = (int)((double)centerX + cos * (double)radius);
         this.paint.setStrokeWidth(this.dotStrokePx);
         this.paint.setColor(this.dotColor);
         float dotCenterX = (float)dotX;
         float dotCenterY = (float)dotY;
         // The stroke is centered on this radius. With a 24 px dot radius and a 13 px stroke, the
         // ring has radius 11 and covers about 4.5 to 17.5 px from the center.
         float dotInnerRadius = this.dotRadius - this.dotStrokePx;
         canvas.drawCircle(dotCenterX, dotCenterY, dotInnerRadius, this.paint);
         this.paint.setStyle(Paint.Style.FILL);
         // The fill uses a fixed color, not dotColor, and covers the inside of the ring.
         this.paint.setColor(-10822279);
         canvas.drawCircle(dotCenterX, dotCenterY, this.dotRadius - this.dotStrokePx, this.paint);
      }

   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      // Stored for onDraw, which computes the circle's center and radius from these values.
      this.viewWidth = this.getMeasuredWidth();
      this.viewHeight = this.getMeasuredHeight();
   }

   /**
    * Clamps to 0..1, so 1.4 becomes 1 and −0.2 becomes 0. postInvalidate lets this be called from
    * any thread.
    */
   public void setProgress(float value) {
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
      this.postInvalidate();
   }

   /**
    * Does not invalidate. The new angle shows on the next draw.
    */
   public void setStartAngle(int startAngle) {
      this.startAngle = startAngle;
   }
}
