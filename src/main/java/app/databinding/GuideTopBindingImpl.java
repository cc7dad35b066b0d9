/*
 * Binds a layout whose root includes another bound layout, and keeps the two bindings in step.
 * mapBindings fills four slots, and slot 1 receives the included layout's binding, which is passed
 * to the superclass and registered with setContainedBinding. From then on, invalidateAll,
 * hasPendingBindings and executeBindings each act on this binding's flags and then on the
 * contained actionButton binding. Doing so lets a rebind of the parent also bring the child up to
 * date.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.util2.StringDecoder;
import running.tracker.gps.map.R;

public class GuideTopBindingImpl extends GuideMainGoalBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Sized to the same four slots as the bindings array. setIncludes marks that the root
        // (slot 0) contains the include_guide_top layout and that its binding goes in slot 1. The
        // tag string comes from a StringDecoder.decode call at class load.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[] {StringDecoder.decode("", "")}, new int[] {1}, new int[] {R.layout.include_guide_top});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.rv_goal, 3);
    }
    /**
     * Starts with every bit set, so the binding reports pending work before invalidateAll runs.
     */
    private long mDirtyFlags = -1;
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public GuideTopBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private GuideTopBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 declares one local field, unlike the other bindings here, which pass 0.
        super(bindingComponent, root, 1
            , (app.databinding.StatsPanelBinding) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        // Registers the included binding as contained in this one, so its rebinds go through this
        // parent.
        this.setContainedBinding(this.actionButton);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 rather than 0x1, but only its nonzero value matters, since executeBindings
                // clears it without testing bits.
                mDirtyFlags = 0x2L;
        }
        // The child is invalidated too, so a full refresh also covers the included layout.
        actionButton.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts as pending for this one, even when this
        // binding's own flags are zero.
        if (actionButton.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // With no expressions of its own, a pass clears this binding's flags and then runs the
        // contained binding's pending work.
        executeBindingsOn(actionButton);
    }
}
