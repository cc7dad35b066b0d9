/*
 * Shows a subclass-built popup above a given screen point inside this FrameLayout, with a filled
 * triangle pointing down at that point. init creates the popup once through wrapContent and keeps
 * it GONE. showAt stores the anchor in local coordinates, then a posted runnable sizes and places
 * the popup, shows it, vibrates and redraws. dispatchDraw paints the arrow only while the popup is
 * VISIBLE and an anchor exists.
 */
package running.tracker.gps.map.views.popubWindow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import app.util.ScreenUtils;

public abstract class BasePopubWindowView extends FrameLayout {
    private View popupView;
    private int verticalOffset;
    private int edgeMargin;
    private Paint arrowPaint;
    private int arrowHeight;
    private int arrowWidth;

    /**
     * Arrow tip in this view's own coordinates; it is set by showAt and never cleared, so hide
     * depends on the popup's visibility alone to remove the arrow.
     */
    private Point anchorPoint;

    public BasePopubWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        verticalOffset = ScreenUtils.dpToPx(getContext(), 8.0F);
        edgeMargin = ScreenUtils.dpToPx(getContext(), 8.0F);

        arrowHeight = ScreenUtils.dpToPx(getContext(), 5.0F);
        arrowWidth = ScreenUtils.dpToPx(getContext(), 10.0F);
        // This runs from the superclass constructor, before any subclass field initializers, so
        // implementations cannot rely on their own fields here.
        popupView = wrapContent(this);
        popupView.setVisibility(GONE);
        addView(popupView);

        arrowPaint = new Paint();
        arrowPaint.setAntiAlias(true);
        arrowPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        arrowPaint.setColor(0xFFFE556F);
    }

    public abstract View wrapContent(View parent);

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Both GONE and INVISIBLE suppress the arrow, so no arrow appears during the INVISIBLE
        // phase of showAt.
        if (popupView != null
                && popupView.getVisibility() != GONE
                && popupView.getVisibility() != INVISIBLE
                && anchorPoint != null) {
            // Draw arrows
            Path mPath = new Path();
            mPath.moveTo(anchorPoint.x, anchorPoint.y);
            // The tip is at the anchor and the base is arrowHeight above it; integer halving loses
            // a pixel for odd widths.
            mPath.lineTo(anchorPoint.x + (arrowWidth / 2), anchorPoint.y - arrowHeight);
            mPath.lineTo(anchorPoint.x - (arrowWidth / 2), anchorPoint.y - arrowHeight);
            mPath.lineTo(anchorPoint.x, anchorPoint.y);
            canvas.drawPath(mPath, arrowPaint);
        }
    }

    public void hide() {
        if (popupView != null && popupView.getVisibility() != GONE) {
            popupView.setVisibility(GONE);
            this.invalidate();
        }
    }

    public void showAt(final int[] location) {
        if (popupView == null) {
            return;
        }
        final int[] windowLocation = new int[2];
        getLocationOnScreen(windowLocation);
        anchorPoint = new Point(location[0] - windowLocation[0], location[1] - windowLocation[1] - verticalOffset);
        // INVISIBLE keeps the popup undrawn until the posted runnable has placed it; its size is
        // read there, not here.
        popupView.setVisibility(INVISIBLE);
        post(new Runnable() {
            @Override
            public void run() {
                int popupWidth = popupView.getWidth();
                int popupHeight = popupView.getHeight();
                // This rewrites the caller's array. Example: popupHeight 90, verticalOffset 24,
                // arrowHeight 15, this view at screen y 100: y 500 becomes 371 and topMargin 271.
                // The popup bottom at 361 then meets the arrow base, since the anchor is
                // 500-100-24=376 and the base is 376-15=361.
                location[1] = location[1] - verticalOffset - arrowHeight- popupHeight;

                location[0] = location[0] - (popupWidth / 2);
                if (location[0] < 0){
                    // overflow left
                    location[0] = 0;
                }
                // Example: view at screen x 0 and 1080 wide, popupWidth 300, edgeMargin 24. x 1000
                // centres to 850, and 850+300+24 exceeds 1080, so x becomes 756.
                if (location[0] + popupWidth + edgeMargin > windowLocation[0] + getWidth()) {
                    // overflow right
                    location[0] = windowLocation[0] + getWidth() - popupWidth - edgeMargin;
                }

                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.topMargin = location[1] - windowLocation[1];
                layoutParams.leftMargin = location[0] - windowLocation[0];
                popupView.setLayoutParams(layoutParams);
                popupView.setVisibility(VISIBLE);
                Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
                //震动
                vibrator.vibrate(20);
                invalidate();
            }
        });
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
    }

    public BasePopubWindowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setColor(int color) {
        arrowPaint.setColor(color);
        invalidate();
    }
}
