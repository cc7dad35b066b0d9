/*
 * Binds a ConstraintLayout item holding an icon, a subtitle and a title through plain child
 * lookups rather than data binding. bind builds the immutable holder only when all three children
 * are found; otherwise it throws.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import running.tracker.gps.map.R;

public final class ItemCategoryBinding {
  private final ConstraintLayout rootView;

  public final AppCompatImageView iconView;

  public final AppCompatTextView subtitleText;

  public final AppCompatTextView titleText;

  private ItemCategoryBinding(ConstraintLayout rootView,
      AppCompatImageView iconView, AppCompatTextView subtitleText,
      AppCompatTextView titleText) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups run icon, subtitle, title. The first that returns null breaks out of the labeled
   * block, leaving id set to that view's id.
   */
  public static ItemCategoryBinding bind(View rootView) {
    // id holds the view id that was looked up last, so a failed lookup can be reported
    int id;
    missingId: {
      id = R.id.iv_category_icon;
      AppCompatImageView iconView = (AppCompatImageView) app.viewbinding.ViewFinder.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.tv_category_subtitle;
      AppCompatTextView subtitleText = (AppCompatTextView) app.viewbinding.ViewFinder.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.tv_category_title;
      AppCompatTextView titleText = (AppCompatTextView) app.viewbinding.ViewFinder.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Casting rootView to ConstraintLayout throws ClassCastException if the item root is another
      // type.
      return new ItemCategoryBinding((ConstraintLayout) rootView, iconView, subtitleText, titleText);
    }
    // getResourceName turns the missing id into its full resource name. The name is appended to
    // the StringDecoder result to form the exception message.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException(app.util2.StringDecoder.decode("", "").concat(resourceName));
  }
}
