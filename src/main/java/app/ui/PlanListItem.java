/*
 * Models the entries of a plan list: a base type that carries a category index, and a Section
 * entry that adds a title string resource and the plans shown under it. Section has value
 * semantics, so two sections with the same index, title and plan list are equal and hash alike.
 */
package app.ui;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.util2.StringDecoder;

import plan.WorkoutPlanVo;

import java.util.List;

public abstract class PlanListItem {
   private final int categoryIndex;

   /**
    * The marker argument is ignored. This constructor only forwards to the private one, which
    * makes it the path that subclasses such as Section use.
    */
   public PlanListItem(int categoryIndex, DefaultConstructorMarker marker) {
      this(categoryIndex);
   }

   private PlanListItem(int categoryIndex) {
      this.categoryIndex = categoryIndex;
   }

   public static final class Section extends PlanListItem {
      /**
       * Section keeps its own copy of the index. Only this copy takes part in toString, equals and
       * hashCode.
       */
      private final int categoryIndex2;
      private final int titleResId;
      private final List<WorkoutPlanVo> plans;

      public Section(int categoryIndex, int titleResId, List<WorkoutPlanVo> plans) {
         super(categoryIndex, null);
         Intrinsics.checkNotNullParameter(plans, StringDecoder.decode("", ""));
         this.categoryIndex2 = categoryIndex;
         this.titleResId = titleResId;
         this.plans = plans;
      }

      public final List<WorkoutPlanVo> getPlans() {
         return this.plans;
      }

      public final int getTitleResId() {
         return this.titleResId;
      }

      @Override
      public String toString() {
         return "Section(categoryIndex=" + this.categoryIndex2 + ", titleResId=" + this.titleResId + ", plans=" + this.plans + ")";
      }

      @Override
      public int hashCode() {
         // Combines the fields with the usual multiplier of 31, and Integer.hashCode returns the
         // value itself. For example, index 1 and title 2 give (1*31+2)*31 = 1023, and the plans
         // list's hash is added to that.
         return (Integer.hashCode(this.categoryIndex2) * 31 + Integer.hashCode(this.titleResId)) * 31 + this.plans.hashCode();
      }

      @Override
      public boolean equals(Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof PlanListItem.Section)) {
            return false;
         } else {
            PlanListItem.Section section = (PlanListItem.Section) other;
            if (this.categoryIndex2 != section.categoryIndex2) {
               return false;
            } else if (this.titleResId != section.titleResId) {
               return false;
            } else {
               // Plans are compared with List.equals, element by element, so two distinct lists
               // holding equal plans in the same order count as equal.
               return Intrinsics.areEqual(this.plans, section.plans);
            }
         }
      }
   }
}
