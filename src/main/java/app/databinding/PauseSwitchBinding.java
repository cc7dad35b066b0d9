/*
 * Concrete binding for a layout with a switch, two text views, a background view and one included
 * toolbar layout. The static tables tell ViewDataBinding.mapBindings how to fill a six-slot view
 * array. The constructor hands those slots to the superclass, registers the included binding, tags
 * the root and marks everything dirty. invalidateAll, hasPendingBindings and executeBindings share
 * mDirtyFlags and forward to includeSettings, so the toolbar is rebound and reported together with
 * this layout.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.util2.StringDecoder;
import running.tracker.gps.map.R;

public class PauseSwitchBinding extends AutoPauseSettingBinding {

    /**
     * Slot 0, the root, contains one include, placed at slot 1 and inflated from
     * include_toolbar_top.
     */
    private static final IncludedLayouts sIncludes;
    /**
     * Maps view ids to array slots 2 to 5. The constructor's casts depend on these indexes, so
     * changing one means changing both.
     */
    private static final SparseIntArray sViewsWithIds;

    /**
     * Any non-zero value means bindings are pending. It starts at -1, the constructor's
     * invalidateAll replaces that with 2, and executeBindings resets it to 0.
     */
    private long mDirtyFlags = -1L;

    static {
        (sIncludes = new IncludedLayouts(6)).setIncludes(0, new String[]{StringDecoder.decode("", "")}, new int[]{1},
                new int[]{R.layout.include_toolbar_top});
        (sViewsWithIds = new SparseIntArray()).put(R.id.v_bg_pause, 2);
        sViewsWithIds.put(R.id.tv_pause, 3);
        sViewsWithIds.put(R.id.sc_button, 4);
        sViewsWithIds.put(R.id.tv_pause_desc, 5);
    }

    private final ConstraintLayout rootLayout;

    public PauseSwitchBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private PauseSwitchBinding(DataBindingComponent bindingComponent, View root, Object[] array) {
        super(bindingComponent, root, 1, (SwitchCompat) array[4], (ToolbarTopBinding) array[1], (AppCompatTextView) array[3], (AppCompatTextView) array[5], (View) array[2]);
        (this.rootLayout = (ConstraintLayout) array[0]).setTag(null);
        this.setContainedBinding(this.includeSettings);
        this.setRootTag(root);
        // Must come after the superclass call and setContainedBinding, because invalidateAll
        // dereferences includeSettings.
        this.invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;

        }
        ViewDataBinding.executeBindingsOn(this.includeSettings);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }

        }
        if (this.includeSettings.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;

        }
        this.includeSettings.invalidateAll();
        this.requestRebind();
    }
}
