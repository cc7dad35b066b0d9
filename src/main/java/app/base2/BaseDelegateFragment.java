/*
 * Base fragment whose onCreateView inflates getLayoutId without attaching it, then calls bindViews
 * with that view and then initData before returning it. It also holds an optional host activity
 * set through setDelegate and a page index that defaults to 0.
 */
package app.base2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class BaseDelegateFragment extends Fragment {

    private androidx.fragment.app.FragmentActivity delegate;
    private int pageIndex;

    public abstract int getLayoutId();

    public abstract void bindViews(View view);

    public abstract void initData();

    public void setDelegate(androidx.fragment.app.FragmentActivity delegate) {
        this.delegate = delegate;
    }

    public androidx.fragment.app.FragmentActivity getDelegate() {
        return delegate;
    }

    public boolean hasDelegate() {
        return delegate != null;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        bindViews(view);
        initData();
        return view;
    }
}
