/*
 * Binds the share result screen. The static block describes six included layouts and 56 id-mapped
 * views, mapBindings fills a 65-slot array from the inflated tree, and the private constructor
 * casts each slot into the superclass constructor. The binding evaluates no expressions of its
 * own; its dirty flag only marks that a pass is due. invalidateAll, hasPendingBindings and
 * executeBindings each fan out to the six contained bindings. Invalidating or executing this
 * binding therefore also refreshes every included layout.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.util2.StringDecoder;

public class ActivityShareResultBinding extends ReportEditBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Uses 65 slots: 0 and 1 are the two ConstraintLayouts held in this class, 2 is the
        // container of the four feeling includes, 3 to 8 are the included bindings, and 9 to 64
        // are the id-mapped views.
        sIncludes = new ViewDataBinding.IncludedLayouts(65);
        // The view in slot 1 contains two includes, placed in slots 3 and 4. The tag, slot and
        // layout arrays are matched position by position, so all three must keep the same length
        // and order; the layout id decides which binding class each slot receives.
        sIncludes.setIncludes(1,
            new String[] {StringDecoder.decode("", ""), StringDecoder.decode("", "")},
            new int[] {3, 4},
            new int[] {running.tracker.gps.map.R.layout.layout_item_training_data_default, running.tracker.gps.map.R.layout.layout_item_training_data_treadmill});
        // All four includes under slot 2 use the same feeling item layout and go to slots 5 to 8.
        // Each becomes its own FeelingBindingBase instance, cast in the constructor below.
        sIncludes.setIncludes(2,
            new String[] {StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", "")},
            new int[] {5, 6, 7, 8},
            new int[] {running.tracker.gps.map.R.layout.layout_training_feeling_item, running.tracker.gps.map.R.layout.layout_training_feeling_item, running.tracker.gps.map.R.layout.layout_training_feeling_item, running.tracker.gps.map.R.layout.layout_training_feeling_item});
        // Each entry sends a view found by id to its slot. Ids start at 9 because slots 0 to 8 are
        // filled from tags and includes; for example R.id.et_title is stored at 43 and later cast
        // to AppCompatEditText.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(running.tracker.gps.map.R.id.iv_bg_top, 9);
        sViewsWithIds.put(running.tracker.gps.map.R.id.iv_close, 10);
        sViewsWithIds.put(running.tracker.gps.map.R.id.v_bg_share, 11);
        sViewsWithIds.put(running.tracker.gps.map.R.id.iv_share_arrow, 12);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_share, 13);
        sViewsWithIds.put(running.tracker.gps.map.R.id.v_line_share_tv_start, 14);
        sViewsWithIds.put(running.tracker.gps.map.R.id.nsv_result, 15);
        sViewsWithIds.put(running.tracker.gps.map.R.id.v_head_bg, 16);
        sViewsWithIds.put(running.tracker.gps.map.R.id.login_iv, 17);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_name, 18);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_title_time, 19);
        sViewsWithIds.put(running.tracker.gps.map.R.id.barrier_head_time, 20);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_distance_value, 21);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_distance_value_unit, 22);
        sViewsWithIds.put(running.tracker.gps.map.R.id.map_card_view, 23);
        sViewsWithIds.put(running.tracker.gps.map.R.id.cl_map, 24);
        sViewsWithIds.put(running.tracker.gps.map.R.id.fl_map_container, 25);
        sViewsWithIds.put(running.tracker.gps.map.R.id.iv_play, 26);
        sViewsWithIds.put(running.tracker.gps.map.R.id.iv_sate, 27);
        sViewsWithIds.put(running.tracker.gps.map.R.id.iv_run_default, 28);
        sViewsWithIds.put(running.tracker.gps.map.R.id.v_shadow_top, 29);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_map, 30);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_training_completed, 31);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_up_over, 32);
        sViewsWithIds.put(running.tracker.gps.map.R.id.g_treadmill, 33);
        sViewsWithIds.put(running.tracker.gps.map.R.id.barrier_data, 34);
        sViewsWithIds.put(running.tracker.gps.map.R.id.btn_see_splits, 35);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_training_moments, 36);
        sViewsWithIds.put(running.tracker.gps.map.R.id.cv_training_moments, 37);
        sViewsWithIds.put(running.tracker.gps.map.R.id.iv_cover, 38);
        sViewsWithIds.put(running.tracker.gps.map.R.id.space_add_top, 39);
        sViewsWithIds.put(running.tracker.gps.map.R.id.iv_cover_top, 40);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_add_photo_tip, 41);
        sViewsWithIds.put(running.tracker.gps.map.R.id.space_add_bottom, 42);
        sViewsWithIds.put(running.tracker.gps.map.R.id.et_title, 43);
        sViewsWithIds.put(running.tracker.gps.map.R.id.v_line, 44);
        sViewsWithIds.put(running.tracker.gps.map.R.id.et_text, 45);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_training_feeling, 46);
        sViewsWithIds.put(running.tracker.gps.map.R.id.iv_feeling_left, 47);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_title_easy, 48);
        sViewsWithIds.put(running.tracker.gps.map.R.id.iv_feeling_right, 49);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_title_exhausting, 50);
        sViewsWithIds.put(running.tracker.gps.map.R.id.v_divier_feel_unselect, 51);
        sViewsWithIds.put(running.tracker.gps.map.R.id.g_feeling_top, 52);
        sViewsWithIds.put(running.tracker.gps.map.R.id.v_line_feeling, 53);
        sViewsWithIds.put(running.tracker.gps.map.R.id.iv_feeling_big, 54);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_feeling_title, 55);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_feeling_desc, 56);
        sViewsWithIds.put(running.tracker.gps.map.R.id.g_feeling_bottom, 57);
        sViewsWithIds.put(running.tracker.gps.map.R.id.v_delete_bg, 58);
        sViewsWithIds.put(running.tracker.gps.map.R.id.iv_delete_red, 59);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_delete, 60);
        sViewsWithIds.put(running.tracker.gps.map.R.id.v_loading_bg, 61);
        sViewsWithIds.put(running.tracker.gps.map.R.id.lottie_view, 62);
        sViewsWithIds.put(running.tracker.gps.map.R.id.iv_loading_status, 63);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_loading_status, 64);
    }
    private final androidx.constraintlayout.widget.ConstraintLayout rootFirst;
    private final androidx.constraintlayout.widget.ConstraintLayout rootSecond;

    public ActivityShareResultBinding(DataBindingComponent bindingComponent, View root) {
        // The slot count 65 has to exceed the highest index used, which is 64 for
        // tv_loading_status.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 65, sIncludes, sViewsWithIds));
    }
    private ActivityShareResultBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 6 as the local field count. The casts below follow the superclass parameter
        // order, not slot order. A ClassCastException at construction means a slot's view type
        // does not match the cast written here.
        super(bindingComponent, root, 6
            , (androidx.constraintlayout.widget.Barrier) bindings[34]
            , (androidx.constraintlayout.widget.Barrier) bindings[20]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[35]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[24]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.cardview.widget.CardView) bindings[37]
            , (running.tracker.gps.map.views.MaxLinesEditText) bindings[45]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[43]
            , (android.widget.FrameLayout) bindings[25]
            , (androidx.constraintlayout.widget.Group) bindings[57]
            , (androidx.constraintlayout.widget.Group) bindings[52]
            , (androidx.constraintlayout.widget.Group) bindings[33]
            , (app.databinding.FeelingBindingBase) bindings[7]
            , (app.databinding.FeelingBindingBase) bindings[5]
            , (app.databinding.FeelingBindingBase) bindings[8]
            , (app.databinding.FeelingBindingBase) bindings[6]
            , (app.databinding.StatsSummaryBinding) bindings[3]
            , (app.databinding.ItemStatsGridBinding) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[38]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[40]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[59]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[54]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[47]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[49]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[63]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[26]
            , (running.tracker.gps.map.views.ScalingImageView) bindings[28]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[27]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
            , (running.tracker.gps.map.views.CircleImageView) bindings[17]
            , (com.airbnb.lottie.LottieAnimationView) bindings[62]
            , (androidx.cardview.widget.CardView) bindings[23]
            , (androidx.core.widget.NestedScrollView) bindings[15]
            , (androidx.legacy.widget.Space) bindings[42]
            , (androidx.legacy.widget.Space) bindings[39]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[41]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[60]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[21]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[22]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[56]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[55]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[64]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[30]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[18]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[48]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[50]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[19]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[31]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[46]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[36]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[32]
            , (android.view.View) bindings[11]
            , (android.view.View) bindings[58]
            , (android.view.View) bindings[51]
            , (android.view.View) bindings[16]
            , (android.view.View) bindings[44]
            , (android.view.View) bindings[53]
            , (android.view.View) bindings[14]
            , (android.view.View) bindings[61]
            , (android.view.View) bindings[29]
            );
        // This container hosts includes and has no entry in sViewsWithIds, so it is found by tag,
        // and its tag is cleared once the reference is held.
        this.headerLayout.setTag(null);
        // Marks each of the six included bindings as contained by this one. invalidateAll,
        // hasPendingBindings and executeBindings below drive these same six children.
        setContainedBinding(this.statOne);
        setContainedBinding(this.statTwo);
        setContainedBinding(this.statThree);
        setContainedBinding(this.statFour);
        setContainedBinding(this.headerPanel);
        setContainedBinding(this.footerPanel);
        // Slots 0 and 1, the root and the container of the two data-item includes, are also found
        // by tag, so both tags are cleared after they are stored.
        this.rootFirst = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootFirst.setTag(null);
        this.rootSecond = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.rootSecond.setTag(null);

        setRootTag(root);
        // Sets this binding's flag and invalidates all six children, so the first pass refreshes
        // every included layout as well.
        invalidateAll();
    }

    /**
     * Starts all-ones; the constructor's invalidateAll replaces it with 0x40 before any pass runs.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is the only bit this binding sets, and executeBindings never tests it, so
                // any nonzero value just means a pass is due.
                mDirtyFlags = 0x40L;
        }
        // Runs outside the synchronized block, so this binding's lock is not held while each child
        // performs its own invalidation.
        headerPanel.invalidateAll();
        footerPanel.invalidateAll();
        statTwo.invalidateAll();
        statFour.invalidateAll();
        statOne.invalidateAll();
        statThree.invalidateAll();
        // Requests one rebind for this binding; the children's pending work is pulled into that
        // pass by executeBindingsOn in executeBindings.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // pending work in any included layout counts as well
        if (headerPanel.hasPendingBindings()) {
            return true;
        }
        if (footerPanel.hasPendingBindings()) {
            return true;
        }
        if (statTwo.hasPendingBindings()) {
            return true;
        }
        if (statFour.hasPendingBindings()) {
            return true;
        }
        if (statOne.hasPendingBindings()) {
            return true;
        }
        if (statThree.hasPendingBindings()) {
            return true;
        }
        // Reached only when this binding and all six children report no pending work.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only clears the flag, since there are no expressions to evaluate here; the real work
            // is each child's pending bindings.
            mDirtyFlags = 0;
        }
        // executeBindingsOn runs each child's pending bindings within this same pass. The order is
        // header, footer, then statTwo, statFour, statOne and statThree, the same order used in
        // invalidateAll and hasPendingBindings.
        executeBindingsOn(headerPanel);
        executeBindingsOn(footerPanel);
        executeBindingsOn(statTwo);
        executeBindingsOn(statFour);
        executeBindingsOn(statOne);
        executeBindingsOn(statThree);
    }
}
