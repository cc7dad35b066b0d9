/*
 * Exposes the thirteen views of the item_plan_weeks_day layout as public final fields and provides
 * static factories that inflate it. A concrete subclass finds the views and passes them to the
 * protected constructor in the parameter order below. Callers then reach the views directly
 * through the fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;

public abstract class PlanWeeksDayBinding extends androidx.databinding.ViewDataBinding {
  public final Barrier barrierBottom;

  public final AppCompatTextView btnPreview;

  public final AppCompatImageView ivDayDone;

  public final AppCompatImageView ivDayType;

  public final AppCompatTextView tvDayMins;

  public final AppCompatTextView tvDayName;

  public final AppCompatTextView tvDayType;

  public final AppCompatTextView tvDistance;

  public final View vBgCard;

  public final View vBottomSpace;

  public final View vDayDoneCoverTop;

  public final View vDayTypeBg;

  public final View vItemLineLeft;

  /**
   * Parameters are taken in alphabetical order of field name, from barrierBottom to vItemLineLeft.
   * A subclass must pass each view in this position.
   */
  protected PlanWeeksDayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier barrierBottom, AppCompatTextView btnPreview, AppCompatImageView ivDayDone,
      AppCompatImageView ivDayType, AppCompatTextView tvDayMins, AppCompatTextView tvDayName,
      AppCompatTextView tvDayType, AppCompatTextView tvDistance, View vBgCard, View vBottomSpace,
      View vDayDoneCoverTop, View vDayTypeBg, View vItemLineLeft) {
    // Initialises the base with the root and the count of observed local fields before the view
    // fields are set.
    super(_bindingComponent, _root, _localFieldCount);
    this.barrierBottom = barrierBottom;
    this.btnPreview = btnPreview;
    this.ivDayDone = ivDayDone;
    this.ivDayType = ivDayType;
    this.tvDayMins = tvDayMins;
    this.tvDayName = tvDayName;
    this.tvDayType = tvDayType;
    this.tvDistance = tvDistance;
    this.vBgCard = vBgCard;
    this.vBottomSpace = vBottomSpace;
    this.vDayDoneCoverTop = vDayDoneCoverTop;
    this.vDayTypeBg = vDayTypeBg;
    this.vItemLineLeft = vItemLineLeft;
  }

  /**
   * Delegates with the library's default component.
   */
  public static PlanWeeksDayBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PlanWeeksDayBinding inflateWithComponent(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // Inflates item_plan_weeks_day under root, attaching it only when attachToRoot is true, and
    // casts the created binding to this type.
    return (PlanWeeksDayBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_plan_weeks_day, root, attachToRoot, component);
  }
}
