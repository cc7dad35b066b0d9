/*
 * Concrete binding for a source row: a text label and a line view under a ConstraintLayout root.
 * Unlike the other item bindings here, it passes slot 0 (the root) to PopupSwitchSourceBinding
 * along with the label and the line, and declares no root field of its own. The rootLayout it
 * clears is therefore an inherited field. Rebinding only clears the dirty flag.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;

public class SourceItemBinding extends PopupSwitchSourceBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // The label takes slot 1 and the line slot 2; slot 0 stays for the root.
        sViewsWithIds.put(R.id.tv_source, 1);
        sViewsWithIds.put(R.id.v_line, 2);
    }

    public SourceItemBinding(
            androidx.databinding.DataBindingComponent bindingComponent,
            View root) {
        // Three slots: the root plus the two mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3,
                sIncludes, sViewsWithIds));
    }

    private SourceItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,
                                 Object[] bindings) {
        super(bindingComponent, root, 0
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
                , (android.view.View) bindings[2]
        );
        // This line runs after the superclass constructor returns. It clears the processor's
        // marker tag, and setRootTag then records this binding on the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        // requestRebind schedules executeBindings to run later instead of calling it directly.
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
