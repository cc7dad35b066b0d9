/*
 * Binds the settings screen's list, ad containers and included toolbar to
 * ActivityNewAppSettingBinding. A 5-slot array from mapBindings supplies every field. The include
 * takes part in each invalidate, pending check and binding pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.util2.StringDecoder;
import running.tracker.gps.map.R;

public class SettingsBinding extends ActivityNewAppSettingBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes =
                new ViewDataBinding.IncludedLayouts(5);
        // The toolbar include sits inside the root, with its binding in slot 1. The constructor
        // passes that slot as IconLabelBinding appBar.
        sIncludes.setIncludes(0, new String[]{StringDecoder.decode("", "")},
                new int[]{1}, new int[]{R.layout.include_toolbar_dark});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rv_setting_list, 2);
        sViewsWithIds.put(R.id.ad_layout_ll, 3);
        sViewsWithIds.put(R.id.ad_layout, 4);
    }

    private long dirtyFlags = -1L;

    public SettingsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private SettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings
    ) {
        // Slots 4 and 3 are the ad containers, slot 0 the root and slot 2 the RecyclerView. The
        // local field count is 1.
        super(bindingComponent, root, 1
                , (LinearLayout) bindings[4], (LinearLayout) bindings[3], (androidx.constraintlayout.widget.ConstraintLayout) bindings[0], (androidx.recyclerview.widget.RecyclerView) bindings[2], (IconLabelBinding) bindings[1]
        );
        this.rootLayout.setTag(null);
        setContainedBinding(appBar);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
        // Nothing of its own to bind, so the pass only drives appBar.
        ViewDataBinding.executeBindingsOn(appBar);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (appBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 2L is bit 1, above the one local field slot.
            this.dirtyFlags = 2L;
        }
        appBar.invalidateAll();
        requestRebind();
    }

}
