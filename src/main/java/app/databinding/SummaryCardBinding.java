/*
 * Binds a layout rooted in a CardView holding fifteen mapped views: eleven text views, three
 * ConstraintLayout Barrier views and a Space. The public constructor has mapBindings fill a
 * 16-slot array. The private constructor hands slots 1 to 15 to the parent in its parameter order
 * and keeps the CardView root here. The binding methods manage only a single dirty bit, since this
 * class sets no view values.
 */
package app.databinding;

import android.view.View;

public class SummaryCardBinding extends StatGridBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts INCLUDES;
    private static final android.util.SparseIntArray VIEW_ID_MAP;
    static {
        // Null because no bound layouts are included, so views are found by ID only.
        INCLUDES = null;
        // Slots 1 to 15 follow the order listed here; the parent receives them regrouped by type,
        // with barriers first, then the space, then text views.
        VIEW_ID_MAP = new android.util.SparseIntArray();
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.tv_total_miles_value, 1);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.tv_total_miles_value_unit, 2);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.tv_total_miles, 3);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.tv_time, 4);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.tv_time_bottom, 5);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.barrier_time_end, 6);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.tv_pace, 7);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.tv_pace_unit, 8);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.tv_pace_bottom, 9);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.barrier_pace_end, 10);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.tv_calories, 11);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.tv_calories_unit, 12);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.tv_calories_bottom, 13);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.barrier_data_bottom, 14);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.space_bottom, 15);
    }
    @androidx.annotation.NonNull
    private final androidx.cardview.widget.CardView root;

    public SummaryCardBinding(@androidx.annotation.NonNull androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // 16 is root slot 0 plus fifteen mapped IDs; raising the count is needed whenever an ID is
        // added to VIEW_ID_MAP.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, INCLUDES, VIEW_ID_MAP));
    }
    private SummaryCardBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // barrier_data_bottom sits in slot 14 but is the first argument, barrier_time_end from
        // slot 6 is the third, and space_bottom from slot 15 is the fourth. Every slot from 1 to
        // 15 is passed exactly once, and a type mismatch in the layout throws ClassCastException.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Barrier) bindings[14]
            , (androidx.constraintlayout.widget.Barrier) bindings[10]
            , (androidx.constraintlayout.widget.Barrier) bindings[6]
            , (android.widget.Space) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        // The root must be a CardView; any other root type fails this cast.
        this.root = (androidx.cardview.widget.CardView) bindings[0];
        // Clears the tag mapBindings used to find the root before setRootTag stores this binding
        // there.
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Defers the empty bind pass to a later frame rather than running it during construction.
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
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
