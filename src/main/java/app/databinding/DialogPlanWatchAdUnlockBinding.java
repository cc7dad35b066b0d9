/*
 * Holds typed references to the views of the dialog_plan_watch_ad_unlock layout: a card, three
 * icons, four texts and two dividers. Its static inflate methods build the concrete binding
 * through ViewDataBinding.inflateInternal.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;

public abstract class DialogPlanWatchAdUnlockBinding extends ViewDataBinding {
  public final CardView cardRoot;

  public final AppCompatImageView iconOne;

  public final AppCompatImageView iconTwo;

  public final AppCompatImageView iconThree;

  public final AppCompatTextView textOne;

  public final AppCompatTextView textTwo;

  public final AppCompatTextView textThree;

  public final AppCompatTextView textFour;

  public final View dividerOne;

  public final View dividerTwo;

  /**
   * A subclass passes each view it has already found in the inflated tree. The constructor only
   * stores them, so the fields stay fixed for the binding's life.
   */
  protected DialogPlanWatchAdUnlockBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CardView cardRoot, AppCompatImageView iconOne,
      AppCompatImageView iconTwo, AppCompatImageView iconThree, AppCompatTextView textOne,
      AppCompatTextView textTwo, AppCompatTextView textThree, AppCompatTextView textFour,
      View dividerOne, View dividerTwo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardRoot = cardRoot;
    this.iconOne = iconOne;
    this.iconTwo = iconTwo;
    this.iconThree = iconThree;
    this.textOne = textOne;
    this.textTwo = textTwo;
    this.textThree = textThree;
    this.textFour = textFour;
    this.dividerOne = dividerOne;
    this.dividerTwo = dividerTwo;
  }

  /**
   * Delegates to the component overload with DataBindingUtil's default component.
   */
  public static DialogPlanWatchAdUnlockBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogPlanWatchAdUnlockBinding inflate(LayoutInflater inflater,
      Object component) {
    // Inflates with no parent and attachToRoot false, so the view comes back detached and without
    // parent layout params. The cast throws ClassCastException if the layout's binding is not a
    // DialogPlanWatchAdUnlockBinding.
    return (DialogPlanWatchAdUnlockBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_plan_watch_ad_unlock, null, false, component);
  }
}
