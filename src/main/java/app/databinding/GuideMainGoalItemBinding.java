/*
 * Declares the icon, title and divider fields of the guide goal item layout. Inflation goes
 * through the data binding library, which builds the concrete binding. Unlike the detached
 * inflaters, these overloads take a parent and an attach flag.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;

public abstract class GuideMainGoalItemBinding extends ViewDataBinding {
   public final AppCompatImageView ivIcon;
   public final AppCompatTextView tvTitle;
   public final View vDivider;

   protected GuideMainGoalItemBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageView ivIcon, AppCompatTextView tvTitle, View vDivider) {
      super(_bindingComponent, _root, _localFieldCount);
      this.ivIcon = ivIcon;
      this.tvTitle = tvTitle;
      this.vDivider = vDivider;
   }

   public static GuideMainGoalItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
      // Delegates with the process-wide default component, which is null unless one was set.
      return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
   }

   @Deprecated
   public static GuideMainGoalItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
      // root and attachToRoot go straight to the inflater. With a non-null root and attach set to
      // false, the view gets layout params sized for root but is not added to it.
      return (GuideMainGoalItemBinding) inflateInternal(inflater, R.layout.item_guide_main_goal, root, attachToRoot, component);
   }
}
