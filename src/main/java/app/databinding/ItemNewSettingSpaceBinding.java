/*
 * Binds the item_new_setting_space layout, which exposes a single spaceView. The inflate methods
 * can attach the inflated root straight to a parent or return it for a caller, such as a list
 * adapter, to add later.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;

public abstract class ItemNewSettingSpaceBinding extends ViewDataBinding {
    @NonNull
    public final View spaceView;

  protected ItemNewSettingSpaceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View spaceView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.spaceView = spaceView;
  }

  @NonNull
  public static ItemNewSettingSpaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container, boolean attachToParent) {
    return inflate(inflater, container, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemNewSettingSpaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container, boolean attachToParent, @Nullable Object component) {
    // With attachToParent true the root is added to container at once. With false, container, if
    // not null, is used only to build layout params.
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_new_setting_space, container, attachToParent, component);
  }
}
