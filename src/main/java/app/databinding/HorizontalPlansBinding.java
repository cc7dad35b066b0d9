/*
 * A concrete binding for a section that has a title text and a horizontal list. mapBindings walks
 * the inflated root once and puts each view into an array slot, and the private constructor passes
 * the list and the title to the superclass. No variables are declared, so dirtyFlags only records
 * whether a binding pass is still pending. The constructor raises it through invalidateAll, which
 * requests a rebind, and executeBindings clears it. Every read and write of the flag is
 * synchronized on the instance.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;

public class HorizontalPlansBinding extends ItemScrollPlanSectionBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    /**
     * Maps each child view id to its slot in the bindings array. Slot 0 is left for the root, so
     * the two ids take slots 1 and 2 and mapBindings is asked for 3 slots.
     */
    private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();
    static {
        VIEWS_WITH_IDS.put(R.id.tv_section_title, 1);
        VIEWS_WITH_IDS.put(R.id.rv_horizontal_plans, 2);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * Starts at -1, with every bit set, so hasPendingBindings reports true even before
     * invalidateAll narrows the value to bit 1.
     */
    private long dirtyFlags = -1L;
    public HorizontalPlansBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, INCLUDES, VIEWS_WITH_IDS));
    }
    private HorizontalPlansBinding(DataBindingComponent bindingComponent, View root
            , Object[] bindings) {
        // Slots 2 and 1 are cast to the types the superclass expects. If the layout changes the
        // type of either view, construction fails here with a ClassCastException.
        super(bindingComponent, root, 0
              , (androidx.recyclerview.widget.RecyclerView) bindings[2]
              , (android.widget.TextView) bindings[1]
        );
        // Slot 0 holds the root ConstraintLayout, which is kept in a private field of this class.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag on the root layout, and setRootTag then records this binding on the root
        // view so the binding can be found again from that view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a pass is pending. Because only bit 1 is ever used, this returns
            // true from construction until executeBindings runs.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no expressions to evaluate, so a binding pass does nothing except clear
            // the flag.
            dirtyFlags = 0L;
        }
    }
}
