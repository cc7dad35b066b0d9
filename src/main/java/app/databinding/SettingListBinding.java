/*
 * Binding for a layout with a root ConstraintLayout, an included include_toolbar_top layout, a
 * RecyclerView and a LinearLayout. mapBindings fills four slots. The constructor passes them to
 * NewWorkoutSettingBinding and registers the toolbar's binding as contained. executeBindings,
 * hasPendingBindings and invalidateAll each also act on includedBar, so this binding and its
 * toolbar rebind together.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.util2.StringDecoder;
import running.tracker.gps.map.R;

public class SettingListBinding extends NewWorkoutSettingBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1;
    private final ConstraintLayout mboundView0;

    static {
        // Four slots: 0 the root, 1 the included toolbar, 2 rv_setting_list, 3 ad_layout.
        ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(4);
        sIncludes = includedLayouts;
        includedLayouts.setIncludes(0, new String[]{StringDecoder.decode("", "")}, new int[]{1}, new int[]{R.layout.include_toolbar_top});
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.rv_setting_list, 2);
        sViewsWithIds.put(R.id.ad_layout, 3);
    }

    public SettingListBinding(DataBindingComponent component, View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 4, sIncludes, sViewsWithIds));
    }

    private SettingListBinding(DataBindingComponent component, View root, Object[] bindings) {
        // The argument order runs against slot order: slot 3 (the LinearLayout) first, then slot 2
        // (the list), then slot 1 (the toolbar binding).
        super(component, root, 1, (LinearLayout) bindings[3], (RecyclerView) bindings[2], (ToolbarTopBinding) bindings[1]);
        ConstraintLayout boundRoot = (ConstraintLayout) bindings[0];
        this.mboundView0 = boundRoot;
        boundRoot.setTag(null);
        // includedBar is the field super set from slot 1. Registering it routes the toolbar's
        // rebind requests through this binding.
        setContainedBinding(this.includedBar);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
        // The toolbar's bindings run in the same call, right after this binding's own pass, which
        // only clears the flag.
        ViewDataBinding.executeBindingsOn(this.includedBar);
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // The toolbar is checked only when this binding's own flags are clear.
        return this.includedBar.hasPendingBindings();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        // The toolbar is invalidated too, so the single rebind requested next refreshes both.
        this.includedBar.invalidateAll();
        requestRebind();
    }
}
