/*
 * Stores references to the views of a loading or progress panel: three icons, a progress bar, four
 * spacers and three text views. A subclass that has looked the views up hands them to the
 * protected constructor, which keeps each in a public final field for direct access.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

public abstract class LoadingProgressBinding extends ViewDataBinding {
    public final AppCompatImageView closeIcon;
    public final AppCompatImageView endIcon;
    public final ProgressBar progressBar;
    public final AppCompatImageView startIcon;
    public final Space spaceBottom;
    public final Space spaceLeft;
    public final Space spaceRight;
    public final Space spaceTop;
    public final TextView subtitleText;
    public final TextView titleText;
    public final TextView valueText;

    /**
     * Parameters are positional: the three image views are start, end and close icons in that
     * order, the four Space views are top, bottom, left then right, and the text views are title,
     * subtitle then value.
     */
    protected LoadingProgressBinding(Object obj, View view, int localFieldCount, AppCompatImageView appCompatImageView, AppCompatImageView appCompatImageView2, AppCompatImageView appCompatImageView3, ProgressBar progressBar, Space space, Space space2, Space space3, Space space4, TextView textView, TextView textView2, TextView textView3) {
        super(obj, view, localFieldCount);
        this.startIcon = appCompatImageView;
        this.endIcon = appCompatImageView2;
        this.closeIcon = appCompatImageView3;
        this.progressBar = progressBar;
        this.spaceTop = space;
        this.spaceBottom = space2;
        this.spaceLeft = space3;
        this.spaceRight = space4;
        this.titleText = textView;
        this.subtitleText = textView2;
        this.valueText = textView3;
    }
}
