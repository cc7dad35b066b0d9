/*
 * Declares the views of the chart popup layout: a LinearLayout container, a title, a value and
 * three dividers. The layout is inflated with no parent through the data binding library, which
 * creates the concrete binding. Both inflate overloads give the same detached result; one of them
 * just fills in the default component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;

public abstract class StatChartTopPopupBinding extends ViewDataBinding {
   public final LinearLayout container;
   public final AppCompatTextView tvTitle;
   public final AppCompatTextView tvValue;
   public final View vDividerBottom;
   public final View vDividerMiddle;
   public final View vDividerTop;

   protected StatChartTopPopupBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout container, AppCompatTextView tvTitle, AppCompatTextView tvValue, View vDividerTop, View vDividerMiddle, View vDividerBottom) {
      super(_bindingComponent, _root, _localFieldCount);
      this.container = container;
      this.tvTitle = tvTitle;
      this.tvValue = tvValue;
      this.vDividerTop = vDividerTop;
      this.vDividerMiddle = vDividerMiddle;
      this.vDividerBottom = vDividerBottom;
   }

   public static StatChartTopPopupBinding inflate(LayoutInflater inflater) {
      // Delegates with the default DataBindingComponent, which is null unless one has been set.
      return inflate(inflater, DataBindingUtil.getDefaultComponent());
   }

   @Deprecated
   public static StatChartTopPopupBinding inflate(LayoutInflater inflater, Object component) {
      // No parent is given, so the returned view has no parent and its root layout params are not
      // applied until it is placed in a container.
      return (StatChartTopPopupBinding) inflateInternal(inflater, R.layout.popup_stat_chart_top, null, false, component);
   }
}
