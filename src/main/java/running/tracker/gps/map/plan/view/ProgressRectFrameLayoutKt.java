/*
 * Draws a rounded rectangular outline over the frame's children and a progress stroke. The stroke
 * starts at the bottom centre and runs clockwise on screen: left, up the left side, across the
 * top, down the right side and back toward the start. Progress is clamped to 0..1, split over five
 * perimeter pieces in onDraw, and converted per piece by segmentFraction. The stroke is painted
 * with a sweep gradient turned 270 degrees about the centre. Setters for progress, widths and
 * colours store the value and request a redraw.
 */
package running.tracker.gps.map.plan.view;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.util2.StringDecoder;

import kotlin.ranges.RangesKt;

public final class ProgressRectFrameLayoutKt extends FrameLayout {
   private
   final float density;
   private int[] progressColors;
   private int progressWidth;
   private int bgColor;
   private int bgWidth;
   private int cornerRadius;
   private float progressPercent;
   private final Path bgPath;
   private final Path progressPath;
   private final Paint paint;
   private PathEffect cornerEffect;
   
   public ProgressRectFrameLayoutKt(Context context, AttributeSet attrs , int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      // Both strokes default to 8 dp; the width setters also take dp, since onDraw multiplies by
      // density.
      this.progressWidth = 8;
      this.bgWidth = 8;
      this.cornerRadius = 15;
      this.progressPercent = 0.0F;
      this.bgPath = new Path();
      this.progressPath = new Path();
      this.paint = new Paint();
      this.segmentWeights = new float[5];
      this.density = context.getResources().getDisplayMetrics().density;
      // -1 is the int value of opaque white, so the default gradient is plain white.
      this.progressColors = new int[]{-1, -1, -1, -1};
      this.bgColor = Color.parseColor(StringDecoder.decode("", ""));
      this.cornerEffect = (PathEffect)(new CornerPathEffect((float)this.cornerRadius * this.density));
      this.setWillNotDraw(false);
   }
   /**
    * Uses the same piece arithmetic as ProgressRectFrameLayout, except that a piece counts as full
    * when the remainder equals its weight. With width 200 and height 100 the weights are 1/6, 1/6,
    * 1/3, 1/6 and 1/6, so progress 0.25 fills piece 0 and half of piece 1.
    */
   private float segmentFraction(float progress, int segment) {
      int i = 0;
      if (segment<0 || segment>=segmentWeights.length)
         return 0;
      float p = progress;
      for(i=0;i<segment;i++)
         p-=segmentWeights[i];
      float segmentFraction = segmentWeights[segment];
      if (p>=segmentFraction) return 1f;
      if (!(p<=0)) return p/segmentFraction;
      else return 0f;
   }
   public final float getProgressPercent(){
      return this.progressPercent;
   }
   private float segmentWeights[];
   @Override
   protected void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      int width = canvas.getWidth(), height = canvas.getHeight();
      // Each weight is the piece's share of the perimeter 2(width + height); the five add up to 1.
      segmentWeights[0] =0.5f*width/((width+height)*2);
      segmentWeights[1] =1f*height/((width+height)*2);
      segmentWeights[2] =1f*width/((width+height)*2);
      segmentWeights[3] =1f*height/((width+height)*2);
      segmentWeights[4] =0.5f*width/((width+height)*2);
      float realProgWidth = this.progressWidth *density;
      this.bgPath.reset();
      this.progressPath.reset();
      this.bgPath.moveTo(realProgWidth /2f, realProgWidth /2f);
      this.bgPath.lineTo(width- realProgWidth /2f, realProgWidth /2f);
      this.bgPath.lineTo(width- realProgWidth /2f, height- realProgWidth /2f);
      this.bgPath.lineTo( realProgWidth /2f, height- realProgWidth /2f);
      bgPath.close();
      // Starts at the bottom centre on the inset line, and each relative segment is scaled by its
      // piece's fraction.
      progressPath.moveTo(width/2f, height- realProgWidth /2f);
      float part = segmentFraction(this.progressPercent,0);
      progressPath.rLineTo((width / 2-realProgWidth /2f)* -part, 0);
      part = segmentFraction(this.progressPercent,1);
      progressPath.rLineTo(0, - (height-realProgWidth)* part );
      part = segmentFraction(this.progressPercent,2);
      progressPath.rLineTo((width-realProgWidth)* part, 0);
      part = segmentFraction(this.progressPercent,3);
      progressPath.rLineTo(0,  (height-realProgWidth)* part );
      part = segmentFraction(this.progressPercent,4);
      progressPath.rLineTo(-(width / 2-realProgWidth /2f)* part, 0);
      //draw path
      paint.setStrokeJoin(Paint.Join.ROUND);
      paint.setPathEffect(cornerEffect);
      paint.setStrokeCap(Paint.Cap.ROUND);
      paint.setStyle(Paint.Style.STROKE);
      paint.setAntiAlias(true);
      paint.setStrokeWidth((float)this.bgWidth * this.density);
      paint.setShader((Shader)null);
      paint.setColor(this.bgColor);
      canvas.drawPath(this.bgPath, paint);

      try {
         this.paint.setStrokeWidth(this.progressWidth*density);
         Shader shader = (Shader)(new SweepGradient((float)(this.getWidth() / 2), (float)(this.getHeight() / 2), this.progressColors, (float[])null));
         Matrix matrix = new Matrix();
         // Rotates the gradient's starting angle by 270 degrees about the canvas centre, which
         // moves where its first colour begins.
         matrix.setRotate(270, width/2f, height/2f);
         shader.setLocalMatrix(matrix);
         this.paint.setShader(shader);
         this.paint.setColor(this.progressColors[0]);
      } catch (Exception e) {
         e.printStackTrace();
      }

      canvas.drawPath(this.progressPath, this.paint);
   }

   public final void setProgressBgColor(int color) {
      this.bgColor = color;
      this.postInvalidate();
   }

   public final void setProgressBgWidth(int width) {
      this.bgWidth = width;
      this.postInvalidate();
   }

   public final void setProgressColor(int[] color) {
      // areEqual falls back to equals, which for arrays is identity, so only passing the same
      // array instance skips the redraw.
      if (!Intrinsics.areEqual(color, this.progressColors)) {
         this.progressColors = color;
         this.postInvalidate();
      }

   }

   public final void setProgressPercent(float percent) {
      // Out-of-range input is clamped: 1.4 becomes 1 and -0.2 becomes 0.
      this.progressPercent = RangesKt.coerceIn(percent, 0.0F, 1.0F);
      this.postInvalidate();
   }

   public final void setProgressWidth(int width) {
      this.progressWidth = width;
      this.postInvalidate();
   }

   /**
    * Bit 2 of mask replaces the attribute set with null, and bit 4 replaces defStyle with 0.
    */
   public ProgressRectFrameLayoutKt(Context context, AttributeSet attributeSet, int defStyle, int mask, DefaultConstructorMarker defaultConstructorMarker) {
      this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyle);
   }

   public ProgressRectFrameLayoutKt(Context context, AttributeSet attributeSet) {
      // Mask 4 sets defStyle to 0 and keeps the given attributes.
      this(context, attributeSet, 0, 4, (DefaultConstructorMarker)null);
   }
}
