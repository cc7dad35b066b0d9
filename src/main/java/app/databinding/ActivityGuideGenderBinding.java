/*
 * Holds typed references to the views of the activity_guide_gender layout, so callers reach them
 * directly instead of looking each one up by id. A concrete data binding subclass passes every
 * view into the protected constructor, and the fields never change after that. The static inflate
 * overloads are the entry point: they inflate the layout without a parent and return the finished
 * binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;

/**
 * CLASS: ActivityGuideGenderBinding
 * ROLE: Binding container for activity guide gender layout.
 * INVARIANTS: View references are set once.
 */
public abstract class ActivityGuideGenderBinding extends ViewDataBinding {
  /**
   * This is the nested binding of an included layout, not a view, so its own fields give access to
   * the header's children.
   */
  @NonNull
  public final StatsPanelBinding headerInclude;

  @NonNull
  public final AppCompatImageView imageMale;

  @NonNull
  public final AppCompatImageView imageFemale;

  @NonNull
  public final AppCompatImageView imageOther;

  @NonNull
  public final AppCompatTextView textMale;

  @NonNull
  public final AppCompatTextView textFemale;

  @NonNull
  public final AppCompatTextView textOther;

  @NonNull
  public final AppCompatTextView textSkip;

  @NonNull
  public final View dividerOne;

  @NonNull
  public final View dividerTwo;

  @NonNull
  public final View dividerThree;

  @NonNull
  public final View dividerFour;

  @NonNull
  public final View dividerFive;

  @NonNull
  public final View dividerSix;

  @NonNull
  public final View dividerSeven;

  /**
   * The super call hands _localFieldCount to ViewDataBinding, which uses it to size its tracking
   * of observed layout variables.
   */
  protected ActivityGuideGenderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      StatsPanelBinding headerInclude, AppCompatImageView imageMale,
      AppCompatImageView imageFemale, AppCompatImageView imageOther, AppCompatTextView textMale,
      AppCompatTextView textFemale, AppCompatTextView textOther, AppCompatTextView textSkip,
      View dividerOne, View dividerTwo, View dividerThree, View dividerFour, View dividerFive,
      View dividerSix, View dividerSeven) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerInclude = headerInclude;
    this.imageMale = imageMale;
    this.imageFemale = imageFemale;
    this.imageOther = imageOther;
    this.textMale = textMale;
    this.textFemale = textFemale;
    this.textOther = textOther;
    this.textSkip = textSkip;
    this.dividerOne = dividerOne;
    this.dividerTwo = dividerTwo;
    this.dividerThree = dividerThree;
    this.dividerFour = dividerFour;
    this.dividerFive = dividerFive;
    this.dividerSix = dividerSix;
    this.dividerSeven = dividerSeven;
  }

  @NonNull
  public static ActivityGuideGenderBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the app-wide default binding component, which is null unless one was registered with
    // DataBindingUtil.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityGuideGenderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is passed and attachToRoot is false, so the root comes back detached and the
    // caller must attach getRoot() itself.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_guide_gender, null, false, component);
  }
}
