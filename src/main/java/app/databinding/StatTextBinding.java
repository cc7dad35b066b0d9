/*
 * Holds the views of a stat text row as public final fields: an image, two Guidelines and four
 * TextViews. There is no inflate helper, so instances come only from a subclass calling the
 * protected constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

public abstract class StatTextBinding extends ViewDataBinding {
  public final Guideline firstGuideline;

  public final Guideline secondGuideline;

  public final TextView firstText;

  public final AppCompatImageView image;

  public final TextView secondText;

  public final TextView thirdText;

  public final TextView fourthText;

  /**
   * Takes image first, unlike the field declaration order. Subclasses must pass arguments in this
   * parameter order or views land in the wrong fields.
   */
  protected StatTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView image, Guideline firstGuideline, Guideline secondGuideline, TextView firstText,
      TextView secondText, TextView thirdText, TextView fourthText) {
    // The component, root and local field count go to ViewDataBinding before any field is set.
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
    this.firstGuideline = firstGuideline;
    this.secondGuideline = secondGuideline;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
  }
}
