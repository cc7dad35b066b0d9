/*
 * Binds the statistics overview screen. Its ConstraintLayout root holds a scroll view with totals,
 * pace, calories, three charts, three frame containers and a share row. Thirty-one child views are
 * found by id through mapBindings, cast to their expected types and passed to the superclass
 * constructor together with the root. invalidateAll flags a pending rebind and executeBindings
 * only clears it, because no expressions are bound.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.views.StatHeartHealthChart;
import running.tracker.gps.map.views.StatPerfChart;
import running.tracker.gps.map.views.StatStepWaterChart;

public class StatsOverviewBinding extends StatsDashboardBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Filled in the static block, which maps ids to slots 1 to 31; each slot number is the index
     * later read from the bindings array.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    /**
     * -1 means a rebind is pending until the first executeBindings.
     */
    private long mDirtyFlags = -1;


    public StatsOverviewBinding(DataBindingComponent bindingComponent, View root) {
        // The array has 32 slots: slot 0 for the root, then one for each id registered below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }

    private StatsOverviewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root in slot 0 is passed as a ConstraintLayout argument rather than stored locally.
        // The three Barrier arguments come first, from slots 17, 13 and 9, followed by the charts
        // from slots 23, 22 and 20.
        super(bindingComponent, root, 0
                , (Barrier) bindings[17]
                , (Barrier) bindings[13]
                , (Barrier) bindings[9]
                , (StatStepWaterChart) bindings[23]
                , (StatHeartHealthChart) bindings[22]
                , (StatPerfChart) bindings[20]
                , (ConstraintLayout) bindings[0]
                , (CardView) bindings[2]
                , (FrameLayout) bindings[25]
                , (FrameLayout) bindings[26]
                , (FrameLayout) bindings[24]
                , (AppCompatImageView) bindings[29]
                , (NestedScrollView) bindings[1]
                , (AppCompatTextView) bindings[14]
                , (AppCompatTextView) bindings[16]
                , (AppCompatTextView) bindings[15]
                , (AppCompatTextView) bindings[21]
                , (AppCompatTextView) bindings[19]
                , (AppCompatTextView) bindings[10]
                , (AppCompatTextView) bindings[12]
                , (AppCompatTextView) bindings[11]
                , (AppCompatTextView) bindings[3]
                , (AppCompatTextView) bindings[30]
                , (AppCompatTextView) bindings[7]
                , (AppCompatTextView) bindings[8]
                , (TextView) bindings[27]
                , (AppCompatTextView) bindings[6]
                , (AppCompatTextView) bindings[4]
                , (AppCompatTextView) bindings[5]
                , (View) bindings[28]
                , (View) bindings[18]
                , (View) bindings[31]);
        // There is no local root field here, so the tag is cleared through the superclass field
        // rootLayout, which the super call has already filled.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * Sets the flag to 1 inside the lock and requests the rebind after leaving it, so the lock is
     * not held while the rebind is scheduled.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }

        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    static {
        // Every id uses the fully qualified R class. Slots follow the layout's order, from
        // scroll_view at 1 to v_line_share_tv_start at 31.
        sViewsWithIds.put(running.tracker.gps.map.R.id.scroll_view, 1);
        sViewsWithIds.put(running.tracker.gps.map.R.id.cv_progress_top, 2);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_progress, 3);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_total_miles_value, 4);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_total_miles_value_unit, 5);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_total_miles, 6);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_time, 7);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_time_bottom, 8);
        sViewsWithIds.put(running.tracker.gps.map.R.id.barrier_time_end, 9);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_pace, 10);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_pace_unit, 11);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_pace_bottom, 12);
        sViewsWithIds.put(running.tracker.gps.map.R.id.barrier_pace_end, 13);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_calories, 14);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_calories_unit, 15);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_calories_bottom, 16);
        sViewsWithIds.put(running.tracker.gps.map.R.id.barrier_data_bottom, 17);
        sViewsWithIds.put(running.tracker.gps.map.R.id.v_line_progress, 18);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_overview, 19);
        sViewsWithIds.put(running.tracker.gps.map.R.id.chart_performance, 20);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_goal_progress, 21);
        sViewsWithIds.put(running.tracker.gps.map.R.id.chart_heart_health, 22);
        sViewsWithIds.put(running.tracker.gps.map.R.id.chart_goal, 23);
        sViewsWithIds.put(running.tracker.gps.map.R.id.fl_weight_container, 24);
        sViewsWithIds.put(running.tracker.gps.map.R.id.fl_best_container, 25);
        sViewsWithIds.put(running.tracker.gps.map.R.id.fl_fastest_container, 26);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_title_name, 27);
        sViewsWithIds.put(running.tracker.gps.map.R.id.v_bg_share, 28);
        sViewsWithIds.put(running.tracker.gps.map.R.id.iv_share_arrow, 29);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_share, 30);
        sViewsWithIds.put(running.tracker.gps.map.R.id.v_line_share_tv_start, 31);
    }
}
