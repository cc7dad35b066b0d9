/*
 * Abstract data binding base holding an icon, a title, a subtitle and a divider View as public
 * final fields. The protected constructor forwards component, root and local field count to
 * ViewDataBinding and stores each view as passed.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class IconTextBinding extends ViewDataBinding {

    public final AppCompatImageView ivIcon;
    public final AppCompatTextView tvTitle;
    public final AppCompatTextView tvSubtitle;
    public final View divider;

    protected IconTextBinding(Object bindingComponent, View root, int localFieldCount, AppCompatImageView ivIcon, AppCompatTextView tvTitle, AppCompatTextView tvSubtitle, View divider) {
        super(bindingComponent, root, localFieldCount);
        this.ivIcon = ivIcon;
        this.tvTitle = tvTitle;
        this.tvSubtitle = tvSubtitle;
        this.divider = divider;
    }
}
