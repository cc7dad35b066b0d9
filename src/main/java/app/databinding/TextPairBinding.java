/*
 * Base holder for two text views, firstView and secondView, which a subclass passes to the
 * constructor in that order. It has no inflate method, so subclasses create it.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class TextPairBinding extends ViewDataBinding {
    public final AppCompatTextView firstView;
    public final AppCompatTextView secondView;

    protected TextPairBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatTextView firstView
        , AppCompatTextView secondView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstView = firstView;
        this.secondView = secondView;
    }
}
