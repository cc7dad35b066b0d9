/*
 * Abstract binding for the item_popup_switch_source layout, holding its root layout, title text
 * and divider. inflate forwards to inflateInternal with the default component. That returns the
 * framework-built subclass for this layout, attached to root only when attachToRoot is true.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;

public abstract class PopupSwitchSourceBinding extends ViewDataBinding {
    public final View divider;
    public final ConstraintLayout rootLayout;
    public final AppCompatTextView titleText;

    /**
     * Subclasses must pass views in the order layout, text, divider.
     */
    protected PopupSwitchSourceBinding(Object bindingComponent, View view, int index, ConstraintLayout layout, AppCompatTextView text, View dividerView) {
        super(bindingComponent, view, index);
        this.rootLayout = layout;
        this.titleText = text;
        this.divider = dividerView;
    }

    public static PopupSwitchSourceBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static PopupSwitchSourceBinding inflateInternal(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // Passing a parent with attachToRoot false gives the view layout params from that parent
        // without adding it. A list adapter typically needs this.
        return (PopupSwitchSourceBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_popup_switch_source, root, attachToRoot, component);
    }
}
