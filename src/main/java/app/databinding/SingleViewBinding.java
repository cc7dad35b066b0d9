/*
 * Binding for a layout whose only mapped view is its root, with no ids, includes or variables.
 * mapBindings fills one slot, which the superclass stores as spaceView. The constructor clears
 * that view's tag, stores this binding on the root and marks it dirty. executeBindings only clears
 * that flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class SingleViewBinding extends ItemNewSettingSpaceBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * There are no ids because the root, slot 0, is the only view mapped.
     */
    private static final SparseIntArray sViewsWithIds = null;
    private long mDirtyFlags = -1;

    public SingleViewBinding(DataBindingComponent component, View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 1, sIncludes, sViewsWithIds));
    }

    private SingleViewBinding(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0, (View) bindings[0]);
        // spaceView is the root itself, so this clears the tag that setRootTag then replaces with
        // this binding.
        this.spaceView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }
}
