/*
 * Binds a training plan screen to ScrollPlanBinding; the screen has a title, a category list, a
 * tab divider line and a scrolling plan list. mapBindings fills five slots, and the constructor
 * forwards them in the superclass's parameter order. It then clears the root's tag, stores the
 * binding on root and requests a bind. One flag word, guarded by the object's lock, tracks whether
 * a bind is pending.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import running.tracker.gps.map.R;

public class TrainingPlanBinding2 extends ScrollPlanBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

  static {
    sViewsWithIds.put(R.id.tv_title, 1);
    sViewsWithIds.put(R.id.rv_category, 2);
    sViewsWithIds.put(R.id.v_line_bottom_tab, 3);
    sViewsWithIds.put(R.id.rv_plan_list, 4);
  }

  private long mDirtyFlags = -1L;

  public TrainingPlanBinding2(
      DataBindingComponent bindingComponent, View root) {
    // 5 slots: the root at index 0 and the four ids.
    this(bindingComponent, root,
        ViewDataBinding
            .mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private TrainingPlanBinding2(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Both lists are RecyclerView types, so their order matters: slot 2, rv_category, goes before
    // slot 4, rv_plan_list, followed by the title in slot 1 and the tab line in slot 3.
    super(bindingComponent, root, 0,
        (ConstraintLayout) bindings[0],
        (RecyclerView) bindings[2],
        (running.tracker.gps.map.views.ScrollRecyclerView) bindings[4],
        (android.widget.TextView) bindings[1], (View) bindings[3]);
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    // Called after the lock is released, so scheduling the rebind never happens while the flag is
    // held.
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
