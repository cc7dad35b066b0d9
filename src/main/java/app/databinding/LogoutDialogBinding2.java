/*
 * Holds the views of the logout dialog layout, found by id on an inflated root rather than through
 * data binding. inflate creates the layout and passes it to bind. bind looks up ten children in a
 * fixed order and calls the private constructor only after all ten are found, so every public
 * field is non-null once an instance exists. If any lookup returns null, bind stops at the first
 * missing view and throws a NullPointerException that names its resource.
 */
package app.databinding;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import app.viewbinding.ViewFinder;
import app.util2.StringDecoder;
import running.tracker.gps.map.views.CircleImageView;

public final class LogoutDialogBinding2 {

  /**
   * Private and exposed through getRoot, which returns it with its concrete ConstraintLayout type.
   */
  private final ConstraintLayout rootView;

  public final CircleImageView ivAccountLogout;

  public final AppCompatImageView ivCloseLogout;

  public final android.widget.ImageView ivType;

  public final Guideline lineLeftLogout;

  public final Guideline lineRightLogout;

  public final android.widget.TextView tvAccount;

  public final android.widget.TextView tvCancel;

  public final android.widget.TextView tvDelete;

  public final android.widget.TextView tvLogout;

  public final android.widget.TextView tvSubTitle;

  private LogoutDialogBinding2(ConstraintLayout rootView,
      CircleImageView ivAccountLogout,
      AppCompatImageView ivCloseLogout,
      android.widget.ImageView ivType,
      Guideline lineLeftLogout,
      Guideline lineRightLogout,
      android.widget.TextView tvAccount, android.widget.TextView tvCancel,
      android.widget.TextView tvDelete, android.widget.TextView tvLogout,
      android.widget.TextView tvSubTitle) {
    this.rootView = rootView;
    this.ivAccountLogout = ivAccountLogout;
    this.ivCloseLogout = ivCloseLogout;
    this.ivType = ivType;
    this.lineLeftLogout = lineLeftLogout;
    this.lineRightLogout = lineRightLogout;
    this.tvAccount = tvAccount;
    this.tvCancel = tvCancel;
    this.tvDelete = tvDelete;
    this.tvLogout = tvLogout;
    this.tvSubTitle = tvSubTitle;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static LogoutDialogBinding2 inflate(android.view.LayoutInflater inflater) {
    // No parent: the root gets no layout params from a container and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  public static LogoutDialogBinding2 inflate(android.view.LayoutInflater inflater,
      android.view.ViewGroup root, boolean attachToRoot) {
    // The inflater always gets false for attaching, so it returns the layout's own root rather
    // than the parent; a parent, if given, only supplies layout params.
    android.view.View root_ = inflater.inflate(running.tracker.gps.map.R.layout.layout_logout_dialog, root, false);
	// With attachToRoot true, root must be non-null, or addView throws a NullPointerException.
	if(attachToRoot){
		root.addView(root_);
	}
    // bind runs after attaching, so if a view is missing, the exception is thrown with the new
    // root already added to the parent.
    return bind(root_);
  }

  public static LogoutDialogBinding2 bind(android.view.View rootView) {
    // Each child view is looked up in turn; the first one missing is reported by its resource name.
    int id;
    // Every lookup assigns id first, so breaking out of the block leaves id naming the view that
    // was not found. For example, if tv_cancel is absent, the first six lookups succeed and id
    // holds R.id.tv_cancel.
    missingId: {
      id = running.tracker.gps.map.R.id.iv_account_logout;
      CircleImageView ivAccountLogout = (CircleImageView) ViewFinder.findChildViewById(rootView, id);
      if (ivAccountLogout == null) {
        break missingId;
      }

      id = running.tracker.gps.map.R.id.iv_close_logout;
      AppCompatImageView ivCloseLogout = (AppCompatImageView) ViewFinder.findChildViewById(rootView, id);
      if (ivCloseLogout == null) {
        break missingId;
      }

      id = running.tracker.gps.map.R.id.iv_type;
      android.widget.ImageView ivType = (android.widget.ImageView) ViewFinder.findChildViewById(rootView, id);
      if (ivType == null) {
        break missingId;
      }

      id = running.tracker.gps.map.R.id.line_left_logout;
      Guideline lineLeftLogout = (Guideline) ViewFinder.findChildViewById(rootView, id);
      if (lineLeftLogout == null) {
        break missingId;
      }

      id = running.tracker.gps.map.R.id.line_right_logout;
      Guideline lineRightLogout = (Guideline) ViewFinder.findChildViewById(rootView, id);
      if (lineRightLogout == null) {
        break missingId;
      }

      id = running.tracker.gps.map.R.id.tv_account;
      android.widget.TextView tvAccount = (android.widget.TextView) ViewFinder.findChildViewById(rootView, id);
      if (tvAccount == null) {
        break missingId;
      }

      id = running.tracker.gps.map.R.id.tv_cancel;
      android.widget.TextView tvCancel = (android.widget.TextView) ViewFinder.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = running.tracker.gps.map.R.id.tv_delete;
      android.widget.TextView tvDelete = (android.widget.TextView) ViewFinder.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = running.tracker.gps.map.R.id.tv_logout;
      android.widget.TextView tvLogout = (android.widget.TextView) ViewFinder.findChildViewById(rootView, id);
      if (tvLogout == null) {
        break missingId;
      }

      id = running.tracker.gps.map.R.id.tv_sub_title;
      android.widget.TextView tvSubTitle = (android.widget.TextView) ViewFinder.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      // rootView must itself be a ConstraintLayout, or this cast throws ClassCastException even
      // when every child was found.
      return new LogoutDialogBinding2((ConstraintLayout) rootView, ivAccountLogout,
          ivCloseLogout, ivType, lineLeftLogout, lineRightLogout, tvAccount, tvCancel, tvDelete,
          tvLogout, tvSubTitle);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with the resource name of the missing view.
    throw new NullPointerException(StringDecoder.decode("", "").concat(missingId));
  }
}
