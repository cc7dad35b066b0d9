/*
 * Exposes the image and text view of the include_toolbar_top layout as public final fields. It
 * binds to a view that already exists rather than inflating a new one. The static bind methods
 * look up or create the binding for that view, and a subclass supplies the two views through the
 * protected constructor.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;

public abstract class ToolbarTopBinding extends androidx.databinding.ViewDataBinding {
  public final AppCompatImageView iconView;

  public final AppCompatTextView titleText;

  protected ToolbarTopBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView iconView, AppCompatTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconView = iconView;
    this.titleText = titleText;
  }

  /**
   * Uses the default component, for callers that have none of their own.
   */
  public static ToolbarTopBinding bind(View view) {
    return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ToolbarTopBinding bindWithComponent(View view,
      Object component) {
    // view must be the root of an include_toolbar_top layout, because the library is asked to bind
    // it as that layout.
    return (ToolbarTopBinding)ViewDataBinding.bind(component, view, R.layout.include_toolbar_top);
  }
}
