/*
 * RecyclerView subclass that decides for itself when to take a gesture from its children. On each
 * down event it records the active pointer and where it went down. On move events it compares the
 * travel since then against its own copy of the touch slop. RecyclerView's default interception
 * runs only once that check passes or a drag is already under way. setScrollingTouchSlop keeps
 * this copy in step with the slop RecyclerView uses.
 */
package running.tracker.gps.map.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewConfigurationCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that only intercepts a move once it passes the touch slop in a
 * direction its layout manager can scroll, and ignores children's requests to
 * disallow interception.
 */
public class InterceptRecyclerView extends RecyclerView {
    /**
     * The pointer whose movement is measured; it is replaced on every down or pointer-down event.
     */
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;
    private int touchSlop = 0;
    /**
     * Where the active pointer went down, rounded to whole pixels; move deltas are measured from
     * here.
     */
    private int lastDownX;
    private int lastDownY;

    public InterceptRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InterceptRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Starts with the default scaled slop, so the check works before setScrollingTouchSlop is
        // ever called.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * Since super is not called, the request is neither recorded here nor passed on to ancestor
     * views.
     */
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    @Override
    public void setScrollingTouchSlop(int slopConstant) {
        super.setScrollingTouchSlop(slopConstant);
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        // Any other constant leaves the previous slop unchanged, while super still applies its own
        // handling.
        switch (slopConstant) {
            case TOUCH_SLOP_DEFAULT:
                touchSlop = configuration.getScaledTouchSlop();
                break;
            case TOUCH_SLOP_PAGING:
                touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
                break;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        int action = MotionEventCompat.getActionMasked(e);
        int pointerIndex = MotionEventCompat.getActionIndex(e);
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                activePointerId = MotionEventCompat.getPointerId(e, 0);
                // Adding 0.5 before the int cast rounds non-negative coordinates to the nearest
                // pixel.
                lastDownX = (int) (e.getX() + 0.5f);
                lastDownY = (int) (e.getY() + 0.5f);
            }
            break;
            // A new finger becomes the tracked pointer and resets the start position.
            case MotionEvent.ACTION_POINTER_DOWN: {
                activePointerId = MotionEventCompat.getPointerId(e, pointerIndex);
                lastDownX = (int) (MotionEventCompat.getX(e, pointerIndex) + 0.5f);
                lastDownY = (int) (MotionEventCompat.getY(e, pointerIndex) + 0.5f);
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                pointerIndex = MotionEventCompat.findPointerIndex(e, activePointerId);
                // The tracked pointer is absent from this event, so nothing is intercepted.
                if (pointerIndex < 0) {
                    return false;
                }
                final int x = (int) (MotionEventCompat.getX(e, pointerIndex) + 0.5f);
                final int y = (int) (MotionEventCompat.getY(e, pointerIndex) + 0.5f);
                // Once a drag is under way, the slop test is skipped and RecyclerView decides on
                // its own.
                if (getScrollState() != SCROLL_STATE_DRAGGING) {
                    final int dx = x - lastDownX;
                    final int dy = y - lastDownY;
                    final boolean canScrollHorizontally = getLayoutManager().canScrollHorizontally();
                    final boolean canScrollVertically = getLayoutManager().canScrollVertically();
                    // A move starts a scroll when it passes the slop on a scrollable axis and that
                    // axis dominates, or when the other axis can scroll too. Example with slop 8
                    // and a horizontal-only layout: dx 10, dy 20 fails because dy dominates, while
                    // dx 20, dy 10 passes. With both axes scrollable, dominance is not required.
                    final boolean startScroll =
                            canScrollHorizontally
                                    && Math.abs(dx) > touchSlop
                                    && (Math.abs(dx) >= Math.abs(dy) || canScrollVertically)
                                    || canScrollVertically
                                    && Math.abs(dy) > touchSlop
                                    && (Math.abs(dy) >= Math.abs(dx) || canScrollHorizontally);
                    // Because of short-circuiting, RecyclerView's own handler is not called for
                    // moves that fail the test.
                    return startScroll && super.onInterceptTouchEvent(e);
                }
                return super.onInterceptTouchEvent(e);
            }
        }
        // Down events also reach the parent class, so it records its own starting state.
        return super.onInterceptTouchEvent(e);
    }
}
