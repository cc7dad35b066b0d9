/*
 * Binds the workout stats layout (heart, calories, distance, moving time and profile cards) to
 * ProfileStatsBinding's fields. The layout has no includes, so only an id-to-slot map is built,
 * and the constructors turn a 35-slot array into typed fields. The root ConstraintLayout is kept
 * privately. The three overrides manage only dirtyFlags, since there are no child bindings to
 * call.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;
import running.tracker.gps.map.views.CircleImageView;
import running.tracker.gps.map.views.ProgressRing;

public class WorkoutStatsBinding extends ProfileStatsBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // No included layouts, so mapBindings has only the id map to work from.
        sIncludes = null;
        // Ids fill slots 1 through 34; slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.v_space_top, 1);
        sViewsWithIds.put(R.id.cv_heart, 2);
        sViewsWithIds.put(R.id.tv_heart, 3);
        sViewsWithIds.put(R.id.pr_heart, 4);
        sViewsWithIds.put(R.id.iv_heart, 5);
        sViewsWithIds.put(R.id.tv_heart_percent, 6);
        sViewsWithIds.put(R.id.tv_heart_percent_unit, 7);
        sViewsWithIds.put(R.id.tv_heart_base, 8);
        sViewsWithIds.put(R.id.tv_avg, 9);
        sViewsWithIds.put(R.id.cv_calories, 10);
        sViewsWithIds.put(R.id.tv_calories, 11);
        sViewsWithIds.put(R.id.tv_calories_value, 12);
        sViewsWithIds.put(R.id.rv_calories, 13);
        sViewsWithIds.put(R.id.tv_cal_start_time, 14);
        sViewsWithIds.put(R.id.tv_cal_end_time, 15);
        sViewsWithIds.put(R.id.cv_profile, 16);
        sViewsWithIds.put(R.id.v_avatar_bg, 17);
        sViewsWithIds.put(R.id.login_iv, 18);
        sViewsWithIds.put(R.id.tv_login_name, 19);
        sViewsWithIds.put(R.id.tv_time, 20);
        sViewsWithIds.put(R.id.v_space_center, 21);
        sViewsWithIds.put(R.id.cv_distance, 22);
        sViewsWithIds.put(R.id.tv_distance_value, 23);
        sViewsWithIds.put(R.id.tv_distance, 24);
        sViewsWithIds.put(R.id.chart_distance, 25);
        sViewsWithIds.put(R.id.tv_distance_start_time, 26);
        sViewsWithIds.put(R.id.tv_distance_end_time, 27);
        sViewsWithIds.put(R.id.cv_moving_time, 28);
        sViewsWithIds.put(R.id.tv_moving_time_value, 29);
        sViewsWithIds.put(R.id.tv_moving_time, 30);
        sViewsWithIds.put(R.id.chart_moving_time, 31);
        sViewsWithIds.put(R.id.tv_time_start_time, 32);
        sViewsWithIds.put(R.id.tv_time_end_time, 33);
        sViewsWithIds.put(R.id.v_space_bottom, 34);
    }

    /**
     * Kept here because the superclass constructor has no parameter for slot 0.
     */
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    private long dirtyFlags = -1L;

    public WorkoutStatsBinding(DataBindingComponent bindingComponent, View root) {
        // 35 slots: the root plus the 34 mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds));
    }

    private WorkoutStatsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings
    ) {
        // The local field count is 0. Slots 25 and 31 are the distance and moving-time LineCharts,
        // slot 4 the ProgressRing, and slot 13 the calories RecyclerView.
        super(bindingComponent, root, 0
                , (com.github.mikephil.charting.charts.LineChart) bindings[25], (com.github.mikephil.charting.charts.LineChart) bindings[31], (androidx.cardview.widget.CardView) bindings[10], (androidx.cardview.widget.CardView) bindings[22], (androidx.cardview.widget.CardView) bindings[2], (androidx.cardview.widget.CardView) bindings[28], (androidx.cardview.widget.CardView) bindings[16], (androidx.appcompat.widget.AppCompatImageView) bindings[5], (CircleImageView) bindings[18], (ProgressRing) bindings[4], (androidx.recyclerview.widget.RecyclerView) bindings[13], (androidx.appcompat.widget.AppCompatTextView) bindings[9], (androidx.appcompat.widget.AppCompatTextView) bindings[15], (androidx.appcompat.widget.AppCompatTextView) bindings[14], (androidx.appcompat.widget.AppCompatTextView) bindings[11], (androidx.appcompat.widget.AppCompatTextView) bindings[12], (androidx.appcompat.widget.AppCompatTextView) bindings[24], (androidx.appcompat.widget.AppCompatTextView) bindings[27], (androidx.appcompat.widget.AppCompatTextView) bindings[26], (androidx.appcompat.widget.AppCompatTextView) bindings[23], (androidx.appcompat.widget.AppCompatTextView) bindings[3], (androidx.appcompat.widget.AppCompatTextView) bindings[8], (androidx.appcompat.widget.AppCompatTextView) bindings[6], (androidx.appcompat.widget.AppCompatTextView) bindings[7], (androidx.appcompat.widget.AppCompatTextView) bindings[19], (androidx.appcompat.widget.AppCompatTextView) bindings[30], (androidx.appcompat.widget.AppCompatTextView) bindings[29], (androidx.appcompat.widget.AppCompatTextView) bindings[20], (androidx.appcompat.widget.AppCompatTextView) bindings[33], (androidx.appcompat.widget.AppCompatTextView) bindings[32], (View) bindings[17], (View) bindings[34], (View) bindings[21], (View) bindings[1]
        );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There are no expressions or includes, so a pass only clears the flags.
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // With no child bindings, pending depends on this flag alone.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 1L is bit 0, because there are no local field slots below it.
            this.dirtyFlags = 1L;
        }
        // Schedules a pass that only resets dirtyFlags to 0.
        requestRebind();
    }

}
