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
    private int padding;
    private CenterSnapHelper snapHelper;
    private RecyclerView recyclerView;
    private int scrollOffset;
    private RecyclerView.OnChildAttachStateChangeListener scrollListener;
    private boolean canScroll;
    private OnPageChangeListener pageChangeListener;

    public class CenterSnapHelper extends PagerSnapHelper {
        private OrientationHelper horizontalHelper;
        private OrientationHelper verticalHelper;

        private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
            if (horizontalHelper == null) {
                horizontalHelper = OrientationHelper.a(layoutManager);
            }
            return horizontalHelper;
        }

        private OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
            if (verticalHelper == null) {
                verticalHelper = OrientationHelper.c(layoutManager);
            }
            return verticalHelper;
        }

        private int distanceToCenter(View targetView, OrientationHelper helper) {
            int targetStart = helper.g(targetView);
            return targetStart - helper.n() - padding;
        }

        @Override
        public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
            int[] out = new int[2];
            try {
                if (layoutManager.L()) {
                    out[0] = distanceToCenter(targetView, getHorizontalHelper(layoutManager));
                } else {
                    out[0] = 0;
                }
                if (layoutManager.M()) {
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
            if (layoutManager instanceof LinearLayoutManager) {
                if (layoutManager.L()) {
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
                    int first = ((LinearLayoutManager) layoutManager).B2();

                    boolean lastCompletelyVisible = ((LinearLayoutManager) layoutManager).C2() == layoutManager.w() - 1;
                    if (first == -1 || lastCompletelyVisible) {
                        return null;
                    }
                    final View firstChild = layoutManager.d0(first);

                    final int first1Complete = helper.e(firstChild) / 2;
                    if (helper.d(firstChild) < first1Complete || helper.d(firstChild) <= 0) {
                        if (((LinearLayoutManager) layoutManager).C2() == layoutManager.w() - 1) {
                            return null;
                        }
                        return layoutManager.d0(first + 1);
                    } else {
                        return firstChild;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return super.findSnapView(layoutManager);
        }
    }

    public interface OnPageChangeListener {
        void onPageDirectionChanged(boolean toNextPage, int curIndex);

        void onPageSelected(int pos, boolean isBottom);

        void onPageReleased();
    }

    public ViewPagerLayoutManager(Context context, int orientation, int padding) {
        super(context, orientation, false);
        this.padding = 0;
        this.canScroll = true;
        this.scrollListener = new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void a(View view) {
                if (scrollOffset >= 0) {
                    if (pageChangeListener != null) {
                        pageChangeListener.onPageDirectionChanged(true, E0(view));
                    }
                } else if (pageChangeListener != null) {
                    pageChangeListener.onPageDirectionChanged(false, E0(view));
                }
            }

            @Override
            public void b(View view) {
                if (pageChangeListener != null && k0() == 1) {
                    pageChangeListener.onPageReleased();
                }
            }
        };
        this.padding = padding;
        initSnapHelper();
    }

    private void initSnapHelper() {
        snapHelper = new CenterSnapHelper();
    }

    @Override
    public void f1(RecyclerView view) {
        super.f1(view);
        snapHelper.attachToRecyclerView(view);
        recyclerView = view;
        recyclerView.l(scrollListener);
    }

    @Override
    public boolean L() {
        if (!canScroll) {
            return false;
        }
        return super.L();
    }

    @Override
    public boolean M() {
        if (!canScroll) {
            return false;
        }
        return super.M();
    }

    @Override
    public void w1(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.w1(recycler, state);
    }

    @Override
    public int W1(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        scrollOffset = dx;
        int scrollOffset1 = super.W1(dx, recycler, state);

        return scrollOffset1;
    }

    @Override
    public void X1(int position) {
        super.X1(position);
    }

    @Override
    public int Y1(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        scrollOffset = dy;
        int scrollOffset1 = super.Y1(dy, recycler, state);

        return scrollOffset1;
    }

    @Override
    public void D1(int state) {
        try {
            if (state != 0) {
                if (state != 1) {
                    if (state == 2) {
                        View snapView = snapHelper.findSnapView(this);
                        if (snapView != null) {
                            E0(snapView);
                        }
                    }
                } else {
                    View snapView = snapHelper.findSnapView(this);
                    if (snapView != null) {
                        E0(snapView);
                    }
                }
            } else {
                View snapView = snapHelper.findSnapView(this);
                if (snapView != null) {
                    final int position = E0(snapView);
                    if (pageChangeListener != null) {
                        pageChangeListener.onPageSelected(position, position == w() - 1);
                    }
                } else {
                    if (pageChangeListener != null) {
                        pageChangeListener.onPageSelected(w() - 1, true);
                    }
                }
            }
        } catch (Exception e) {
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
