/*
 * Holds typed references to the views of the activity_new_app_setting layout and inflates that
 * layout through the data binding library. A concrete subclass passes each view into the
 * constructor. Both inflate methods end in inflateInternal, which builds the view tree and returns
 * the binding cast to this type.
 */
package app.databinding;

import android.view.View;

public abstract class ActivityNewAppSettingBinding extends androidx.databinding.ViewDataBinding {
    @androidx.annotation.NonNull
    public final IconLabelBinding appBar;
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout llTop;
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout llBottom;
    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @androidx.annotation.NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    protected ActivityNewAppSettingBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout llTop
        , android.widget.LinearLayout llBottom
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout
        , androidx.recyclerview.widget.RecyclerView recyclerView
        , IconLabelBinding appBar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llTop = llTop;
        this.llBottom = llBottom;
        this.rootLayout = rootLayout;
        this.recyclerView = recyclerView;
        this.appBar = appBar;
    }

    @androidx.annotation.NonNull
    public static ActivityNewAppSettingBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        // Uses the process-wide default binding component from DataBindingUtil.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @androidx.annotation.NonNull
    public static ActivityNewAppSettingBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, Object bindingComponent) {
        // A null parent with attachToRoot false returns a detached root, so the caller must add
        // getRoot() to a window or parent itself.
        return (ActivityNewAppSettingBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, running.tracker.gps.map.R.layout.activity_new_app_setting, null, false, bindingComponent);
    }
}
