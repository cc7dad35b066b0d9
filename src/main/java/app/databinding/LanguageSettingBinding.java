/*
 * Typed binding for the language setting activity layout, holding its RecyclerView and the binding
 * of an included header layout. Callers get it through inflate, which creates the layout with no
 * parent and returns the binding cast to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class LanguageSettingBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final IconLabelBinding headerInclude;

  protected LanguageSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, IconLabelBinding headerInclude) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.headerInclude = headerInclude;
  }

  @NonNull
  public static LanguageSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the app-wide default binding component, which is null unless one has been set through
    // DataBindingUtil.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LanguageSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // No parent and attachToRoot false, so the caller must place the returned root view itself,
    // for example with setContentView.
    return (LanguageSettingBinding)ViewDataBinding.inflateInternal(inflater, running.tracker.gps.map.R.layout.activity_language_setting, null, false, bindingComponent);
  }
}
