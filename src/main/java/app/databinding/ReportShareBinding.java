/*
 * Binds a layout with a ConstraintLayout root and seventeen views that have ids, among them a
 * card, a cover image, a ReportUpMapView and several text views, without evaluating any
 * expressions. mapBindings walks the root into an eighteen-slot array indexed by the slot numbers
 * listed below. The private constructor casts each slot to the parent's parameter type and keeps
 * slot 0 as the root. The dirty flag only records that a rebind was requested.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;

public class ReportShareBinding extends ReportUpMapBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot numbers 1 to 17 follow the order in which the ids are listed, with 0 reserved for
        // the root. The constructor below indexes by these numbers, not by the ids.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.card, 1);
        sViewsWithIds.put(R.id.iv_cover, 2);
        sViewsWithIds.put(R.id.v_shadow_top, 3);
        sViewsWithIds.put(R.id.v_shadow_bottom, 4);
        sViewsWithIds.put(R.id.tv_map, 5);
        sViewsWithIds.put(R.id.tv_share_time, 6);
        sViewsWithIds.put(R.id.mapViewSmall, 7);
        sViewsWithIds.put(R.id.v_map_cover, 8);
        sViewsWithIds.put(R.id.tv_total_time, 9);
        sViewsWithIds.put(R.id.tv_pace, 10);
        sViewsWithIds.put(R.id.tv_distance, 11);
        sViewsWithIds.put(R.id.tv_total_time_value, 12);
        sViewsWithIds.put(R.id.v_divider_1, 13);
        sViewsWithIds.put(R.id.v_divider_2, 14);
        sViewsWithIds.put(R.id.tv_pace_value, 15);
        sViewsWithIds.put(R.id.tv_distance_value, 16);
        sViewsWithIds.put(R.id.tv_distance_value_unit, 17);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public ReportShareBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 is one more than the highest slot (17), so a new id needs both a new slot and a
        // raised count.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private ReportShareBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's order, not slot order. For example, slot 7
        // (mapViewSmall) is cast to ReportUpMapView, while slots 13, 14, 8, 4 and 3 become plain
        // Views, where a misplaced index would not fail any cast.
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (running.tracker.gps.map.maps.views.ReportUpMapView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (android.view.View) bindings[13]
            , (android.view.View) bindings[14]
            , (android.view.View) bindings[8]
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[3]
            );
        // Slot 0 is the root ConstraintLayout, which has no entry in sViewsWithIds; its tag is
        // cleared before setRootTag attaches this binding to the root.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the flag and requests the first rebind, whose executeBindings only clears the flag
        // again.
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
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
