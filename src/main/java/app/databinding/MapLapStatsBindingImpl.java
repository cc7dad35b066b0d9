/*
 * Binds a layout of 22 id-mapped views plus its root to the superclass's typed fields. The static
 * table gives each view id a slot in the array that mapBindings fills from the inflated tree, and
 * the private constructor casts every slot into the superclass constructor. No variables are
 * bound, so the dirty-flag methods only record whether a rebind has been requested. The
 * constructor's invalidateAll() sets bit 0x1 and schedules a rebind, executeBindings() clears it,
 * and every read and write of the flag takes the instance lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

public class MapLapStatsBindingImpl extends StatsLayoutBinding  {

    /**
     * Null because no included layouts are mapped; the table below is the only source of slots
     * besides the root.
     */
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIds;
    static {
        // Slots start at 1 because mapBindings puts the root in slot 0. The 22 ids plus the root
        // give the 23 slots requested below.
        viewIds = new SparseIntArray();
        viewIds.put(running.tracker.gps.map.R.id.v_shadow_lock_top, 1);
        viewIds.put(running.tracker.gps.map.R.id.v_line_map_lap_left, 2);
        viewIds.put(running.tracker.gps.map.R.id.v_line_map_lap_right, 3);
        viewIds.put(running.tracker.gps.map.R.id.v_line_map_total_left, 4);
        viewIds.put(running.tracker.gps.map.R.id.v_line_map_total_right, 5);
        viewIds.put(running.tracker.gps.map.R.id.tv_map_lap_distance_value, 6);
        viewIds.put(running.tracker.gps.map.R.id.tv_map_lap_distance_desc, 7);
        viewIds.put(running.tracker.gps.map.R.id.tv_map_lap_time_value, 8);
        viewIds.put(running.tracker.gps.map.R.id.tv_map_lap_time_desc, 9);
        viewIds.put(running.tracker.gps.map.R.id.tv_map_lap_pace_value, 10);
        viewIds.put(running.tracker.gps.map.R.id.tv_map_lap_pace_desc, 11);
        viewIds.put(running.tracker.gps.map.R.id.barrier_lap_bottom, 12);
        viewIds.put(running.tracker.gps.map.R.id.tv_map_total_distance_value, 13);
        viewIds.put(running.tracker.gps.map.R.id.tv_map_total_distance_desc, 14);
        viewIds.put(running.tracker.gps.map.R.id.tv_map_total_time_value, 15);
        viewIds.put(running.tracker.gps.map.R.id.tv_map_total_time_desc, 16);
        viewIds.put(running.tracker.gps.map.R.id.tv_map_total_pace_value, 17);
        viewIds.put(running.tracker.gps.map.R.id.tv_map_total_pace_desc, 18);
        viewIds.put(running.tracker.gps.map.R.id.barrier_total_bottom, 19);
        viewIds.put(running.tracker.gps.map.R.id.iv_data_fold, 20);
        viewIds.put(running.tracker.gps.map.R.id.fl_map_container, 21);
        viewIds.put(running.tracker.gps.map.R.id.v_shadow_lock_bottom, 22);
    }

    public MapLapStatsBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings runs and returns the filled array before this() reaches the private
        // constructor. The count 23 covers slots 0 to 22.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, includes, viewIds));
    }
    private MapLapStatsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass's parameter order, not slot order. First come the
        // barriers at slots 12 and 19, then the root ConstraintLayout at slot 0. All 23 slots are
        // passed, and a zero local field count means no observable variables are tracked.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Barrier) bindings[12]
            , (androidx.constraintlayout.widget.Barrier) bindings[19]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.FrameLayout) bindings[21]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[20]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[18]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (android.view.View) bindings[2]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[22]
            , (android.view.View) bindings[1]
            );
        // contentLayout is set by the superclass constructor, so its tag can only be cleared after
        // super() returns.
        this.contentLayout.setTag(null);

        // Stores this binding on the root so DataBindingUtil.getBinding(root) can return it.
        setRootTag(root);
        // Runs last so the first rebind request is made only after every field above is assigned.
        invalidateAll();
    }

    /**
     * Leaves only bit 0x1 set. requestRebind() is called outside the lock.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Any nonzero value counts as pending. After construction that means invalidateAll() has run
     * since the last executeBindings().
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clears every bit, so hasPendingBindings() returns false until invalidateAll() runs again.
     */
    @Override
    protected void executeBindings(){
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
    /**
     * Read and written only under the instance lock. This all-ones initialiser runs after super()
     * returns and is overwritten with 0x1 by the constructor's invalidateAll().
     */
    private  long dirtyFlags = 0xffffffffffffffffL;
}
