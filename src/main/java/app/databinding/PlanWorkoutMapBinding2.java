/*
 * Holds nine views of the layout_plan_workout_map_v2 layout, including a LocationLiveTrackerView
 * and a SignalView, as public final fields. It also provides factories that inflate that layout
 * with no parent. A concrete subclass supplies the views through the protected constructor, and
 * callers take the root from the returned binding and attach it themselves.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;
import running.tracker.gps.map.plan.view.LocationLiveTrackerView;
import running.tracker.gps.map.views.SignalView;

public abstract class PlanWorkoutMapBinding2 extends androidx.databinding.ViewDataBinding {
  public final CardView cardView;

  public final AppCompatImageView leftIcon;

  public final AppCompatImageView rightIcon;

  public final ImageView headerImage;

  public final ImageView overlayImage;

  public final AppCompatImageView badgeImage;

  public final LocationLiveTrackerView liveTrackerView;

  public final SignalView signalView;

  public final TextView titleView;

  /**
   * Views must be passed in this parameter order. Each is stored unchanged in the field of the
   * same position.
   */
  protected PlanWorkoutMapBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardView, AppCompatImageView leftIcon, AppCompatImageView rightIcon,
      ImageView headerImage, ImageView overlayImage, AppCompatImageView badgeImage,
      LocationLiveTrackerView liveTrackerView, SignalView signalView, TextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cardView;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.headerImage = headerImage;
    this.overlayImage = overlayImage;
    this.badgeImage = badgeImage;
    this.liveTrackerView = liveTrackerView;
    this.signalView = signalView;
    this.titleView = titleView;
  }

  /**
   * Takes no parent, so the inflated root is not attached anywhere and the caller must add it to a
   * hierarchy.
   */
  public static PlanWorkoutMapBinding2 inflate(LayoutInflater inflater) {
    return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PlanWorkoutMapBinding2 inflateWithComponent(LayoutInflater inflater,
      Object component) {
    // The null root and false mean inflation happens without a parent. Any layout parameters
    // written on the root in XML are therefore not applied until the view is added somewhere.
    return (PlanWorkoutMapBinding2)ViewDataBinding.inflateInternal(inflater, R.layout.layout_plan_workout_map_v2, null, false, component);
  }
}
