/*
 * Binds a small data-setting item made of a FrameLayout root and one source text view. The view
 * tree is mapped into a two-slot array, root at slot 0 and tv_source at slot 1, and both go
 * straight to the parent binding. Only a dirty flag is kept: invalidateAll sets it and schedules a
 * rebind, executeBindings clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;

public class SourceLabelBinding extends PopupDataSettingItemBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private long dirtyFlags;

    static {
        sIncludes = null;
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.tv_source, 1);
    }

    public SourceLabelBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 2, sIncludes, sViewsWithIds));
    }

    private SourceLabelBinding(DataBindingComponent bindingComponent, View view, Object[] objArr) {
        // The root is itself a parent field here, so its marker tag is cleared through flContainer
        // rather than through a private root field.
        super(bindingComponent, view, 0, (FrameLayout) objArr[0], (AppCompatTextView) objArr[1]);
        this.dirtyFlags = -1L;
        this.flContainer.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }
}
