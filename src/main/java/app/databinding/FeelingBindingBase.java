/*
 * Base binding type that holds an icon image and a text view for a feeling row. Subclasses such as
 * FeelingItemBinding pass both views into the constructor, and the fields then stay fixed for the
 * binding's life.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class FeelingBindingBase extends ViewDataBinding {
  public final AppCompatImageView icon;

  public final AppCompatTextView text;

  protected FeelingBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView icon, AppCompatTextView text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.text = text;
  }
}
