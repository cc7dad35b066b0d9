/*
 * Concrete data binding for the frame list layout; it has no bound variables, so binding work only
 * clears a dirty flag. The constructor maps the inflated hierarchy into an array and hands two
 * child views to the parent binding. It then tags the root and calls invalidateAll, which marks
 * the binding dirty and requests a rebind.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;
import running.tracker.gps.map.views.MaxHeightRecyclerView;

/**
 * CLASS: FrameListBindingImpl
 * ROLE: Binding container for frame list layout.
 * INVARIANTS: View references are set once.
 */
public class FrameListBindingImpl extends FrameListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array; slot 0 is always the root layout, so the
     * listed ids take slots 1 and 2.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cl_popup_data, 1);
        sViewsWithIds.put(R.id.rv_popup_data, 2);
    }
    /**
     * Dirty flag: -1 before the first invalidation, 1 after invalidateAll, 0 once executeBindings
     * has run.
     */
    private long rebindingMask = -1L;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public FrameListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 3 sizes the array for the root plus the two id-mapped children.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FrameListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[1]
            , (MaxHeightRecyclerView) bindings[2]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag the library used to find this view during mapping, so the tag is free for
        // other use.
        this.rootLayout.setTag(null);
        // Stores the binding on the root view so the library can find it again from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No variables or expressions are bound, so clearing the flag is all the work there
            // is.
            rebindingMask = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (rebindingMask != 0)
                return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            rebindingMask = 1;
        }
        // executes pending bindings when on ui thread, otherwise schedule bindings to be executed on the ui thread
        requestRebind();
    }
}
