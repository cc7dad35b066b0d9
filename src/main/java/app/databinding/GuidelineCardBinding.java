/*
 * Holds the views of a layout with an icon, two Guideline anchors and four TextViews, for
 * subclasses to fill in. The constructor forwards the component, root and observed-field count to
 * ViewDataBinding, then stores each view. No inflate factory is declared here.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

public abstract class GuidelineCardBinding extends ViewDataBinding {

    public final AppCompatImageView ivIcon;
    public final Guideline guidelineStart;
    public final Guideline guidelineEnd;
    public final TextView tvFirst;
    public final TextView tvSecond;
    public final TextView tvThird;
    public final TextView tvFourth;

    protected GuidelineCardBinding(Object bindingComponent, View view, int localFieldCount, AppCompatImageView ivIcon, Guideline guidelineStart, Guideline guidelineEnd, TextView tvFirst, TextView tvSecond, TextView tvThird, TextView tvFourth) {
        super(bindingComponent, view, localFieldCount);
        this.ivIcon = ivIcon;
        this.guidelineStart = guidelineStart;
        this.guidelineEnd = guidelineEnd;
        this.tvFirst = tvFirst;
        this.tvSecond = tvSecond;
        this.tvThird = tvThird;
        this.tvFourth = tvFourth;
    }
}
