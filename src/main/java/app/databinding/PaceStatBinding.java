/*
 * Binds a split pace row whose FrameLayout root holds two value texts, a line, a divider and a
 * spacer. The public constructor maps the inflated tree into a six-slot array via the static id
 * table and forwards the typed views to the parent binding. With no variables to bind, the dirty
 * flag is the only state: invalidateAll sets it, executeBindings clears it and hasPendingBindings
 * reports it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;

public class PaceStatBinding extends SplitsPaceItemBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private long dirtyFlags;
    private final FrameLayout rootLayout;

    static {
        // No include tags, so only the id table is used; slot 0 is the root and slots 1 to 5
        // follow the puts below.
        sIncludes = null;
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.tv_km_value, 1);
        sViewsWithIds.put(R.id.v_line, 2);
        sViewsWithIds.put(R.id.tv_pace_value, 3);
        sViewsWithIds.put(R.id.v_divider, 4);
        sViewsWithIds.put(R.id.v_space_viewmore, 5);
    }

    public PaceStatBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 6, sIncludes, sViewsWithIds));
    }

    private PaceStatBinding(DataBindingComponent bindingComponent, View view, Object[] objArr) {
        // Argument order differs from slot order: slot 3 (tv_pace_value) comes second and slot 2
        // (v_line) fourth, so reordering these casts changes which parent field each view lands
        // in.
        super(bindingComponent, view, 0, (AppCompatTextView) objArr[1], (AppCompatTextView) objArr[3], (View) objArr[4], (View) objArr[2], (View) objArr[5]);
        this.dirtyFlags = -1L;
        FrameLayout frameLayout = (FrameLayout) objArr[0];
        this.rootLayout = frameLayout;
        frameLayout.setTag(null);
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
