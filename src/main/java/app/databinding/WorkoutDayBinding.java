/*
 * Collects the views of a ConstraintLayout-rooted layout into a PlanDayDetailBinding. The public
 * constructor has ViewDataBinding.mapBindings place each view listed in sViewsWithIds at its slot
 * in a 24-entry array, and the private constructor passes those slots to the superclass and keeps
 * slot 0 as rootLayout. A single dirty word tracks pending work: invalidateAll sets it and
 * requests a rebind, executeBindings clears it because no expressions are bound, and
 * hasPendingBindings tests it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

public class WorkoutDayBinding extends PlanDayDetailBinding  {

  /**
   * No included layouts, so mapBindings fills no include slots.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps a view id to its slot in the bindings array. Slots run 1 to 23 without gaps, because slot
   * 0 is the root.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(running.tracker.gps.map.R.id.background_gradient, 1);
    sViewsWithIds.put(running.tracker.gps.map.R.id.iv_back, 2);
    sViewsWithIds.put(running.tracker.gps.map.R.id.tv_week, 3);
    sViewsWithIds.put(running.tracker.gps.map.R.id.iv_plan_calendar_status, 4);
    sViewsWithIds.put(running.tracker.gps.map.R.id.iv_settings, 5);
    sViewsWithIds.put(running.tracker.gps.map.R.id.tv_duration, 6);
    sViewsWithIds.put(running.tracker.gps.map.R.id.tv_workout_name, 7);
    sViewsWithIds.put(running.tracker.gps.map.R.id.iv_day_type, 8);
    sViewsWithIds.put(running.tracker.gps.map.R.id.tv_day_type, 9);
    sViewsWithIds.put(running.tracker.gps.map.R.id.v_day_type_bg, 10);
    sViewsWithIds.put(running.tracker.gps.map.R.id.tv_distance, 11);
    sViewsWithIds.put(running.tracker.gps.map.R.id.divider, 12);
    sViewsWithIds.put(running.tracker.gps.map.R.id.iv_prefix_workout_list, 13);
    sViewsWithIds.put(running.tracker.gps.map.R.id.tv_workout_list, 14);
    sViewsWithIds.put(running.tracker.gps.map.R.id.v_mul_title_right, 15);
    sViewsWithIds.put(running.tracker.gps.map.R.id.tv_mul_title, 16);
    sViewsWithIds.put(running.tracker.gps.map.R.id.rv_workout, 17);
    sViewsWithIds.put(running.tracker.gps.map.R.id.iv_prefix_stretching, 18);
    sViewsWithIds.put(running.tracker.gps.map.R.id.tv_stretching, 19);
    sViewsWithIds.put(running.tracker.gps.map.R.id.iv_bottom_music, 20);
    sViewsWithIds.put(running.tracker.gps.map.R.id.v_start_btn_bg, 21);
    sViewsWithIds.put(running.tracker.gps.map.R.id.iv_prefix_start, 22);
    sViewsWithIds.put(running.tracker.gps.map.R.id.tv_start, 23);
  }
  private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  public WorkoutDayBinding(androidx.databinding.DataBindingComponent bindingComponent,
      View root) {
    // 24 is one more than the highest slot, 23. Adding an id at slot 24 without raising this size
    // would index past the array.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
  }
  private WorkoutDayBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Arguments follow PlanDayDetailBinding's constructor parameter order, not slot order. For
    // example, slot 12 (divider) is second and slot 2 (iv_back) third. Each cast must match the
    // runtime type of the view at that id, or construction throws ClassCastException. The 0 is the
    // number of observed local fields.
    super(bindingComponent, root, 0
        , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
        , (android.view.View) bindings[12]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[20]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[22]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[18]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[13]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
        , (androidx.recyclerview.widget.RecyclerView) bindings[17]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[23]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[19]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
        , (android.view.View) bindings[10]
        , (android.view.View) bindings[15]
        , (android.view.View) bindings[21]
        );
    // Slot 0 holds the root view, which must be a ConstraintLayout for this cast to succeed.
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // The root's tag is cleared first, then setRootTag attaches this binding to the root view so
    // the binding can be retrieved from it.
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Runs last, after every field is set, so the rebind it schedules sees a fully built binding.
    invalidateAll();
  }
  @Override
  protected void executeBindings() {
    // No expressions are bound, so executing only resets the dirty word. hasPendingBindings then
    // reports false until invalidateAll runs again.
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    // Overwrites the all-ones starting value with the single bit 0x1, under the lock that the
    // other two methods also take.
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
