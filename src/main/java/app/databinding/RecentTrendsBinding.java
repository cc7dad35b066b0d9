/*
 * Binds a recent-trends chart panel to ChartPanelBinding. mapBindings collects the root and
 * fifteen views with ids, and the constructor hands them up in the superclass's parameter order.
 * Afterwards the root's tag is cleared, the binding is stored on root and a first bind is
 * requested. The dirty-flag word is set by invalidateAll, read by hasPendingBindings and cleared
 * by executeBindings.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import running.tracker.gps.map.R;

public class RecentTrendsBinding extends ChartPanelBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

  static {
    sViewsWithIds.put(R.id.tv_recent_trends, 1);
    sViewsWithIds.put(R.id.chart_switch, 2);
    sViewsWithIds.put(R.id.tv_avg_value, 3);
    sViewsWithIds.put(R.id.tv_avg_point_sample, 4);
    sViewsWithIds.put(R.id.iv_target_sample_line, 5);
    sViewsWithIds.put(R.id.tv_goal_sample, 6);
    sViewsWithIds.put(R.id.iv_prev, 7);
    sViewsWithIds.put(R.id.iv_next, 8);
    sViewsWithIds.put(R.id.tv_date, 9);
    sViewsWithIds.put(R.id.tv_top_value, 10);
    sViewsWithIds.put(R.id.tv_center_value, 11);
    sViewsWithIds.put(R.id.rv_chart, 12);
    sViewsWithIds.put(R.id.tv_bottom_value, 13);
    sViewsWithIds.put(R.id.v_center_dash_line, 14);
    sViewsWithIds.put(R.id.v_line_target, 15);
  }

  /**
   * Starts at -1, so the binding reports pending work until its first execution.
   */
  private long mDirtyFlags = -1L;

  public RecentTrendsBinding(
      DataBindingComponent bindingComponent, View root) {
    // 16 slots: index 0 for the root and 1 to 15 for the ids above.
    this(bindingComponent, root,
        ViewDataBinding
            .mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
  }

  private RecentTrendsBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slots are passed out of numeric order to match the superclass: the chart switch in slot 2
    // goes first and the root in slot 0 second. The next and previous arrows arrive as slot 8,
    // then slot 7. Neighbouring views of the same type can be swapped without a compile error, so
    // reorder with care.
    super(bindingComponent, root, 0, (running.tracker.gps.map.views.ChartSwitchView) bindings[2],
        (ConstraintLayout) bindings[0],
        (AppCompatImageView) bindings[8],
        (AppCompatImageView) bindings[7],
        (AppCompatImageView) bindings[5],
        (RecyclerView) bindings[12],
        (AppCompatTextView) bindings[4],
        (AppCompatTextView) bindings[3],
        (AppCompatTextView) bindings[13],
        (AppCompatTextView) bindings[11],
        (android.widget.TextView) bindings[9],
        (AppCompatTextView) bindings[6],
        (AppCompatTextView) bindings[1],
        (AppCompatTextView) bindings[10], (View) bindings[14],
        (View) bindings[15]);
    // rootLayout comes from bindings[0] through the superclass; its plain tag is cleared here.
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
    // Resetting the flag is the whole bind; no view content is written.
    synchronized (this) {
      mDirtyFlags = 0;
    }

  }

}
