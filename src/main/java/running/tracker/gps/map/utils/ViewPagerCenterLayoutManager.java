package running.tracker.gps.map.utils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import app.util2.StringDecoder;

public class ViewPagerCenterLayoutManager extends LinearLayoutManager {
    private static final String TAG = StringDecoder.decode("", "");
    private PagerSnapHelper snapHelper;
    private int scrollDelta;
    private RecyclerView recyclerView;
    private RecyclerView.OnChildAttachStateChangeListener scrollListener;

    @Override
    public void D1(int i) {
        if (i != 0) {
            if (i != 1) {
                if (i == 2) {
                    E0(snapHelper.findSnapView(this));
                    return;
                }
                return;
            }
            E0(snapHelper.findSnapView(this));
            return;
        }
        E0(snapHelper.findSnapView(this));
    }

    @Override
    public int W1(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        scrollDelta = dx;
        int scrollHorizontallyBy = super.W1(dx, recycler, state);

        return scrollHorizontallyBy;
    }

    @Override
    public int Y1(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        scrollDelta = dy;

        int scrollVerticallyBy = super.Y1(dy, recycler, state);

        return scrollVerticallyBy;
    }

    @Override
    public void f1(RecyclerView view) {
        super.f1(view);
        snapHelper.attachToRecyclerView(view);
        recyclerView = view;
        recyclerView.l(scrollListener);
    }

    @Override
    public void w1(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.w1(recycler, state);
    }

    protected ViewPagerCenterLayoutManager() {
        super(null);
    }
}
