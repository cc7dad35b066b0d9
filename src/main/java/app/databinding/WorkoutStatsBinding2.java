/*
 * Binds a workout statistics layout to ShareStatDataBinding. The layout holds pairs of title and
 * value texts, spacer and divider views, a barrier, and a map-runner icon and label. mapBindings
 * gathers the root and 31 views with ids, and the constructor passes every view with an id to the
 * superclass in its parameter order. The root ConstraintLayout is kept in a field of this class;
 * its tag is cleared, the binding is stored on root and a first bind is requested. A single flag
 * word tracks pending work.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;

public class WorkoutStatsBinding2 extends ShareStatDataBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Slots run from 1 to 31; index 0 is taken by the root.
   */
  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

  static {
    sViewsWithIds.put(R.id.tv_distance, 1);
    sViewsWithIds.put(R.id.tv_moving_time, 2);
    sViewsWithIds.put(R.id.barrier_title_bottom, 3);
    sViewsWithIds.put(R.id.tv_distance_value, 4);
    sViewsWithIds.put(R.id.tv_moving_time_value, 5);
    sViewsWithIds.put(R.id.tv_calories, 6);
    sViewsWithIds.put(R.id.v_space_cal_top, 7);
    sViewsWithIds.put(R.id.tv_calories_value, 8);
    sViewsWithIds.put(R.id.v_space_cal_bottom, 9);
    sViewsWithIds.put(R.id.v_divider_cal, 10);
    sViewsWithIds.put(R.id.tv_water, 11);
    sViewsWithIds.put(R.id.v_space_water_top, 12);
    sViewsWithIds.put(R.id.tv_water_value, 13);
    sViewsWithIds.put(R.id.v_space_water_bottom, 14);
    sViewsWithIds.put(R.id.v_divider_water, 15);
    sViewsWithIds.put(R.id.v_space_steps_top, 16);
    sViewsWithIds.put(R.id.tv_steps, 17);
    sViewsWithIds.put(R.id.tv_steps_value, 18);
    sViewsWithIds.put(R.id.v_space_steps_bottom, 19);
    sViewsWithIds.put(R.id.v_divider_steps, 20);
    sViewsWithIds.put(R.id.v_space_avg_pace_top, 21);
    sViewsWithIds.put(R.id.tv_avg_pace, 22);
    sViewsWithIds.put(R.id.tv_avg_pace_value, 23);
    sViewsWithIds.put(R.id.v_space_avg_pace_bottom, 24);
    sViewsWithIds.put(R.id.v_divider_avg_pace, 25);
    sViewsWithIds.put(R.id.v_space_heart_top, 26);
    sViewsWithIds.put(R.id.tv_heart, 27);
    sViewsWithIds.put(R.id.tv_heart_value, 28);
    sViewsWithIds.put(R.id.v_space_heart_bottom, 29);
    sViewsWithIds.put(R.id.iv_map_runner, 30);
    sViewsWithIds.put(R.id.tv_map_runner, 31);
  }

  // views
  private final ConstraintLayout rootLayout;

  /**
   * -1 only until the constructor's invalidateAll sets it to 0x1; it is zero only after
   * executeBindings.
   */
  private long mDirtyFlags = -1L;

  public WorkoutStatsBinding2(
      DataBindingComponent bindingComponent, View root) {
    // 32 = 31 ids plus the root.
    this(bindingComponent, root,
        ViewDataBinding
            .mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
  }

  private WorkoutStatsBinding2(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The superclass takes the views sorted by resource name, not by slot: for example,
    // tv_avg_pace is slot 22 yet comes right after the barrier and icon. The 14 plain View spacers
    // and dividers that follow share one type, so a misplaced slot still compiles and binds the
    // wrong view.
    super(bindingComponent, root, 0, (Barrier) bindings[3],
        (AppCompatImageView) bindings[30],
        (AppCompatTextView) bindings[22],
        (AppCompatTextView) bindings[23],
        (AppCompatTextView) bindings[6],
        (AppCompatTextView) bindings[8],
        (AppCompatTextView) bindings[1],
        (AppCompatTextView) bindings[4],
        (AppCompatTextView) bindings[27],
        (AppCompatTextView) bindings[28],
        (AppCompatTextView) bindings[31],
        (AppCompatTextView) bindings[2],
        (AppCompatTextView) bindings[5],
        (AppCompatTextView) bindings[17],
        (AppCompatTextView) bindings[18],
        (AppCompatTextView) bindings[11],
        (AppCompatTextView) bindings[13], (View) bindings[25],
        (View) bindings[10], (View) bindings[20], (View) bindings[15], (View) bindings[24],
        (View) bindings[21], (View) bindings[9], (View) bindings[7], (View) bindings[29],
        (View) bindings[26], (View) bindings[19], (View) bindings[16], (View) bindings[14],
        (View) bindings[12]);
    // bindings[0] is not passed to super, so the root is cast and kept here before its tag is
    // cleared.
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }


  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Only the flag is reset; no view is written during a bind.
      mDirtyFlags = 0;
    }

  }

}
