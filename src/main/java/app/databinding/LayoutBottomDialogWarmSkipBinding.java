/*
 * Exposes the title, icon, message, cancel and confirm views of the warm skip bottom dialog
 * layout, each set once by a subclass constructor. The inflate methods create
 * layout_bottom_dialog_warm_skip with ViewDataBinding.inflateInternal and cast the result, so
 * callers reach each view without lookups.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutBottomDialogWarmSkipBinding extends ViewDataBinding {
    public final AppCompatImageView iconView;
    public final TextView cancelView;
    public final TextView confirmView;
    public final TextView messageView;
    public final TextView titleView;

    /**
     * Four arguments share the TextView type, in the order title, message, cancel, confirm.
     * Swapping two of them still compiles but wires the wrong view.
     */
    protected LayoutBottomDialogWarmSkipBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView titleView
        , AppCompatImageView iconView
        , TextView messageView
        , TextView cancelView
        , TextView confirmView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.iconView = iconView;
        this.messageView = messageView;
        this.cancelView = cancelView;
        this.confirmView = confirmView;
    }

    public static LayoutBottomDialogWarmSkipBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @SuppressWarnings("unchecked")
    @Deprecated
    public static LayoutBottomDialogWarmSkipBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        // Inflated with no parent and not attached, so the caller must add the returned root to a
        // window or container itself.
        return (LayoutBottomDialogWarmSkipBinding)ViewDataBinding.inflateInternal(inflater, running.tracker.gps.map.R.layout.layout_bottom_dialog_warm_skip, null, false, bindingComponent);
    }
}
