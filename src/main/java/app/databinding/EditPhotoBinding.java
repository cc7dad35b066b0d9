/*
 * Holds typed references to two image views and a crop view, and inflates the activity_edit_photo
 * layout through the data binding library.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.canhub.cropper.CropImageView;

import running.tracker.gps.map.R;

public abstract class EditPhotoBinding extends ViewDataBinding {
  public final AppCompatImageView ivLeft;

  public final CropImageView cropImage;

  public final AppCompatImageView ivRight;

  protected EditPhotoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivLeft, CropImageView cropImage, AppCompatImageView ivRight) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivLeft = ivLeft;
    this.cropImage = cropImage;
    this.ivRight = ivRight;
  }

  /**
   * Uses the process-wide default binding component, so it behaves like the two-argument form
   * called with that component.
   */
  public static EditPhotoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static EditPhotoBinding inflate(LayoutInflater inflater,
      Object component) {
    // Inflates with a null parent and attachToParent false, so the caller must attach the returned
    // root. The cast throws if the layout's binding is not an EditPhotoBinding.
    return (EditPhotoBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_edit_photo, null, false, component);
  }
}
