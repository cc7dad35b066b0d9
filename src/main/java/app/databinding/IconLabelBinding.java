/*
 * Holds an icon image view and a text label view, which a subclass passes to the constructor and
 * which are stored in final, non-null fields after the base setup runs.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class IconLabelBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView ivIcon;
    @NonNull
    public final AppCompatTextView tvLabel;

    protected IconLabelBinding(Object _bindingComponent, View _root, int _localFieldCount,
        AppCompatImageView ivIcon, AppCompatTextView tvLabel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivIcon = ivIcon;
        this.tvLabel = tvLabel;
    }
}
