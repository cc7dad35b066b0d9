/*
 * Typed binding for a voice setting volume row: a seek bar between low and high volume icons. The
 * constructor stores the three views after the ViewDataBinding base is set up. The static inflate
 * methods create the row under an optional parent and return the binding cast to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class VolumeSettingBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView volumeHighIcon;

  @NonNull
  public final AppCompatImageView volumeLowIcon;

  @NonNull
  public final AppCompatSeekBar volumeSeekBar;

  /**
   * Parameters run high icon, low icon, seek bar, which is not the slot order of the views in the
   * layout; a subclass must pass them in this order.
   */
  protected VolumeSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView volumeHighIcon, AppCompatImageView volumeLowIcon,
      AppCompatSeekBar volumeSeekBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.volumeHighIcon = volumeHighIcon;
    this.volumeLowIcon = volumeLowIcon;
    this.volumeSeekBar = volumeSeekBar;
  }

  @NonNull
  public static VolumeSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the app-wide default binding component, which is null unless one has been
    // set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VolumeSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // The parent is used for layout parameters and, when attachToRoot is true, the row is added to
    // it. With a null parent, the caller must place the returned root view itself.
    return (VolumeSettingBinding)ViewDataBinding.inflateInternal(inflater, running.tracker.gps.map.R.layout.item_new_voice_setting_volume, root, attachToRoot, bindingComponent);
  }
}
