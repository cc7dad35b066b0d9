/*
 * Exposes the views of a card item layout as final fields: one card root, an icon, a title and
 * subtitle, nine numbered text views and two dividers. It has no inflate methods, so a generated
 * subclass creates it. That subclass maps the inflated views and passes each one to the protected
 * constructor, which stores it once.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

/**
 * CLASS: CardItemBinding2
 * ROLE: Binding container for card item layout.
 * INVARIANTS: View references are set once.
 */
public abstract class CardItemBinding2 extends ViewDataBinding {
  /**
   * Holds the card container; unlike in some other bindings, it is a public field rather than only
   * the view returned by getRoot().
   */
  @NonNull
  public final CardView cardRoot;

  @NonNull
  public final AppCompatImageView imageIcon;

  @NonNull
  public final AppCompatTextView textTitle;

  @NonNull
  public final AppCompatTextView textSubtitle;

  /**
   * The nine numbered text views (textOne to textNine) have no other distinction in this class, so
   * the layout decides which value each one shows.
   */
  @NonNull
  public final AppCompatTextView textOne;

  @NonNull
  public final AppCompatTextView textTwo;

  @NonNull
  public final AppCompatTextView textThree;

  @NonNull
  public final AppCompatTextView textFour;

  @NonNull
  public final AppCompatTextView textFive;

  @NonNull
  public final AppCompatTextView textSix;

  @NonNull
  public final AppCompatTextView textSeven;

  @NonNull
  public final AppCompatTextView textEight;

  @NonNull
  public final AppCompatTextView textNine;

  @NonNull
  public final View dividerOne;

  @NonNull
  public final View dividerTwo;

  /**
   * The parameter order must match the order the generated subclass uses when casting its bindings
   * array. A mismatch here would assign views to the wrong fields or fail the casts.
   */
  protected CardItemBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardRoot, AppCompatImageView imageIcon, AppCompatTextView textTitle,
      AppCompatTextView textSubtitle, AppCompatTextView textOne, AppCompatTextView textTwo,
      AppCompatTextView textThree, AppCompatTextView textFour, AppCompatTextView textFive,
      AppCompatTextView textSix, AppCompatTextView textSeven, AppCompatTextView textEight,
      AppCompatTextView textNine, View dividerOne, View dividerTwo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardRoot = cardRoot;
    this.imageIcon = imageIcon;
    this.textTitle = textTitle;
    this.textSubtitle = textSubtitle;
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
  }
}
