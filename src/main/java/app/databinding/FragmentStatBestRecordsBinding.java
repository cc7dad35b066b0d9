/*
 * Holds typed references to the views of the fragment_stat_best_records layout: a barrier, three
 * cards, an icon and ten texts. The static inflate methods produce the concrete subclass via
 * ViewDataBinding.inflateInternal, and only that subclass calls the protected constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;

public abstract class FragmentStatBestRecordsBinding extends ViewDataBinding {
  /**
   * A ConstraintLayout Barrier, whose position the layout derives from the views it references
   * rather than from a fixed offset.
   */
  public final Barrier barrier;

  public final CardView cardOne;

  public final CardView cardTwo;

  public final CardView cardThree;

  public final AppCompatImageView iconOne;

  public final AppCompatTextView textOne;

  public final AppCompatTextView textTwo;

  public final AppCompatTextView textThree;

  public final AppCompatTextView textFour;

  public final AppCompatTextView textFive;

  public final AppCompatTextView textSix;

  public final AppCompatTextView textSeven;

  public final AppCompatTextView textEight;

  public final AppCompatTextView textNine;

  public final AppCompatTextView textTen;

  /**
   * Stores each view as given. Many parameters share a type, so arguments passed in the wrong
   * order compile but point fields at the wrong views.
   */
  protected FragmentStatBestRecordsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Barrier barrier, CardView cardOne, CardView cardTwo, CardView cardThree,
      AppCompatImageView iconOne, AppCompatTextView textOne, AppCompatTextView textTwo,
      AppCompatTextView textThree, AppCompatTextView textFour, AppCompatTextView textFive,
      AppCompatTextView textSix, AppCompatTextView textSeven, AppCompatTextView textEight,
      AppCompatTextView textNine, AppCompatTextView textTen) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barrier = barrier;
    this.cardOne = cardOne;
    this.cardTwo = cardTwo;
    this.cardThree = cardThree;
    this.iconOne = iconOne;
    this.textOne = textOne;
    this.textTwo = textTwo;
    this.textThree = textThree;
    this.textFour = textFour;
    this.textFive = textFive;
    this.textSix = textSix;
    this.textSeven = textSeven;
    this.textEight = textEight;
    this.textNine = textNine;
    this.textTen = textTen;
  }

  /**
   * Delegates to the component overload with DataBindingUtil's default component.
   */
  public static FragmentStatBestRecordsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentStatBestRecordsBinding inflate(LayoutInflater inflater,
      Object component) {
    // Inflates detached, with a null parent and attachToRoot false. The cast fails with
    // ClassCastException if the layout's binding is another type.
    return (FragmentStatBestRecordsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_stat_best_records, null, false, component);
  }
}
