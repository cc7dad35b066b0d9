/*
 * Declares the views of the plan-tailoring screen: a heading, a plan card with cover, name,
 * description and stats, four included goal rows, and ten dividers. The layout is inflated
 * detached through the data binding library, which supplies the concrete binding. Each goal row is
 * exposed as its own ImageTextBinding instead of as separate views.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;

public abstract class GuideTailorPlanBinding extends ViewDataBinding {
   public final CardView cardPlan;
   /**
    * Each itemGoal field is the binding of an included layout, so the row's views are reached
    * through it rather than directly on this class.
    */
   public final ImageTextBinding itemGoal1;
   public final ImageTextBinding itemGoal2;
   public final ImageTextBinding itemGoal3;
   public final ImageTextBinding itemGoal4;
   public final AppCompatImageView ivPlanCover;
   public final AppCompatTextView tvDistance;
   public final AppCompatTextView tvDuration;
   public final AppCompatTextView tvEndDate;
   public final AppCompatTextView tvPlanDesc;
   public final AppCompatTextView tvPlanName;
   public final AppCompatTextView tvStartDate;
   public final AppCompatTextView tvSubtitle;
   public final AppCompatTextView tvTitle;
   public final AppCompatTextView tvWeeks;
   public final View vDivider1;
   public final View vDivider10;
   public final View vDivider2;
   public final View vDivider3;
   public final View vDivider4;
   public final View vDivider5;
   public final View vDivider6;
   public final View vDivider7;
   public final View vDivider8;
   public final View vDivider9;

   /**
    * Parameters follow layout order, not field order. Callers must pass views in this exact
    * sequence, tvTitle first and vDivider10 last. Many arguments share one type, so swapping two
    * text views or dividers still compiles but sends views to the wrong fields.
    */
   protected GuideTailorPlanBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatTextView tvTitle, AppCompatTextView tvSubtitle, CardView cardPlan, ImageTextBinding itemGoal1, ImageTextBinding itemGoal2, ImageTextBinding itemGoal3, ImageTextBinding itemGoal4, AppCompatImageView ivPlanCover, AppCompatTextView tvPlanName, AppCompatTextView tvPlanDesc, AppCompatTextView tvWeeks, AppCompatTextView tvDistance, AppCompatTextView tvDuration, AppCompatTextView tvStartDate, AppCompatTextView tvEndDate, View vDivider1, View vDivider2, View vDivider3, View vDivider4, View vDivider5, View vDivider6, View vDivider7, View vDivider8, View vDivider9, View vDivider10) {
      super(_bindingComponent, _root, _localFieldCount);
      this.tvTitle = tvTitle;
      this.tvSubtitle = tvSubtitle;
      this.cardPlan = cardPlan;
      this.itemGoal1 = itemGoal1;
      this.itemGoal2 = itemGoal2;
      this.itemGoal3 = itemGoal3;
      this.itemGoal4 = itemGoal4;
      this.ivPlanCover = ivPlanCover;
      this.tvPlanName = tvPlanName;
      this.tvPlanDesc = tvPlanDesc;
      this.tvWeeks = tvWeeks;
      this.tvDistance = tvDistance;
      this.tvDuration = tvDuration;
      this.tvStartDate = tvStartDate;
      this.tvEndDate = tvEndDate;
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
   }

   public static GuideTailorPlanBinding inflate(LayoutInflater inflater) {
      // Uses the default DataBindingComponent, which is null unless one has been set.
      return inflate(inflater, DataBindingUtil.getDefaultComponent());
   }

   @Deprecated
   public static GuideTailorPlanBinding inflate(LayoutInflater inflater, Object component) {
      // A null parent with attach set to false returns a detached root whose root-level layout
      // params are not applied until it is added to a container.
      return (GuideTailorPlanBinding) inflateInternal(inflater, R.layout.activity_guide_tailor_plan_79, null, false, component);
   }
}
