/*
 * Holds the single title text view of the setting bottom title item, which a subclass constructor
 * sets. It inflates the item_setting_bottom_title layout through ViewDataBinding.inflateInternal
 * and casts the result to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class ItemSettingBottomTitleBinding extends ViewDataBinding {
    public final AppCompatTextView titleView;

    protected ItemSettingBottomTitleBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatTextView titleView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
    }

    /**
     * parent supplies the root's layout params, and attachToParent decides whether the view is
     * also added to parent right away.
     */
    public static ItemSettingBottomTitleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @SuppressWarnings("unchecked")
    public static ItemSettingBottomTitleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent, Object bindingComponent) {
        return (ItemSettingBottomTitleBinding)ViewDataBinding.inflateInternal(inflater, running.tracker.gps.map.R.layout.item_setting_bottom_title, parent, attachToParent, bindingComponent);
    }
}
