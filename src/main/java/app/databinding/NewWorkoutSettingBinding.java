/*
 * Binds the new workout setting screen. The inflate methods build it from
 * R.layout.activity_new_workout_setting without a parent, and the instance exposes a LinearLayout,
 * a RecyclerView and a nested ToolbarTopBinding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import running.tracker.gps.map.R;

public abstract class NewWorkoutSettingBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final RecyclerView recyclerView;

  protected NewWorkoutSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout container, RecyclerView recyclerView, ToolbarTopBinding includedBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.recyclerView = recyclerView;
    // includedBar is declared below the constructor, but being final it is still assigned here
    // exactly once.
    this.includedBar = includedBar;
  }

    @NonNull
    public final ToolbarTopBinding includedBar;

  @NonNull
  public static NewWorkoutSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NewWorkoutSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses detached inflation, so the caller adds the returned root itself.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_new_workout_setting, null, false, component);
  }
}
