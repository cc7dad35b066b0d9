/*
 * Concrete binding for a feeling row. The public constructor has mapBindings collect the views
 * into an array by id. The private constructor hands the icon and text to FeelingBindingBase and
 * keeps the root layout. No variables are bound, so the dirty flag only records that a rebind was
 * requested.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;

public class FeelingItemBinding extends FeelingBindingBase  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // Each id maps to its slot in the array that mapBindings returns; slot 0 is the root, so
        // the icon lands at 1 and the text at 2.
        sViewsWithIds.put(R.id.iv_feeling_prefix, 1);
        sViewsWithIds.put(R.id.tv_feeling_num, 2);
    }

    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public FeelingItemBinding(
            androidx.databinding.DataBindingComponent bindingComponent,
            View root) {
        // The size 3 is the two mapped ids plus the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3,
                sIncludes, sViewsWithIds));
    }

    private FeelingItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,
                               Object[] bindings) {
        super(bindingComponent, root, 0
                , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
        );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the marker tag the layout processor left on the root, then setRootTag stores this
        // binding on the root view so it can be looked up from that view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // After this call dirtyFlags is 1, so hasPendingBindings reports true until the scheduled
        // rebind runs executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // dirtyFlags is read and written only under this binding's lock, so invalidateAll on one
        // thread and executeBindings on another cannot interleave.
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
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


    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }

    // Non-zero while a rebind is pending.
    private  long dirtyFlags = 0xffffffffffffffffL;
}
