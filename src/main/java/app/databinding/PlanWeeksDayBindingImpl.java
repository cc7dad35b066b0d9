/*
 * Concrete binding for the item_plan_weeks_day layout that locates its thirteen child views by id
 * and hands them to PlanWeeksDayBinding. The public constructor builds a 14-slot array with
 * mapBindings. The private constructor casts each slot in the superclass's parameter order, keeps
 * the root, and requests an initial rebind. No expressions are bound, so the dirty flag only
 * tracks whether executeBindings has run since the last invalidateAll.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;

public class PlanWeeksDayBindingImpl extends PlanWeeksDayBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Each child view is found by id, in slots 1 to 13. The root takes slot 0.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.v_bg_card, 1);
        sViewsWithIds.put(R.id.v_item_line_left, 2);
        sViewsWithIds.put(R.id.tv_day_mins, 3);
        sViewsWithIds.put(R.id.iv_day_done, 4);
        sViewsWithIds.put(R.id.v_day_done_cover_top, 5);
        sViewsWithIds.put(R.id.tv_day_name, 6);
        sViewsWithIds.put(R.id.iv_day_type, 7);
        sViewsWithIds.put(R.id.tv_day_type, 8);
        sViewsWithIds.put(R.id.v_day_type_bg, 9);
        sViewsWithIds.put(R.id.tv_distance, 10);
        sViewsWithIds.put(R.id.btn_preview, 11);
        sViewsWithIds.put(R.id.barrier_bottom, 12);
        sViewsWithIds.put(R.id.v_bottom_space, 13);
    }
    /**
     * The initial -1 makes hasPendingBindings true from construction until the first
     * executeBindings.
     */
    private long mDirtyFlags = -1;
    /**
     * Keeps the root from slot 0, because the superclass takes only the children.
     */
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public PlanWeeksDayBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 14 is the root plus slots 1 to 13, one above the highest index in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private PlanWeeksDayBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are read in the superclass parameter order. For example, slot 12 (barrier_bottom)
        // goes first and slot 2 (v_item_line_left) goes last.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Barrier) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (android.view.View) bindings[1]
            , (android.view.View) bindings[13]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[9]
            , (android.view.View) bindings[2]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Schedules the first binding pass, which here only clears the flags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Held under the lock that executeBindings uses, so a reset racing a pass leaves the flag
        // set for the next pass.
        synchronized(this) {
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
        // Clearing is the whole pass. It lets hasPendingBindings report false until the next
        // invalidateAll.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
