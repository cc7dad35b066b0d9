/*
 * Maps an inflated page into a binding whose superclass fields reference a second
 * ConstraintLayout, three ImageViews, a NestedScrollView, a GradientCircularProgressView, a
 * StepWaterPageChart and four TextViews. mapBindings fills twelve slots. The private constructor
 * casts them in the superclass's order, clears the root tag, ties the binding to the root view and
 * requests a first rebind. executeBindings only clears dirtyFlags, which stays nonzero from
 * construction or invalidateAll until that pass.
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

import running.tracker.gps.map.R;
import running.tracker.gps.map.views.GradientCircularProgressView;
import running.tracker.gps.map.views.StepWaterPageChart;

public class StepPageBinding extends StepTrackerBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Gives each id its slot; cl_top_title takes slot 1, so it is a different ConstraintLayout
     * from the root in slot 0.
     */
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.cl_top_title, 1);
        viewsWithIds.put(R.id.back_iv, 2);
        viewsWithIds.put(R.id.tv_title, 3);
        viewsWithIds.put(R.id.tv_time, 4);
        viewsWithIds.put(R.id.setting_iv, 5);
        viewsWithIds.put(R.id.scroll_view, 6);
        viewsWithIds.put(R.id.progress, 7);
        viewsWithIds.put(R.id.iv_goal_step, 8);
        viewsWithIds.put(R.id.tv_now_step, 9);
        viewsWithIds.put(R.id.tv_goal_step, 10);
        viewsWithIds.put(R.id.step_chart, 11);
    }

    private final ConstraintLayout rootLayout;
    private long dirtyFlags = -1L;

    public StepPageBinding(DataBindingComponent bindingComponent, View view) {
        // Twelve slots are the root in slot 0 plus the eleven ids.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 12, includes, viewsWithIds));
    }

    private StepPageBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The superclass order puts back_iv from slot 2 first and cl_top_title from slot 1 second;
        // the progress view from slot 7 comes fourth.
        super(bindingComponent, view, 0,
                (ImageView) bindings[2],
                (ConstraintLayout) bindings[1],
                (AppCompatImageView) bindings[8],
                (GradientCircularProgressView) bindings[7],
                (NestedScrollView) bindings[6],
                (ImageView) bindings[5],
                (StepWaterPageChart) bindings[11],
                (TextView) bindings[10],
                (TextView) bindings[9],
                (TextView) bindings[4],
                (TextView) bindings[3]);
        rootLayout = (ConstraintLayout) bindings[0];
        // The tag is cleared because mapBindings has already consumed it.
        rootLayout.setTag(null);

        setRootTag(view);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }
}
