/*
 * Holds final references to a section's RecyclerView and title TextView, stored by a protected
 * constructor after ViewDataBinding is set up. The three-argument inflate supplies
 * DataBindingUtil's default component and calls the four-argument form, which inflates
 * R.layout.item_new_scroll_plan_section against the given parent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import running.tracker.gps.map.R;

public abstract class ItemScrollPlanSectionBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView sectionList;
    @NonNull
    public final TextView titleText;
    protected ItemScrollPlanSectionBinding(Object _bindingComponent, View _root,
            int _localFieldCount, RecyclerView sectionList, TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.sectionList = sectionList;
        this.titleText = titleText;
    }
    @NonNull
    public static ItemScrollPlanSectionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemScrollPlanSectionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With a non-null parent and attachToRoot false, the parent supplies LayoutParams for the
        // root, but the root is not added to it; attaching stays with the caller, as a
        // RecyclerView adapter needs.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_new_scroll_plan_section, root, attachToRoot, component);
    }
}
