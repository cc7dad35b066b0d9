/*
 * Binds the 22 views of the share card layout to the fields of RadarCardBinding. The root,
 * bindings[0], is not passed to the superclass and is kept in mboundView0 instead. mapBindings
 * fills a 22-slot array whose slots 1 to 21 come from the id table. The private constructor hands
 * 21 of these slots to the superclass in the superclass's own parameter order. It then clears the
 * root's tag, attaches this binding to the root and requests a first rebind, and executeBindings
 * only clears the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

public class ShareCardBinding extends RadarCardBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each value is a slot in the 22-entry array. The superclass receives slots in its own
        // order; for example, radarView at slot 5 is the third argument and tv_avg_pace at slot 15
        // is the fourth.
        sViewsWithIds.put(running.tracker.gps.map.R.id.card, 1);
        sViewsWithIds.put(running.tracker.gps.map.R.id.iv_cover, 2);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_map, 3);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_share_time, 4);
        sViewsWithIds.put(running.tracker.gps.map.R.id.radarView, 5);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_total_distance_value, 6);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_total_distance, 7);
        sViewsWithIds.put(running.tracker.gps.map.R.id.v_calorie_point, 8);
        sViewsWithIds.put(running.tracker.gps.map.R.id.v_pace_point, 9);
        sViewsWithIds.put(running.tracker.gps.map.R.id.v_time_point, 10);
        sViewsWithIds.put(running.tracker.gps.map.R.id.v_speed_point, 11);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_calories_value, 12);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_calories, 13);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_avg_pace_value, 14);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_avg_pace, 15);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_moving_time_value, 16);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_moving_time, 17);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_avg_speed_value, 18);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_avg_speed, 19);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_today, 20);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_career, 21);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ShareCardBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The size 22 is the root plus the 21 id entries.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private ShareCardBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each label comes before its value: bindings[15] (tv_avg_pace) precedes bindings[14]
        // (tv_avg_pace_value). The four point views arrive as slots 8, 9, 11 and 10. A wrong index
        // here would still compile, because most arguments are text views, but would bind the
        // wrong view.
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (running.tracker.gps.map.views.RadarView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[19]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[18]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[21]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[20]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (android.view.View) bindings[8]
            , (android.view.View) bindings[9]
            , (android.view.View) bindings[11]
            , (android.view.View) bindings[10]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's tag so that setRootTag can replace it with this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Requests the first rebind only after the root is tagged and every field is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any non-zero value makes hasPendingBindings return true until executeBindings
                // clears it.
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
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
