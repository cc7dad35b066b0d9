/*
 * Connects a six-slot layout's views to the fields of its superclass, without running any
 * bindings. The public constructor maps the view tree by id into an array, and the private one
 * hands five children to the superclass and keeps the root. The dirty flag is used only so that
 * hasPendingBindings turns false once executeBindings has run.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class GainsLevelBindingImpl extends RecGainsBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Every non-root view is found by id, in slots 1 to 5. The root alone occupies slot 0.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(running.tracker.gps.map.R.id.iv_gains, 1);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_gains_name, 2);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_up_level, 3);
        sViewsWithIds.put(running.tracker.gps.map.R.id.iv_up, 4);
        sViewsWithIds.put(running.tracker.gps.map.R.id.v_divider_bottom, 5);
    }
    /**
     * Holds the root from slot 0, which the superclass constructor does not receive.
     */
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    private long mDirtyFlags = -1;

    public GainsLevelBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 6 is the array length: the root plus slots 1 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private GainsLevelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Parameter order is not slot order. For example, the second view is slot 4 (iv_up) and
        // the third is slot 2 (tv_gains_name).
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (android.view.View) bindings[5]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The value only has to be nonzero, because nothing tests individual bits here.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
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
        // There are no expressions to evaluate, so a pass only zeroes the flags, which makes
        // hasPendingBindings return false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
