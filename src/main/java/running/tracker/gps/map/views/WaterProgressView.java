/*
 * Draws a circular progress ring: a full-circle track, and an arc that starts at the top (270°)
 * and sweeps clockwise in proportion to progress / maxProgress, stroked with a sweep gradient.
 * configure sets the pixel widths, colours and maximum and then redraws; setProgress redraws with
 * a new value.
 */
package running.tracker.gps.map.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

public class WaterProgressView extends View {

    private int progress = 0;
    private Paint trackPaint, arcPaint;
    private int trackWidth;
    private int strokeWidth;
    private int[] gradientColors;
    private int maxProgress = 100;

    public WaterProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void initPaints() {
        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setStyle(Paint.Style.STROKE);
        // trackWidth is still 0 here; the configure call below sets the real widths.
        trackPaint.setStrokeWidth(trackWidth);

        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setColor(Color.parseColor("#E0E0E0"));
        arcPaint.setStrokeCap(Paint.Cap.ROUND);

        configure(7, 10, new int[]{0xFFE0E0E0, 0xFFE0E0E0}, 0x1CE0E0E0, 100);

    }

    /**
     * The widths are passed straight to setStrokeWidth, so they are pixels, not dp. The default
     * call uses 7 px for the track and 10 px for the arc.
     */
    public void configure(int _trackWidth, int _strokeWidth, int[] gradientColors, int trackColor, int maxProgress) {
        this.trackWidth = _trackWidth;
        this.strokeWidth = _strokeWidth;
        this.gradientColors = gradientColors;

        if (trackPaint != null) {
            trackPaint.setStrokeWidth(trackWidth);
        }

        trackPaint.setColor(trackColor);
        this.maxProgress = maxProgress;

        if (arcPaint != null) {
            arcPaint.setStrokeWidth(this.strokeWidth);
        }

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //画底部的圆模型
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, (getWidth()) / 2 - (strokeWidth) / 2, trackPaint);
        //画出进度圈
        float degree = (float) progress / maxProgress * 360 ;

        // The oval is inset by half the stroke width, so the stroke stays inside the view bounds.
        RectF oval = new RectF((strokeWidth) / 2, (strokeWidth)/ 2, getWidth() - strokeWidth /  2, getHeight() - strokeWidth  / 2);
        Path path = new Path();
        path.addArc(oval, 270,degree);

        PathMeasure pm = new PathMeasure(path,false);
        float[] xy = new float[2];
        pm.getPosTan(pm.getLength(),xy, null);


        //根据进度画圆弧
        SweepGradient sweepGradient = new SweepGradient(getWidth() / 2, getHeight() / 2, gradientColors, null);
        arcPaint.setShader(sweepGradient);
        canvas.drawPath(path, arcPaint);
    }

    /**
     * Does not redraw; the new maximum takes effect at the next setProgress or redraw.
     */
    public void setPregressMax(int max) {
        this.maxProgress = max;
    }

    public void setProgress(int p) {
        this.progress = p;
        invalidate();
    }

}
