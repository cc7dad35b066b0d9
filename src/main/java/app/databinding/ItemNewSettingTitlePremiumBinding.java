/*
 * Holds typed references to an icon, a LinearLayout container and a title from the
 * item_new_setting_title_premium layout. The static inflate methods create the concrete subclass
 * through ViewDataBinding.inflateInternal.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;

public abstract class ItemNewSettingTitlePremiumBinding extends ViewDataBinding {
  public final AppCompatImageView iconView;

  public final LinearLayout containerLayout;

  public final AppCompatTextView titleText;

  /**
   * Only stores the three views; the subclass that found them in the tree decides which view goes
   * where.
   */
  protected ItemNewSettingTitlePremiumBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView iconView, LinearLayout containerLayout,
      AppCompatTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconView = iconView;
    this.containerLayout = containerLayout;
    this.titleText = titleText;
  }

  /**
   * Takes a parent and attachToRoot, so layout params can come from root. When attachToRoot is
   * true, the inflated view is also added to root.
   */
  public static ItemNewSettingTitlePremiumBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemNewSettingTitlePremiumBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // The cast throws ClassCastException if the layout's binding is not this type.
    return (ItemNewSettingTitlePremiumBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_new_setting_title_premium, root, attachToRoot, component);
  }
}
