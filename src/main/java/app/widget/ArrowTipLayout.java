/*
 * A frame layout that holds one tip view built by the subclass and places it above a given screen
 * point, with a filled triangle under it pointing at that point. showTipAt turns the point into
 * local coordinates and makes the tip INVISIBLE so that it gets measured. A posted runnable then
 * reads the tip's size, sets margins that center it above the point inside the container, shows
 * it, vibrates and redraws. dispatchDraw draws the triangle over the children only while the tip
 * is VISIBLE and an anchor exists, and hideTip sets the tip back to GONE.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import app.util2.StringDecoder;

import app.util.ScreenUtils;

/**
 * 提供提示气泡显示特征的基础布局容器。
 * 子类负责创建真正的提示内容并在需要时调用 {@link #showTipAt(int[])}。
 */
public abstract class ArrowTipLayout extends FrameLayout {
    private int sidePadding;
    private int topOffset;
    private int arrowWidth;
    private int arrowHeight;
    private Paint arrowPaint;
    private View tipView;
    private Point anchorPoint;

    public ArrowTipLayout(Context context, AttributeSet attrs ) {
        super(context, attrs);
        initViews();
    }

    /**
     * This runs from the constructor, so createTipView is called before any subclass field
     * initializers have run, and implementations must not depend on their own fields. The tip
     * starts GONE, so nothing shows until showTipAt is called.
     */
    private void initViews() {
        topOffset = ScreenUtils.dpToPx(getContext(), 8.0f);
        sidePadding = ScreenUtils.dpToPx(getContext(), 8.0f);
        arrowHeight = ScreenUtils.dpToPx(getContext(), 5.0f);
        arrowWidth = ScreenUtils.dpToPx(getContext(), 10.0f);
        tipView = createTipView(ArrowTipLayout.this);
        tipView.setVisibility(View.GONE);
        addView(tipView);
        arrowPaint = new Paint();
        arrowPaint.setAntiAlias(true);
        arrowPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        arrowPaint.setColor(0xfffe556f);
    }
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if(tipView != null && tipView.getVisibility() != View.GONE && tipView.getVisibility() != View.INVISIBLE && anchorPoint != null){
            Path path = new Path();
            // The apex is at the anchor and the base sits arrowHeight above it, arrowWidth wide.
            // With arrowWidth at 20px, an anchor x of 300 gives a base from 290 to 310.
            path.moveTo(anchorPoint.x, anchorPoint.y);
            path.lineTo(anchorPoint.x + arrowWidth / 2, anchorPoint.y - arrowHeight);
            path.lineTo(anchorPoint.x - arrowWidth / 2, anchorPoint.y - arrowHeight);
            path.lineTo(anchorPoint.x, anchorPoint.y);
            canvas.drawPath(path, arrowPaint);
        }
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
    }

    public abstract View createTipView(View parent);

    public void showTipAt(final int[] anchor){
        if(tipView == null){
            return;
        }
        final int[] location = new int[2];
        getLocationOnScreen(location);
        // The anchor is stored in this layout's coordinates and lifted by topOffset. For example,
        // anchor (300, 900) with the layout at (0, 200) and topOffset 16 gives (300, 684).
        anchorPoint = new Point(anchor[0] - location[0], anchor[1] - location[1] - topOffset);
        // INVISIBLE rather than GONE, so the tip is laid out and has a real width and height when
        // the posted runnable reads them.
        tipView.setVisibility(View.INVISIBLE);
        post(new Runnable() {
            @Override
            public void run() {
                int w = tipView.getWidth();
                int h = tipView.getHeight();
                // This writes back into the caller's array. Y becomes the tip's top, so its bottom
                // meets the arrow base, and x becomes the left edge, so the tip is centered on the
                // anchor.
                anchor[1] = anchor[1] - topOffset - arrowHeight - h;
                anchor[0] = anchor[0] - w / 2;
                if(anchor[0] < 0){
                    anchor[0] = 0;
                }
                // The left edge is clamped at 0, and the right edge is kept sidePadding inside the
                // container's right side on screen.
                if(anchor[0] + w +  sidePadding > location[0] + getWidth()){
                    anchor[0] = location[0] + getWidth() - w - sidePadding;
                }
                LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // Margins turn the screen position back into this layout's coordinates.
                layoutParams.topMargin = anchor[1] - location[1];
                layoutParams.leftMargin = anchor[0] - location[0];
                tipView.setLayoutParams(layoutParams);
                tipView.setVisibility(View.VISIBLE);
                Vibrator vibrator = (Vibrator) getContext().getSystemService(StringDecoder.decode("", ""));
                vibrator.vibrate(20L);
                invalidate();
            }
        });

    }

    public void hideTip(){
        if(tipView != null && tipView.getVisibility() != View.GONE){
            tipView.setVisibility(View.GONE);
            invalidate();
        }
    }

    /**
     * Only the arrow uses this paint, so the tip view's own colors are left unchanged.
     */
    public void setColor(int color){
        arrowPaint.setColor(color);
        invalidate();
    }
}
