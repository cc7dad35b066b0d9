/*
 * Declares the binding type for the item_popup_data_white layout: a root ConstraintLayout, a title
 * text and one plain view, stored by the protected constructor as public final fields. The static
 * inflate methods inflate that layout through ViewDataBinding.inflateInternal and cast the result
 * to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;

public abstract class PopupDataItemBinding extends ViewDataBinding {
  public final ConstraintLayout root;

  public final AppCompatTextView titleText;

  public final View view;

  protected PopupDataItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout root, AppCompatTextView titleText, View view) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.titleText = titleText;
    this.view = view;
  }

  public static PopupDataItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil's default component so callers need not pass one.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PopupDataItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // The view is attached to root only when attachToRoot is true. The cast requires the binding
    // created for this layout to extend this class.
    return (PopupDataItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_popup_data_white, root, attachToRoot, component);
  }
}
