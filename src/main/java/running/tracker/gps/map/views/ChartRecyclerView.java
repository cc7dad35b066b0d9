package running.tracker.gps.map.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Watches each gesture's direction so that this list reports events as consumed only while
 * vertical movement dominates.
 */
public class ChartRecyclerView extends RecyclerView {
    float downX;
    float downY;

    private boolean isVerticalScroll = false;

    public ChartRecyclerView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public ChartRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean res = super.dispatchTouchEvent(ev);
        // A down event counts as consumed when super handled it; a later event counts only when
        // the last move was more vertical than horizontal and super handled it. Otherwise the
        // caller sees it as unconsumed.
        return (ev.getActionMasked() == MotionEvent.ACTION_DOWN || isVerticalScroll) && res;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            isVerticalScroll = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float distanceX = Math.abs(ev.getX() - downX);
            float distanceY = Math.abs(ev.getY() - downY);
            // True when vertical travel since the down exceeds horizontal travel, e.g. dx 5 and dy
            // 12.
            isVerticalScroll = distanceY > distanceX;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }
}
