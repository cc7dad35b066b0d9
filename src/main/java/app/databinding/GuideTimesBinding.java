/*
 * Concrete binding for a layout whose root ConstraintLayout includes a nested include_guide_top
 * layout and six id-tagged views. The static tables tell mapBindings where each view goes in an
 * 8-slot array. The constructor hands those slots to GuideRunTimesBinding, registers the included
 * header binding as a child and marks everything dirty. mDirtyFlags is guarded by this object's
 * lock. executeBindings, hasPendingBindings and invalidateAll each also act on headerBinding, so
 * the parent and its include stay in step.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.util2.StringDecoder;
import running.tracker.gps.map.R;

public class GuideTimesBinding extends GuideRunTimesBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1;
    private final ConstraintLayout mboundView0;

    static {
        // Eight slots: 0 is the root, 1 the included header, and 2 to 7 the ids below. This must
        // equal the 8 passed to mapBindings.
        ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(8);
        sIncludes = includedLayouts;
        // The include sits inside slot 0 (the root), and its binding fills slot 1.
        includedLayouts.setIncludes(0, new String[]{StringDecoder.decode("", "")}, new int[]{1}, new int[]{R.layout.include_guide_top});
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.rv_times, 3);
        sViewsWithIds.put(R.id.v_tip_bg, 4);
        sViewsWithIds.put(R.id.iv_star, 5);
        sViewsWithIds.put(R.id.tv_gender_tip, 6);
        sViewsWithIds.put(R.id.v_bottom_space, 7);
    }

    public GuideTimesBinding(DataBindingComponent component, View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 8, sIncludes, sViewsWithIds));
    }

    private GuideTimesBinding(DataBindingComponent component, View root, Object[] bindings) {
        // Slots are reordered to the superclass's parameter order. For example, slot 5 (iv_star)
        // is the image argument, and slot 2 (tv_title) is the second text view.
        super(component, root, 1, (StatsPanelBinding) bindings[1], (AppCompatImageView) bindings[5], (RecyclerView) bindings[3], (AppCompatTextView) bindings[6], (AppCompatTextView) bindings[2], (View) bindings[7], (View) bindings[4]);
        // headerBinding is read from the field that super just set. Registering it as contained
        // routes the header's rebind requests through this binding.
        setContainedBinding(this.headerBinding);
        ConstraintLayout boundRoot = (ConstraintLayout) bindings[0];
        this.mboundView0 = boundRoot;
        // Clearing the layout tag that mapBindings used, and then storing this binding on the
        // root, lets DataBindingUtil lookups on the root find this binding.
        boundRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No variables are bound, so this binding's own pass only clears the flag before
            // running the header's pending bindings.
            this.mDirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(this.headerBinding);
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // The header is consulted only when this binding's own flags are clear, so the method is
        // true if either one is pending.
        return this.headerBinding.hasPendingBindings();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // Any non-zero value counts as pending. The header is invalidated as well, and then a
            // single rebind is scheduled for both.
            this.mDirtyFlags = 2;
        }
        this.headerBinding.invalidateAll();
        requestRebind();
    }
}
