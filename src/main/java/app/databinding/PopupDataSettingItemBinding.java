/*
 * Holds a FrameLayout container and a TextView for a list item layout, with factories that inflate
 * it. inflate fills in the default binding component and defers to inflateWithComponent. That
 * method inflates R.layout.item_popup_data_new_setting into the given parent and casts the result.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;

public abstract class PopupDataSettingItemBinding extends ViewDataBinding {

    public final FrameLayout flContainer;
    public final AppCompatTextView tvName;

    protected PopupDataSettingItemBinding(Object bindingComponent, View view, int localFieldCount, FrameLayout flContainer, AppCompatTextView tvName) {
        super(bindingComponent, view, localFieldCount);
        this.flContainer = flContainer;
        this.tvName = tvName;
    }

    public static PopupDataSettingItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return inflateWithComponent(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static PopupDataSettingItemBinding inflateWithComponent(LayoutInflater inflater, ViewGroup parent, boolean attachToParent, Object bindingComponent) {
        // With attachToParent false, parent only supplies layout parameters, and the returned root
        // is not yet added to it.
        return (PopupDataSettingItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_popup_data_new_setting, parent, attachToParent, bindingComponent);
    }
}
