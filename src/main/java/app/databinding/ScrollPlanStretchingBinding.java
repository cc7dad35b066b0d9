/*
 * Exposes four views of the item_new_scroll_plan_stretching layout as public final fields: a
 * CardView, an image and two text views. Static factories inflate the layout with the default or a
 * given component and return the created binding cast to this type. Subclasses pass the found
 * views through the protected constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;

public abstract class ScrollPlanStretchingBinding extends androidx.databinding.ViewDataBinding {
  public final CardView cardView;

  public final AppCompatImageView iconView;

  public final AppCompatTextView titleText;

  public final AppCompatTextView subtitleText;

  /**
   * The views are stored in parameter order, so a subclass must pass them in the same positions.
   */
  protected ScrollPlanStretchingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardView, AppCompatImageView iconView, AppCompatTextView titleText,
      AppCompatTextView subtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cardView;
    this.iconView = iconView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  /**
   * Forwards to inflateWithComponent with the default component.
   */
  public static ScrollPlanStretchingBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ScrollPlanStretchingBinding inflateWithComponent(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // root is used as the parent when attachToRoot is true and only for layout parameters
    // otherwise. The created binding is cast to this type.
    return (ScrollPlanStretchingBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_new_scroll_plan_stretching, root, attachToRoot, component);
  }
}
