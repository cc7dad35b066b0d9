/*
 * Holds typed references to the views of the fragment_share_mode_one layout: a card, an icon, a
 * ReportUpMapView, nine texts and three dividers. The static inflate methods create the concrete
 * subclass through ViewDataBinding.inflateInternal, and that subclass's constructor fills these
 * fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;
import running.tracker.gps.map.maps.views.ReportUpMapView;

public abstract class FragmentShareModeOneBinding extends ViewDataBinding {
  public final CardView cardRoot;

  public final AppCompatImageView iconOne;

  public final ReportUpMapView mapView;

  public final AppCompatTextView textOne;

  public final AppCompatTextView textTwo;

  public final AppCompatTextView textThree;

  public final AppCompatTextView textFour;

  public final AppCompatTextView textFive;

  public final AppCompatTextView textSix;

  public final AppCompatTextView textSeven;

  public final AppCompatTextView textEight;

  public final AppCompatTextView textNine;

  public final View dividerOne;

  public final View dividerTwo;

  public final View dividerThree;

  /**
   * Only stores the views it is given, in parameter order. A subclass that swaps two same-typed
   * arguments, such as textOne and textTwo, compiles but binds the wrong views.
   */
  protected FragmentShareModeOneBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CardView cardRoot, AppCompatImageView iconOne,
      ReportUpMapView mapView, AppCompatTextView textOne, AppCompatTextView textTwo,
      AppCompatTextView textThree, AppCompatTextView textFour, AppCompatTextView textFive,
      AppCompatTextView textSix, AppCompatTextView textSeven, AppCompatTextView textEight,
      AppCompatTextView textNine, View dividerOne, View dividerTwo, View dividerThree) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardRoot = cardRoot;
    this.iconOne = iconOne;
    this.mapView = mapView;
    this.textOne = textOne;
    this.textTwo = textTwo;
    this.textThree = textThree;
    this.textFour = textFour;
    this.textFive = textFive;
    this.textSix = textSix;
    this.textSeven = textSeven;
    this.textEight = textEight;
    this.textNine = textNine;
    this.dividerOne = dividerOne;
    this.dividerTwo = dividerTwo;
    this.dividerThree = dividerThree;
  }

  /**
   * Delegates to the component overload with DataBindingUtil's default component.
   */
  public static FragmentShareModeOneBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentShareModeOneBinding inflate(LayoutInflater inflater,
      Object component) {
    // The view is inflated with a null parent and attachToRoot false, so the caller must attach
    // it. A layout whose binding is not this type makes the cast throw ClassCastException.
    return (FragmentShareModeOneBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_share_mode_one, null, false, component);
  }
}
