/*
 * Binds the guide run times screen. The static inflate methods create a binding for
 * R.layout.activity_guide_run_times, and the fields give access to its icon, list, texts, dividers
 * and a nested StatsPanelBinding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import running.tracker.gps.map.R;

public abstract class GuideRunTimesBinding extends ViewDataBinding {
    /**
     * This field is a binding, not a View, so the views it covers are reached through its own
     * fields.
     */
    @NonNull
    public final StatsPanelBinding headerBinding;
    @NonNull
    public final AppCompatImageView iconView;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final AppCompatTextView titleText;
    @NonNull
    public final AppCompatTextView subtitleText;
    @NonNull
    public final View divider;
    @NonNull
    public final View bottomDivider;

  protected GuideRunTimesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      StatsPanelBinding headerBinding, AppCompatImageView iconView, RecyclerView recyclerView,
      AppCompatTextView titleText, AppCompatTextView subtitleText, View divider,
      View bottomDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerBinding = headerBinding;
    this.iconView = iconView;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.divider = divider;
    this.bottomDivider = bottomDivider;
  }

  @NonNull
  public static GuideRunTimesBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with DataBindingUtil's default component, which is null unless one was set with
    // setDefaultComponent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GuideRunTimesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToParent false, so the root comes back detached and the
    // caller must add it, for example through setContentView.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_guide_run_times, null, false, component);
  }
}
