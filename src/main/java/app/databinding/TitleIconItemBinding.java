/*
 * Concrete binding for the title-with-icon item layout. mapBindings scans the root into three
 * slots, and the constructor passes all three to ItemNewSettingTitlePremiumBinding without keeping
 * a root reference of its own. No variables are bound, so the dirty flag only marks whether a
 * rebind has been requested since the last executeBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;

public class TitleIconItemBinding extends ItemNewSettingTitlePremiumBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private long dirtyFlags;

    public TitleIconItemBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots: the root in slot 0, tv_title in slot 1 and iv_icon in slot 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private TitleIconItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passed in the superclass's order: icon from slot 2, root LinearLayout from slot 0, title
        // from slot 1.
        super(bindingComponent, root, 0, (AppCompatImageView) bindings[2], (LinearLayout) bindings[0], (AppCompatTextView) bindings[1]);
        this.dirtyFlags = -1L;
        // Uses the inherited containerLayout field, which the superclass constructor must already
        // have set.
        this.containerLayout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only flag; it stays set until executeBindings clears it.
            this.dirtyFlags = 1L;
        }

        this.requestRebind();
    }


    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers must match the casts in the private constructor.
        sViewsWithIds.put(R.id.tv_title, 1);
        sViewsWithIds.put(R.id.iv_icon, 2);
    }
}
