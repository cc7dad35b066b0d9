/*
 * A concrete binding for a tips screen with a toolbar, a NestedScrollView and a text view.
 * mapBindings walks the inflated root once and fills a 4-slot array: root in slot 0, then toolbar,
 * scroll view and text in slots 1 to 3. The private constructor passes the scroll view, toolbar
 * and text to the superclass and keeps the root ConstraintLayout itself. No variables exist, so
 * dirtyFlags only marks a pending pass, set by invalidateAll and cleared by executeBindings under
 * the instance lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;

public class TipsBinding extends TipsDebugBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    /**
     * Maps the three child ids to slots 1 to 3, leaving slot 0 for the root layout.
     */
    private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();
    static {
        VIEWS_WITH_IDS.put(R.id.toolbar, 1);
        VIEWS_WITH_IDS.put(R.id.scrollView, 2);
        VIEWS_WITH_IDS.put(R.id.tv_tips_content, 3);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * Starts at -1 so the binding reports pending work before invalidateAll narrows the value to
     * bit 1.
     */
    private long dirtyFlags = -1L;
    public TipsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 4 covers the root plus the three mapped ids. It must grow if an id gets a
        // higher slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, INCLUDES, VIEWS_WITH_IDS));
    }
    private TipsBinding(DataBindingComponent bindingComponent, View root
            , Object[] bindings) {
        // The superclass takes the scroll view, then the toolbar, then the text, which are slots
        // 2, 1 and 3. The casts must follow that order or construction throws a
        // ClassCastException.
        super(bindingComponent, root, 0
              , (androidx.core.widget.NestedScrollView) bindings[2]
              , (androidx.appcompat.widget.Toolbar) bindings[1]
              , (android.widget.TextView) bindings[3]
        );
        // Slot 0 is the root ConstraintLayout, stored in this class because the superclass
        // receives no root layout argument.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Requests the first binding pass, which only clears the dirty flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets exactly bit 1, the only bit this binding uses.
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
        // No expressions are bound, so a pass only resets the flag, and hasPendingBindings then
        // returns false.
        synchronized(this) {
            dirtyFlags = 0L;
        }
    }
}
