/*
 * Binds a layout whose root is a CardView, passing the root and five children found by id to
 * StandardScrollPlanItemBinding. Unlike the other bindings here, it keeps no separate root field,
 * because the root in slot 0 is itself one of the superclass views. The constructor clears the
 * root's tag through the cardView field and schedules a first pass. executeBindings binds nothing
 * and only clears the dirty flag that hasPendingBindings reports.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class TrainingPlanBindingImpl extends StandardScrollPlanItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Children are found by id, in slots 1 to 5. The CardView root occupies slot 0.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(running.tracker.gps.map.R.id.iv_training_plan, 1);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_plan_time, 2);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_plan_name, 3);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_plan_weeks, 4);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_tag_new, 5);
    }
    /**
     * The initial -1 keeps the binding pending until the first executeBindings.
     */
    private long mDirtyFlags = -1;

    public TrainingPlanBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 6 is the array length: the root plus slots 1 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private TrainingPlanBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root from slot 0 is the first view argument, followed by the children in parameter
        // order. For example, slot 3 (tv_plan_name) comes before slot 2 (tv_plan_time).
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[0]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            );
        // cardView is the superclass field holding the root. Its tag is cleared once mapBindings
        // has finished with it.
        this.cardView.setTag(null);
        setRootTag(root);
        // Requests the first pass, which only resets the flags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Set under the lock shared with executeBindings, so the request is not lost if a
                // pass is running.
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
        // Only clears the flags, since no expressions exist to evaluate.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
