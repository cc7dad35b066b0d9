/*
 * Draws a rounded rectangular outline over the frame's children and, on top of it, a progress
 * stroke that runs clockwise from near the top centre around all four sides. onDraw splits the
 * perimeter into five weighted pieces: the right half of the top, then the right, bottom and left
 * sides, then the left half of the top. segmentFraction turns the overall progress into how much
 * of each piece to draw. Setters store the new value and request a redraw.
 */
package running.tracker.gps.map.plan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.util2.StringDecoder;

public class ProgressRectFrameLayout extends FrameLayout {
    private final float density;
    private int[] progressColors;
    private int progressWidth= 10;
    private int bgColor;
    private int bgWidth = 2;
    private int cornerRadius = 15;
    private float progressPercent = 0f;
    /**
     * Integer division: 10 / 4 gives a 2 dp gap.
     */
    private int gapSize = progressWidth/4;
    private Path bgPath = new Path();
    private Path progressPath = new Path();
    private Paint paint = new Paint();
    PathEffect cornerEffect;
    
    public ProgressRectFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressRectFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        progressColors = new int[]{Color.WHITE,Color.WHITE,Color.WHITE,Color.WHITE};
        bgColor = Color.parseColor(StringDecoder.decode("", ""));
        cornerEffect = new CornerPathEffect(cornerRadius *density);
        // ViewGroups skip onDraw by default, and all drawing here happens there.
        setWillNotDraw(false);
    }

    // Phương thức tính tỷ lệ của mỗi cạnh
    float segmentWeights[] = new float[5];
    
    /**
     * Subtracts the weights of earlier pieces, then returns 1 for a full piece, the covered share
     * for a partial one, and 0 otherwise. On a 100 by 100 canvas the weights are 0.125, 0.25,
     * 0.25, 0.25 and 0.125, so progress 0.5 fills pieces 0 and 1 and half of piece 2.
     */
    private float segmentFraction(float progress, int segment) {
        if(segment< 0 || segment>= segmentWeights.length)
            return 0;
        for(int i=1;i<segment+1;i++)
            progress-=segmentWeights[i-1];
        float segmentFraction = segmentWeights[segment];
        float startFraction = 0f;

        if (progress > segmentFraction) return 1f;
        if (progress > startFraction) return progress/ segmentFraction;
        return 0f;
    }
    public float getProgressPercent(){
        return progressPercent;
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = canvas.getWidth(), height = canvas.getHeight();
        // Each weight is that piece's share of the perimeter 2(width + height), so the five add up
        // to 1.
        segmentWeights[0] = 0.25f*width/(width+height);
        segmentWeights[1] = 0.5f*height/(width+height);
        segmentWeights[2] = 0.5f*width/(width+height);
        segmentWeights[3] = 0.5f*height/(width+height);
        segmentWeights[4] = 0.25f*width/(width+height);
        float realProgWidth = progressWidth *density;float realGapWidth = gapSize *density;
        bgPath.reset();progressPath.reset();
        // The outline is inset by half the stroke width so the stroke stays inside the canvas.
        bgPath.moveTo(realProgWidth /2f, realProgWidth /2f);
        bgPath.rLineTo(width- realProgWidth, 0);
        bgPath.rLineTo(0, height- realProgWidth);
        bgPath.rLineTo(- (width- realProgWidth), 0);
        bgPath.close();

        // Each rLineTo is scaled by its piece's fraction, so a partly drawn side ends the visible
        // path and later sides add zero-length lines.
        progressPath.moveTo(width / 2-realGapWidth, realProgWidth /2f);
        float part = segmentFraction(progressPercent,0);
        progressPath.rLineTo((width / 2+realGapWidth-realProgWidth /2f)*part, 0);
        part = segmentFraction(progressPercent,1);
        progressPath.rLineTo(0, (height- realProgWidth)*part);
        part = segmentFraction(progressPercent,2);
        progressPath.rLineTo(- (width- realProgWidth)*part, 0);
        part = segmentFraction(progressPercent,3);
        progressPath.rLineTo(0, - (height- realProgWidth)*part);
        part = segmentFraction(progressPercent,4);
        progressPath.rLineTo((width / 2+realGapWidth-realProgWidth)*part, 0);
        //draw path
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setPathEffect(cornerEffect);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);

        //draw bg path
        paint.setStrokeWidth(bgWidth *density);
        paint.setShader(null);
        paint.setColor(bgColor);
        canvas.drawPath(bgPath, paint);

        //draw progress path
        try {
            paint.setStrokeWidth(realProgWidth);
            SweepGradient shader = new SweepGradient(getWidth()/2,getHeight()/2,progressColors,null);
            paint.setShader(shader);
            paint.setColor(progressColors[0]);
        }catch (Exception e){
            e.printStackTrace();
        }
        canvas.drawPath(progressPath,paint);
    }

    public void setProgressColor(int[] color) {
        // Arrays are compared by reference, so a new array with the same colours still triggers a
        // redraw.
        if(color!=progressColors){
            this.progressColors = color;
            postInvalidate();
        }
    }

    /**
     * The value is not clamped: anything above 1 fills every side, and anything at or below 0
     * draws nothing.
     */
    public void setProgressPercent(float percent) {
        progressPercent = percent;
        postInvalidate();
    }

}
