/*
 * Holds typed references to a stats block: two barriers, a content ConstraintLayout, a FrameLayout
 * container, an icon, twelve texts and six dividers. There is no inflate method, so a binding is
 * obtained only through a concrete subclass, whose constructor fills the fields.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class StatsLayoutBinding extends ViewDataBinding {
  /**
   * barrierTop and barrierBottom are ConstraintLayout barriers whose positions follow the views
   * they reference.
   */
  public final Barrier barrierTop;

  public final Barrier barrierBottom;

  public final ConstraintLayout contentLayout;

  /**
   * A FrameLayout container, typed as FrameLayout so callers can add or replace child views in it.
   */
  public final FrameLayout frameContainer;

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

  public final AppCompatTextView textEleven;

  public final AppCompatTextView textTwelve;

  public final View dividerOne;

  public final View dividerTwo;

  public final View dividerThree;

  public final View dividerFour;

  public final View dividerFive;

  public final View dividerSix;

  /**
   * Only stores the views it receives. The subclass must pass them in this parameter order,
   * because same-typed arguments in the wrong order compile but bind the wrong views.
   */
  protected StatsLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier barrierTop, Barrier barrierBottom, ConstraintLayout contentLayout,
      FrameLayout frameContainer, AppCompatImageView iconOne, AppCompatTextView textOne,
      AppCompatTextView textTwo, AppCompatTextView textThree, AppCompatTextView textFour,
      AppCompatTextView textFive, AppCompatTextView textSix, AppCompatTextView textSeven,
      AppCompatTextView textEight, AppCompatTextView textNine, AppCompatTextView textTen,
      AppCompatTextView textEleven, AppCompatTextView textTwelve, View dividerOne, View dividerTwo,
      View dividerThree, View dividerFour, View dividerFive, View dividerSix) {
    // _localFieldCount tells ViewDataBinding how many observable local fields the subclass tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.barrierTop = barrierTop;
    this.barrierBottom = barrierBottom;
    this.contentLayout = contentLayout;
    this.frameContainer = frameContainer;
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
    this.textEleven = textEleven;
    this.textTwelve = textTwelve;
    this.dividerOne = dividerOne;
    this.dividerTwo = dividerTwo;
    this.dividerThree = dividerThree;
    this.dividerFour = dividerFour;
    this.dividerFive = dividerFive;
    this.dividerSix = dividerSix;
  }
}
