/*
 * Abstract binding for the guide goal layout: it holds a nested StatsPanelBinding, a goal list and
 * a title, and inflates the layout with the default binding component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import running.tracker.gps.map.R;

public abstract class GuideMainGoalBinding extends ViewDataBinding {

  /**
   * A binding object, not a view; its own views are reached through its fields.
   */
  public final StatsPanelBinding actionButton;

  public final RecyclerView rvGoalList;

  public final AppCompatTextView tvGoalTitle;

  protected GuideMainGoalBinding(
      Object bindingComponent, View root, int localFieldCount,
      StatsPanelBinding actionButton,
      RecyclerView rvGoalList,
      AppCompatTextView tvGoalTitle) {
    super(bindingComponent, root, localFieldCount);
    this.actionButton = actionButton;
    this.rvGoalList = rvGoalList;
    this.tvGoalTitle = tvGoalTitle;
  }

  public static GuideMainGoalBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GuideMainGoalBinding inflate(LayoutInflater inflater,
      Object bindingComponent) {
    // No parent and no attaching, so the caller must place the returned root.
    return ViewDataBinding
        .inflateInternal(inflater, R.layout.activity_guide_main_goal, null, false, bindingComponent);
  }
}
