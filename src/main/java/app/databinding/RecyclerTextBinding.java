/*
 * Abstract data binding base that holds a RecyclerView and a text view. It declares no inflate
 * methods, so instances come from a concrete subclass created through DataBindingUtil or a
 * subclass constructor.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerTextBinding extends ViewDataBinding {
   public final RecyclerView rvList;
   public final AppCompatTextView tvEmpty;

   protected RecyclerTextBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView rvList, AppCompatTextView tvEmpty) {
      super(_bindingComponent, _root, _localFieldCount);
      this.rvList = rvList;
      this.tvEmpty = tvEmpty;
   }
}
