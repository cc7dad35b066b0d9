/*
 * Abstract binding base that keeps two image views and two text views, a start and an end of each,
 * as final public fields.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class ImageTextPairBinding extends ViewDataBinding {

    public final AppCompatImageView ivEnd;
    public final AppCompatImageView ivStart;
    public final AppCompatTextView tvEnd;
    public final AppCompatTextView tvStart;

    /**
     * Parameter order (ivStart, ivEnd, tvStart, tvEnd) differs from field order, and subclasses
     * must follow this one.
     */
    protected ImageTextPairBinding(Object bindingComponent, View root, int localFieldCount,AppCompatImageView ivStart, AppCompatImageView ivEnd, AppCompatTextView tvStart
            , AppCompatTextView tvEnd) {
        super(bindingComponent, root, localFieldCount);
        this.ivEnd = ivEnd;
        this.ivStart = ivStart;
        this.tvEnd = tvEnd;
        this.tvStart = tvStart;


    }


}
