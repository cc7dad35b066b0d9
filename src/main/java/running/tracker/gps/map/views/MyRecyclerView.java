/*
 * Controls when the list takes a gesture away from its children. It tracks the active pointer's
 * touch point and, before dragging has begun, intercepts a move only once it passes the touch slop
 * along an axis the layout manager can scroll. It ignores children's requests to block
 * interception, and it keeps its own slop in step with setScrollingTouchSlop.
 */
package running.tracker.gps.map.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewConfigurationCompat;

public class MyRecyclerView extends RecyclerView {

    private int activePointerId = -1;
    private int lastTouchX;
    private int lastTouchY;
    /**
     * Slop used by the move test. It starts at the platform default and is replaced by
     * setScrollingTouchSlop.
     */
    private int scaledTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

    public MyRecyclerView(@androidx.annotation.NonNull Context context, @androidx.annotation.Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyRecyclerView(@androidx.annotation.NonNull Context context, @androidx.annotation.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        final int action = MotionEventCompat.getActionMasked(e);
        final int pointerIndex = MotionEventCompat.getActionIndex(e);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = MotionEventCompat.getPointerId(e, 0);
                // Adding 0.5 before the int cast rounds non-negative coordinates to the nearest
                // pixel, so 10.6 becomes 11.
                lastTouchX = (int) (e.getX() + 0.5f);
                lastTouchY = (int) (e.getY() + 0.5f);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A new finger becomes the tracked pointer, and later distances are measured from
                // where it touched.
                activePointerId = MotionEventCompat.getPointerId(e, pointerIndex);
                lastTouchX = (int) (MotionEventCompat.getX(e, pointerIndex) + 0.5f);
                lastTouchY = (int) (MotionEventCompat.getY(e, pointerIndex) + 0.5f);
                break;
            case MotionEvent.ACTION_MOVE:
                final int index = MotionEventCompat.findPointerIndex(e, activePointerId);
                // The tracked pointer is not in this event, so nothing is intercepted.
                if (index < 0) {
                    return false;
                }

                final int x = (int) (MotionEventCompat.getX(e, index) + 0.5f);
                final int y = (int) (MotionEventCompat.getY(e, index) + 0.5f);
                // Once dragging is under way, the slop test is skipped and the event goes straight
                // to super.
                if (getScrollState() != SCROLL_STATE_DRAGGING) {
                    // Moves never update lastTouchX/Y, so dx and dy are measured from the touch
                    // point set on down or pointer-down.
                    final int dx = x - lastTouchX;
                    final int dy = y - lastTouchY;
                    final boolean canScrollHorizontally = getLayoutManager().canScrollHorizontally();
                    final boolean canScrollVertically = getLayoutManager().canScrollVertically();
                    boolean startScroll = false;
                    // A horizontal start needs more than the slop along x, and either |dx| >= |dy|
                    // or a list that also scrolls vertically; the vertical test mirrors this.
                    // Example: with slop 8, dx 10 and dy 20 on a horizontal-only list, no scroll
                    // starts because |dx| < |dy|.
                    if (canScrollHorizontally && Math.abs(dx) > scaledTouchSlop  && (Math.abs(dx) >= Math.abs(dy) || canScrollVertically)) {
                        startScroll = true;
                    }
                    if (canScrollVertically && Math.abs(dy) > scaledTouchSlop && (Math.abs(dy) >= Math.abs(dx) || canScrollHorizontally)) {
                        startScroll = true;
                    }
                    // Even when the slop test passes, super must also agree to intercept; that
                    // lets it enter its dragging state.
                    return startScroll && super.onInterceptTouchEvent(e);
                }
                break;
        }

        return super.onInterceptTouchEvent(e);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallow) {
        // We always allow the parent to intercept
    }

    @Override
    public void setScrollingTouchSlop(int slopConstant) {
        super.setScrollingTouchSlop(slopConstant);
        final ViewConfiguration vc = ViewConfiguration.get(getContext());
        switch (slopConstant) {
            // Any other constant leaves scaledTouchSlop as it was.
            case TOUCH_SLOP_DEFAULT:
                scaledTouchSlop = vc.getScaledTouchSlop();
                break;
            case TOUCH_SLOP_PAGING:
                scaledTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(vc);
                break;
        }
    }
}
