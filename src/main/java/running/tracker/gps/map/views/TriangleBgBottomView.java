/*
 * Draws a filled white triangle with its base along the top edge and its tip at the bottom center.
 * The path runs top-left, bottom-center, top-right and back, and is rebuilt on each draw from the
 * current size.
 */
package running.tracker.gps.map.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class TriangleBgBottomView extends View {
    private Paint paint = new Paint();

    public TriangleBgBottomView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initPaint();
    }

    private void initPaint() {
        // -1 is opaque white.
        paint.setColor(-1);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Path path = new Path();
        path.moveTo(0.0f, 0.0f);
        path.lineTo(getWidth() / 2.0f, (float) getHeight());
        path.lineTo((float) getWidth(), 0.0f);
        path.lineTo(0.0f, 0.0f);
        canvas.drawPath(path, paint);
    }
}
