package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ChartCardBindingImpl extends ChartSwitchBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = 
            null;
    /**
     * Maps the chart card's ids to slots 1 to 26, with the root at slot 0. The constructor's casts
     * index by these numbers, so slot 3 must stay the ChartSwitchView, and slots 21 and 24 the two
     * Groups.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_single_title, 1);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_mul_title, 2);
        sViewsWithIds.put(running.tracker.gps.map.R.id.chart_switch, 3);
        sViewsWithIds.put(running.tracker.gps.map.R.id.iv_prev, 4);
        sViewsWithIds.put(running.tracker.gps.map.R.id.iv_next, 5);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_date, 6);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_top_value, 7);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_center_value, 8);
        sViewsWithIds.put(running.tracker.gps.map.R.id.rv_chart, 9);
        sViewsWithIds.put(running.tracker.gps.map.R.id.v_center_dash_line, 10);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_bottom_value, 11);
        sViewsWithIds.put(running.tracker.gps.map.R.id.v_bottom_space, 12);
        sViewsWithIds.put(running.tracker.gps.map.R.id.v_bottom_value_bg, 13);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_total, 14);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_total_value, 15);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_total_unit, 16);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_avg_unit, 17);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_avg_value, 18);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_avg, 19);
        sViewsWithIds.put(running.tracker.gps.map.R.id.iv_avg_pre, 20);
        sViewsWithIds.put(running.tracker.gps.map.R.id.g_bottom_value, 21);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_target, 22);
        sViewsWithIds.put(running.tracker.gps.map.R.id.v_line_target, 23);
        sViewsWithIds.put(running.tracker.gps.map.R.id.g_target, 24);
        sViewsWithIds.put(running.tracker.gps.map.R.id.header_layout, 25);
        sViewsWithIds.put(running.tracker.gps.map.R.id.group_empty, 26);
    }
    /**
     * Starts at -1L and becomes 1 after the constructor's invalidateAll(). hasPendingBindings() stays true until executeBindings() sets it to
     * 0.
     */
    private long dirtyFlags = -1L;
    public ChartCardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 27 slots are the root plus 26 ids. An id added as slot 27 needs this raised to 28, or
        // its slot falls outside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private ChartCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root at bindings[0] is passed up as root, so this class keeps no separate
        // root field.
        super(bindingComponent, root, 0, 
            (running.tracker.gps.map.views.ChartSwitchView) bindings[3], (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.Group) bindings[21], (androidx.constraintlayout.widget.Group) bindings[24]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[20], (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4], (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[19], (androidx.appcompat.widget.AppCompatTextView) bindings[17]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[18], (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8], (android.widget.TextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2], (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[22], (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14], (androidx.appcompat.widget.AppCompatTextView) bindings[16]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15], (android.view.View) bindings[12]
            , (android.view.View) bindings[13], (android.view.View) bindings[10], (android.view.View) bindings[23]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[25], (androidx.constraintlayout.widget.Group) bindings[26]
            );
        // This relies on the super constructor having already stored root. The root's tag
        // is cleared here, so later reads of it return null.
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
                dirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }
}
