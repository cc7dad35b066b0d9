/*
 * Adds pull-up loading to a swipe-refresh container whose first child is a ListView. The list is
 * found on the first layout, and this class becomes its scroll listener. Touch dispatch records
 * where the finger went down and last moved. On a scroll or a lift, if the list shows its last
 * item, no load is running and the finger moved up by at least the touch slop, a footer is added
 * and the listener's onLoad is called. The caller ends the load with setLoading(false).
 */
package running.tracker.gps.map.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import running.tracker.gps.map.R;

public class RefreshLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener {
    private ListView listView; // ListView对象
    private OnLoadListener loadListener; // 加载更多数据的监听器

    private View footerView; // 底部布局
    private boolean loading = false; // 是否正在加载
    private int touchSlop; // 认为用户正在滑动的最小距离
    /**
     * Raw screen y values, so they stay comparable while the list content scrolls.
     */
    private int downY, moveY; // 手指按下和移动的位置


    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        ViewConfiguration conf = ViewConfiguration.get(context);
        touchSlop = conf.getScaledTouchSlop();

        // 获得底部加载进度条布局
        footerView = LayoutInflater.from(context).inflate(R.layout.foother_layout, null, false);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        if (canLoadMore()) {
            startLoading();
        }
    }

    // 判断是否可以加载多一步数据
    private boolean canLoadMore() {
        return isAtListBottom() && !loading && isDraggedUp();
    }

    // 判断是否处于ListView底部
    private boolean isAtListBottom() {
        // True when the last visible position equals the adapter's last index.
        return listView != null && listView.getAdapter() != null && listView.getLastVisiblePosition()
                == listView.getAdapter().getCount() - 1;
    }

    // 判断手指是否为向上拖拽
    private boolean isDraggedUp() {
        // Example: with a slop of 8, down at 900 and a move to 890 give 10, which counts as a drag
        // up.
        return (downY - moveY >= touchSlop) ? true : false;
    }

    // 开始加载数据
    private void startLoading() {
        // Without a listener nothing is marked loading, so the check runs again on later scrolls.
        if (loadListener != null) {
            setLoading(true);
            loadListener.onLoad();
        }
    }

    // 记录ListView
    private void getListView() {
        // Only a ListView placed as the first child is used; any other child leaves listView null,
        // and canLoadMore stays false.
        if (getChildCount() > 0){
            View view = getChildAt(0);
            if (view instanceof ListView){
                listView = (ListView)view;
                listView.setOnScrollListener(this);
            }
        }
    }


    // 重写dispatchTouchEvent，记录手指按下和移动的位置
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                moveY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                if (canLoadMore()){
                    startLoading();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The lookup is retried on each layout until a list is found, since children exist only
        // once layout runs.
        if (listView == null){
            getListView();
        }
    }


    // 设置是否在加载数据
    public void setLoading(boolean loading) {
        this.loading = loading;
        if (this.loading) {
            listView.addFooterView(footerView);
        } else {
            listView.removeFooterView(footerView);
            // Zeroing both positions makes isDraggedUp false (0 - 0 is below a positive slop)
            // until a new down and move. This stops a load from firing again at once.
            downY=0;
            moveY=0;

        }
    }

    // 设置加载更多数据的监听器
    public void setOnLoadListener(OnLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    // 加载更多数据的回调接口
    public interface OnLoadListener {
        void onLoad();
    }
}
