/*
 * Declares the view handles for the voice settings screen: two RecyclerViews and the included top
 * toolbar binding, all fixed once at construction. The static inflate methods build it from
 * R.layout.activity_new_voice_setting, and the generated Impl subclass fills the three fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import running.tracker.gps.map.R;

public abstract class ActivityNewVoiceSettingBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView engineList;
    @NonNull
    public final RecyclerView settingsList;
    @NonNull
    public final ToolbarTopBinding toolbar;

    protected ActivityNewVoiceSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
            RecyclerView engineList, RecyclerView settingsList, ToolbarTopBinding toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.engineList = engineList;
        this.settingsList = settingsList;
        this.toolbar = toolbar;
    }

    @NonNull
    public static ActivityNewVoiceSettingBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with the default binding component, so callers need only an inflater.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityNewVoiceSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and without attaching, so the caller must add getRoot() to a
        // window or view itself.
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_new_voice_setting, null, false, component);
    }
}
