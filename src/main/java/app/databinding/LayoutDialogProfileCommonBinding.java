/*
 * Data binding for the shared profile dialog layout: a barrier, a stubbed panel, two images and a
 * body text. A generated subclass supplies these through the protected constructor. The inflate
 * overloads inflate layout_dialog_profile_common with no parent and return the detached binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import running.tracker.gps.map.R;

/**
 * CLASS: LayoutDialogProfileCommonBinding
 * ROLE: Binding container for layout dialog profile common layout.
 * INVARIANTS: View references are set once.
 */
public abstract class LayoutDialogProfileCommonBinding extends ViewDataBinding {
  /**
   * A ConstraintLayout barrier is a layout helper with no content; it aligns to the farthest edge
   * of the views it references.
   */
  @NonNull
  public final Barrier barrierEnd;

  /**
   * Wraps a ViewStub, so the panel's views do not exist until the stub is inflated through this
   * proxy.
   */
  @NonNull
  public final ViewStubProxy includedPanel;

  @NonNull
  public final AppCompatImageView imageLeading;

  @NonNull
  public final AppCompatImageView imageTrailing;

  @NonNull
  public final AppCompatTextView textDialogBody;

  protected LayoutDialogProfileCommonBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Barrier barrierEnd, ViewStubProxy includedPanel,
      AppCompatImageView imageLeading, AppCompatImageView imageTrailing,
      AppCompatTextView textDialogBody) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barrierEnd = barrierEnd;
    this.includedPanel = includedPanel;
    this.imageLeading = imageLeading;
    this.imageTrailing = imageTrailing;
    this.textDialogBody = textDialogBody;
  }

  @NonNull
  public static LayoutDialogProfileCommonBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default binding component, if one was registered.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutDialogProfileCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the caller attaches the returned root, which
    // suits dialog content that is set later.
    return ViewDataBinding.inflateInternal(inflater, R.layout.layout_dialog_profile_common, null, false, component);
  }
}
