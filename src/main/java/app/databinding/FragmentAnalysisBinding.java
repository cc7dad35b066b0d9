/*
 * Holds the views of the analysis fragment layout, including two nested bindings for included
 * sub-layouts. includeHeader is a ListItemBinding and includeFooter is an ItemTextIconBinding;
 * their own fields expose the views inside them. inflate(LayoutInflater) supplies the default
 * binding component to the deprecated overload, which inflates R.layout.fragment_analysis without
 * a parent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

import running.tracker.gps.map.R;

public abstract class FragmentAnalysisBinding extends ViewDataBinding {
    public final FrameLayout flContainer;
    public final ListItemBinding includeHeader;
    public final ItemTextIconBinding includeFooter;
    public final LottieAnimationView lottieView;
    public final RecyclerView recyclerView;
    public final AppCompatTextView tvTitle;
    public final TextView tvValue;
    public final TextView tvUnit;
    public final View divider;

    /**
     * Views arrive in the order of the fields above. Swapping the two TextView arguments would
     * swap tvValue and tvUnit with no error, since the types match.
     */
    protected FragmentAnalysisBinding(Object obj, View view, int i, FrameLayout frameLayout, ListItemBinding listItemBinding, ItemTextIconBinding itemTextIconBinding, LottieAnimationView lottieAnimationView, RecyclerView recyclerView, AppCompatTextView appCompatTextView, TextView textView, TextView textView2, View view2) {
        super(obj, view, i);
        this.flContainer = frameLayout;
        this.includeHeader = listItemBinding;
        this.includeFooter = itemTextIconBinding;
        this.lottieView = lottieAnimationView;
        this.recyclerView = recyclerView;
        this.tvTitle = appCompatTextView;
        this.tvValue = textView;
        this.tvUnit = textView2;
        this.divider = view2;
    }

    public static FragmentAnalysisBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentAnalysisBinding inflate(LayoutInflater layoutInflater, Object obj) {
        // The root is returned detached; the caller must place getRoot() in the hierarchy. The
        // cast fails if the layout's binding is not a subclass of this type.
        return (FragmentAnalysisBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_analysis, null, false, obj);
    }
}
