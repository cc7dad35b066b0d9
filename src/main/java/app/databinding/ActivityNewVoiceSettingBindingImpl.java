/*
 * Binds the voice settings layout. mapBindings collects the root LinearLayout, the included
 * toolbar and the two lists into four slots, and the constructor hands slots 1 to 3 to the
 * parent's fields. Its own dirty flags hold no data, so pending work and rebinds are passed on to
 * the toolbar binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.util2.StringDecoder;
import running.tracker.gps.map.R;

public class ActivityNewVoiceSettingBindingImpl extends ActivityNewVoiceSettingBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts non-zero, so a binding is pending from creation until executeBindings first runs.
     */
    private long mDirtyFlags = -1;
    private final LinearLayout mboundView0;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        // Slot 1 is filled by include_toolbar_top placed under the root view in slot 0; the ids
        // below put settings_list in slot 2 and engine_list in slot 3.
        sIncludes.setIncludes(0, new String[]{StringDecoder.decode("", "")}, new int[]{1}, new int[]{R.layout.include_toolbar_top});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.settings_list, 2);
        sViewsWithIds.put(R.id.engine_list, 3);
    }

    public ActivityNewVoiceSettingBindingImpl(DataBindingComponent component, View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 4, sIncludes, sViewsWithIds));
    }

    private ActivityNewVoiceSettingBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 1, (RecyclerView) bindings[3], (RecyclerView) bindings[2], (ToolbarTopBinding) bindings[1]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Ties the toolbar binding to this one as its container.
        setContainedBinding(this.toolbar);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(this.toolbar);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // With no dirty flags of its own left, pending state comes from the toolbar.
        return this.toolbar.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        this.toolbar.invalidateAll();
        requestRebind();
    }
}
