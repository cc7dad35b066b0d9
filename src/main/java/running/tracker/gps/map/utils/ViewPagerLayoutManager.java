/*
 * Turns a linear list into a pager: the nested snap helper decides which item to settle on and
 * aligns that item's start edge with the start padding plus an extra padding, and page events go
 * to an optional OnPageChangeListener. Every scroll stores its requested delta in scrollOffset,
 * and when a child view attaches, the sign of that delta tells the listener whether the move is
 * toward the next or the previous page. When scrolling goes idle, the snap view's position is
 * reported as the selected page, with a flag for the last item. setCanScroll switches both axes
 * off, which also makes the snap distances zero.
 */
package running.tracker.gps.map.utils;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import app.util2.StringDecoder;

public class ViewPagerLayoutManager extends LinearLayoutManager {
    private static final String TAG = StringDecoder.decode("", "");
    /**
     * Extra pixels kept between the start padding and a snapped item's start edge; set from the
     * constructor argument.
     */
    private int padding;
    private CenterSnapHelper snapHelper;
    private RecyclerView recyclerView;
    /**
     * Requested delta of the latest scroll; the child-attach callback treats zero or positive as
     * moving to the next page.
     */
    private int scrollOffset;
    private RecyclerView.OnChildAttachStateChangeListener scrollListener;
    private boolean canScroll;
    private OnPageChangeListener pageChangeListener;

    /**
     * The target is chosen by how much of the first visible item still shows, and the snap lines
     * up the item's start edge instead of its centre.
     */
    public class CenterSnapHelper extends PagerSnapHelper {
        private OrientationHelper horizontalHelper;
        private OrientationHelper verticalHelper;

        /**
         * Created lazily and cached for the helper's life, so it stays bound to the first layout
         * manager passed in.
         */
        private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
            if (horizontalHelper == null) {
                horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
            }
            return horizontalHelper;
        }

