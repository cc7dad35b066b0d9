/*
 * Declares the binding type for the item_common_chart layout. It exposes the barrier, two
 * constraint containers, the icon, the title and four dividers as final fields. inflate delegates
 * to the data binding library with the default component. The library builds the concrete binding,
 * which passes each view into the protected constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;

public abstract class ChartItemBinding extends ViewDataBinding {
  public final Barrier barrier;

  public final ConstraintLayout content;

  public final ConstraintLayout chartContainer;

  public final AppCompatImageView icon;

  public final AppCompatTextView title;

  public final View divider1;

  public final View divider2;

  public final View divider3;

  public final View divider4;

  protected ChartItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier barrier, ConstraintLayout content, ConstraintLayout chartContainer,
      AppCompatImageView icon, AppCompatTextView title, View divider1, View divider2, View divider3,
      View divider4) {
    // _localFieldCount tells the base class how many observable fields it must track for change
    // listeners.
    super(_bindingComponent, _root, _localFieldCount);
    this.barrier = barrier;
    this.content = content;
    this.chartContainer = chartContainer;
    this.icon = icon;
    this.title = title;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.divider4 = divider4;
  }

  public static ChartItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // getDefaultComponent returns whatever was set through DataBindingUtil.setDefaultComponent, or
    // null if nothing was set.
    return inflateWithComponent(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ChartItemBinding inflateWithComponent(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent, Object component) {
    // inflateInternal inflates the layout and attaches it to parent only when attachToParent is
    // true. It returns the binding the library maps to this layout id, and that generic result is
    // cast to this type by inference.
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_common_chart, parent, attachToParent, component);
  }
}
