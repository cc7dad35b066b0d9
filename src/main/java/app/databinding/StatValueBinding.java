/*
 * Abstract data binding base holding an icon, a title and a value view. It has no inflate methods,
 * so a concrete binding created through the data binding library fills the fields once through the
 * constructor.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class StatValueBinding extends ViewDataBinding {
   public final AppCompatImageView ivIcon;
   public final AppCompatTextView tvTitle;
   public final AppCompatTextView tvValue;

   protected StatValueBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageView ivIcon, AppCompatTextView tvTitle, AppCompatTextView tvValue) {
      super(_bindingComponent, _root, _localFieldCount);
      this.ivIcon = ivIcon;
      this.tvTitle = tvTitle;
      this.tvValue = tvValue;
   }
}
