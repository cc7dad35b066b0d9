/*
 * A horizontal scroll view that reports three events to optional listeners: every scroll change, a
 * drag that pushes past either end of the content, and scrolling coming to rest after the finger
 * lifts. onTouchEvent tracks the finger's x between moves, and Integer.MAX_VALUE in touchStartX
 * means there is no reference point. An edge hit clears trackingTouch, so lifting the finger
 * afterwards does not start the background thread that polls for the stop.
 */
package running.tracker.gps.map.utils.water;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class PCHorizontalScrollView extends HorizontalScrollView {


    /**
     * Scroll position seen at the previous poll. It keeps its value between gestures, so a watcher
     * started with the view unmoved since the last stop reports a stop on its first check.
     */
    private long lastScrollX;
    private OnEdgeListener edgeListener;
    private OnScrollStopListener scrollStopListener;
    private OnScrollChangedListener scrollChangedListener;
    private boolean watchingScroll;
    private float touchStartX;
    boolean trackingTouch = true;

    public PCHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Polls getScrollX every 100 ms; once two reads match, it clears watchingScroll and calls
     * onStop, which runs on this background thread rather than the UI thread. The flag stops a
     * second watcher from starting while one runs, and an edge hit ends the loop by clearing it.
     */
    private void startScrollWatcher() {
        if (!watchingScroll) {
            watchingScroll = true;
            new Thread() {
                @Override
                public void run() {
                    try {
                        while (watchingScroll) {
                            long scrollX = getScrollX();
                            if (lastScrollX == scrollX) {
                                watchingScroll = false;
                                if (scrollStopListener != null) {
                                    scrollStopListener.onStop();
                                }
                            } else {
                                lastScrollX = scrollX;
                                Thread.sleep(100);
                            }
                            Log.e("scrollX", scrollX + "");
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }




    @Override
    public void computeScroll() {
        try {
            super.computeScroll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangedListener != null) {
            scrollChangedListener.onScrollChanged();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchStartX = (int) event.getX();
            trackingTouch = true;
        } else if (MotionEvent.ACTION_MOVE == event.getAction()) {
            // Integer.MAX_VALUE marks that there is no reference x; it is set after an edge hit or
            // ACTION_UP. The first move after that re-seeds the reference and is passed on
            // unchanged.
            if (touchStartX == 2147483647) {
                touchStartX = (int) event.getX();
                trackingTouch = true;
                return super.onTouchEvent(event);
            }

            float moveX = event.getX() - touchStartX;

            // Largest scroll offset, the child width minus the view width; a first child must
            // exist. For example, a 1500 child in a 1000 view gives 500, so at scrollX 500 a
            // finger move from 300 to 280 (moveX -20) reports onEdgeReached(0).
            int offset = getChildAt(0).getMeasuredWidth() - getMeasuredWidth();

            touchStartX = (int) event.getX();
            // Edges are reported only when a listener is set. A report stops any watcher and
            // resets the reference, so the next move re-seeds it.
            if (getScrollX() <= 0) {
                if (moveX > 0) {
                    if (edgeListener != null) {
                        watchingScroll = false;
                        trackingTouch = false;
                        touchStartX = 2147483647;
                        edgeListener.onEdgeReached(1);
                    }
                }
            } else if (getScrollX() >= offset) {
                if (moveX < 0) {
                    if (edgeListener != null) {
                        watchingScroll = false;
                        trackingTouch = false;
                        touchStartX = 2147483647;
                        edgeListener.onEdgeReached(0);
                    }
                }
            }
        } else if (MotionEvent.ACTION_UP == event.getAction()) {
            // A drag that ended at an edge leaves trackingTouch false, so no stop watcher starts
            // for it.
            if (trackingTouch) {
                startScrollWatcher();

            }
            touchStartX = 2147483647;

        }

        // Every event, edge hits included, still reaches the superclass, so normal scrolling and
        // flinging continue.
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public void setOnEdgeListener(OnEdgeListener listener) {
        this.edgeListener = listener;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.scrollChangedListener = listener;
    }

    public void setOnScrollStopListener(OnScrollStopListener listener) {
        this.scrollStopListener = listener;
    }

    public interface OnEdgeListener {
        /**
         * @param where 1 when dragged past the left edge, 0 when dragged past the right edge
         */
        void onEdgeReached(int where);
    }

    public interface OnScrollChangedListener {
        void onScrollChanged();
    }

    public interface OnScrollStopListener {
        void onStop();
    }
}
