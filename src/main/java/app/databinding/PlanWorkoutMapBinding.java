/*
 * Wires the workout screen's layout, with its map, lap and total panels, to typed fields on
 * FragmentWorkoutContentV2Binding, and keeps its one included layout bound along with it. The
 * static block builds two tables: where the include sits and which view id goes into which slot.
 * The public constructor uses them to walk the view tree once into an array of 54 slots. The
 * private constructor hands each slot, cast to its widget type, to the superclass. After that,
 * invalidateAll, hasPendingBindings and executeBindings share the dirtyFlags field and pass each
 * call on to titleInclude.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.util2.StringDecoder;
import running.tracker.gps.map.R;
import running.tracker.gps.map.plan.view.ProgressRectFrameLayoutKt;
import running.tracker.gps.map.plan.view.ProgressSegmentView;
import running.tracker.gps.map.views.MarqueeTextView;

public class PlanWorkoutMapBinding extends FragmentWorkoutContentV2Binding {

    /**
     * Describes one include placed inside the view in slot 0. Its binding lands in slot 1, which
     * the constructor casts to StatsLayoutBinding.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // The size 54 matches the slot count given to mapBindings below, covering slots 0 through
        // 53.
        sIncludes =
                new ViewDataBinding.IncludedLayouts(54);
        sIncludes.setIncludes(0, new String[]{StringDecoder.decode("", "")},
                new int[]{1}, new int[]{R.layout.include_plan_workout_map_data});
        // Maps each view id to its fixed slot, from 2 through 53. Slot 0 is the root and slot 1
        // the include, so no id is given either of those.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ps_progress, 2);
        sViewsWithIds.put(R.id.iv_music, 3);
        sViewsWithIds.put(R.id.cv_music, 4);
        sViewsWithIds.put(R.id.iv_music_play, 5);
        sViewsWithIds.put(R.id.iv_setting, 6);
        sViewsWithIds.put(R.id.tv_debug_real_voice, 7);
        sViewsWithIds.put(R.id.tv_debug_real_voice_no_clear, 8);
        sViewsWithIds.put(R.id.tv_debug_tts1_voice, 9);
        sViewsWithIds.put(R.id.tv_debug_tts1_voice_no_clear, 10);
        sViewsWithIds.put(R.id.barrier_next_bottom, 11);
        sViewsWithIds.put(R.id.time_progress, 12);
        sViewsWithIds.put(R.id.duration_progress, 13);
        sViewsWithIds.put(R.id.v_lock_shadow, 14);
        sViewsWithIds.put(R.id.iv_prev, 15);
        sViewsWithIds.put(R.id.ll_item_title, 16);
        sViewsWithIds.put(R.id.tv_item_title, 17);
        sViewsWithIds.put(R.id.iv_next, 18);
        sViewsWithIds.put(R.id.tv_next_title_left, 19);
        sViewsWithIds.put(R.id.tv_next_title_right, 20);
        sViewsWithIds.put(R.id.ll_next_title, 21);
        sViewsWithIds.put(R.id.tv_next_title, 22);
        sViewsWithIds.put(R.id.cl_lap_container, 23);
        sViewsWithIds.put(R.id.v_top_space, 24);
        sViewsWithIds.put(R.id.tv_lap_center_value, 25);
        sViewsWithIds.put(R.id.tv_lap_center_desc, 26);
        sViewsWithIds.put(R.id.v_divider_lap_left, 27);
        sViewsWithIds.put(R.id.v_divider_lap_right, 28);
        sViewsWithIds.put(R.id.v_divider_lap_center, 29);
        sViewsWithIds.put(R.id.v_left_value_space, 30);
        sViewsWithIds.put(R.id.tv_lap_left_value, 31);
        sViewsWithIds.put(R.id.v_left_desc_space, 32);
        sViewsWithIds.put(R.id.tv_lap_left_desc, 33);
        sViewsWithIds.put(R.id.tv_lap_right_value, 34);
        sViewsWithIds.put(R.id.tv_lap_right_desc, 35);
        sViewsWithIds.put(R.id.v_title_space, 36);
        sViewsWithIds.put(R.id.iv_lap_title, 37);
        sViewsWithIds.put(R.id.tv_lap_title, 38);
        sViewsWithIds.put(R.id.v_title_bottom_space, 39);
        sViewsWithIds.put(R.id.iv_map_ripple, 40);
        sViewsWithIds.put(R.id.iv_map, 41);
        sViewsWithIds.put(R.id.iv_pause, 42);
        sViewsWithIds.put(R.id.iv_lock, 43);
        sViewsWithIds.put(R.id.v_line_total_left, 44);
        sViewsWithIds.put(R.id.v_line_total_right, 45);
        sViewsWithIds.put(R.id.tv_total_distance_value, 46);
        sViewsWithIds.put(R.id.tv_total_distance_unit, 47);
        sViewsWithIds.put(R.id.tv_total_pace_value, 48);
        sViewsWithIds.put(R.id.tv_total_pace_unit, 49);
        sViewsWithIds.put(R.id.tv_total_cal_value, 50);
        sViewsWithIds.put(R.id.tv_total_cal_unit, 51);
        sViewsWithIds.put(R.id.tv_total_data, 52);
        sViewsWithIds.put(R.id.v_shadow_btm, 53);
    }

    /**
     * Starts with every bit set, so the binding reads as pending until the constructor's
     * invalidateAll narrows it to 2.
     */
    private long dirtyFlags = -1L;

    public PlanWorkoutMapBinding(DataBindingComponent bindingComponent, View root) {
        // Maps the whole tree once and delegates; the array is only used during construction.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 54, sIncludes, sViewsWithIds));
    }

    private PlanWorkoutMapBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count. Each slot is cast in the order the superclass
        // constructor takes its fields, so a view of another type in the layout fails here with
        // ClassCastException. Slot 1 holds the included binding object, not a View.
        super(bindingComponent, root, 1
                , (androidx.constraintlayout.widget.Barrier) bindings[11], (androidx.constraintlayout.widget.ConstraintLayout) bindings[23], (androidx.constraintlayout.widget.ConstraintLayout) bindings[0], (androidx.cardview.widget.CardView) bindings[4], (ProgressRectFrameLayoutKt) bindings[13], (StatsLayoutBinding) bindings[1], (androidx.appcompat.widget.AppCompatImageView) bindings[37], (androidx.appcompat.widget.AppCompatImageView) bindings[43], (androidx.appcompat.widget.AppCompatImageView) bindings[41], (androidx.appcompat.widget.AppCompatImageView) bindings[40], (androidx.appcompat.widget.AppCompatImageView) bindings[3], (androidx.appcompat.widget.AppCompatImageView) bindings[5], (androidx.appcompat.widget.AppCompatImageView) bindings[18], (androidx.appcompat.widget.AppCompatImageView) bindings[42], (androidx.appcompat.widget.AppCompatImageView) bindings[15], (androidx.appcompat.widget.AppCompatImageView) bindings[6], (LinearLayout) bindings[16], (LinearLayout) bindings[21], (ProgressSegmentView) bindings[2], (ProgressRectFrameLayoutKt) bindings[12], (android.widget.TextView) bindings[7], (android.widget.TextView) bindings[8], (android.widget.TextView) bindings[9], (android.widget.TextView) bindings[10], (MarqueeTextView) bindings[17], (androidx.appcompat.widget.AppCompatTextView) bindings[26], (androidx.appcompat.widget.AppCompatTextView) bindings[25], (androidx.appcompat.widget.AppCompatTextView) bindings[33], (androidx.appcompat.widget.AppCompatTextView) bindings[31], (androidx.appcompat.widget.AppCompatTextView) bindings[35], (androidx.appcompat.widget.AppCompatTextView) bindings[34], (androidx.appcompat.widget.AppCompatTextView) bindings[38], (MarqueeTextView) bindings[22], (androidx.appcompat.widget.AppCompatTextView) bindings[19], (androidx.appcompat.widget.AppCompatTextView) bindings[20], (androidx.appcompat.widget.AppCompatTextView) bindings[51], (androidx.appcompat.widget.AppCompatTextView) bindings[50], (androidx.appcompat.widget.AppCompatTextView) bindings[52], (androidx.appcompat.widget.AppCompatTextView) bindings[47], (androidx.appcompat.widget.AppCompatTextView) bindings[46], (androidx.appcompat.widget.AppCompatTextView) bindings[49], (androidx.appcompat.widget.AppCompatTextView) bindings[48], (View) bindings[29], (View) bindings[27], (View) bindings[28], (View) bindings[32], (View) bindings[30], (View) bindings[44], (View) bindings[45], (View) bindings[14], (View) bindings[53], (View) bindings[39], (View) bindings[36], (View) bindings[24]
        );
        // Clears the tag on this view after the mapping step has read it.
        this.progressLayout.setTag(null);
        // Registers titleInclude as a child of this binding so it is rebound with it.
        setContainedBinding(titleInclude);

        // Stores this binding on the root view, so the binding can later be looked up from the
        // view.
        setRootTag(root);
        // Runs last, once every field is set, because invalidateAll reaches into titleInclude and
        // schedules the first pass.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // dirtyFlags is read and written under this lock by all three methods. Clearing it before
        // the work means an invalidation that arrives during the pass schedules a new one rather
        // than being lost.
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
        // This layout has no expressions of its own, so the pass only forces the include to bind
        // now.
        ViewDataBinding.executeBindingsOn(titleInclude);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The own flags are checked first; the include is asked only when they are clear.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (titleInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 2L is bit 1, one place above the single local field slot counted in the super call.
            this.dirtyFlags = 2L;
        }
        titleInclude.invalidateAll();
        // The include is invalidated first, so the pass that requestRebind schedules finds it
        // dirty too.
        requestRebind();
    }

}
