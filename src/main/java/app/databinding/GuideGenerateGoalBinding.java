/*
 * Gives typed access to three views of the goal-generating layout (a title text, a circular
 * progress view and a button) and inflates that layout through the data-binding library. Callers
 * use inflate, which forwards to inflateWithComponent with the default component. The library then
 * builds the concrete binding and returns it cast to this abstract type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;
import running.tracker.gps.map.views.CircleProgressView;

public abstract class GuideGenerateGoalBinding extends ViewDataBinding {
  @NonNull
  public final TextView goalTitle;

  @NonNull
  public final CircleProgressView progressView;

  @NonNull
  public final AppCompatTextView generateButton;

  protected GuideGenerateGoalBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView goalTitle, CircleProgressView progressView, AppCompatTextView generateButton) {
    // The local field count passed up tells the base class how many observable variables this
    // binding tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.goalTitle = goalTitle;
    this.progressView = progressView;
    this.generateButton = generateButton;
  }

  @NonNull
  public static GuideGenerateGoalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithComponent(inflater,  DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static GuideGenerateGoalBinding inflateWithComponent(@NonNull LayoutInflater inflater,
      Object _bindingComponent) {
    // Inflates with a null parent and attachToParent false, so the returned root is not added
    // anywhere and the caller must attach getRoot() itself.
    return (GuideGenerateGoalBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.activity_guide_generate_goal, null, false, _bindingComponent);
  }
}
