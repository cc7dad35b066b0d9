/*
 * Declares typed references for a row with two images, three text views and three dividers, each
 * stored once as a final field. The constructor forwards the component, root view and local field
 * count to ViewDataBinding. With no inflate or bind method here and the class abstract, instances
 * come from a concrete subclass.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class ImageTextRowBinding extends ViewDataBinding {
    public final AppCompatImageView firstImage;
    public final AppCompatImageView secondImage;
    public final AppCompatTextView firstText;
    public final AppCompatTextView secondText;
    public final AppCompatTextView thirdText;
    public final View firstDivider;
    public final View secondDivider;
    public final View thirdDivider;

    /**
     * Arguments of the same type sit side by side, so swapping two images, texts or dividers by
     * mistake still compiles.
     */
    protected ImageTextRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatImageView firstImage, AppCompatImageView secondImage, AppCompatTextView firstText,
            AppCompatTextView secondText, AppCompatTextView thirdText, View firstDivider, View secondDivider,
            View thirdDivider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.firstDivider = firstDivider;
        this.secondDivider = secondDivider;
        this.thirdDivider = thirdDivider;
    }

}
