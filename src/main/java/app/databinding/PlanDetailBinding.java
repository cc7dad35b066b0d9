/*
 * Concrete data binding for the plan detail screen. mapBindings fills a 32-slot array; the
 * constructor passes slots 2 to 31 to PlanWeekDetailBinding and keeps the two ConstraintLayouts at
 * slots 0 and 1 itself. One layout is included, and its binding sits in slot 2. Invalidation,
 * pending checks and execution therefore act on this binding's own flag and are then forwarded to
 * includeToolbar. No variables are bound, so flag bit 2 only marks a pending rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import running.tracker.gps.map.R;
import running.tracker.gps.map.views.ExpandableTextView;
import app.util2.StringDecoder;

public class PlanDetailBinding extends PlanWeekDetailBinding {
   private final ConstraintLayout rootLayout;
   /**
    * Host view for the included layout; its tag is cleared like the root's so only the binding's
    * own tagging remains.
    */
   private final ConstraintLayout unlockTipLayout;
   private static final ViewDataBinding.IncludedLayouts sIncludes;
   private static final SparseIntArray sViewsWithIds;
   private long dirtyFlags;

   public PlanDetailBinding(DataBindingComponent bindingComponent, View root) {
      // 32 is one more than the highest slot, 31, registered in sViewsWithIds, and matches the
      // size given to IncludedLayouts.
      this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
   }

   private PlanDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // Slots are passed in the superclass's parameter order, not index order: slot 7
      // (barrier_bottom) comes first and slot 18 (v_start_progress) last. The slot 2 cast holds
      // only when the included layout's binding is a TwoButtonBinding.
      super(bindingComponent, root, 1, (Barrier) bindings[7], (TwoButtonBinding) bindings[2], (AppCompatImageView) bindings[8], (AppCompatImageView) bindings[17], (AppCompatImageView) bindings[9], (AppCompatImageView) bindings[6], (AppCompatImageView) bindings[16], (RecyclerView) bindings[29], (NestedScrollView) bindings[3], (AppCompatTextView) bindings[13], (AppCompatTextView) bindings[28], (ExpandableTextView) bindings[12], (AppCompatTextView) bindings[11], (AppCompatTextView) bindings[30], (AppCompatTextView) bindings[27], (AppCompatTextView) bindings[31], (AppCompatTextView) bindings[15], (View) bindings[14], (View) bindings[19], (View) bindings[5], (View) bindings[4], (View) bindings[20], (View) bindings[21], (View) bindings[22], (View) bindings[23], (View) bindings[24], (View) bindings[25], (View) bindings[26], (View) bindings[10], (View) bindings[18]);
      this.dirtyFlags = -1L;
      // includeToolbar is only set once the superclass constructor has run, so registering it as a
      // contained binding has to come after super.
      this.setContainedBinding(this.includeToolbar);
      this.rootLayout = (ConstraintLayout) bindings[0];
      this.rootLayout.setTag(null);
      this.unlockTipLayout = (ConstraintLayout) bindings[1];
      this.unlockTipLayout.setTag(null);
      this.setRootTag(root);
      this.invalidateAll();
   }

   @Override
   protected void executeBindings() {
      synchronized (this) {
         this.dirtyFlags = 0L;
      }

      // The included binding is run after this one's flag is cleared, so a single pass on the
      // parent also brings the included layout up to date.
      executeBindingsOn(this.includeToolbar);
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized (this) {
         if (this.dirtyFlags != 0L) {
            return true;
         }
      }

      // Work pending in the included layout alone also counts, so a clean parent with a dirty
      // child still reports true.
      return this.includeToolbar.hasPendingBindings();
   }

   @Override
   public void invalidateAll() {
      synchronized (this) {
         this.dirtyFlags = 2L;
      }

      // The child is invalidated before requestRebind so the scheduled pass finds both bindings
      // dirty.
      this.includeToolbar.invalidateAll();
      this.requestRebind();
   }

   static {
      // The unlock tip layout is included into the view at binding index 1.
      String[] includeNames = new String[]{StringDecoder.decode("", "")};
      // The included layout's binding is stored in slot 2, which the constructor passes to the
      // superclass.
      int[] includeIndexes = new int[]{2};
      int[] includeLayoutIds = new int[]{R.layout.include_plan_week_unlock_tip};
      // The size must equal the slot count passed to mapBindings, 32.
      sIncludes = new ViewDataBinding.IncludedLayouts(32);
      sIncludes.setIncludes(1, includeNames, includeIndexes, includeLayoutIds);
      sViewsWithIds = new SparseIntArray();
      // Plain views take slots 3 to 31, since slots 0 to 2 belong to the root, the include host
      // and the included binding.
      sViewsWithIds.put(R.id.sv_detail, 3);
      sViewsWithIds.put(R.id.v_line_desc_bottom, 4);
      sViewsWithIds.put(R.id.v_fill_training_plan, 5);
      sViewsWithIds.put(R.id.iv_plan_cover_bg_top, 6);
      sViewsWithIds.put(R.id.barrier_bottom, 7);
      sViewsWithIds.put(R.id.iv_back, 8);
      sViewsWithIds.put(R.id.iv_plan_calendar_status, 9);
      sViewsWithIds.put(R.id.v_shadow_name_desc, 10);
      sViewsWithIds.put(R.id.tv_plan_name, 11);
      sViewsWithIds.put(R.id.tv_plan_desc, 12);
      sViewsWithIds.put(R.id.tv_add_plan_calendar, 13);
      sViewsWithIds.put(R.id.v_bg_bottom_card, 14);
      sViewsWithIds.put(R.id.tv_weeks_num, 15);
      sViewsWithIds.put(R.id.iv_prev, 16);
      sViewsWithIds.put(R.id.iv_next, 17);
      sViewsWithIds.put(R.id.v_start_progress, 18);
      sViewsWithIds.put(R.id.v_end_progress, 19);
      sViewsWithIds.put(R.id.v_progress_1, 20);
      sViewsWithIds.put(R.id.v_progress_2, 21);
      sViewsWithIds.put(R.id.v_progress_3, 22);
      sViewsWithIds.put(R.id.v_progress_4, 23);
      sViewsWithIds.put(R.id.v_progress_5, 24);
      sViewsWithIds.put(R.id.v_progress_6, 25);
      sViewsWithIds.put(R.id.v_progress_7, 26);
      sViewsWithIds.put(R.id.tv_total_workouts, 27);
      sViewsWithIds.put(R.id.tv_distance, 28);
      sViewsWithIds.put(R.id.rv_week_detail, 29);
      sViewsWithIds.put(R.id.tv_restart_plan, 30);
      sViewsWithIds.put(R.id.tv_undone_tip, 31);
   }
}
