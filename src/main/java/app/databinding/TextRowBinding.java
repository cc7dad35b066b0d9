/*
 * Data binding for a text row with a label, primary and secondary text, and start and end images.
 * It has no inflate methods, so a generated subclass creates it and stores each view once through
 * the protected constructor.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

/**
 * CLASS: TextRowBinding
 * ROLE: Binding container for text row layout.
 * INVARIANTS: View references are set once.
 */
public abstract class TextRowBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView textLabel;

  @NonNull
  public final AppCompatImageView imageStart;

  @NonNull
  public final AppCompatImageView imageEnd;

  @NonNull
  public final AppCompatTextView textPrimary;

  @NonNull
  public final AppCompatTextView textSecondary;

  /**
   * The constructor takes the label first, then the two images, then the two texts. This differs
   * from the field grouping, so the subclass must pass its views in this exact order.
   */
  protected TextRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView textLabel, AppCompatImageView imageStart, AppCompatImageView imageEnd,
      AppCompatTextView textPrimary, AppCompatTextView textSecondary) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textLabel = textLabel;
    this.imageStart = imageStart;
    this.imageEnd = imageEnd;
    this.textPrimary = textPrimary;
    this.textSecondary = textSecondary;
  }
}
