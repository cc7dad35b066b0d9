/*
 * Typed binding for the warm-up fragment layout. It holds the bindings of two included layouts,
 * one at the top and one at the bottom, plus an ImageView and an AppCompatImageView. The
 * constructor stores them after the ViewDataBinding base is set up. inflate creates the layout
 * with no parent and returns it cast to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;

public abstract class WarmUpBinding extends ViewDataBinding {
  @NonNull
  public final LoadingProgressBinding headerInclude;

  @NonNull
  public final CountdownSpaceBinding footerInclude;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final AppCompatImageView imageBadge;

  /**
   * The two nested bindings are passed in already built and stored as given; their views are
   * reached through their own fields.
   */
  protected WarmUpBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LoadingProgressBinding headerInclude, CountdownSpaceBinding footerInclude,
      ImageView iconView, AppCompatImageView imageBadge) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerInclude = headerInclude;
    this.footerInclude = footerInclude;
    this.iconView = iconView;
    this.imageBadge = imageBadge;
  }

  @NonNull
  public static WarmUpBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the app-wide default binding component, which is null unless one has been
    // set.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WarmUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // The null parent and false attachToRoot leave the caller to attach the returned root. The
    // cast assumes the binding created for this layout is a WarmUpBinding.
    return (WarmUpBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_warm_up_new, null, false, bindingComponent);
  }
}
