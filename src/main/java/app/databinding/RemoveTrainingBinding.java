/*
 * Binds a remove-training confirmation layout: a close icon, two guidelines, a title, a
 * description and remove and cancel buttons inside a root ConstraintLayout. Construction maps the
 * view tree into an eight-slot array using the id table, then hands the views to the parent
 * binding in the parameter order it expects. There are no bound variables, so the overrides only
 * set, clear and report a single dirty flag, and each invalidation schedules a pass that does no
 * view work.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;

public class RemoveTrainingBinding extends GuidelineCardBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private long dirtyFlags;
    private final ConstraintLayout rootLayout;

    static {
        sIncludes = null;
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.iv_close, 1);
        sViewsWithIds.put(R.id.line_left, 2);
        sViewsWithIds.put(R.id.line_right, 3);
        sViewsWithIds.put(R.id.tv_title, 4);
        sViewsWithIds.put(R.id.tv_description, 5);
        sViewsWithIds.put(R.id.tv_remove_btn, 6);
        sViewsWithIds.put(R.id.tv_cancel_btn, 7);
    }

    public RemoveTrainingBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 8, sIncludes, sViewsWithIds));
    }

    private RemoveTrainingBinding(DataBindingComponent bindingComponent, View view, Object[] objArr) {
        // The four texts are passed as cancel, description, remove, title (slots 7, 5, 6, 4), not
        // in id-table order; the parent's parameter order decides which field each lands in.
        super(bindingComponent, view, 0, (AppCompatImageView) objArr[1], (Guideline) objArr[2], (Guideline) objArr[3], (TextView) objArr[7], (TextView) objArr[5], (TextView) objArr[6], (TextView) objArr[4]);
        this.dirtyFlags = -1L;
        ConstraintLayout constraintLayout = (ConstraintLayout) objArr[0];
        this.rootLayout = constraintLayout;
        constraintLayout.setTag(null);
        setRootTag(view);
        // Schedules a rebind right after construction; executeBindings then only clears the flag.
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
