package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.e_2;

/**
 * Fills PlanSettingsBinding with 39 looked-up views and keeps the root ConstraintLayout itself. No
 * variables are bound, so the local field count is 0.
 */
public class OnboardingGoalBindingImpl extends PlanSettingsBinding  {

    private static final ViewDataBinding.i_2 includes = null;
    private static final SparseIntArray viewIds;
    static {
        // Values 1 to 39 are slots in the bindings array. Each must be unique, and slot 0 stays
        // reserved for the root.
        viewIds = new SparseIntArray();
        viewIds.put(running.tracker.gps.map.R.ViewIds.iv_back, 1);
        viewIds.put(running.tracker.gps.map.R.ViewIds.tv_skip, 2);
        viewIds.put(running.tracker.gps.map.R.ViewIds.btn_next, 3);
        viewIds.put(running.tracker.gps.map.R.ViewIds.tv_title, 4);
        viewIds.put(running.tracker.gps.map.R.ViewIds.gl_heart_start, 5);
        viewIds.put(running.tracker.gps.map.R.ViewIds.gl_heart_distance_center, 6);
        viewIds.put(running.tracker.gps.map.R.ViewIds.gl_distance_end, 7);
        viewIds.put(running.tracker.gps.map.R.ViewIds.tv_heart_health, 8);
        viewIds.put(running.tracker.gps.map.R.ViewIds.v_heart_indicator, 9);
        viewIds.put(running.tracker.gps.map.R.ViewIds.tv_distance, 10);
        viewIds.put(running.tracker.gps.map.R.ViewIds.v_distance_indicator, 11);
        viewIds.put(running.tracker.gps.map.R.ViewIds.v_cover_top_heart, 12);
        viewIds.put(running.tracker.gps.map.R.ViewIds.v_cover_top_distance, 13);
        viewIds.put(running.tracker.gps.map.R.ViewIds.barrier_bottom_heart_distance, 14);
        viewIds.put(running.tracker.gps.map.R.ViewIds.v_divider_tab, 15);
        viewIds.put(running.tracker.gps.map.R.ViewIds.cl_heart, 16);
        viewIds.put(running.tracker.gps.map.R.ViewIds.space_1, 17);
        viewIds.put(running.tracker.gps.map.R.ViewIds.cl_walk, 18);
        viewIds.put(running.tracker.gps.map.R.ViewIds.iv_walk, 19);
        viewIds.put(running.tracker.gps.map.R.ViewIds.ll_walk_text, 20);
        viewIds.put(running.tracker.gps.map.R.ViewIds.tv_walk_title, 21);
        viewIds.put(running.tracker.gps.map.R.ViewIds.tv_walk_desc, 22);
        viewIds.put(running.tracker.gps.map.R.ViewIds.space_2, 23);
        viewIds.put(running.tracker.gps.map.R.ViewIds.tv_or, 24);
        viewIds.put(running.tracker.gps.map.R.ViewIds.space_3, 25);
        viewIds.put(running.tracker.gps.map.R.ViewIds.cl_run, 26);
        viewIds.put(running.tracker.gps.map.R.ViewIds.iv_run, 27);
        viewIds.put(running.tracker.gps.map.R.ViewIds.ll_run, 28);
        viewIds.put(running.tracker.gps.map.R.ViewIds.tv_run_title, 29);
        viewIds.put(running.tracker.gps.map.R.ViewIds.tv_run_desc, 30);
        viewIds.put(running.tracker.gps.map.R.ViewIds.space_4, 31);
        viewIds.put(running.tracker.gps.map.R.ViewIds.v_bg_tip, 32);
        viewIds.put(running.tracker.gps.map.R.ViewIds.space_5, 33);
        viewIds.put(running.tracker.gps.map.R.ViewIds.iv_why, 34);
        viewIds.put(running.tracker.gps.map.R.ViewIds.tv_tip, 35);
        viewIds.put(running.tracker.gps.map.R.ViewIds.cl_distance, 36);
        viewIds.put(running.tracker.gps.map.R.ViewIds.v_bg_distance_select, 37);
        viewIds.put(running.tracker.gps.map.R.ViewIds.value_picker, 38);
        viewIds.put(running.tracker.gps.map.R.ViewIds.unit_picker, 39);
    }
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public OnboardingGoalBindingImpl(e_2 bindingComponent, View root) {
        // 40 is root slot 0 plus the 39 ids above. Adding an id to viewIds means raising this
        // count.
        this(bindingComponent, root, v(bindingComponent, root, 40, includes, viewIds));
    }
    private OnboardingGoalBindingImpl(e_2 bindingComponent, View root, Object[] bindings) {
        // The casts follow the superclass parameter order, not slot order. Many neighbours share a
        // type (AppCompatTextView, View, ConstraintLayout, NumberPickerView), so a swapped pair
        // compiles but binds the wrong view. A view of the wrong class throws ClassCastException
        // here.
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
        // Slot 0 is not passed to super, so this class holds the root in its own field.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

        A(root);
        // s() runs last, after every view is in place, and leaves only bit 0x1 set.
        s();
    }

    /**
     * The flag is written under the instance lock, the same lock q() and h() take. y() is called
     * only after the lock is released.
     */
    @Override
    public void s() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        y();
    }

    /**
     * Returns true while any bit is set. Since s() writes only 0x1, that means s() has run since
     * the last h().
     */
    @Override
    public boolean q() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clears every bit under the lock, so q() reports false until s() runs again.
     */
    @Override
    protected void h(){
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
    /**
     * A call to q() made from inside the superclass constructor would see the default 0, because
     * this initialiser has not run yet. After construction the value is 0x1, not all ones.
     */
    private  long dirtyFlags = 0xffffffffffffffffL;
}
