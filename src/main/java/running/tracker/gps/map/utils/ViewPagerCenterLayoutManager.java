/*
 * Pages a linear list one item at a time: when the manager is attached to a RecyclerView it also
 * attaches a PagerSnapHelper, so drags and flings come to rest on the item that helper picks. Each
 * scroll request's signed distance is stored in scrollDelta before the request goes to the base
 * class. onScrollStateChanged asks the same helper for its snap view in each of the idle, dragging
 * and settling states.
 */
package running.tracker.gps.map.utils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import app.util2.StringDecoder;

public class ViewPagerCenterLayoutManager extends LinearLayoutManager {
    private static final String TAG = StringDecoder.decode("", "");
    /**
     * One helper per manager, wired to the view's fling and scroll callbacks in
     * onAttachedToWindow; attaching throws IllegalStateException if the view already has a
     * different fling listener.
     */
    private PagerSnapHelper snapHelper = new PagerSnapHelper();
    /**
     * Last dx or dy passed to a scroll method; its sign gives the direction of the latest scroll.
     */
    private int scrollDelta;
    private RecyclerView recyclerView;
    private RecyclerView.OnChildAttachStateChangeListener scrollListener;

    @Override
    public void onScrollStateChanged(int i) {
        // An empty list has no snap view, and getPosition(null) throws.
        if (getChildCount() == 0) {
            return;
        }
        // 0, 1 and 2 are RecyclerView's idle, dragging and settling states; any other value does
        // nothing.
        if (i != 0) {
            if (i != 1) {
                if (i == 2) {
                    getPosition(snapHelper.findSnapView(this));
                    return;
                }
                return;
            }
            getPosition(snapHelper.findSnapView(this));
            return;
        }
        getPosition(snapHelper.findSnapView(this));
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Stored before the base call, so this is the requested distance, not the consumed one the
        // call returns; the two differ when the list reaches an edge.
        scrollDelta = dx;
        int scrollHorizontallyBy = super.scrollHorizontallyBy(dx, recycler, state);

        return scrollHorizontallyBy;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        scrollDelta = dy;

        int scrollVerticallyBy = super.scrollVerticallyBy(dy, recycler, state);

        return scrollVerticallyBy;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        snapHelper.attachToRecyclerView(view);
        recyclerView = view;
        // No listener is set; a null one would throw as the first row attaches.
        if (scrollListener != null) {
            recyclerView.addOnChildAttachStateChangeListener(scrollListener);
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
    }

    /**
     * The base constructor ignores the Context and lays out vertically and not reversed, so
     * horizontal paging needs setOrientation afterwards.
     */
    protected ViewPagerCenterLayoutManager() {
        super(null);
    }
}
