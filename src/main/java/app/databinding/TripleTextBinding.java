/*
 * Abstract data binding base holding a label, a value and a unit AppCompatTextView plus a divider
 * View. The protected constructor forwards component, root and local field count to
 * ViewDataBinding and stores the four views as passed.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class TripleTextBinding extends ViewDataBinding {

    public final AppCompatTextView tvLabel;
    public final AppCompatTextView tvValue;
    public final AppCompatTextView tvUnit;
    public final View divider;

    protected TripleTextBinding(Object bindingComponent, View root, int localFieldCount, AppCompatTextView tvLabel, AppCompatTextView tvValue, AppCompatTextView tvUnit, View divider) {
        super(bindingComponent, root, localFieldCount);
        this.tvLabel = tvLabel;
        this.tvValue = tvValue;
        this.tvUnit = tvUnit;
        this.divider = divider;
    }
}
