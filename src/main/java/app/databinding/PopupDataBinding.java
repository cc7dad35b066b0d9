/*
 * Binds a popup whose FrameLayout root holds a single MaxHeightRecyclerView, found by id and
 * passed to the superclass. invalidateAll sets the pending flag and executeBindings clears it;
 * there is nothing else to bind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;
import running.tracker.gps.map.views.MaxHeightRecyclerView;

public class PopupDataBinding extends RecyclerBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    private long mDirtyFlags = -1;
    private final FrameLayout mRootLayout;


    public PopupDataBinding(DataBindingComponent bindingComponent, View root) {
        // The array has 2 slots: slot 0 is the FrameLayout root and slot 1 is rv_popup_data.
        this(bindingComponent
                , root
                , ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private PopupDataBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (MaxHeightRecyclerView) bindings[1]);
        mRootLayout = (FrameLayout) bindings[0];
        // Clears the root's tag and then calls setRootTag, which ties this binding to root for
        // later lookup.
        mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }

        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }


    static {
        sViewsWithIds.put(R.id.rv_popup_data, 1);
    }
}
