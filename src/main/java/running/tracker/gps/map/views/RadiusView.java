/*
 * Fills its bounds with a white rounded rectangle at alpha 34 of 255 (about 13% opaque) with 4 dp
 * corners.
 */
package running.tracker.gps.map.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.util.ScreenUtils;

public class RadiusView extends View {

    private Paint paint;
    private int cornerRadius;

    public RadiusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(Color.WHITE);
        paint.setAlpha(34);
        cornerRadius = (int)ScreenUtils.dpToPx(getContext(), 4);
    }

    @Override
    protected void onDraw(Canvas canvas) {
            // 用这个方法画出圆角
        RectF rect = new RectF(0,0, getWidth(), getHeight());
        // Drawn before super.onDraw, so anything the base class draws lands on top.
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        super.onDraw(canvas);
    }


}
