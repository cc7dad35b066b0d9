/*
 * Concrete binding for a layout holding a line view, a name text and a RecyclerView. mapBindings
 * walks the inflated tree into a four-slot array, and the private constructor casts slots 3, 2 and
 * 1 into the ItemPlanDayRepeatBinding constructor, keeps slot 0 as the root layout and marks
 * everything dirty. executeBindings sets no view property and only clears the flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;

public class ItemRepeatUnitBindingImpl extends ItemPlanDayRepeatBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = 
            null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Each id maps to its index in the array mapBindings returns; index 0 is reserved for the
        // root, so numbering starts at 1.
        sViewsWithIds.put(R.id.v_line_left, 1);
        sViewsWithIds.put(R.id.tv_repeat_unit_name, 2);
        sViewsWithIds.put(R.id.rv_repeat, 3);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * Starts at -1L, becomes 1 after the constructor's invalidateAll() and 0 after executeBindings(). hasPendingBindings() returns true for
     * any nonzero value.
     */
    private long dirtyFlags = -1L;
    public ItemRepeatUnitBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 4 is the root plus the three mapped ids; an id mapped to 4 would need it
        // raised to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemRepeatUnitBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts go RecyclerView, text, line, the reverse of their slot numbers; renumbering an id
        // means changing the matching index here.
        super(bindingComponent, root, 0, 
            (androidx.recyclerview.widget.RecyclerView) bindings[3], (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (android.view.View) bindings[1]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
                dirtyFlags = 0;
        }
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
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }
}
