/*
 * Holds the three views of a simple list item: a LinearLayout root and two text views. They live
 * in final fields that the protected constructor sets once, when a concrete subclass passes them
 * in parameter order.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class SimpleListItemBinding extends ViewDataBinding {

    public final android.widget.LinearLayout llRoot;

    public final android.widget.TextView tvFirst;

    public final android.widget.TextView tvSecond;

    protected SimpleListItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout llRoot
        , android.widget.TextView tvFirst
        , android.widget.TextView tvSecond
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llRoot = llRoot;
        this.tvFirst = tvFirst;
        this.tvSecond = tvSecond;
    }

}
