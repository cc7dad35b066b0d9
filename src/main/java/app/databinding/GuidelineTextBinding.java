/*
 * Abstract data binding base that exposes an image, a start and an end Guideline, and four text
 * views as public final fields. It has no inflate helpers, so instances exist only as concrete
 * subclasses. Those subclasses fill the fields through the protected constructor, which forwards
 * component, root and local field count to ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

public abstract class GuidelineTextBinding extends ViewDataBinding {

    public final AppCompatImageView ivImage;
    public final Guideline startGuideline;
    public final Guideline endGuideline;
    public final TextView tvFirst;
    public final TextView tvSecond;
    public final TextView tvThird;
    public final TextView tvFourth;

    protected GuidelineTextBinding(Object bindingComponent, View root, int localFieldCount, AppCompatImageView ivImage, Guideline startGuideline, Guideline endGuideline, TextView tvFirst, TextView tvSecond, TextView tvThird, TextView tvFourth) {
        super(bindingComponent, root, localFieldCount);
        this.ivImage = ivImage;
        this.startGuideline = startGuideline;
        this.endGuideline = endGuideline;
        this.tvFirst = tvFirst;
        this.tvSecond = tvSecond;
        this.tvThird = tvThird;
        this.tvFourth = tvFourth;
    }
}
