/*
 * Binds the category text row: a ConstraintLayout root holding one TextView found by id. The
 * public constructor walks the view tree with mapBindings into a two-slot array. The private
 * constructor passes slot 1 to the base class and keeps slot 0 as the root. The binding has no
 * variables, so its only state is the dirty flag, which invalidateAll sets and executeBindings
 * clears.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;

public class CategoryTextBindingImpl extends ItemScrollPlanCategoryBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 1 goes to this id because slot 0 is reserved for the root, which is why mapBindings
        // is told there are 2 bindings.
        sViewsWithIds.put(R.id.tv_category_text, 1);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public CategoryTextBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private CategoryTextBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the layout tag mapBindings used to find the root; setRootTag then records this
        // binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }


    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
                // Any set bit means a rebind is due; the lock pairs with the writes in
                // invalidateAll and executeBindings.
                if (mDirtyFlags != 0) {
                    return true;
                }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
            synchronized(this) {
                // Only the flag is reset: with no variables or bound expressions there is nothing
                // to push into the views.
                mDirtyFlags = 0x0L;
            }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
