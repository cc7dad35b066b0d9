/*
 * Binds the views of the activity_appall_reminder layout. The inflate methods build the view tree
 * and hand its root to bind. bind looks up the app bar, the back image and the recycler view by id
 * and stores them in final fields beside the root. The constructor is private and is called only
 * after all three lookups succeed, so every binding object holds non-null views; a missing child
 * ends with a NullPointerException instead.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import running.tracker.gps.map.R;
import app.util2.StringDecoder;
import app.viewbinding.ViewFinder;

public final class AppallReminderBinding {
  private final ConstraintLayout rootView;

  public final AppBarLayout appbar;

  public final ImageView backIv;

  public final RecyclerView recyclerView;

  private AppallReminderBinding(ConstraintLayout rootView, AppBarLayout appbar,
      ImageView backIv, RecyclerView recyclerView) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.backIv = backIv;
    this.recyclerView = recyclerView;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static AppallReminderBinding inflate(LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes do not become layout params until the view
    // is added to a container.
    return inflateWithParent(inflater, null, false);
  }

  public static AppallReminderBinding inflateWithParent(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent can still supply layout params, then attaches
    // separately below; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_appall_reminder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AppallReminderBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = (AppBarLayout) ViewFinder.findChildViewById(rootView, R.id.appbar);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.back_iv;
      ImageView backIv = (ImageView) ViewFinder.findChildViewById(rootView, R.id.back_iv);
      if (backIv == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildViewById(rootView, R.id.recycler_view);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so binding a tree whose root is another type fails
      // with ClassCastException.
      return new AppallReminderBinding((ConstraintLayout) rootView, appbar, backIv, recyclerView);
    }
    // id still holds the value set just before the break, which is the child that was not found.
    // For example, if the back image is absent, id is R.id.back_iv and its full resource name ends
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("", "").concat(missingId));
  }
}
