/*
 * Draws a filled rounded rectangle with a small downward triangle centred under it, in one colour
 * from the app resources. The rectangle stops half an arrow size above the bottom, and the
 * triangle fills the space below it.
 */
package running.tracker.gps.map.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.util.ScreenUtils;

import running.tracker.gps.map.R;

public class WeightPopubWindowView extends View {
    private Paint fillPaint;
    private int arrowSize;
    private int cornerRadius;

    public WeightPopubWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void initPaints() {

        // The arrow is 10 dp wide and 5 dp tall; the rectangle is shortened by half that width to
        // make room.
        arrowSize = ScreenUtils.dpToPx(getContext(),10);
        cornerRadius = ScreenUtils.dpToPx(getContext(),4);
        
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fillPaint.setColor(getResources().getColor(R.color.green));

    }

    /**
     * Drawn in dispatchDraw, which View.draw calls after onDraw, so this shape covers anything
     * onDraw paints.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        //画矩形
        RectF rectf = new RectF(0, 0, getWidth(), getHeight() - arrowSize / 2);
        canvas.drawRoundRect(rectf, cornerRadius, cornerRadius, fillPaint);

        //画箭头
        Path path = new Path();
        // The triangle's base is 1 px below the rectangle's bottom edge, leaving no gap between
        // them. With a 200 px width and a 30 px arrow, the base spans 85 to 115 and the tip is at
        // 100, 1 px above the bottom.
        path.moveTo(getWidth() / 2 - arrowSize / 2, getHeight() -  arrowSize / 2 - 1);
        path.lineTo(getWidth() / 2, getHeight() - 1);
        path.lineTo(getWidth() / 2 + arrowSize / 2, getHeight() - arrowSize / 2 - 1);
        path.lineTo(getWidth() / 2 - arrowSize / 2, getHeight() - arrowSize / 2 - 1);
        canvas.drawPath(path, fillPaint);

    }

    @Override
    protected void onDraw(Canvas canvas) {
    	super.onDraw(canvas);
    }
}
