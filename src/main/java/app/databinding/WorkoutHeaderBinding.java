/*
 * Binding type for a workout header: a title, a container, two Groups, six icons, four labels and
 * three dividers, all stored as final fields by the protected constructor. A ConstraintLayout
 * Group applies visibility and elevation changes to every view it references. Setting the
 * visibility of groupA or groupB therefore shows or hides its members together without touching
 * them one by one.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

public abstract class WorkoutHeaderBinding extends ViewDataBinding {
  public final AppCompatTextView title;

  public final ConstraintLayout container;

  /**
   * A Group draws nothing itself; it only relays visibility and elevation to the views listed in
   * its layout definition.
   */
  public final Group groupA;

  public final Group groupB;

  public final AppCompatImageView icon1;

  public final AppCompatImageView icon2;

  public final AppCompatImageView icon3;

  public final AppCompatImageView icon4;

  public final AppCompatImageView icon5;

  public final AppCompatImageView icon6;

  public final AppCompatTextView label1;

  public final AppCompatTextView label2;

  public final AppCompatTextView label3;

  public final AppCompatTextView label4;

  public final View divider1;

  public final View divider2;

  public final View divider3;

  protected WorkoutHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView title, ConstraintLayout container, Group groupA, Group groupB,
      AppCompatImageView icon1, AppCompatImageView icon2, AppCompatImageView icon3,
      AppCompatImageView icon4, AppCompatImageView icon5, AppCompatImageView icon6,
      AppCompatTextView label1, AppCompatTextView label2, AppCompatTextView label3,
      AppCompatTextView label4, View divider1, View divider2, View divider3) {
    super(_bindingComponent, _root, _localFieldCount);
    this.title = title;
    this.container = container;
    this.groupA = groupA;
    this.groupB = groupB;
    // icon1 to icon6 and label1 to label4 take the constructor's arguments in order, so a caller
    // that passes views out of order changes which on-screen view each field names.
    this.icon1 = icon1;
    this.icon2 = icon2;
    this.icon3 = icon3;
    this.icon4 = icon4;
    this.icon5 = icon5;
    this.icon6 = icon6;
    this.label1 = label1;
    this.label2 = label2;
    this.label3 = label3;
    this.label4 = label4;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
  }
}
