/*
 * Holds typed references to the views of a settings screen with a title, several ConstraintLayout
 * sections, icons, indicators, labels, dividers and two NumberPickerView wheels. The single
 * inflate method builds the concrete binding through ViewDataBinding.inflateInternal, and that
 * subclass's constructor fills every field. Nothing here reads or writes the views, so all
 * behaviour lives in callers and the subclass.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import running.tracker.gps.map.R;

public abstract class PlanSettingsBinding extends ViewDataBinding {
  /**
   * A ConstraintLayout Barrier, positioned from the views it references.
   */
  public final Barrier barrier;

  public final AppCompatTextView titleText;

  public final ConstraintLayout topLayout;

  public final ConstraintLayout middleLayout;

  public final ConstraintLayout bottomLayout;

  public final ConstraintLayout extraLayout;

  public final View dividerOne;

  public final View dividerTwo;

  public final View dividerThree;

  public final AppCompatImageView iconOne;

  public final AppCompatImageView iconTwo;

  public final AppCompatImageView iconThree;

  public final AppCompatImageView iconFour;

  public final ConstraintLayout cardLayoutOne;

  public final ConstraintLayout cardLayoutTwo;

  public final View indicatorOne;

  public final View indicatorTwo;

  public final View indicatorThree;

  public final View indicatorFour;

  public final View indicatorFive;

  public final AppCompatTextView labelOne;

  public final AppCompatTextView labelTwo;

  public final AppCompatTextView labelThree;

  public final AppCompatTextView labelFour;

  public final AppCompatTextView labelFive;

  public final AppCompatTextView labelSix;

  public final AppCompatTextView labelSeven;

  public final AppCompatTextView labelEight;

  public final AppCompatTextView labelNine;

  public final AppCompatTextView labelTen;

  /**
   * NumberPickerView wheel from the numberpickerview library, paired with endPicker.
   */
  public final NumberPickerView startPicker;

  public final View startDivider;

  public final View endDivider;

  public final View sideDividerOne;

  public final View sideDividerTwo;

  public final View sideDividerThree;

  public final View sideDividerFour;

  public final View sideDividerFive;

  public final NumberPickerView endPicker;

  /**
   * Stores each view exactly as passed. Many parameters share a type (View, AppCompatTextView,
   * ConstraintLayout), so the subclass's argument order is the only thing tying each field to its
   * view, and a swap still compiles.
   */
  protected PlanSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier barrier, AppCompatTextView titleText, ConstraintLayout topLayout,
      ConstraintLayout middleLayout, ConstraintLayout bottomLayout, ConstraintLayout extraLayout,
      View dividerOne, View dividerTwo, View dividerThree, AppCompatImageView iconOne,
      AppCompatImageView iconTwo, AppCompatImageView iconThree, AppCompatImageView iconFour,
      ConstraintLayout cardLayoutOne, ConstraintLayout cardLayoutTwo, View indicatorOne,
      View indicatorTwo, View indicatorThree, View indicatorFour, View indicatorFive,
      AppCompatTextView labelOne, AppCompatTextView labelTwo, AppCompatTextView labelThree,
      AppCompatTextView labelFour, AppCompatTextView labelFive, AppCompatTextView labelSix,
      AppCompatTextView labelSeven, AppCompatTextView labelEight, AppCompatTextView labelNine,
      AppCompatTextView labelTen, NumberPickerView startPicker, View startDivider, View endDivider,
      View sideDividerOne, View sideDividerTwo, View sideDividerThree, View sideDividerFour,
      View sideDividerFive, NumberPickerView endPicker) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barrier = barrier;
    this.titleText = titleText;
    this.topLayout = topLayout;
    this.middleLayout = middleLayout;
    this.bottomLayout = bottomLayout;
    this.extraLayout = extraLayout;
    this.dividerOne = dividerOne;
    this.dividerTwo = dividerTwo;
    this.dividerThree = dividerThree;
    this.iconOne = iconOne;
    this.iconTwo = iconTwo;
    this.iconThree = iconThree;
    this.iconFour = iconFour;
    this.cardLayoutOne = cardLayoutOne;
    this.cardLayoutTwo = cardLayoutTwo;
    this.indicatorOne = indicatorOne;
    this.indicatorTwo = indicatorTwo;
    this.indicatorThree = indicatorThree;
    this.indicatorFour = indicatorFour;
    this.indicatorFive = indicatorFive;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
    this.labelFour = labelFour;
    this.labelFive = labelFive;
    this.labelSix = labelSix;
    this.labelSeven = labelSeven;
    this.labelEight = labelEight;
    this.labelNine = labelNine;
    this.labelTen = labelTen;
    this.startPicker = startPicker;
    this.startDivider = startDivider;
    this.endDivider = endDivider;
    this.sideDividerOne = sideDividerOne;
    this.sideDividerTwo = sideDividerTwo;
    this.sideDividerThree = sideDividerThree;
    this.sideDividerFour = sideDividerFour;
    this.sideDividerFive = sideDividerFive;
    this.endPicker = endPicker;
  }

  /**
   * Offers no component overload and always uses DataBindingUtil's default component.
   */
  public static PlanSettingsBinding inflate(LayoutInflater inflater) {
    // Inflates R.layout.activity_guide_start_journey detached, with a null parent and attachToRoot
    // false. inflateInternal is generic, so the result is cast to PlanSettingsBinding implicitly,
    // and that cast throws ClassCastException if the layout's binding is another type.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_guide_start_journey, null, false, DataBindingUtil.getDefaultComponent());
  }
}
