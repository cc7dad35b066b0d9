/*
 * Binds a layout mapped into 34 slots: slot 0 is a FrameLayout root, slot 1 is a LinearLayout
 * found by tag, slots 2 and 3 are item views wrapped in their own bindings, and slots 4 to 33 are
 * views located by id. The constructor casts each slot and passes them to the superclass in that
 * class's parameter order, then clears tags and schedules a first rebind. There are no observable
 * variables, so executeBindings only clears the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;

import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.views.CircleImageView;

public class ProfileBindingImpl extends StatsOverviewBinding2 {
    /**
     * No include entries are registered, so the views at slots 2 and 3 are mapped as plain views
     * and wrapped with TextItemBinding.bind in the constructor rather than by the library.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each id maps to a fixed index in the bindings array. The index, not the order of these
        // lines, decides which constructor argument receives the view, so a new id needs an index
        // no other entry uses.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(running.tracker.gps.map.R.id.tab_route, 2);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tab_activity, 3);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_profile, 4);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_pro_top, 5);
        sViewsWithIds.put(running.tracker.gps.map.R.id.iv_profile_bar_setting, 6);
        sViewsWithIds.put(running.tracker.gps.map.R.id.app_bar, 7);
        sViewsWithIds.put(running.tracker.gps.map.R.id.cl_content, 8);
        sViewsWithIds.put(running.tracker.gps.map.R.id.v_profile_bg, 9);
        sViewsWithIds.put(running.tracker.gps.map.R.id.v_avatar_bg, 10);
        sViewsWithIds.put(running.tracker.gps.map.R.id.login_iv, 11);
        sViewsWithIds.put(running.tracker.gps.map.R.id.ic_profile_edit, 12);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_login_name, 13);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_pro_content, 14);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_total_day_num, 15);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_exercise_num, 16);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_total_days, 17);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_exercise, 18);
        sViewsWithIds.put(running.tracker.gps.map.R.id.barrier_days_times_bottom, 19);
        sViewsWithIds.put(running.tracker.gps.map.R.id.v_line_center, 20);
        sViewsWithIds.put(running.tracker.gps.map.R.id.v_space_bottom, 21);
        sViewsWithIds.put(running.tracker.gps.map.R.id.v_line_free_trial_bottom, 22);
        sViewsWithIds.put(running.tracker.gps.map.R.id.v_upgrade_pro_bg, 23);
        sViewsWithIds.put(running.tracker.gps.map.R.id.iv_upgrade_pro_shadow, 24);
        sViewsWithIds.put(running.tracker.gps.map.R.id.iv_upgrade_pro_man, 25);
        sViewsWithIds.put(running.tracker.gps.map.R.id.v_man_divider, 26);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_upgrade_pro, 27);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_upgrade_tip, 28);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_free_trial, 29);
        sViewsWithIds.put(running.tracker.gps.map.R.id.g_upgrade_pro, 30);
        sViewsWithIds.put(running.tracker.gps.map.R.id.v_line_top_tab, 31);
        sViewsWithIds.put(running.tracker.gps.map.R.id.v_line_bottom_tab, 32);
        sViewsWithIds.put(running.tracker.gps.map.R.id.fl_container, 33);
    }
    // Dirty Flags
    private long dirtyFlags = -1;
    public ProfileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.Nullable android.view.View rootView) {
        // 34 is one more than the largest index, 33, so every mapped view fits in the array.
        this(bindingComponent, rootView, ViewDataBinding.mapBindings(bindingComponent, rootView, 34, sIncludes, sViewsWithIds));
    }
    private ProfileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // Zero local fields means this binding observes no variables. Arguments follow the
        // superclass parameter order, not index order, so reordering them would hand a view to the
        // wrong field or fail the cast with a ClassCastException. When an item view is absent from
        // the inflated layout, its slot is null and the matching argument is null rather than a
        // TextItemBinding.
        super(bindingComponent, root, 0
            , ((com.google.android.material.appbar.AppBarLayout) bindings[7])
            , ((androidx.constraintlayout.widget.Barrier) bindings[19])
            , ((androidx.constraintlayout.widget.ConstraintLayout) bindings[8])
            , ((android.widget.FrameLayout) bindings[0])
            , ((android.widget.FrameLayout) bindings[33])
            , ((androidx.constraintlayout.widget.Group) bindings[30])
            , ((androidx.appcompat.widget.AppCompatImageView) bindings[12])
            , ((android.widget.ImageView) bindings[6])
            , ((androidx.appcompat.widget.AppCompatImageView) bindings[25])
            , ((androidx.appcompat.widget.AppCompatImageView) bindings[24])
            , ((CircleImageView) bindings[11])
            , bindings[3] != null ? TextItemBinding.bind((android.view.View) bindings[3]) : null
            , ((android.widget.LinearLayout) bindings[1])
            , bindings[2] != null ? TextItemBinding.bind((android.view.View) bindings[2]) : null
            , ((androidx.appcompat.widget.AppCompatTextView) bindings[18])
            , ((androidx.appcompat.widget.AppCompatTextView) bindings[16])
            , ((androidx.appcompat.widget.AppCompatTextView) bindings[29])
            , ((androidx.appcompat.widget.AppCompatTextView) bindings[13])
            , ((androidx.appcompat.widget.AppCompatTextView) bindings[14])
            , ((androidx.appcompat.widget.AppCompatTextView) bindings[5])
            , ((androidx.appcompat.widget.AppCompatTextView) bindings[4])
            , ((androidx.appcompat.widget.AppCompatTextView) bindings[15])
            , ((androidx.appcompat.widget.AppCompatTextView) bindings[17])
            , ((androidx.appcompat.widget.AppCompatTextView) bindings[27])
            , ((androidx.appcompat.widget.AppCompatTextView) bindings[28])
            , ((android.view.View) bindings[10])
            , ((android.view.View) bindings[32])
            , ((android.view.View) bindings[20])
            , ((android.view.View) bindings[22])
            , ((android.view.View) bindings[31])
            , ((android.view.View) bindings[26])
            , ((android.view.View) bindings[9])
            , ((android.view.View) bindings[21])
            , ((android.view.View) bindings[23])
            );
        // Clears the binding tags on these two views now that mapBindings has already read them.
        this.frameTop.setTag(null);
        this.linearContainer.setTag(null);
        // Stores this binding on the root view so the library can find it again from that view.
        setRootTag(root);
        // Marks the binding dirty and requests a rebind, so executeBindings runs on the library's
        // next scheduled pass.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing is written to views; clearing the flag is the whole work, done under the
            // lock that also guards invalidateAll.
            dirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        // Reads the flag under the same lock as the writers so a concurrent invalidateAll is seen.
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
        requestRebind();
    }

}
