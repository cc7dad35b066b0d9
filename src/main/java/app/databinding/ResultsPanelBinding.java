/*
 * Wires the plan results panel layout to the fields of GuidePlanRecBinding without any data
 * expressions. Its 39 id entries plus the root make the 40 slots that mapBindings fills. The
 * private constructor casts each slot to the superclass field type in the superclass parameter
 * order, then tags the root and requests a rebind. The layout keeps two sets of value bubble
 * views, plain and _rtl, each with a bubble, triangle, unit and value, plus two Groups, g_bubble
 * and g_rtl_bubble.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

public class ResultsPanelBinding extends GuidePlanRecBinding  {

    /**
     * No included layouts, so only ids are mapped.
     */
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slots must stay unique and below the size 40 passed to mapBindings. Adding an id means
        // raising that size and passing the new slot to the superclass.
        sViewsWithIds.put(running.tracker.gps.map.R.id.iv_bg_top_plan_rec_width, 1);
        sViewsWithIds.put(running.tracker.gps.map.R.id.iv_bg_top_plan_rec, 2);
        // barrier_iv_bottom takes slot 3 and is cast to a ConstraintLayout Barrier, the first
        // constructor argument.
        sViewsWithIds.put(running.tracker.gps.map.R.id.barrier_iv_bottom, 3);
        sViewsWithIds.put(running.tracker.gps.map.R.id.iv_back, 4);
        sViewsWithIds.put(running.tracker.gps.map.R.id.v_line_bottom_top, 5);
        sViewsWithIds.put(running.tracker.gps.map.R.id.v_bottom_bg, 6);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_title, 7);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_plan_name, 8);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_duration, 9);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_period, 10);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_desc, 11);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_results_title, 12);
        // cl_results and cl_results_expect, slots 13 and 15, are cast to ConstraintLayout.
        sViewsWithIds.put(running.tracker.gps.map.R.id.cl_results, 13);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_results_tip_name, 14);
        sViewsWithIds.put(running.tracker.gps.map.R.id.cl_results_expect, 15);
        // Dash lines take slots 16 to 21: four numbered ones, then vertical left and right. They
        // are passed to the superclass in that order.
        sViewsWithIds.put(running.tracker.gps.map.R.id.v_dash_line_1, 16);
        sViewsWithIds.put(running.tracker.gps.map.R.id.v_dash_line_2, 17);
        sViewsWithIds.put(running.tracker.gps.map.R.id.v_dash_line_3, 18);
        sViewsWithIds.put(running.tracker.gps.map.R.id.v_dash_line_4, 19);
        sViewsWithIds.put(running.tracker.gps.map.R.id.v_dash_line_vertical_left, 20);
        sViewsWithIds.put(running.tracker.gps.map.R.id.v_dash_line_vertical_right, 21);
        sViewsWithIds.put(running.tracker.gps.map.R.id.iv_results, 22);
        // The plain bubble uses slots 23 to 26 and its _rtl counterpart slots 27 to 30, in the
        // same role order: bubble, triangle, unit, value.
        sViewsWithIds.put(running.tracker.gps.map.R.id.v_bubble_value, 23);
        sViewsWithIds.put(running.tracker.gps.map.R.id.v_triangle_value, 24);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_value_unit, 25);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_value, 26);
        sViewsWithIds.put(running.tracker.gps.map.R.id.v_bubble_value_rtl, 27);
        sViewsWithIds.put(running.tracker.gps.map.R.id.v_triangle_value_rtl, 28);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_value_unit_rtl, 29);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_value_rtl, 30);
        // The two Groups take slots 31 and 32.
        sViewsWithIds.put(running.tracker.gps.map.R.id.g_bubble, 31);
        sViewsWithIds.put(running.tracker.gps.map.R.id.g_rtl_bubble, 32);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_results_time_now, 33);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_results_time_after, 34);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_results_more_gains, 35);
        // ll_gains, slot 36, is the only LinearLayout.
        sViewsWithIds.put(running.tracker.gps.map.R.id.ll_gains, 36);
        sViewsWithIds.put(running.tracker.gps.map.R.id.v_bottom, 37);
        sViewsWithIds.put(running.tracker.gps.map.R.id.v_bottom_shadow, 38);
        // btn_next, slot 39, is the highest slot and is cast to AppCompatTextView, the second
        // constructor argument.
        sViewsWithIds.put(running.tracker.gps.map.R.id.btn_next, 39);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mRoot;

    public ResultsPanelBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 40, sIncludes, sViewsWithIds));
    }
    private ResultsPanelBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the inflated view class: 3 a Barrier, 13 and 15 ConstraintLayouts,
        // 31 and 32 Groups, 36 a LinearLayout. Text views pair plain with _rtl: 26 then 30 (value)
        // and 25 then 29 (unit). The plain views are interleaved with the _rtl ones: bubbles 23,
        // 27 sit before the dash lines, triangles 24, 28 come last, and slot 5 lies between them.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Barrier) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[39]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (androidx.constraintlayout.widget.Group) bindings[31]
            , (androidx.constraintlayout.widget.Group) bindings[32]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[22]
            , (android.widget.LinearLayout) bindings[36]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[35]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[34]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[33]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[26]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[30]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[25]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[29]
            , (android.view.View) bindings[37]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[38]
            , (android.view.View) bindings[23]
            , (android.view.View) bindings[27]
            , (android.view.View) bindings[16]
            , (android.view.View) bindings[17]
            , (android.view.View) bindings[18]
            , (android.view.View) bindings[19]
            , (android.view.View) bindings[20]
            , (android.view.View) bindings[21]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[24]
            , (android.view.View) bindings[28]
            );
        // Slot 0 is the root ConstraintLayout. Its tag is cleared before setRootTag stores this
        // binding on root.
        this.mRoot = (androidx.constraintlayout.widget.ConstraintLayout ) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        // Schedules the first bind pass once all fields are assigned.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
                if (mDirtyFlags != 0) {
                    // mDirtyFlags begins as all ones, so a new binding reports pending work at
                    // once.
                    return true;
                }
            }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 1L, the only flag bit here, since the local field count is 0.
                mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing to bind; clearing the flag ends the pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
