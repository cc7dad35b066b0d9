/*
 * Paints a dark filled shape behind the layout's children. The shape's top edge sits at the top
 * padding, with rounded upper corners and a V-shaped notch dipping down at the horizontal centre,
 * sized from the free_run_button_size dimension. Sizes are resolved once at construction, and the
 * outline is rebuilt from the current width and height on every draw.
 */
package running.tracker.gps.map.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.util.ScreenUtils;
import running.tracker.gps.map.R;

public class MainTabLinearLayout extends LinearLayout {
    private Paint paint;
    private int cornerRadius;
    private int borderWidth;
    private int notchSize;

    public MainTabLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDrawing();
    }

    private void initDrawing() {
        borderWidth = ScreenUtils.dpToPx(getContext(), 1.0F);
        cornerRadius = ScreenUtils.dpToPx(getContext(), 8.0F);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(0xFF262626);

        notchSize = (int) getResources().getDimension(R.dimen.free_run_button_size);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        Path path = new Path();

        path.moveTo(0, getHeight());// bottom left

        path.lineTo(0, getPaddingTop() + cornerRadius);// left side
        // The corner point serves as the quadratic control point, which rounds the corner over
        // cornerRadius in each direction.
        path.quadTo(0, getPaddingTop(), cornerRadius, getPaddingTop());

        // With width 400 and notchSize 60, the notch runs from x=170 to x=230 with its tip at
        // x=200, 30 pixels below the top edge.
        path.lineTo(getWidth() / 2 - notchSize / 2, getPaddingTop());// middle notch
        path.lineTo(getWidth() / 2, getPaddingTop() + notchSize / 2);
        path.lineTo(getWidth() / 2 + notchSize / 2, getPaddingTop());

        path.lineTo(getWidth() - cornerRadius,getPaddingTop());// right side
        path.quadTo(getWidth(),getPaddingTop(),getWidth(),getPaddingTop()+cornerRadius);

        path.lineTo(getWidth(), getHeight());// bottom right
        path.lineTo(0, getHeight());// bottom left

        canvas.drawPath(path, paint);

        // Called after drawing the shape so the children paint on top of it.
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
