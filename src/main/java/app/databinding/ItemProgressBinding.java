/*
 * Binds a progress item layout to ShareCalorieChartBinding: mapBindings gathers the root and three
 * views with ids, and the constructor passes them up. One dirty-flag word records pending work;
 * invalidateAll sets it, hasPendingBindings reads it and executeBindings clears it.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;

public class ItemProgressBinding extends ShareCalorieChartBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

  static {
    sViewsWithIds.put(R.id.v_progress_bg, 1);
    sViewsWithIds.put(R.id.v_line_bottom_select, 2);
    sViewsWithIds.put(R.id.v_progress, 3);
  }

  private long mDirtyFlags = -1L;

  public ItemProgressBinding(
      DataBindingComponent bindingComponent, View root) {
    // 4 slots: the root at index 0 plus the three ids.
    this(bindingComponent, root,
        ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private ItemProgressBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The order follows the superclass's parameters: the root, then slot 2, slot 3 and slot 1. The
    // bottom selection line therefore comes before the progress view and its background.
    super(bindingComponent, root, 0,
        (ConstraintLayout) bindings[0], (View) bindings[2],
        (View) bindings[3],
        (View) bindings[1]);
    // rootLayout is assigned by the superclass from bindings[0]; its plain tag is cleared before
    // this binding is stored on root.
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
      mDirtyFlags = 0;
    }

  }

}
