/*
 * Resolves a layout of 33 id-bearing views into the superclass fields and keeps the
 * ConstraintLayout root privately. The views are a Barrier, a CircleImageView, 16
 * AppCompatTextViews and 15 plain Views. mapBindings fills a 34-slot array. The private
 * constructor passes 33 slots to the superclass in that class's own parameter order, clears the
 * root tag, attaches the binding to the root and requests a rebind. Nothing is computed, so
 * executeBindings only resets dirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;
import running.tracker.gps.map.views.CircleImageView;

public class RunSummaryBinding extends AbstractRunSummaryBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Assigns slots 1 to 33 in layout order; every slot number must stay below the count passed to
     * mapBindings, so adding an id here also means raising that count.
     */
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.tv_distance, 1);
        viewsWithIds.put(R.id.tv_distance_value, 2);
        viewsWithIds.put(R.id.barrier_distance_end, 3);
        viewsWithIds.put(R.id.tv_moving_time, 4);
        viewsWithIds.put(R.id.tv_moving_time_value, 5);
        viewsWithIds.put(R.id.v_avatar_bg, 6);
        viewsWithIds.put(R.id.login_iv, 7);
        viewsWithIds.put(R.id.tv_login_name, 8);
        viewsWithIds.put(R.id.tv_time, 9);
        viewsWithIds.put(R.id.tv_calories, 10);
        viewsWithIds.put(R.id.v_space_cal_top, 11);
        viewsWithIds.put(R.id.tv_calories_value, 12);
        viewsWithIds.put(R.id.v_space_cal_bottom, 13);
        viewsWithIds.put(R.id.v_divider_cal, 14);
        viewsWithIds.put(R.id.tv_water, 15);
        viewsWithIds.put(R.id.v_space_water_top, 16);
        viewsWithIds.put(R.id.tv_water_value, 17);
        viewsWithIds.put(R.id.v_space_water_bottom, 18);
        viewsWithIds.put(R.id.v_divider_water, 19);
        viewsWithIds.put(R.id.v_space_steps_top, 20);
        viewsWithIds.put(R.id.tv_steps, 21);
        viewsWithIds.put(R.id.tv_steps_value, 22);
        viewsWithIds.put(R.id.v_space_steps_bottom, 23);
        viewsWithIds.put(R.id.v_divider_steps, 24);
        viewsWithIds.put(R.id.v_space_avg_pace_top, 25);
        viewsWithIds.put(R.id.tv_avg_pace, 26);
        viewsWithIds.put(R.id.tv_avg_pace_value, 27);
        viewsWithIds.put(R.id.v_space_avg_pace_bottom, 28);
        viewsWithIds.put(R.id.v_divider_avg_pace, 29);
        viewsWithIds.put(R.id.v_space_heart_top, 30);
        viewsWithIds.put(R.id.tv_heart, 31);
        viewsWithIds.put(R.id.tv_heart_value, 32);
        viewsWithIds.put(R.id.v_space_heart_bottom, 33);
    }

    private final ConstraintLayout rootLayout;
    private long dirtyFlags = -1L;

    public RunSummaryBinding(DataBindingComponent bindingComponent, View view) {
        // 34 slots are the root in slot 0 plus the 33 ids.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 34, includes, viewsWithIds));
    }

    private RunSummaryBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Argument order is the superclass's, not slot order: the Barrier from slot 3 comes first,
        // then the CircleImageView from slot 7, then tv_avg_pace and its value from slots 26 and
        // 27. Swapping two slots of the same type here would still compile but would point fields
        // at the wrong views.
        super(bindingComponent, view, 0,
                (Barrier) bindings[3],
                (CircleImageView) bindings[7],
                (AppCompatTextView) bindings[26],
                (AppCompatTextView) bindings[27],
                (AppCompatTextView) bindings[10],
                (AppCompatTextView) bindings[12],
                (AppCompatTextView) bindings[1],
                (AppCompatTextView) bindings[2],
                (AppCompatTextView) bindings[31],
                (AppCompatTextView) bindings[32],
                (AppCompatTextView) bindings[8],
                (AppCompatTextView) bindings[4],
                (AppCompatTextView) bindings[5],
                (AppCompatTextView) bindings[21],
                (AppCompatTextView) bindings[22],
                (AppCompatTextView) bindings[9],
                (AppCompatTextView) bindings[15],
                (AppCompatTextView) bindings[17],
                (View) bindings[6],
                (View) bindings[29],
                (View) bindings[14],
                (View) bindings[24],
                (View) bindings[19],
                (View) bindings[28],
                (View) bindings[25],
                (View) bindings[13],
                (View) bindings[11],
                (View) bindings[33],
                (View) bindings[30],
                (View) bindings[23],
                (View) bindings[20],
                (View) bindings[18],
                (View) bindings[16]);
        rootLayout = (ConstraintLayout) bindings[0];
        // mapBindings has already read the root's tag, so the tag is cleared here.
        rootLayout.setTag(null);

        setRootTag(view);
        // Runs last, after every field is assigned, setting dirtyFlags to 1 and scheduling the
        // first pass.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No expression or listener is evaluated; the pass only marks the binding clean.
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
