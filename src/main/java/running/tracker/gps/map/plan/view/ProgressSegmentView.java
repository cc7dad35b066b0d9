/*
 * Draws a horizontal progress track split into segments whose lengths come from a list of
 * integers, with a fixed gap between neighbouring segments. setSegments and selectSegment store
 * their input and call updateOffsets, which rebuilds the start offsets and the total, keeps the
 * selection in range and posts a redraw. onDraw then reads those shared fields. It paints every
 * segment in the back color, then paints in the front color each segment before the selected one
 * in full and the selected one up to its offset.
 */
package running.tracker.gps.map.plan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import app.util2.StringDecoder;

import java.util.ArrayList;
import java.util.List;

import app.lorlavel.Logger;

import running.tracker.gps.map.R;

public class ProgressSegmentView extends View {

    private List<Integer> segments = null;
    /**
     * Prefix sums of segments: entry i is where segment i starts in length units, so [2,3,5] gives
     * [0,2,5] and a total of 10.
     */
    private ArrayList<Integer> offsets = new ArrayList<>();
    private int total = 0;

    /**
     * Index of the segment being filled and how far into it it is filled; the index is set to -1
     * when there are no segments so that onDraw returns early.
     */
    private int selectedIndex = 0;
    private int selectedOffset = 0;

    private Path path = new Path();
    private Paint paint = new Paint();

    private int frontColor;
    private int backColor;
    private float gap;
    private final float density;

    public ProgressSegmentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressSegmentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        density = context.getResources().getDisplayMetrics().density;

        frontColor = Color.parseColor(StringDecoder.decode(
                "", ""
        ));
        // ARGB int whose alpha byte 0x1A makes the unfilled track mostly transparent.
        backColor = 0x1AD8D8D8;
        // Gap between segments in pixels, read from the resource dimension.
        gap = context.getResources().getDimension(R.dimen.dp_9);

        paint.setStyle(Paint.Style.STROKE);
        // Round caps extend each stroke by half its width past both ends, which is why onDraw
        // shifts x by h/2 and leaves h out of the usable width.
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setSegments(ArrayList<Integer> new_segments){
        segments = new_segments;
        updateOffsets();
        Logger.logError(StringDecoder.decode("", ""
                ) + segments.toString(), StringDecoder.decode("", ""));
    }

    private void updateOffsets(){
        if(segments == null || segments.size() <= 0){
            total = 0;
            selectedIndex = -1;
            selectedOffset = 0;
        } else {
            int n = segments.size();
            // Keeps a selection made before a shorter list arrived inside 0..n-1.
            if(selectedIndex < 0){
                selectedIndex = 0;
            } else if(selectedIndex >= n){
                selectedIndex = n - 1;
            }
            offsets.ensureCapacity(n);
            offsets.clear();
            total = 0;
            for (int i=0; i<n; i++){
                offsets.add(total);
                int d = segments.get(i);
                total += d;

                // Caps the fill at the selected segment's length: with [2,3,5], index 1 and offset
                // 7, the offset becomes 3.
                if(selectedIndex == i && selectedOffset > d){
                    selectedOffset = d;
                }
            }
        }
        // postInvalidate is used so the redraw request can come from any thread.
        postInvalidate();
    }

    public void selectSegment(int index, int offset){

        // An out-of-range index is logged and ignored, and the previous selection stays.
        if(index < 0 || index >= segments.size()){
            Logger.logError(StringDecoder.decode("", "")
                    + index, StringDecoder.decode("", ""));
            return;
        }

        selectedIndex = index;
        selectedOffset = offset;
        // Recomputes the offsets, which also caps an offset larger than the chosen segment.
        updateOffsets();
        Logger.logError(StringDecoder.decode("", ""
                ) + index +
                StringDecoder.decode("", "")
                + offset, StringDecoder.decode("", ""));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(segments == null) return;
        if(selectedIndex < 0) return;

        try{
            int h = canvas.getHeight();
            // Usable width excludes one stroke width, which the two round half-caps take up.
            int w = canvas.getWidth() - h;
            paint.setStrokeWidth(h);

            int n = segments.size();

            path.reset();
            // Pixels per length unit after the gaps: width 220, h 20, gap 10 and [2,3,5] give (200
            // - 20) / 10 = 18.
            float density = (w - (n-1)*gap)/ (float)total;

            for (int i=0; i < n; i++){
                int offset = offsets.get(i);
                int end = offset + segments.get(i);
                // x = start * scale + one gap per earlier segment + h/2; with the numbers above,
                // segment 1 runs from 56 to 110.
                path.moveTo(offset*density + i*gap + h/2, h/2);
                path.lineTo(end*density + i*gap + h/2, h/2);
            }
            paint.setColor(backColor);
            canvas.drawPath(path, paint);

            path.reset();
            // Second pass, over segments 0 to selectedIndex only.
            for(int i=0; i<=selectedIndex; i++){
                int offset = offsets.get(i);
                int end = offset + segments.get(i);
                path.moveTo(offset*density + i*gap + h/2, h/2);
                if(selectedIndex == i){
                    // The selected segment stops at its start plus selectedOffset instead of at
                    // its end.
                    path.lineTo((offset+selectedOffset)*density + i*gap + h/2, h/2);
                } else {
                    path.lineTo(end*density + i*gap + h/2, h/2);
                }
            }
            paint.setColor(frontColor);
            canvas.drawPath(path, paint);

        } catch (Exception ex){
            // An exception during drawing is printed, and the frame keeps whatever was drawn
            // before it.
            ex.printStackTrace();
        }
    }

    public void setFrontColor(int frontColor) {
        this.frontColor = frontColor;
        Logger.logError(StringDecoder.decode("", ""
                ) + String.format(StringDecoder.decode("", ""), frontColor),
                StringDecoder.decode("", ""));
        postInvalidate();
    }

}
