/*
 * Declares typed references for a layout with an image, two text views and a divider, each stored
 * once by the constructor. The constructor forwards the component, root and local field count to
 * ViewDataBinding. No inflate or bind method is declared here and the class is abstract, so
 * instances come from a concrete subclass.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class ImageTextBinding extends ViewDataBinding {
    public final AppCompatImageView image;
    public final AppCompatTextView firstText;
    public final AppCompatTextView secondText;
    public final View divider;

    protected ImageTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatImageView image, AppCompatTextView firstText, AppCompatTextView secondText,
            View divider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
        this.firstText = firstText;
        this.secondText = secondText;
        this.divider = divider;
    }

}
