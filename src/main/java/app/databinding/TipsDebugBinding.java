/*
 * Declares the typed fields of the tips debug layout and inflates that layout, casting the result
 * to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;

public abstract class TipsDebugBinding extends ViewDataBinding {
    public final androidx.core.widget.NestedScrollView scrollView;
    public final androidx.appcompat.widget.Toolbar toolbar;
    public final android.widget.TextView titleView;

    protected TipsDebugBinding(Object bindingComponent, View root, int localFieldCount
            , androidx.core.widget.NestedScrollView scrollView, androidx.appcompat.widget.Toolbar toolbar, android.widget.TextView titleView) {
        super(bindingComponent, root, localFieldCount);
        this.scrollView = scrollView;
        this.toolbar = toolbar;
        this.titleView = titleView;
    }


    public static TipsDebugBinding inflate(LayoutInflater inflater) {
        // Uses the default binding component.
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TipsDebugBinding inflateWithComponent(LayoutInflater inflater, Object component) {
        // Inflates with no parent and without attaching. The cast fails if the layout's binding
        // class is not a TipsDebugBinding.
        return (TipsDebugBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_tips_debug, null, false, component);
    }
}
