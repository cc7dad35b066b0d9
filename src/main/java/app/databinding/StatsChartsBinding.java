/*
 * Maps three chart views (ids chart_performance, chart_heart_health, chart_goal), three
 * FrameLayout containers and the NestedScrollView root onto FragmentStatisticsNewBinding fields.
 * It keeps one dirty flag for the library's rebind cycle, and no values are bound in a pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;

public class StatsChartsBinding extends FragmentStatisticsNewBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.chart_performance, 1);
        sViewsWithIds.put(R.id.chart_heart_health, 2);
        sViewsWithIds.put(R.id.chart_goal, 3);
        sViewsWithIds.put(R.id.fl_weight_container, 4);
        sViewsWithIds.put(R.id.fl_best_container, 5);
        sViewsWithIds.put(R.id.fl_fastest_container, 6);
    }

    /**
     * Starts nonzero, so the binding is pending from creation until executeBindings resets it.
     */
    private long dirtyFlags = -1;

    public StatsChartsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 7 slots: the root in slot 0 and the six ids in slots 1 to 6.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private StatsChartsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root NestedScrollView (slot 0) is passed last, and the charts go in reverse slot
        // order 3, 2, 1. The containers are passed as 5, 6, 4.
        super(bindingComponent, root, 0
                , (running.tracker.gps.map.views.StatStepWaterChart) bindings[3]
                , (running.tracker.gps.map.views.StatHeartHealthChart) bindings[2]
                , (running.tracker.gps.map.views.StatPerfChart) bindings[1]
                , (android.widget.FrameLayout) bindings[5]
                , (android.widget.FrameLayout) bindings[6]
                , (android.widget.FrameLayout) bindings[4]
                , (androidx.core.widget.NestedScrollView) bindings[0]
        );
        // scrollView is not declared in this class, so it comes from the superclass. Its tag is
        // cleared before setRootTag stores this binding on root.
        this.scrollView.setTag(null);
        setRootTag(root);
        // runs a first binding pass
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        // rebind requests
        requestRebind();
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

    /**
     * Only resets the flag; no chart or container is updated here.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0x0L;
        }
    }
}
