/*
 * Holds eleven views of the activity_new_step_tracker layout as public final fields. Among them
 * are a GradientCircularProgressView, a StepWaterPageChart, a NestedScrollView and four text
 * views. Factories inflate the layout without a parent and cast the created binding to this type.
 * A concrete subclass passes the views in through the protected constructor, and the caller
 * attaches the returned root itself, for example as an activity's content.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;
import running.tracker.gps.map.views.GradientCircularProgressView;
import running.tracker.gps.map.views.StepWaterPageChart;

public abstract class StepTrackerBinding extends androidx.databinding.ViewDataBinding {
  public final ImageView backgroundImage;

  public final ConstraintLayout contentLayout;

  public final AppCompatImageView iconView;

  public final GradientCircularProgressView progressView;

  public final NestedScrollView scrollView;

  public final ImageView imageView;

  public final StepWaterPageChart chartView;

  public final TextView stepsText;

  public final TextView distanceText;

  public final TextView caloriesText;

  public final TextView timeText;

  /**
   * Eleven views are taken in a fixed order and stored in the matching fields. A subclass must
   * keep that order.
   */
  protected StepTrackerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backgroundImage, ConstraintLayout contentLayout, AppCompatImageView iconView,
      GradientCircularProgressView progressView, NestedScrollView scrollView, ImageView imageView,
      StepWaterPageChart chartView, TextView stepsText, TextView distanceText,
      TextView caloriesText, TextView timeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backgroundImage = backgroundImage;
    this.contentLayout = contentLayout;
    this.iconView = iconView;
    this.progressView = progressView;
    this.scrollView = scrollView;
    this.imageView = imageView;
    this.chartView = chartView;
    this.stepsText = stepsText;
    this.distanceText = distanceText;
    this.caloriesText = caloriesText;
    this.timeText = timeText;
  }

  /**
   * Inflates with the default component and no parent view.
   */
  public static StepTrackerBinding inflate(LayoutInflater inflater) {
    return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static StepTrackerBinding inflateWithComponent(LayoutInflater inflater,
      Object component) {
    // The null parent and false leave the root unattached, and its XML layout parameters
    // unresolved, until the caller adds it to a hierarchy.
    return (StepTrackerBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_new_step_tracker, null, false, component);
  }
}
