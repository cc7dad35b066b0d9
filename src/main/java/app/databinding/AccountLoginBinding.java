/*
 * Binds the account screen layout to the view fields that NewMyProfileBinding declares.
 * ViewDataBinding.mapBindings first collects the root and the 24 views with ids into an array. The
 * private constructor then hands those views to the superclass by position, prepares the root and
 * marks itself dirty. mDirtyFlags is the only state this class keeps: invalidateAll sets it,
 * hasPendingBindings reads it and executeBindings clears it, each while holding the object's lock.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public class AccountLoginBinding extends NewMyProfileBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps each view id to its slot in the array that mapBindings fills; slot 0 is left for the
   * root, so the slots here run from 1 to 24.
   */
  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

  static {
    sViewsWithIds.put(running.tracker.gps.map.R.id.appbar, 1);
    sViewsWithIds.put(running.tracker.gps.map.R.id.collapsing_toolbar, 2);
    sViewsWithIds.put(running.tracker.gps.map.R.id.top_cl, 3);
    sViewsWithIds.put(running.tracker.gps.map.R.id.image_workout, 4);
    sViewsWithIds.put(running.tracker.gps.map.R.id.ic_back, 5);
    sViewsWithIds.put(running.tracker.gps.map.R.id.no_login_cl, 6);
    sViewsWithIds.put(running.tracker.gps.map.R.id.no_login_iv, 7);
    sViewsWithIds.put(running.tracker.gps.map.R.id.no_login_tv, 8);
    sViewsWithIds.put(running.tracker.gps.map.R.id.login_bg, 9);
    sViewsWithIds.put(running.tracker.gps.map.R.id.login_tv, 10);
    sViewsWithIds.put(running.tracker.gps.map.R.id.facebook_iv, 11);
    sViewsWithIds.put(running.tracker.gps.map.R.id.facebook_login_bg, 12);
    sViewsWithIds.put(running.tracker.gps.map.R.id.facebook_question, 13);
    sViewsWithIds.put(running.tracker.gps.map.R.id.facebook_login, 14);
    sViewsWithIds.put(running.tracker.gps.map.R.id.login_cl, 15);
    sViewsWithIds.put(running.tracker.gps.map.R.id.login_iv, 16);
    sViewsWithIds.put(running.tracker.gps.map.R.id.login_iv_tips, 17);
    sViewsWithIds.put(running.tracker.gps.map.R.id.name_tv, 18);
    sViewsWithIds.put(running.tracker.gps.map.R.id.sync_time_tv, 19);
    sViewsWithIds.put(running.tracker.gps.map.R.id.sync_ll, 20);
    sViewsWithIds.put(running.tracker.gps.map.R.id.sync_tv, 21);
    sViewsWithIds.put(running.tracker.gps.map.R.id.toolbar, 22);
    sViewsWithIds.put(running.tracker.gps.map.R.id.rv_list, 23);
    sViewsWithIds.put(running.tracker.gps.map.R.id.logout_tv, 24);
  }

  /**
   * -1 sets every bit, so the binding counts as pending from the moment it exists; the
   * constructor's invalidateAll then narrows it to the single bit 0x1.
   */
  private long mDirtyFlags = -1L;

  public AccountLoginBinding(
      DataBindingComponent bindingComponent, View root) {
    // 25 slots: the root at index 0 plus the 24 ids in sViewsWithIds.
    this(bindingComponent, root,
        ViewDataBinding
            .mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
  }

  private AccountLoginBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Arguments follow the superclass's parameter order, which runs alphabetically by view name
    // rather than by slot. Each cast must match the view type at that slot; bindings[0], the root,
    // is cast to the coordinator layout type and lands in second place.
    super(bindingComponent, root, 0, (AppBarLayout) bindings[1],
        (running.tracker.gps.map.views.NoTouchCoordinatorLayout) bindings[0],
        (CollapsingToolbarLayout) bindings[2],
        (android.widget.ImageView) bindings[11],
        (android.widget.TextView) bindings[14],
        (android.widget.LinearLayout) bindings[12],
        (AppCompatImageView) bindings[13],
        (android.widget.ImageView) bindings[5],
        (android.widget.ImageView) bindings[4],
        (android.widget.RelativeLayout) bindings[9],
        (ConstraintLayout) bindings[15],
        (running.tracker.gps.map.views.CircleImageView) bindings[16],
        (android.widget.ImageView) bindings[17],
        (AppCompatTextView) bindings[10],
        (android.widget.TextView) bindings[24],
        (android.widget.TextView) bindings[18],
        (ConstraintLayout) bindings[6],
        (android.widget.ImageView) bindings[7],
        (android.widget.TextView) bindings[8],
        (RecyclerView) bindings[23],
        (android.widget.LinearLayout) bindings[20],
        (AppCompatTextView) bindings[19],
        (android.widget.TextView) bindings[21],
        (Toolbar) bindings[22],
        (ConstraintLayout) bindings[3]);
    // Clears the root's plain view tag; setRootTag then stores this binding under the library's
    // own tag key so it can be looked up from the view.
    this.coordinatorLayout.setTag(null);
    setRootTag(root);
    // Runs last, so the first rebind is requested only after every field has been assigned.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // The flag is written under the lock, and requestRebind is called only after the lock is
    // released.
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // Any set bit counts, so both the initial -1 and 0x1 report pending work.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }


  @Override
  protected void executeBindings() {
    // Only the flag is reset; no view is written, so a rebind leaves the views as they are.
    synchronized (this) {
      mDirtyFlags = 0;
    }

  }

}
