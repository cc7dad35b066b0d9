/*
 * Holds five views of the include_guide_plan_rec_gains_rtl layout as public final fields and gives
 * static factories that inflate that layout. A concrete subclass supplies the views through the
 * protected constructor. The factories return whatever binding the data binding library creates
 * for the layout, cast to this type.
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

public abstract class GuideGainsRtlBinding extends androidx.databinding.ViewDataBinding {
  public final AppCompatImageView leftIcon;

  public final AppCompatImageView rightIcon;

  public final AppCompatTextView titleText;

  public final AppCompatTextView subtitleText;

  public final View dividerView;

  protected GuideGainsRtlBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView leftIcon, AppCompatImageView rightIcon, AppCompatTextView titleText,
      AppCompatTextView subtitleText, View dividerView) {
    // The views are stored after the base constructor has set up the root and the local field
    // count.
    super(_bindingComponent, _root, _localFieldCount);
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.dividerView = dividerView;
  }

  /**
   * Uses the default binding component, so callers that have no custom component can omit it.
   */
  public static GuideGainsRtlBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GuideGainsRtlBinding inflateWithComponent(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // Inflates the layout into root when attachToRoot is true, otherwise only using root for
    // layout parameters. The resulting binding is then cast to this type.
    return (GuideGainsRtlBinding)ViewDataBinding.inflateInternal(inflater, R.layout.include_guide_plan_rec_gains_rtl, root, attachToRoot, component);
  }
}
