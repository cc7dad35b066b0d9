/*
 * Abstract holder for a title, an icon, a value and a unit view; FragmentAnalysisBinding keeps one
 * as includeFooter. It has no inflate method of its own.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class ItemTextIconBinding extends ViewDataBinding {
    public final AppCompatTextView tvTitle;
    public final AppCompatImageView ivIcon;
    public final AppCompatTextView tvValue;
    public final AppCompatTextView tvUnit;

    /**
     * The three text views share a type, so argument order alone decides which becomes tvTitle,
     * tvValue and tvUnit.
     */
    protected ItemTextIconBinding(Object obj, View view, int i, AppCompatTextView appCompatTextView, AppCompatImageView appCompatImageView, AppCompatTextView appCompatTextView2, AppCompatTextView appCompatTextView3) {
        super(obj, view, i);
        this.tvTitle = appCompatTextView;
        this.ivIcon = appCompatImageView;
        this.tvValue = appCompatTextView2;
        this.tvUnit = appCompatTextView3;
    }
}