        private OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
            if (verticalHelper == null) {
                verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
            }
            return verticalHelper;
        }

        /**
         * Measures from the item's start edge: decorated start 300, start padding 16 and padding
         * 24 give 260, and scrolling by 260 leaves the start at 40.
         */
        private int distanceToCenter(View targetView, OrientationHelper helper) {
            int targetStart = helper.getDecoratedStart(targetView);
            return targetStart - helper.getStartAfterPadding() - padding;
        }

        @Override
        public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
            // Index 0 holds the x distance and 1 the y distance; an axis that cannot scroll gets
            // 0, and after an exception the array keeps what was filled so far, zeros otherwise.
            int[] out = new int[2];
            try {
                if (layoutManager.canScrollHorizontally()) {
                    out[0] = distanceToCenter(targetView, getHorizontalHelper(layoutManager));
                } else {
                    out[0] = 0;
                }
                if (layoutManager.canScrollVertically()) {
                    out[1] = distanceToCenter(targetView, getVerticalHelper(layoutManager));
                } else {
                    out[1] = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return out;
        }

        @Override
        public View findSnapView(RecyclerView.LayoutManager layoutManager) {
            View snapView;
            // Other manager types get PagerSnapHelper's own choice of the view nearest the centre.
            if (layoutManager instanceof LinearLayoutManager) {
                if (layoutManager.canScrollHorizontally()) {
                    snapView = findCenterView(layoutManager, getHorizontalHelper(layoutManager));
                } else {
                    snapView = findCenterView(layoutManager, getVerticalHelper(layoutManager));
                }
                return snapView;
            }
            return super.findSnapView(layoutManager);
        }

        // Snaps to the first visible item while at least half of it is shown, otherwise to the next one.
        private View findCenterView(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
            try {
                if (layoutManager instanceof LinearLayoutManager) {
                    int first = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();

                    boolean lastCompletelyVisible = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1;
                    // Null means no snap: nothing is visible, or the last item is already fully
                    // shown, so the list can rest at its end without being pulled back.
                    if (first == -1 || lastCompletelyVisible) {
                        return null;
                    }
                    final View firstChild = layoutManager.findViewByPosition(first);

                    // Example: an item 400 px long whose end sits at 150 px is more than half gone
                    // (150 < 200), so the next item is chosen; with its end at 250 px the first
                    // item stays.
                    final int first1Complete = helper.getDecoratedMeasurement(firstChild) / 2;
                    if (helper.getDecoratedEnd(firstChild) < first1Complete || helper.getDecoratedEnd(firstChild) <= 0) {
                        if (((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                            return null;
                        }
                        // findViewByPosition returns null when first + 1 is not laid out, and then
                        // no snap happens.
                        return layoutManager.findViewByPosition(first + 1);
                    } else {
                        return firstChild;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Reached only after an exception in the block above, or for a non-linear manager.
            return super.findSnapView(layoutManager);
        }
    }

    public interface OnPageChangeListener {
        /**
         * Called as each child view attaches; toNextPage is true when the last scroll delta was
         * zero or positive, and curIndex is that child's position.
         */
        void onPageDirectionChanged(boolean toNextPage, int curIndex);

        /**
         * Called when scrolling turns idle; isBottom is true when pos is the last item.
         */
        void onPageSelected(int pos, boolean isBottom);

        /**
         * Called when a child detaches while exactly one child is left.
         */
        void onPageReleased();
    }

    public ViewPagerLayoutManager(Context context, int orientation, int padding) {
        super(context, orientation, false);
        this.padding = 0;
        this.canScroll = true;
        // Built here and registered with the RecyclerView only in onAttachedToWindow.
        this.scrollListener = new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // Zero counts as forward, so attachments before any scroll report toNextPage as
                // true.
                if (scrollOffset >= 0) {
                    if (pageChangeListener != null) {
                        pageChangeListener.onPageDirectionChanged(true, getPosition(view));
                    }
                } else if (pageChangeListener != null) {
                    pageChangeListener.onPageDirectionChanged(false, getPosition(view));
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // getChildCount reflects the manager's children at the moment of the detach
                // callback.
                if (pageChangeListener != null && getChildCount() == 1) {
                    pageChangeListener.onPageReleased();
                }
            }
        };
        this.padding = padding;
        // Only creates the helper; it is tied to a view in onAttachedToWindow.
        initSnapHelper();
    }

    private void initSnapHelper() {
        snapHelper = new CenterSnapHelper();
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // Throws IllegalStateException if the view already has a different fling listener.
        snapHelper.attachToRecyclerView(view);
        recyclerView = view;
        recyclerView.addOnChildAttachStateChangeListener(scrollListener);
    }

    @Override
    public boolean canScrollHorizontally() {
        // With canScroll false both axes report false, which blocks drags and flings and makes
        // calculateDistanceToFinalSnap return zeros.
        if (!canScroll) {
            return false;
        }
        return super.canScrollHorizontally();
    }

    @Override
    public boolean canScrollVertically() {
        if (!canScroll) {
            return false;
        }
        return super.canScrollVertically();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Stored before the base call, because children attached while that call fills in views
        // already read the new direction.
        scrollOffset = dx;
        int scrollOffset1 = super.scrollHorizontallyBy(dx, recycler, state);

        return scrollOffset1;
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        scrollOffset = dy;
        int scrollOffset1 = super.scrollVerticallyBy(dy, recycler, state);

        return scrollOffset1;
    }

    @Override
    public void onScrollStateChanged(int state) {
        try {
            // Of the three states only 0, idle, reaches the listener.
            if (state != 0) {
                if (state != 1) {
                    if (state == 2) {
                        View snapView = snapHelper.findSnapView(this);
                        if (snapView != null) {
                            getPosition(snapView);
                        }
                    }
                } else {
                    View snapView = snapHelper.findSnapView(this);
                    if (snapView != null) {
                        getPosition(snapView);
                    }
                }
            } else {
                // No snap view means the last item is fully shown or nothing is visible, so the
                // last position is reported with isBottom true; on an empty list that position is
                // -1.
                View snapView = snapHelper.findSnapView(this);
                if (snapView != null) {
                    final int position = getPosition(snapView);
                    if (pageChangeListener != null) {
                        pageChangeListener.onPageSelected(position, position == getItemCount() - 1);
                    }
                } else {
                    if (pageChangeListener != null) {
                        pageChangeListener.onPageSelected(getItemCount() - 1, true);
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions from the lookup or the listener are printed and swallowed, so a failing
            // listener never stops scrolling.
            e.printStackTrace();
        }
    }

    public void setCanScroll(boolean isCan) {
        canScroll = isCan;
    }

    public void setPageChangeListener(OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

}
