/*
 * Binds a layout of two Barrier views and fourteen text views under a ConstraintLayout root,
 * mapping sixteen view IDs to slots 1 to 16. It keeps no root field of its own: the root from slot
 * 0 goes to the parent constructor along with the mapped views. Its dirty-flag methods track only
 * a single pending-rebind bit, since no values are bound.
 */
package app.databinding;

import android.view.View;

public class TrainingDataBinding extends StatsSummaryBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts INCLUDES;
    private static final android.util.SparseIntArray VIEW_ID_MAP;
    static {
        // Null because no bound layouts are included.
        INCLUDES = null;
        // barrier_first_line_bottom at slot 5 becomes the parent's first argument, while
        // tv_training_data at slot 1 is passed last.
        VIEW_ID_MAP = new android.util.SparseIntArray();
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.tv_training_data, 1);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.tv_moving_time, 2);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.tv_avg_pace, 3);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.tv_elevation, 4);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.barrier_first_line_bottom, 5);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.tv_moving_time_value, 6);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.tv_pace_value, 7);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.tv_elevation_value, 8);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.tv_total_time, 9);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.tv_avg_speed, 10);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.tv_calories, 11);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.barrier_second_line_bottom, 12);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.tv_total_time_value, 13);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.tv_avg_speed_value, 14);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.tv_avg_speed_unit, 15);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.tv_calories_value, 16);
    }

    public TrainingDataBinding(@androidx.annotation.NonNull androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // 17 slots: the root in slot 0 plus sixteen mapped IDs.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, INCLUDES, VIEW_ID_MAP));
    }
    private TrainingDataBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root, bindings[0], is the third argument, cast to ConstraintLayout. With it, every
        // slot from 0 to 16 is passed exactly once, seventeen arguments in all.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Barrier) bindings[5]
            , (androidx.constraintlayout.widget.Barrier) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            );
        // The tag is cleared through the parent's rootLayout field, so that field must already
        // hold the root view when the parent constructor returns.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Queues one empty rebind; hasPendingBindings stays true until it runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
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
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is all the pass does, since nothing is bound to these views.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
