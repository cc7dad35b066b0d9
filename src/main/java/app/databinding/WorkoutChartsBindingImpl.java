/*
 * Binds a chart layout with 30 slots: slot 0 is the root ConstraintLayout, kept privately, and
 * slots 1 to 29 are views found by id. These include two line charts, a nested ConstraintLayout,
 * four cards, two images, a progress ring, a RecyclerView and eighteen text views. The constructor
 * casts each slot to its view type and passes them to the superclass in that class's parameter
 * order. No variables are bound, so the binding cycle only sets and clears one dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.views.ProgressRing;

public class WorkoutChartsBindingImpl extends ShareStatChartBinding {
    /**
     * No includes are registered, so every slot comes from the root or from an id in the table
     * below.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Indices run from 1 to 29 in the order listed. For example, chart_distance is 19 and
        // chart_moving_time is 25, which the constructor reads back as bindings[19] and
        // bindings[25] for the first two superclass arguments.
        sViewsWithIds.put(running.tracker.gps.map.R.id.cl_chart_content, 1);
        sViewsWithIds.put(running.tracker.gps.map.R.id.cv_heart, 2);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_heart, 3);
        sViewsWithIds.put(running.tracker.gps.map.R.id.pr_heart, 4);
        sViewsWithIds.put(running.tracker.gps.map.R.id.iv_heart, 5);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_heart_percent, 6);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_heart_percent_unit, 7);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_heart_base, 8);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_avg, 9);
        sViewsWithIds.put(running.tracker.gps.map.R.id.cv_calories, 10);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_calories, 11);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_calories_value, 12);
        sViewsWithIds.put(running.tracker.gps.map.R.id.rv_calories, 13);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_cal_start_time, 14);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_cal_end_time, 15);
        sViewsWithIds.put(running.tracker.gps.map.R.id.cv_distance, 16);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_distance_value, 17);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_distance, 18);
        sViewsWithIds.put(running.tracker.gps.map.R.id.chart_distance, 19);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_distance_start_time, 20);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_distance_end_time, 21);
        sViewsWithIds.put(running.tracker.gps.map.R.id.cv_moving_time, 22);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_moving_time_value, 23);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_moving_time, 24);
        sViewsWithIds.put(running.tracker.gps.map.R.id.chart_moving_time, 25);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_time_start_time, 26);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_time_end_time, 27);
        sViewsWithIds.put(running.tracker.gps.map.R.id.iv_map_runner, 28);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_map_runner, 29);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout2;
    // Dirty Flags
    private long dirtyFlags = -1;
    public WorkoutChartsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.Nullable android.view.View rootView) {
        // 30 is the largest index, 29, plus one. Adding an id with index 30 would need this size
        // raised to 31 so the array has room for it.
        this(bindingComponent, rootView, ViewDataBinding.mapBindings(bindingComponent, rootView, 30, sIncludes, sViewsWithIds));
    }
    private WorkoutChartsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // Every cast is checked here at construction: if the layout's view at an index has another
        // type, a ClassCastException is thrown. Argument order, not index order, decides the
        // target field, so bindings[5] is passed before bindings[28] even though both are images.
        super(bindingComponent, root, 0
            , ((com.github.mikephil.charting.charts.LineChart) bindings[19])
            , ((com.github.mikephil.charting.charts.LineChart) bindings[25])
            , ((androidx.constraintlayout.widget.ConstraintLayout) bindings[1])
            , ((androidx.cardview.widget.CardView) bindings[10])
            , ((androidx.cardview.widget.CardView) bindings[16])
            , ((androidx.cardview.widget.CardView) bindings[2])
            , ((androidx.cardview.widget.CardView) bindings[22])
            , ((androidx.appcompat.widget.AppCompatImageView) bindings[5])
            , ((androidx.appcompat.widget.AppCompatImageView) bindings[28])
            , ((ProgressRing) bindings[4])
            , ((androidx.recyclerview.widget.RecyclerView) bindings[13])
            , ((androidx.appcompat.widget.AppCompatTextView) bindings[9])
            , ((androidx.appcompat.widget.AppCompatTextView) bindings[15])
            , ((androidx.appcompat.widget.AppCompatTextView) bindings[14])
            , ((androidx.appcompat.widget.AppCompatTextView) bindings[11])
            , ((androidx.appcompat.widget.AppCompatTextView) bindings[12])
            , ((androidx.appcompat.widget.AppCompatTextView) bindings[18])
            , ((androidx.appcompat.widget.AppCompatTextView) bindings[21])
            , ((androidx.appcompat.widget.AppCompatTextView) bindings[20])
            , ((androidx.appcompat.widget.AppCompatTextView) bindings[17])
            , ((androidx.appcompat.widget.AppCompatTextView) bindings[3])
            , ((androidx.appcompat.widget.AppCompatTextView) bindings[8])
            , ((androidx.appcompat.widget.AppCompatTextView) bindings[6])
            , ((androidx.appcompat.widget.AppCompatTextView) bindings[7])
            , ((androidx.appcompat.widget.AppCompatTextView) bindings[29])
            , ((androidx.appcompat.widget.AppCompatTextView) bindings[24])
            , ((androidx.appcompat.widget.AppCompatTextView) bindings[23])
            , ((androidx.appcompat.widget.AppCompatTextView) bindings[27])
            , ((androidx.appcompat.widget.AppCompatTextView) bindings[26])
            );
        this.rootLayout2 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's binding tag after mapBindings has read it.
        this.rootLayout2.setTag(null);
        // Stores this binding on the root view so DataBindingUtil.getBinding can return it from
        // that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No views are written; only the flag is reset, under the lock shared with
            // invalidateAll and hasPendingBindings.
            dirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        // Schedules executeBindings instead of calling it directly, so repeated invalidations
        // before the pass collapse into one run.
        requestRebind();
    }

}
