/*
 * Builds the concrete binding for the water tracker screen. The public constructor walks the
 * inflated tree with mapBindings, which uses the static id table to drop each view into a fixed
 * slot of a fifteen-element array, then the private constructor casts those slots and passes them
 * to the parent's positional constructor. No variables are bound, so the dirty flag is the only
 * state, set on invalidation and cleared when the scheduled binding pass runs.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import running.tracker.gps.map.R;
import running.tracker.gps.map.views.GradientCircularProgressView;
import running.tracker.gps.map.views.StepWaterPageChart;

public class WaterTrackerBindingImpl extends WaterTrackerBinding {
    /**
     * No included layouts, so only the id table is needed.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long dirtyFlags;
    private final ConstraintLayout rootLayout;

    static {
        // Slot 0 is reserved for the root, so ids start at 1; these numbers must match the objArr
        // indexes in the private constructor.
        sViewsWithIds.put(R.id.cl_top_title, 1);
        sViewsWithIds.put(R.id.back_iv, 2);
        sViewsWithIds.put(R.id.tv_title, 3);
        sViewsWithIds.put(R.id.tv_time, 4);
        sViewsWithIds.put(R.id.setting_iv, 5);
        sViewsWithIds.put(R.id.scroll_view, 6);
        sViewsWithIds.put(R.id.cup_ml_recyclerView, 7);
        sViewsWithIds.put(R.id.v_cup_ml_select, 8);
        sViewsWithIds.put(R.id.progress, 9);
        sViewsWithIds.put(R.id.iv_goal_water, 10);
        sViewsWithIds.put(R.id.tv_now_water, 11);
        sViewsWithIds.put(R.id.tv_goal_water, 12);
        sViewsWithIds.put(R.id.cup_recyclerView, 13);
        sViewsWithIds.put(R.id.water_chart, 14);
    }

    public WaterTrackerBindingImpl(DataBindingComponent bindingComponent, View view) {
        // Fifteen slots cover the root plus the fourteen ids listed above.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 15, sIncludes, sViewsWithIds));
    }

    private WaterTrackerBindingImpl(DataBindingComponent bindingComponent, View view, Object[] objArr) {
        // Each cast must agree with the view type in the layout; slot 7 (cup_ml_recyclerView) and
        // slot 13 (cup_recyclerView) are both RecyclerViews, so swapping them would compile yet
        // bind the lists to the wrong fields.
        super(bindingComponent, view, 0, (ImageView) objArr[2], (ConstraintLayout) objArr[1], (RecyclerView) objArr[7], (RecyclerView) objArr[13], (AppCompatImageView) objArr[10], (GradientCircularProgressView) objArr[9], (NestedScrollView) objArr[6], (ImageView) objArr[5], (TextView) objArr[12], (TextView) objArr[11], (TextView) objArr[4], (TextView) objArr[3], (View) objArr[8], (StepWaterPageChart) objArr[14]);
        // All bits stay set until invalidateAll below narrows the flag to 1; either way
        // hasPendingBindings stays true until executeBindings runs.
        this.dirtyFlags = -1L;
        ConstraintLayout constraintLayout = (ConstraintLayout) objArr[0];
        this.rootLayout = constraintLayout;
        constraintLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }
}
