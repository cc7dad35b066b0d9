/*
 * Holds a list screen's views together with an animated empty state: a recycler view, a Lottie
 * animation view, an empty-message text and two nested bindings for included header and footer
 * layouts, all assigned once through the protected constructor.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

public abstract class LottieEmptyStateBinding extends ViewDataBinding {
    /**
     * Included layouts are exposed as their own binding objects rather than as views, so their
     * children are reached through headerInclude and footerInclude.
     */
    public final ListItemBinding headerInclude;
    public final TextRowBinding footerInclude;
    public final AppCompatTextView emptyText;
    public final LottieAnimationView lottieView;
    public final RecyclerView recyclerView;

    protected LottieEmptyStateBinding(Object obj, View view, int localFieldCount, ListItemBinding listItemBinding, TextRowBinding textRowBinding, LottieAnimationView lottieAnimationView, RecyclerView recyclerView, AppCompatTextView appCompatTextView) {
        super(obj, view, localFieldCount);
        this.headerInclude = listItemBinding;
        this.footerInclude = textRowBinding;
        this.lottieView = lottieAnimationView;
        this.recyclerView = recyclerView;
        this.emptyText = appCompatTextView;
    }
}
