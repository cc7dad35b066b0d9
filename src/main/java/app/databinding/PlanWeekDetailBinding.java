/*
 * Declares typed handles for the views of the activity_plan_week_detail layout and inflates that
 * layout through the data binding library. The constructor only stores the references it is given,
 * so the concrete subclass that inflateInternal returns must find the views and pass them in
 * parameter order. Callers obtain an instance through inflate(), which hands back a root that is
 * not attached to any parent. Every field is final and set once in the constructor, so the
 * references never change for the life of the binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import running.tracker.gps.map.views.ExpandableTextView;

public abstract class PlanWeekDetailBinding extends ViewDataBinding {
  public final Barrier barrierBottom;

  /**
   * Holds another binding object, not a View, so the views inside it are reached through that
   * binding's own fields.
   */
  public final TwoButtonBinding includeToolbar;

  public final AppCompatImageView ivBack;

  public final AppCompatImageView ivEdit;

  public final AppCompatImageView ivShare;

  public final AppCompatImageView ivDelete;

  public final AppCompatImageView ivMore;

  public final RecyclerView rvWeekPlan;

  public final NestedScrollView scrollContent;

  public final AppCompatTextView tvTitle;

  public final AppCompatTextView tvSubtitle;

  /**
   * Typed as the project's ExpandableTextView, so that class's own methods are reachable without a
   * cast.
   */
  public final ExpandableTextView tvDescription;

  public final AppCompatTextView tvMonday;

  public final AppCompatTextView tvTuesday;

  public final AppCompatTextView tvWednesday;

  public final AppCompatTextView tvThursday;

  public final AppCompatTextView tvFriday;

  /**
   * The thirteen dividers are numbered 1 to 13. Each constructor parameter is assigned to the
   * field with the same number.
   */
  public final View vDivider1;

  public final View vDivider2;

  public final View vDivider3;

  public final View vDivider4;

  public final View vDivider5;

  public final View vDivider6;

  public final View vDivider7;

  public final View vDivider8;

  public final View vDivider9;

  public final View vDivider10;

  public final View vDivider11;

  public final View vDivider12;

  public final View vDivider13;

  /**
   * Each parameter is stored in the field of the same name. Many parameters share a type, so
   * passing arguments out of order would compile and silently swap views, for example two of the
   * AppCompatTextView day labels.
   */
  protected PlanWeekDetailBinding(Object _bindingComponent, View root, int _localFieldCount,
      Barrier barrierBottom, TwoButtonBinding includeToolbar, AppCompatImageView ivBack,
      AppCompatImageView ivEdit, AppCompatImageView ivShare, AppCompatImageView ivDelete,
      AppCompatImageView ivMore, RecyclerView rvWeekPlan, NestedScrollView scrollContent,
      AppCompatTextView tvTitle, AppCompatTextView tvSubtitle, ExpandableTextView tvDescription,
      AppCompatTextView tvMonday, AppCompatTextView tvTuesday, AppCompatTextView tvWednesday,
      AppCompatTextView tvThursday, AppCompatTextView tvFriday, View vDivider1, View vDivider2,
      View vDivider3, View vDivider4, View vDivider5, View vDivider6, View vDivider7,
      View vDivider8, View vDivider9, View vDivider10, View vDivider11, View vDivider12,
      View vDivider13) {
    // Must be the first statement of a Java constructor. The final fields are all assigned after
    // it and never change.
    super(_bindingComponent, root, _localFieldCount);
    this.barrierBottom = barrierBottom;
    this.includeToolbar = includeToolbar;
    this.ivBack = ivBack;
    this.ivEdit = ivEdit;
    this.ivShare = ivShare;
    this.ivDelete = ivDelete;
    this.ivMore = ivMore;
    this.rvWeekPlan = rvWeekPlan;
    this.scrollContent = scrollContent;
    this.tvTitle = tvTitle;
    this.tvSubtitle = tvSubtitle;
    this.tvDescription = tvDescription;
    this.tvMonday = tvMonday;
    this.tvTuesday = tvTuesday;
    this.tvWednesday = tvWednesday;
    this.tvThursday = tvThursday;
    this.tvFriday = tvFriday;
    this.vDivider1 = vDivider1;
    this.vDivider2 = vDivider2;
    this.vDivider3 = vDivider3;
    this.vDivider4 = vDivider4;
    this.vDivider5 = vDivider5;
    this.vDivider6 = vDivider6;
    this.vDivider7 = vDivider7;
    this.vDivider8 = vDivider8;
    this.vDivider9 = vDivider9;
    this.vDivider10 = vDivider10;
    this.vDivider11 = vDivider11;
    this.vDivider12 = vDivider12;
    this.vDivider13 = vDivider13;
  }

  /**
   * Uses the default binding component. The returned root has no parent.
   */
  public static PlanWeekDetailBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PlanWeekDetailBinding inflate(LayoutInflater inflater,
      Object component) {
    // Inflates with a null parent and attachToParent false, so the caller must attach the returned
    // root. The cast throws if the layout's binding is not a PlanWeekDetailBinding.
    return (PlanWeekDetailBinding) ViewDataBinding.inflateInternal(inflater, running.tracker.gps.map.R.layout.activity_plan_week_detail, null, false, component);
  }
}
