/*
 * Exposes six views of the item_share_mode_pic layout as public final fields: three images, one
 * text view and two plain views. Static factories inflate the layout under an optional parent and
 * cast the resulting binding to this type. A subclass passes the located views through the
 * protected constructor, which stores them unchanged.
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

public abstract class ShareModePicBinding extends androidx.databinding.ViewDataBinding {
  public final AppCompatImageView firstImage;

  public final AppCompatImageView secondImage;

  public final AppCompatImageView thirdImage;

  public final AppCompatTextView textView;

  public final View dividerTop;

  public final View dividerBottom;

  /**
   * Views are taken in this order: three images, then the text, then the two plain views. A
   * subclass must match it.
   */
  protected ShareModePicBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView firstImage, AppCompatImageView secondImage,
      AppCompatImageView thirdImage, AppCompatTextView textView, View dividerTop,
      View dividerBottom) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.thirdImage = thirdImage;
    this.textView = textView;
    this.dividerTop = dividerTop;
    this.dividerBottom = dividerBottom;
  }

  /**
   * Delegates with the default binding component.
   */
  public static ShareModePicBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ShareModePicBinding inflateWithComponent(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // Attaches the inflated layout to root only when attachToRoot is true. Otherwise root only
    // supplies layout parameters.
    return (ShareModePicBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_share_mode_pic, root, attachToRoot, component);
  }
}
