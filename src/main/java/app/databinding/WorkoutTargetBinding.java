/*
 * Collects the views of a ConstraintLayout-rooted layout into a WorkoutScheduleBinding.
 * mapBindings fills a 6-entry array from sViewsWithIds, and the private constructor passes slots 1
 * to 5 to the superclass in slot order while keeping slot 0 as rootLayout. One dirty word, set by
 * invalidateAll and cleared by executeBindings, drives hasPendingBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;

public class WorkoutTargetBinding extends WorkoutScheduleBinding  {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps five view ids to slots 1 to 5; slot 0 is left for the root.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.iv_target, 1);
    sViewsWithIds.put(R.id.tv_day_name, 2);
    sViewsWithIds.put(R.id.tv_subtitle_workout_type, 3);
    sViewsWithIds.put(R.id.tv_workout_type, 4);
    sViewsWithIds.put(R.id.v_line_divider, 5);
  }
  private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  public WorkoutTargetBinding(androidx.databinding.DataBindingComponent bindingComponent,
      View root) {
    // 6 is the slot count: the five mapped views plus the root.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private WorkoutTargetBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slots are passed in order 1 to 5, matching WorkoutScheduleBinding's parameter order. A cast
    // fails if the view at an id has a different type.
    super(bindingComponent, root, 0
        , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
        , (android.view.View) bindings[5]
        );
    // Slot 0 is the root, cast to ConstraintLayout, and its tag is cleared before setRootTag
    // stores this binding on it.
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  @Override
  protected void executeBindings() {
    // No expressions are bound, so executing only clears the dirty word.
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
    // The value 0x1 is the only flag used; any non-zero value makes hasPendingBindings true.
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
