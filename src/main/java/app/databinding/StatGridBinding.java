/*
 * Abstract base for a stats grid layout binding. It exposes three Barriers, a Space and eleven
 * label text views, each stored once in a public final field by the constructor after the
 * ViewDataBinding base is set up.
 */
package app.databinding;

import android.view.View;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.ViewDataBinding;

public abstract class StatGridBinding extends ViewDataBinding {
  @NonNull
  public final Barrier barrierBottom;

  @NonNull
  public final Barrier barrierMiddle;

  @NonNull
  public final Barrier barrierTop;

  @NonNull
  public final AppCompatTextView labelText1;

  @NonNull
  public final AppCompatTextView labelText10;

  @NonNull
  public final AppCompatTextView labelText11;

  @NonNull
  public final AppCompatTextView labelText2;

  @NonNull
  public final AppCompatTextView labelText3;

  @NonNull
  public final AppCompatTextView labelText4;

  @NonNull
  public final AppCompatTextView labelText5;

  @NonNull
  public final AppCompatTextView labelText6;

  @NonNull
  public final AppCompatTextView labelText7;

  @NonNull
  public final AppCompatTextView labelText8;

  @NonNull
  public final AppCompatTextView labelText9;

  @NonNull
  public final Space spacer;

  /**
   * Parameter order is not field order. spacer is the fourth parameter, after the three barriers,
   * and the labels run in text order 1, 10, 11, 2 … 9, so the fourth label parameter is
   * labelText2. A subclass passing views by position must follow this, since all label parameters
   * share one type and a mix-up still compiles.
   */
  protected StatGridBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier barrierBottom, Barrier barrierMiddle, Barrier barrierTop, Space spacer,
      AppCompatTextView labelText1, AppCompatTextView labelText10, AppCompatTextView labelText11,
      AppCompatTextView labelText2, AppCompatTextView labelText3, AppCompatTextView labelText4,
      AppCompatTextView labelText5, AppCompatTextView labelText6, AppCompatTextView labelText7,
      AppCompatTextView labelText8, AppCompatTextView labelText9) {
    // The base constructor must run before any field is set, as Java requires, so the view fields
    // are assigned only after the root and local field count are registered.
    super(_bindingComponent, _root, _localFieldCount);
    this.barrierBottom = barrierBottom;
    this.barrierMiddle = barrierMiddle;
    this.barrierTop = barrierTop;
    this.labelText1 = labelText1;
    this.labelText10 = labelText10;
    this.labelText11 = labelText11;
    this.labelText2 = labelText2;
    this.labelText3 = labelText3;
    this.labelText4 = labelText4;
    this.labelText5 = labelText5;
    this.labelText6 = labelText6;
    this.labelText7 = labelText7;
    this.labelText8 = labelText8;
    this.labelText9 = labelText9;
    this.spacer = spacer;
  }
}
