/*
 * Maps a card layout's 15 id'd views into slots 1 to 15 of a 16-entry array, casts them into the
 * superclass's typed parameters, and keeps the root ConstraintLayout in its own field. A dirty
 * flag under the object's lock is set by invalidateAll, cleared by executeBindings and checked by
 * hasPendingBindings; no view values are bound.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;

public class WorkoutShareCardBinding extends CardItemBinding2 {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot 0 is kept for the root; each id here gets a unique slot below 16.
        sViewsWithIds.put(R.id.card, 1);
        sViewsWithIds.put(R.id.iv_cover, 2);
        sViewsWithIds.put(R.id.v_shadow_top, 3);
        sViewsWithIds.put(R.id.v_shadow_bottom, 4);
        sViewsWithIds.put(R.id.tv_distance_value, 5);
        sViewsWithIds.put(R.id.tv_distance_unit, 6);
        sViewsWithIds.put(R.id.tv_total_time, 7);
        sViewsWithIds.put(R.id.tv_total_time_value, 8);
        sViewsWithIds.put(R.id.tv_avg_pace, 9);
        sViewsWithIds.put(R.id.tv_avg_pace_value, 10);
        sViewsWithIds.put(R.id.tv_ele_gain, 11);
        sViewsWithIds.put(R.id.tv_ele_gain_value, 12);
        sViewsWithIds.put(R.id.tv_ele_gain_unit, 13);
        sViewsWithIds.put(R.id.tv_map, 14);
        // The highest slot, 15, plus the root slot gives the array size of 16 used in the
        // constructor.
        sViewsWithIds.put(R.id.tv_share_time, 15);
    }
    // views
    private final ConstraintLayout rootLayout;

    public WorkoutShareCardBinding(DataBindingComponent bindingComponent, View root) {
        // Ids missing from the inflated tree leave their slots null, and those nulls pass through
        // the casts unchanged.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private WorkoutShareCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the superclass constructor, not slot order. After slots 1 and 2
        // come 9, 10, 6 and 5, and the list ends with slot 4 before slot 3. Any change must match
        // that constructor's parameter order and types.
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[3]
        );
        // Slot 0 is the root, so the layout root must be a ConstraintLayout or this cast throws
        // ClassCastException.
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flag with 0x1 and schedules the first rebind, which only
        // clears the flag.
        invalidateAll();
    }

    /**
     * Only resets the dirty flag to 0; nothing is written into the views.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * Returns true while the flag set by invalidateAll has not yet been cleared by
     * executeBindings.
     */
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
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
