/*
 * Binding for a layout with a root ConstraintLayout, a CountdownRingView, five Space views and
 * four text views. Slot 1 has no entry in the id table, so mapBindings finds that view by its
 * layout tag, and the superclass keeps it as labelTop. invalidateAll sets bit 0 of mDirtyFlags.
 * executeBindings takes a snapshot of the flags, clears them, and applies
 * ViewUtils.applyBoldTypeface to labelTop when bit 0 was set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;
import running.tracker.gps.map.plan.view.CountdownRingView;
import app.util.ViewUtils;

public class WarmupCountdownBinding extends CountdownSpaceBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1;
    private final ConstraintLayout mboundView0;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // Ids start at slot 2 because slot 1 is the tag-mapped view.
        sparseIntArray.put(R.id.space_top, 2);
        sViewsWithIds.put(R.id.space_1, 3);
        sViewsWithIds.put(R.id.tv_warmup_title, 4);
        sViewsWithIds.put(R.id.space_2, 5);
        sViewsWithIds.put(R.id.bpv_countdown, 6);
        sViewsWithIds.put(R.id.tv_common_ct_time, 7);
        sViewsWithIds.put(R.id.tv_skip, 8);
        sViewsWithIds.put(R.id.space_3, 9);
        sViewsWithIds.put(R.id.space_bottom, 10);
    }

    public WarmupCountdownBinding(DataBindingComponent component, View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 11, sIncludes, sViewsWithIds));
    }

    private WarmupCountdownBinding(DataBindingComponent component, View root, Object[] bindings) {
        // Slot 1 is passed as a TextView and read back below as labelTop. The other arguments
        // follow the superclass's order rather than slot order: for example, the ring (slot 6)
        // comes first and space_top (slot 2) comes after the other four spaces.
        super(component, root, 0, (CountdownRingView) bindings[6], (Space) bindings[3], (Space) bindings[5], (Space) bindings[9], (Space) bindings[10], (Space) bindings[2], (TextView) bindings[1], (TextView) bindings[7], (AppCompatTextView) bindings[8], (TextView) bindings[4]);
        ConstraintLayout boundRoot = (ConstraintLayout) bindings[0];
        this.mboundView0 = boundRoot;
        boundRoot.setTag(null);
        // labelTop was found through its tag, so that tag is cleared like the root's.
        this.labelTop.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are copied and cleared under the lock and applied outside it. An
            // invalidateAll that arrives during the apply sets a fresh flag and leads to another
            // rebind rather than being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Bit 0 comes from invalidateAll's value 1. The constructor calls invalidateAll, so the
        // first rebind always applies the bold typeface. A snapshot of 0 skips it.
        if ((dirtyFlags & 1) != 0) {
            ViewUtils.applyBoldTypeface(this.labelTop, true);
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
