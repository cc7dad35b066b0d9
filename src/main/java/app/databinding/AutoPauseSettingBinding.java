/*
 * Holds typed references to the views of the auto-pause settings layout and turns that layout into
 * an instance. A concrete subclass receives the views already located and passes them to the
 * protected constructor, which stores each in a public final field. Callers get an instance
 * through inflate.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class AutoPauseSettingBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final ToolbarTopBinding includeSettings;
    @NonNull
    public final androidx.appcompat.widget.SwitchCompat switchAutoPause;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvDesc;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvTitle;
    @NonNull
    public final View vDivider;

    protected AutoPauseSettingBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.SwitchCompat switchAutoPause
        , ToolbarTopBinding includeSettings
        , androidx.appcompat.widget.AppCompatTextView tvTitle
        , androidx.appcompat.widget.AppCompatTextView tvDesc
        , View vDivider
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.switchAutoPause = switchAutoPause;
        this.includeSettings = includeSettings;
        this.tvTitle = tvTitle;
        this.tvDesc = tvDesc;
        this.vDivider = vDivider;
    }

    /**
     * Uses the default binding component from DataBindingUtil, so it behaves like the two-argument
     * form given that component.
     */
    public static AutoPauseSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AutoPauseSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and without attaching, so the caller must add the returned
        // binding's root to a view tree; the cast relies on the layout resolving to this binding
        // type.
        return ((AutoPauseSettingBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, running.tracker.gps.map.R.layout.activity_setting_autopause, null, false, component));
    }
}
