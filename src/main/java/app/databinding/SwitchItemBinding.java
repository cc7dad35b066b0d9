/*
 * Binding type for a switch row. A label, a SwitchCompat, a barrier and two dividers are each
 * passed once into the protected constructor and kept in final fields. No inflate method is
 * declared, so a subclass or the data binding library has to supply every view.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.ViewDataBinding;

public abstract class SwitchItemBinding extends ViewDataBinding {
  public final Barrier barrier;

  public final SwitchCompat switchView;

  public final AppCompatTextView label;

  public final View divider1;

  public final View divider2;

  protected SwitchItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier barrier, SwitchCompat switchView, AppCompatTextView label, View divider1,
      View divider2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barrier = barrier;
    this.switchView = switchView;
    this.label = label;
    this.divider1 = divider1;
    this.divider2 = divider2;
  }
}
