/*
 * Holds a title TextView, a value TextView and three divider Views of a row layout, with factories
 * that inflate it. The protected constructor forwards to ViewDataBinding and stores the views.
 * inflate supplies the default binding component to inflateWithComponent, which inflates
 * R.layout.item_splits_pace into the given parent and casts the result to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;

public abstract class SplitsPaceItemBinding extends ViewDataBinding {

    public final AppCompatTextView tvTitle;
    public final AppCompatTextView tvValue;
    public final View dividerTop;
    public final View dividerBottom;
    public final View dividerMiddle;

    protected SplitsPaceItemBinding(Object bindingComponent, View view, int localFieldCount, AppCompatTextView tvTitle, AppCompatTextView tvValue, View dividerTop, View dividerBottom, View dividerMiddle) {
        super(bindingComponent, view, localFieldCount);
        this.tvTitle = tvTitle;
        this.tvValue = tvValue;
        this.dividerTop = dividerTop;
        this.dividerBottom = dividerBottom;
        this.dividerMiddle = dividerMiddle;
    }

    public static SplitsPaceItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return inflateWithComponent(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SplitsPaceItemBinding inflateWithComponent(LayoutInflater inflater, ViewGroup parent, boolean attachToParent, Object bindingComponent) {
        // attachToParent decides whether the row is added to parent right away; with false, parent
        // only provides layout parameters.
        return (SplitsPaceItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_splits_pace, parent, attachToParent, bindingComponent);
    }
}
