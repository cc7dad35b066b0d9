/*
 * Declares the arrow, two text views and value view of the profile item layout, and inflates it
 * through the data binding library with a caller-chosen parent and attach flag. The library picks
 * the concrete binding, such as ProfileStatItemBinding, that matches the layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;

public abstract class ProfileItemBinding extends ViewDataBinding {
   public final AppCompatImageView ivArrow;
   public final AppCompatTextView tvBig;
   public final AppCompatTextView tvSmall;
   public final AppCompatTextView tvValue;

   protected ProfileItemBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageView ivArrow, AppCompatTextView tvBig, AppCompatTextView tvSmall, AppCompatTextView tvValue) {
      super(_bindingComponent, _root, _localFieldCount);
      this.ivArrow = ivArrow;
      this.tvBig = tvBig;
      this.tvSmall = tvSmall;
      this.tvValue = tvValue;
   }

   public static ProfileItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
      // Uses the default DataBindingComponent, null unless one has been set.
      return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
   }

   @Deprecated
   public static ProfileItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
      // With attachToRoot true the inflated view is added to root, which must then be non-null;
      // with false it only takes layout params from root.
      return (ProfileItemBinding) inflateInternal(inflater, R.layout.item_profile_item, root, attachToRoot, component);
   }
}
