/*
 * Binds a layout of 39 id-mapped views plus a ConstraintLayout root to the superclass's typed
 * fields. The static table assigns each view id a slot from 1 to 39, and mapBindings fills a
 * 40-slot array from the inflated tree with the root in slot 0. The private constructor casts
 * slots 1 to 39 and hands them to the superclass in that class's parameter order. It keeps the
 * root in its own field, because no superclass parameter receives it. No variables are bound, so
 * the remaining methods only track, under the instance lock, whether a rebind is pending.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

public class OnboardingGoalBindingImpl extends PlanSettingsBinding  {

    /**
     * Null: no included layouts are mapped, so the table below is the only source of slots besides
     * the root.
     */
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIds;
    static {
        // Ids map to slots 1 to 39, and slot 0 is left for the root. That is why the constructor
        // asks mapBindings for 40 entries. Each slot from 1 to 39 is used exactly once in the
        // super() call below.
        viewIds = new SparseIntArray();
        viewIds.put(running.tracker.gps.map.R.id.iv_back, 1);
        viewIds.put(running.tracker.gps.map.R.id.tv_skip, 2);
        viewIds.put(running.tracker.gps.map.R.id.btn_next, 3);
        viewIds.put(running.tracker.gps.map.R.id.tv_title, 4);
        viewIds.put(running.tracker.gps.map.R.id.gl_heart_start, 5);
        viewIds.put(running.tracker.gps.map.R.id.gl_heart_distance_center, 6);
        viewIds.put(running.tracker.gps.map.R.id.gl_distance_end, 7);
        viewIds.put(running.tracker.gps.map.R.id.tv_heart_health, 8);
        viewIds.put(running.tracker.gps.map.R.id.v_heart_indicator, 9);
        viewIds.put(running.tracker.gps.map.R.id.tv_distance, 10);
        viewIds.put(running.tracker.gps.map.R.id.v_distance_indicator, 11);
        viewIds.put(running.tracker.gps.map.R.id.v_cover_top_heart, 12);
        viewIds.put(running.tracker.gps.map.R.id.v_cover_top_distance, 13);
        viewIds.put(running.tracker.gps.map.R.id.barrier_bottom_heart_distance, 14);
        viewIds.put(running.tracker.gps.map.R.id.v_divider_tab, 15);
        viewIds.put(running.tracker.gps.map.R.id.cl_heart, 16);
        viewIds.put(running.tracker.gps.map.R.id.space_1, 17);
        viewIds.put(running.tracker.gps.map.R.id.cl_walk, 18);
        viewIds.put(running.tracker.gps.map.R.id.iv_walk, 19);
        viewIds.put(running.tracker.gps.map.R.id.ll_walk_text, 20);
        viewIds.put(running.tracker.gps.map.R.id.tv_walk_title, 21);
        viewIds.put(running.tracker.gps.map.R.id.tv_walk_desc, 22);
        viewIds.put(running.tracker.gps.map.R.id.space_2, 23);
        viewIds.put(running.tracker.gps.map.R.id.tv_or, 24);
        viewIds.put(running.tracker.gps.map.R.id.space_3, 25);
        viewIds.put(running.tracker.gps.map.R.id.cl_run, 26);
        viewIds.put(running.tracker.gps.map.R.id.iv_run, 27);
        viewIds.put(running.tracker.gps.map.R.id.ll_run, 28);
        viewIds.put(running.tracker.gps.map.R.id.tv_run_title, 29);
        viewIds.put(running.tracker.gps.map.R.id.tv_run_desc, 30);
        viewIds.put(running.tracker.gps.map.R.id.space_4, 31);
        viewIds.put(running.tracker.gps.map.R.id.v_bg_tip, 32);
        viewIds.put(running.tracker.gps.map.R.id.space_5, 33);
        viewIds.put(running.tracker.gps.map.R.id.iv_why, 34);
        viewIds.put(running.tracker.gps.map.R.id.tv_tip, 35);
        viewIds.put(running.tracker.gps.map.R.id.cl_distance, 36);
        viewIds.put(running.tracker.gps.map.R.id.v_bg_distance_select, 37);
        viewIds.put(running.tracker.gps.map.R.id.value_picker, 38);
        viewIds.put(running.tracker.gps.map.R.id.unit_picker, 39);
    }
    /**
     * Holds slot 0 of the mapped array. The superclass constructor takes only slots 1 to 39, so
     * this is the binding's only typed handle on the root.
     */
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public OnboardingGoalBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks root and returns the filled array before any field is set. 40 is one
        // more than the highest slot, 39.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 40, includes, viewIds));
    }
    private OnboardingGoalBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass's parameter order, not slot order. For example, the
        // barrier at slot 14 is first, the text view at slot 3 is second, and the view at slot 1
        // is tenth. Each cast throws ClassCastException if the layout holds a different view class
        // under that id. The two NumberPickerView slots are passed as 39 then 38, one near the end
        // and one last. The zero local field count matches executeBindings(), which binds no
        // variables.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Barrier) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[36]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[26]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[27]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[19]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[34]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[28]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20]
            , (android.view.View) bindings[17]
            , (android.view.View) bindings[23]
            , (android.view.View) bindings[25]
            , (android.view.View) bindings[31]
            , (android.view.View) bindings[33]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[24]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[30]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[29]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[35]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[22]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[21]
            , (cn.carbswang.android.numberpickerview.library.NumberPickerView) bindings[39]
            , (android.view.View) bindings[37]
            , (android.view.View) bindings[32]
            , (android.view.View) bindings[13]
            , (android.view.View) bindings[12]
            , (android.view.View) bindings[11]
            , (android.view.View) bindings[15]
            , (android.view.View) bindings[9]
            , (cn.carbswang.android.numberpickerview.library.NumberPickerView) bindings[38]
            );
        // Read back from slot 0 after super() returns, since none of the superclass parameters is
        // the root.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's tag once it has been mapped. setRootTag() then stores the binding on
        // root under the library's own key.
        this.rootLayout.setTag(null);

        // Lets DataBindingUtil.getBinding(root) return this instance.
        setRootTag(root);
        // invalidateAll() runs last, after every view is in place, and leaves only bit 0x1 set.
        invalidateAll();
    }

    /**
     * The flag is written under the instance lock, the same lock hasPendingBindings() and executeBindings() take. requestRebind() is called
     * only after the lock is released.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Returns true while any bit is set. Since invalidateAll() writes only 0x1, that means invalidateAll() has run since
     * the last executeBindings().
     */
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
     * Clears every bit under the lock, so hasPendingBindings() reports false until invalidateAll() runs again.
     */
    @Override
    protected void executeBindings(){
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
    /**
     * A call to hasPendingBindings() made from inside the superclass constructor would see the default 0, because
     * this initialiser has not run yet. After construction the value is 0x1, not all ones.
     */
    private  long dirtyFlags = 0xffffffffffffffffL;
}
