/*
 * Declares the binding type for item_stat_fastest: two constraint Groups, six images, four texts
 * and one plain view, held as public final fields. The protected constructor passes the component,
 * root and local field count to ViewDataBinding, then stores the views it is given in parameter
 * order. The inflate pair inflates the layout through inflateInternal. The three-argument form
 * supplies DataBindingUtil's default component; the deprecated form takes one explicitly.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;

public abstract class StatFastestItemBinding extends ViewDataBinding {
  /**
   * Two Groups, likely toggled to show or hide sets of views together.
   */
  public final Group firstGroup;

  public final Group secondGroup;

  /**
   * Six image views, named by position.
   */
  public final AppCompatImageView firstImage;

  public final AppCompatImageView secondImage;

  public final AppCompatImageView thirdImage;

  public final AppCompatImageView fourthImage;

  public final AppCompatImageView fifthImage;

  public final AppCompatImageView sixthImage;

  /**
   * Four text views, named by position.
   */
  public final AppCompatTextView firstText;

  public final AppCompatTextView secondText;

  public final AppCompatTextView thirdText;

  public final AppCompatTextView fourthText;

  public final View view;

  protected StatFastestItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Group firstGroup, Group secondGroup, AppCompatImageView firstImage, AppCompatImageView secondImage,
      AppCompatImageView thirdImage, AppCompatImageView fourthImage, AppCompatImageView fifthImage,
      AppCompatImageView sixthImage, AppCompatTextView firstText, AppCompatTextView secondText,
      AppCompatTextView thirdText, AppCompatTextView fourthText, View view) {
    // The superclass is set up first. Each field is final and assigned once here, so the view
    // references cannot change after construction.
    super(_bindingComponent, _root, _localFieldCount);
    this.firstGroup = firstGroup;
    this.secondGroup = secondGroup;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.thirdImage = thirdImage;
    this.fourthImage = fourthImage;
    this.fifthImage = fifthImage;
    this.sixthImage = sixthImage;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.view = view;
  }

  public static StatFastestItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, so most callers use this form.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static StatFastestItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // The result is cast to this type, so the binding made for R.layout.item_stat_fastest must
    // extend this class.
    return (StatFastestItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_stat_fastest, root, attachToRoot, component);
  }
}
