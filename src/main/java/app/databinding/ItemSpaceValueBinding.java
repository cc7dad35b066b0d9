/*
 * Binds a row layout with an icon, a text and an end value. The six views with ids go to
 * PlanDayRepeatChildBinding, while the root ConstraintLayout is kept in a field of this class,
 * because the superclass constructor takes no root. Construction maps the views, assigns the
 * fields, clears the root's tag, stores the binding on root and requests a first bind. After that,
 * a single dirty-flag word tracks pending work.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;

public class ItemSpaceValueBinding extends PlanDayRepeatChildBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

  static {
    sViewsWithIds.put(R.id.v_top_space, 1);
    sViewsWithIds.put(R.id.v_bottom_space, 2);
    sViewsWithIds.put(R.id.v_divider_top, 3);
    sViewsWithIds.put(R.id.iv_prefix_type, 4);
    sViewsWithIds.put(R.id.tv_content, 5);
    sViewsWithIds.put(R.id.tv_end_value, 6);
  }

  // views
  private final ConstraintLayout rootLayout;

  private long mDirtyFlags = -1L;

  public ItemSpaceValueBinding(
      DataBindingComponent bindingComponent, View root) {
    // 7 slots: the root at index 0 plus the six ids.
    this(bindingComponent, root,
        ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private ItemSpaceValueBinding(DataBindingComponent bindingComponent,
      View root,
      Object[] bindings) {
    // The superclass takes the icon and both texts first, then the bottom space, top divider and
    // top space, so the slots arrive as 4, 5, 6, 2, 3, 1.
    super(bindingComponent, root, 0, (AppCompatImageView) bindings[4],
        (AppCompatTextView) bindings[5],
        (AppCompatTextView) bindings[6],
        (View) bindings[2], (View) bindings[3],
        (View) bindings[1]);
    // bindings[0] is not passed to super, so the root is cast and kept here; the cast expects a
    // ConstraintLayout at slot 0.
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
      mDirtyFlags = 0;
    }

  }

}
