/*
 * Binding for a plan category list item with one text view. A generated subclass supplies that
 * view, and the inflate overloads create the binding from item_new_scroll_plan_category.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;

/**
 * CLASS: ItemScrollPlanCategoryBinding
 * ROLE: Binding container for item scroll plan category layout.
 * INVARIANTS: View references are set once.
 */
public abstract class ItemScrollPlanCategoryBinding extends ViewDataBinding {
  @NonNull
  public final TextView textCategory;

  protected ItemScrollPlanCategoryBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView textCategory) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textCategory = textCategory;
  }

  @NonNull
  public static ItemScrollPlanCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the default binding component registered with DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemScrollPlanCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Unlike the parentless screen bindings, this passes root and attachToRoot through, so an
    // adapter can pass its parent with false.
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_new_scroll_plan_category, root, attachToRoot, component);
  }
}
