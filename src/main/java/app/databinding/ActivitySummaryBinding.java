/*
 * Wires the activity summary layout to the view fields of ShareStatTrendsBinding; the layout has a
 * cover image, a radar view, a map runner icon and label, and value, label and marker views for
 * distance, calories, pace, moving time and speed. The public constructor walks the inflated tree
 * once with mapBindings into a 21-slot array. The private constructor casts each slot into the
 * superclass, tags the root and requests the first rebind. There are no data expressions, so
 * mDirtyFlags, guarded by the binding's own lock, only records whether a rebind is pending.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

public class ActivitySummaryBinding extends ShareStatTrendsBinding  {

    /**
     * No included layouts, so mapBindings gets null and fills only the root and the id slots
     * below.
     */
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array, with slot 0 taken by the root. The
     * highest slot is 20, so the array size passed to mapBindings must be at least 21, and a new
     * id needs both a new slot and a larger size.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(running.tracker.gps.map.R.id.iv_cover, 1);
        sViewsWithIds.put(running.tracker.gps.map.R.id.radarView, 2);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_total_distance_value, 3);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_total_distance, 4);
        sViewsWithIds.put(running.tracker.gps.map.R.id.v_calorie_point, 5);
        sViewsWithIds.put(running.tracker.gps.map.R.id.v_pace_point, 6);
        sViewsWithIds.put(running.tracker.gps.map.R.id.v_time_point, 7);
        sViewsWithIds.put(running.tracker.gps.map.R.id.v_speed_point, 8);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_calories_value, 9);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_calories, 10);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_avg_pace_value, 11);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_avg_pace, 12);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_moving_time_value, 13);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_moving_time, 14);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_avg_speed_value, 15);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_avg_speed, 16);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_this, 17);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_last, 18);
        sViewsWithIds.put(running.tracker.gps.map.R.id.iv_map_runner, 19);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_map_runner, 20);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mRoot;

    public ActivitySummaryBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings returns the views already placed at the slots given by sViewsWithIds. The
        // array exists only for the duration of the private constructor call.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private ActivitySummaryBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass constructor's parameter order, not slot order: slot 1
        // (cover), then 19 (map runner), then 2 (RadarView). A cast that does not match the
        // inflated view's class throws ClassCastException here. The 0 is the local field count,
        // since nothing is observed.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[19]
            , (running.tracker.gps.map.views.RadarView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[18]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[20]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[8]
            , (android.view.View) bindings[7]
            );
        // Slot 0 is the layout root ConstraintLayout. Its tag is cleared, and setRootTag then
        // stores this binding on root so it can be found from the view.
        this.mRoot = (androidx.constraintlayout.widget.ConstraintLayout ) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        // Sets the dirty flag and schedules executeBindings, so the first frame runs a bind pass.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // mDirtyFlags starts as all ones, so this reports pending work even before the
        // constructor's invalidateAll. Any nonzero value counts as pending.
        synchronized (this) {
                if (mDirtyFlags != 0) {
                    return true;
                }
            }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 1L is 1 << 0, the bit just above zero local fields.
                mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to bind, so clearing the flag is the whole pass. hasPendingBindings
            // then returns false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
