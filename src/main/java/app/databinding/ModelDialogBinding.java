/*
 * Binding for a dialog layout made of a root ConstraintLayout and seven id-tagged views, with no
 * bound variables. mapBindings fills an 8-slot array from the id table. The constructor passes the
 * slots to CardHeaderBinding in that class's parameter order, and invalidateAll schedules the
 * first rebind. Since nothing is bound, executeBindings only clears mDirtyFlags, which
 * hasPendingBindings reads under the same lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;

public class ModelDialogBinding extends CardHeaderBinding {
    /**
     * Without included layouts, mapBindings receives null here.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.iv_model, 1);
        sViewsWithIds.put(R.id.ivIllustration, 2);
        sViewsWithIds.put(R.id.iv_close, 3);
        sViewsWithIds.put(R.id.v_anchor_illustration, 4);
        sViewsWithIds.put(R.id.tvTitle, 5);
        sViewsWithIds.put(R.id.btnPrimary, 6);
        sViewsWithIds.put(R.id.tvSecondary, 7);
    }

    public ModelDialogBinding(DataBindingComponent component, View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 8, sIncludes, sViewsWithIds));
    }

    private ModelDialogBinding(DataBindingComponent component, View root, Object[] bindings) {
        // The order is not slot order. Slot 6 (btnPrimary) is the first view argument and slot 4
        // (v_anchor_illustration) the last. The root, slot 0, is read back below as contentLayout.
        super(component, root, 0, (AppCompatTextView) bindings[6], (AppCompatImageView) bindings[3], (View) bindings[2], (AppCompatImageView) bindings[1], (ConstraintLayout) bindings[0], (TextView) bindings[7], (TextView) bindings[5], (View) bindings[4]);
        // The root's tag is cleared before setRootTag stores this binding on it.
        this.contentLayout.setTag(null);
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
            // This stays true from construction until the first executeBindings, because
            // invalidateAll in the constructor set the flag.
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
