/*
 * View binding for a voice setting row, built without data binding. bind looks up each required
 * child under a given root and either returns a binding holding all of them or throws an exception
 * that names the first one missing. inflate is the usual entry point: it inflates
 * item_new_voice_setting_value and always detaches the view from the parent. It adds the view to
 * the parent itself only on request, then hands the root to bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.util2.StringDecoder;
import app.viewbinding.ViewFinder;

import running.tracker.gps.map.R;

/**
 * CLASS: ItemVoiceSettingValueBinding
 * ROLE: Binding container for item voice setting value layout.
 * INVARIANTS: View references are set once.
 */
public final class ItemVoiceSettingValueBinding {
  /**
   * Private because getRoot exposes it, and typed as ConstraintLayout because bind casts the root
   * to that type.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatImageView imageArrow;

  @NonNull
  public final AppCompatImageView imageLeftIcon;

  @NonNull
  public final AppCompatImageView imageRightIcon;

  @NonNull
  public final LinearLayout linearRight;

  @NonNull
  public final AppCompatTextView textSubTitle;

  @NonNull
  public final AppCompatTextView textTitle;

  @NonNull
  public final AppCompatTextView textValue;

  @NonNull
  public final View viewAnchor;

  private ItemVoiceSettingValueBinding(@NonNull ConstraintLayout root,
      @NonNull AppCompatImageView imageArrow, @NonNull AppCompatImageView imageLeftIcon,
      @NonNull AppCompatImageView imageRightIcon, @NonNull LinearLayout linearRight,
      @NonNull AppCompatTextView textSubTitle, @NonNull AppCompatTextView textTitle,
      @NonNull AppCompatTextView textValue, @NonNull View viewAnchor) {
    this.rootLayout = root;
    this.imageArrow = imageArrow;
    this.imageLeftIcon = imageLeftIcon;
    this.imageRightIcon = imageRightIcon;
    this.linearRight = linearRight;
    this.textSubTitle = textSubTitle;
    this.textTitle = textTitle;
    this.textValue = textValue;
    this.viewAnchor = viewAnchor;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it
   * directly.
   */
  @NonNull
  public static ItemVoiceSettingValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false, so the inflater returns the layout's own root rather than the
    // parent. That return value is what bind expects.
    View root = inflater.inflate(R.layout.item_new_voice_setting_value, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs whether or not the view was attached, so a layout without a required child fails
    // here with an exception.
    return bind(root);
  }

  /**
   * Every listed child is required: the first lookup that returns null stops the search, and only
   * the id of that lookup is reported.
   */
  @NonNull
  public static ItemVoiceSettingValueBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing child is reported by resource name.
    int id;
    // Finding every view falls through to the return statement inside the block. A break jumps
    // past it to the error path with id still holding the failed lookup, so a missing tv_title
    // reports that name.
    missingId: {
      id = R.id.iv_arrow;
      AppCompatImageView imageArrow = (AppCompatImageView) ViewFinder.findChildViewById(rootView, R.id.iv_arrow);
      if (imageArrow == null) {
        break missingId;
      }

      id = R.id.iv_left_icon;
      AppCompatImageView imageLeftIcon = (AppCompatImageView) ViewFinder.findChildViewById(rootView, R.id.iv_left_icon);
      if (imageLeftIcon == null) {
        break missingId;
      }

      id = R.id.iv_right_icon;
      AppCompatImageView imageRightIcon = (AppCompatImageView) ViewFinder.findChildViewById(rootView, R.id.iv_right_icon);
      if (imageRightIcon == null) {
        break missingId;
      }

      id = R.id.ll_right;
      LinearLayout linearRight = (LinearLayout) ViewFinder.findChildViewById(rootView, R.id.ll_right);
      if (linearRight == null) {
        break missingId;
      }

      id = R.id.tv_sub_title;
      AppCompatTextView textSubTitle = (AppCompatTextView) ViewFinder.findChildViewById(rootView, R.id.tv_sub_title);
      if (textSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView textTitle = (AppCompatTextView) ViewFinder.findChildViewById(rootView, R.id.tv_title);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.tv_value;
      AppCompatTextView textValue = (AppCompatTextView) ViewFinder.findChildViewById(rootView, R.id.tv_value);
      if (textValue == null) {
        break missingId;
      }

      id = R.id.v_anchor;
      // This is the only lookup without a cast, so the anchor can be any View subclass.
      View viewAnchor = ViewFinder.findChildViewById(rootView, R.id.v_anchor);
      if (viewAnchor == null) {
        break missingId;
      }

      // The root is cast unchecked, so a root that is not a ConstraintLayout throws
      // ClassCastException instead of the missing-view error.
      return new ItemVoiceSettingValueBinding((ConstraintLayout) rootView, imageArrow, imageLeftIcon,
          imageRightIcon, linearRight, textSubTitle, textTitle, textValue, viewAnchor);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The decoded prefix is joined with the resource name to form the exception message.
    throw new NullPointerException(StringDecoder.decode("", "").concat(missingId));
  }
}
