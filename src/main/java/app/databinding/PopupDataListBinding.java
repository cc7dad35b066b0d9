/*
 * Wraps a layout whose root FrameLayout holds one MaxHeightRecyclerView (id rv_popup_data), hands
 * that list to RecyclerBaseBinding, and tracks a dirty flag for the library's rebind cycle.
 * executeBindings binds nothing and only resets the flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;

public class PopupDataListBinding extends RecyclerBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rv_popup_data, 1);
    }
    private final android.widget.FrameLayout rootLayout;

    private long dirtyFlags = -1;

    public PopupDataListBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Two slots: the root FrameLayout in slot 0 and the recycler view in slot 1.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private PopupDataListBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (running.tracker.gps.map.views.MaxHeightRecyclerView) bindings[1]
        );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // runs a first binding pass
        invalidateAll();
    }

    /**
     * The flag is set before requestRebind, so hasPendingBindings already returns true by the time
     * the pass is scheduled.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        // rebind requests
        requestRebind();
    }


    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clears the flag under the same lock used by invalidateAll; nothing else runs in this pass.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0x0L;
        }
    }
}
