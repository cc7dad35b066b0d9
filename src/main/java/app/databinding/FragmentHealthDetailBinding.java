/*
 * Maps the 42 id-tagged views of a layout, plus its root, onto the fields of
 * ActivityHeartHealthBinding, and tracks a single dirty flag for the library's rebind cycle.
 * sViewsWithIds gives each view id a slot from 1 to 42, and mapBindings fills a 43-slot array with
 * the root in slot 0. The private constructor casts each slot and passes it on in the superclass's
 * parameter order. After tagging the root it calls invalidateAll, which sets the flag and requests
 * a rebind. executeBindings later clears the flag, and no view values are set here.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

public class FragmentHealthDetailBinding extends ActivityHeartHealthBinding {

    /**
     * No included layouts are registered, so mapBindings creates no nested bindings and every slot
     * holds a plain view.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each id maps to its own slot. A new view would need the next free slot (43) and the size
        // passed to mapBindings raised to 44; otherwise its slot falls outside the array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(running.tracker.gps.map.R.id.cl_header, 1);
        sViewsWithIds.put(running.tracker.gps.map.R.id.iv_back, 2);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_title, 3);
        sViewsWithIds.put(running.tracker.gps.map.R.id.iv_setting, 4);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_heart_health_percentage, 5);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_heart_health_subtitle, 6);
        sViewsWithIds.put(running.tracker.gps.map.R.id.dual_progress_bar, 7);
        sViewsWithIds.put(running.tracker.gps.map.R.id.cl_progress_area, 8);
        sViewsWithIds.put(running.tracker.gps.map.R.id.iv_moderate_icon, 9);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_moderate_title, 10);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_moderate_time, 11);
        sViewsWithIds.put(running.tracker.gps.map.R.id.barrier_moderate, 12);
        sViewsWithIds.put(running.tracker.gps.map.R.id.iv_add, 13);
        sViewsWithIds.put(running.tracker.gps.map.R.id.iv_high_icon, 14);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_high_title, 15);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_high_time, 16);
        sViewsWithIds.put(running.tracker.gps.map.R.id.cl_heart_health_card, 17);
        sViewsWithIds.put(running.tracker.gps.map.R.id.iv_heart_health_icon, 18);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_heart_health_title, 19);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_heart_health_content, 20);
        sViewsWithIds.put(running.tracker.gps.map.R.id.cl_achieve_goal_card, 21);
        sViewsWithIds.put(running.tracker.gps.map.R.id.iv_achieve_goal_icon, 22);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_achieve_goal_title, 23);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_achieve_goal_content, 24);
        sViewsWithIds.put(running.tracker.gps.map.R.id.cl_exercise_suggestions, 25);
        sViewsWithIds.put(running.tracker.gps.map.R.id.iv_walking_icon, 26);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_walking_title, 27);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_walking_desc, 28);
        sViewsWithIds.put(running.tracker.gps.map.R.id.barrier_walking_bottom, 29);
        sViewsWithIds.put(running.tracker.gps.map.R.id.v_line_walking_runing, 30);
        sViewsWithIds.put(running.tracker.gps.map.R.id.iv_running_icon, 31);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_running_title, 32);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_running_desc, 33);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_achieve_goal_tip, 34);
        sViewsWithIds.put(running.tracker.gps.map.R.id.cl_move_more_card, 35);
        sViewsWithIds.put(running.tracker.gps.map.R.id.iv_move_more_icon, 36);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_move_more_title, 37);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_move_more_content, 38);
        sViewsWithIds.put(running.tracker.gps.map.R.id.ll_benefits, 39);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_benefit_heart, 40);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_benefit_sleep, 41);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_benefit_weight, 42);
    }

    /**
     * Starts at -1, which is nonzero, so hasPendingBindings reports work even before the
     * constructor's invalidateAll runs. Only zero versus nonzero is tested in this class.
     */
    private long dirtyFlags = -1;

    public FragmentHealthDetailBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 43 is the slot count: the root in slot 0 plus the 42 id slots.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 43, sIncludes, sViewsWithIds));
    }

    private FragmentHealthDetailBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the real class of the view in that slot, or construction throws
        // ClassCastException. Order follows the superclass parameters, not slot order: slot 12
        // (barrier_moderate) is first, and slot 0, the root, is eighth.
        super(bindingComponent, root, 0
                , (androidx.constraintlayout.widget.Barrier) bindings[12]
                , (androidx.constraintlayout.widget.Barrier) bindings[29]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[21]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[25]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[35]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
                , (running.tracker.gps.map.views.DualProgressBarView) bindings[7]
                , (android.widget.ImageView) bindings[22]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[13]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[18]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[14]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
                , (android.widget.ImageView) bindings[36]
                , (android.widget.ImageView) bindings[31]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
                , (android.widget.ImageView) bindings[26]
                , (android.widget.LinearLayout) bindings[39]
                , (android.widget.TextView) bindings[24]
                , (android.widget.TextView) bindings[34]
                , (android.widget.TextView) bindings[23]
                , (android.widget.TextView) bindings[40]
                , (android.widget.TextView) bindings[41]
                , (android.widget.TextView) bindings[42]
                , (android.widget.TextView) bindings[20]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[19]
                , (android.widget.TextView) bindings[16]
                , (android.widget.TextView) bindings[15]
                , (android.widget.TextView) bindings[11]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[38]
                , (android.widget.TextView) bindings[37]
                , (android.widget.TextView) bindings[33]
                , (android.widget.TextView) bindings[32]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[28]
                , (android.widget.TextView) bindings[27]
                , (android.view.View) bindings[30]
        );
        // layoutCenter is not declared in this class, so it is a superclass field filled by the
        // call above. Its tag is cleared before setRootTag stores this binding on root.
        this.layoutCenter.setTag(null);
        setRootTag(root);
        // runs a first binding pass
        invalidateAll();
    }

    /**
     * Marks the binding dirty and asks the library to schedule executeBindings. The flag is
     * written under the instance lock so hasPendingBindings, called from another thread, sees the
     * new value.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        // rebind requests
        requestRebind();
    }


    /**
     * Returns true while the flag is nonzero. There are no child bindings, so the flag alone
     * decides.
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
     * Runs during the scheduled pass. With nothing bound, it only resets the flag, so
     * hasPendingBindings returns false until the next invalidateAll.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0x0L;
        }
    }
}
