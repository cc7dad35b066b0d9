/*
 * Abstract holder for a back image, a share image, a title and a subtitle. It has no inflate
 * method, so instances come only from a subclass that passes these four views to the constructor.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class ImageTextBaseBinding extends ViewDataBinding {
    public final AppCompatImageView ivBack;

    public final AppCompatImageView ivShare;

    public final AppCompatTextView tvTitle;

    public final AppCompatTextView tvSubtitle;

    /**
     * The two image views share a type, and so do the two text views. Argument order alone
     * therefore decides which becomes ivBack versus ivShare and tvTitle versus tvSubtitle.
     */
    protected ImageTextBaseBinding(Object obj, View view, int i, AppCompatImageView appCompatImageView, AppCompatImageView appCompatImageView2, AppCompatTextView appCompatTextView, AppCompatTextView appCompatTextView2) {
        super(obj, view, i);
        this.ivBack = appCompatImageView;
        this.ivShare = appCompatImageView2;
        this.tvTitle = appCompatTextView;
        this.tvSubtitle = appCompatTextView2;
    }
}
