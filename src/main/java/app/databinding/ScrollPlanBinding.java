/*
 * Exposes the root layout, two lists, an empty-state text and a divider from the
 * fragment_new_scroll_plan layout. It inflates that layout without a parent. A subclass passes the
 * five views to the constructor, which stores them in final, non-null fields after the base setup.
 * The returned root is not attached to anything, so the caller decides where it goes.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import running.tracker.gps.map.R;
import running.tracker.gps.map.views.ScrollRecyclerView;

public abstract class ScrollPlanBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final RecyclerView rvPlans;
    @NonNull
    public final ScrollRecyclerView rvScroll;
    @NonNull
    public final TextView tvEmpty;
    @NonNull
    public final View viewDivider;

    /**
     * rvScroll is typed as ScrollRecyclerView, while rvPlans is typed as RecyclerView. A subclass
     * must pass them in this order.
     */
    protected ScrollPlanBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ConstraintLayout rootLayout, RecyclerView rvPlans, ScrollRecyclerView rvScroll,
        TextView tvEmpty, View viewDivider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.rvPlans = rvPlans;
        this.rvScroll = rvScroll;
        this.tvEmpty = tvEmpty;
        this.viewDivider = viewDivider;
    }

    @NonNull
    public static ScrollPlanBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ScrollPlanBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // With a null parent and attachToRoot set to false, the inflated root is detached and its
        // layout parameters are not resolved against any parent.
        return ViewDataBinding.<ScrollPlanBinding>inflateInternal(inflater, R.layout.fragment_new_scroll_plan, null, false, component);
    }
}
