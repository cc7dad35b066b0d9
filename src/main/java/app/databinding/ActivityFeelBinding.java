/*
 * Collects the views of a ConstraintLayout-rooted layout into a ProfileActivityBinding. The public
 * constructor has ViewDataBinding.mapBindings walk the view tree once, placing each view whose id
 * is listed in sViewsWithIds at its slot in a 27-entry array. The private constructor hands those
 * slots to the superclass and keeps slot 0 as rootLayout. Binding state is one dirty word:
 * construction ends in invalidateAll, executeBindings clears the word, and hasPendingBindings
 * reports whether it is non-zero.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.maps.views.LocationTrackerLineView;
import running.tracker.gps.map.views.ScalingImageView;

public class ActivityFeelBinding extends ProfileActivityBinding  {

  /**
   * No included layouts, so mapBindings has no include slots to fill.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps a view id to its slot in the bindings array. Slots run 1 to 26 with no gaps, because slot
   * 0 is taken by the root.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(running.tracker.gps.map.R.id.v_feel_bg, 1);
    sViewsWithIds.put(running.tracker.gps.map.R.id.iv_feel, 2);
    sViewsWithIds.put(running.tracker.gps.map.R.id.tv_activity_title, 3);
    sViewsWithIds.put(running.tracker.gps.map.R.id.tv_distance, 4);
    sViewsWithIds.put(running.tracker.gps.map.R.id.tv_distance_value, 5);
    sViewsWithIds.put(running.tracker.gps.map.R.id.tv_distance_value_unit, 6);
    sViewsWithIds.put(running.tracker.gps.map.R.id.ba_moving_time, 7);
    sViewsWithIds.put(running.tracker.gps.map.R.id.v_line_moving_time, 8);
    sViewsWithIds.put(running.tracker.gps.map.R.id.tv_moving_time, 9);
    sViewsWithIds.put(running.tracker.gps.map.R.id.tv_moving_time_value, 10);
    sViewsWithIds.put(running.tracker.gps.map.R.id.ba_avg_pace, 11);
    sViewsWithIds.put(running.tracker.gps.map.R.id.v_line_avg_pace, 12);
    sViewsWithIds.put(running.tracker.gps.map.R.id.tv_avg_pace, 13);
    sViewsWithIds.put(running.tracker.gps.map.R.id.tv_avg_pace_value, 14);
    sViewsWithIds.put(running.tracker.gps.map.R.id.tv_avg_pace_value_unit, 15);
    sViewsWithIds.put(running.tracker.gps.map.R.id.cv_map, 16);
    sViewsWithIds.put(running.tracker.gps.map.R.id.iv_activity_cover, 17);
    sViewsWithIds.put(running.tracker.gps.map.R.id.iv_run_cover_for_treadmill, 18);
    sViewsWithIds.put(running.tracker.gps.map.R.id.iv_run_cover, 19);
    sViewsWithIds.put(running.tracker.gps.map.R.id.mapview, 20);
    sViewsWithIds.put(running.tracker.gps.map.R.id.v_shadow_bottom, 21);
    sViewsWithIds.put(running.tracker.gps.map.R.id.tv_time_day, 22);
    sViewsWithIds.put(running.tracker.gps.map.R.id.v_line_time, 23);
    sViewsWithIds.put(running.tracker.gps.map.R.id.tv_time_minute, 24);
    sViewsWithIds.put(running.tracker.gps.map.R.id.tv_feel_text, 25);
    sViewsWithIds.put(running.tracker.gps.map.R.id.tv_calorie, 26);
  }
  private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  public ActivityFeelBinding(androidx.databinding.DataBindingComponent bindingComponent,
      View root) {
    // 27 must stay one more than the highest slot in sViewsWithIds, or storing that view would
    // index past the end of the array.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
  }
  private ActivityFeelBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Arguments follow the ProfileActivityBinding constructor's parameter order, not slot order,
    // so slot 11 (ba_avg_pace) goes first and slot 7 (ba_moving_time) second. Reordering either
    // list without the other hands views to the wrong fields or fails a cast. The 0 is the number
    // of observed local fields.
    super(bindingComponent, root, 0
        , (androidx.constraintlayout.widget.Barrier) bindings[11]
        , (androidx.constraintlayout.widget.Barrier) bindings[7]
        , (androidx.cardview.widget.CardView) bindings[16]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[17]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[19]
        , (ScalingImageView) bindings[18]
        , (LocationTrackerLineView) bindings[20]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[26]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[25]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[22]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[24]
        , (android.view.View) bindings[1]
        , (android.view.View) bindings[12]
        , (android.view.View) bindings[8]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[23]
        , (android.view.View) bindings[21]
        );
    // Slot 0 is the root view; a root of any type other than ConstraintLayout fails this cast.
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // The root's tag is cleared first, then setRootTag stores this binding on the root so it can
    // later be found from the view.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  @Override
  protected void executeBindings() {
    // No expressions are bound, so running the bindings only resets the dirty word to 0, which
    // makes hasPendingBindings false until the next invalidateAll.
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
    // Replaces the all-ones starting value with the single bit 0x1, under the same lock that
    // executeBindings and hasPendingBindings take.
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
