/*
 * A concrete binding for a training-data grid. mapBindings walks the inflated root once and fills
 * a 16-slot array, with the root in slot 0 and the fifteen ids in slots 1 to 15. The private
 * constructor passes them to the superclass as two Barriers, the root ConstraintLayout and
 * thirteen text views, in an order that differs from slot order. No variables or observed fields
 * are declared, so dirtyFlags only marks whether a binding pass is pending: invalidateAll sets it
 * and executeBindings clears it, both under the instance lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;

public class TrainingDataBinding2 extends ItemStatsGridBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    /**
     * Assigns each id a fixed slot. Slots 5 and 12 are Barriers and the rest are text views, and
     * the constructor casts depend on these exact numbers.
     */
    private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();
    static {
        VIEWS_WITH_IDS.put(R.id.tv_training_data, 1);
        VIEWS_WITH_IDS.put(R.id.tv_total_time, 2);
        VIEWS_WITH_IDS.put(R.id.tv_avg_pace, 3);
        VIEWS_WITH_IDS.put(R.id.tv_calories, 4);
        VIEWS_WITH_IDS.put(R.id.barrier_first_line_bottom, 5);
        VIEWS_WITH_IDS.put(R.id.tv_total_time_value, 6);
        VIEWS_WITH_IDS.put(R.id.tv_pace_value, 7);
        VIEWS_WITH_IDS.put(R.id.tv_calories_value, 8);
        VIEWS_WITH_IDS.put(R.id.tv_low, 9);
        VIEWS_WITH_IDS.put(R.id.tv_moderate, 10);
        VIEWS_WITH_IDS.put(R.id.tv_high, 11);
        VIEWS_WITH_IDS.put(R.id.barrier_second_line_bottom, 12);
        VIEWS_WITH_IDS.put(R.id.tv_low_value, 13);
        VIEWS_WITH_IDS.put(R.id.tv_moderate_value, 14);
        VIEWS_WITH_IDS.put(R.id.tv_high_value, 15);
    }
    /**
     * Begins at -1, every bit set, so the binding is dirty before invalidateAll sets it to bit 1.
     */
    private long dirtyFlags = -1L;
    public TrainingDataBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 slots are the fifteen mapped ids plus slot 0 for the root. A count below 16 would
        // leave slot 15 outside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, INCLUDES, VIEWS_WITH_IDS));
    }
    private TrainingDataBinding2(DataBindingComponent bindingComponent, View root
            , Object[] bindings) {
        // Thirteen casts share the type AppCompatTextView, so picking the wrong slot cannot be
        // caught by a type check. For example, swapping slots 13 and 14 would silently trade the
        // low and moderate value views.
        super(bindingComponent, root, 0
              , (androidx.constraintlayout.widget.Barrier) bindings[5]
              , (androidx.constraintlayout.widget.Barrier) bindings[12]
              , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
              , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
              , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
              , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
              , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
              , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
              , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
              , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
              , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
              , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
              , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
              , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
              , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
              , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
        );
        // Clears the tag on the superclass's contentLayout, then marks the root with this binding
        // through setRootTag.
        this.contentLayout.setTag(null);
        setRootTag(root);
        // Starts the first pass through requestRebind, even though the pass only clears the dirty
        // flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 1 is ever used, since no variable or field needs a bit of its own.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero flag counts as pending. This holds from construction, and after each
            // invalidateAll, until executeBindings runs.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables. Any id is accepted, nothing is kept and the method
        // returns true.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so a field change never requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The pass has no expressions to evaluate, so it only resets the flag to zero.
            dirtyFlags = 0L;
        }
    }
}
