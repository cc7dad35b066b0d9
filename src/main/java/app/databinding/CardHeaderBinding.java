/*
 * Holds typed, non-null references to the views of a card header layout so callers can reach them
 * without findViewById. A concrete subclass supplies the views, and this class only stores them.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class CardHeaderBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatTextView titleView;
    @NonNull
    public final AppCompatImageView iconView;
    @NonNull
    public final View divider;
    @NonNull
    public final AppCompatImageView arrowIcon;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final TextView primaryText;
    @NonNull
    public final TextView secondaryText;
    @NonNull
    public final View bottomDivider;

  protected CardHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView titleView, AppCompatImageView iconView, View divider,
      AppCompatImageView arrowIcon, ConstraintLayout contentLayout, TextView primaryText,
      TextView secondaryText, View bottomDivider) {
    // The binding component, root view and count of observed local fields go to ViewDataBinding
    // before any view field is set. Every field is final, so each must be assigned exactly once
    // here.
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
    this.iconView = iconView;
    this.divider = divider;
    this.arrowIcon = arrowIcon;
    this.contentLayout = contentLayout;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
    this.bottomDivider = bottomDivider;
  }
}
