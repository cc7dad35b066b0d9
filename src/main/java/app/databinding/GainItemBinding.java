/*
 * Builds a binding over a ConstraintLayout row of two images, two text views and a plain View,
 * handing them to the superclass and keeping the root privately. mapBindings fills a six-slot
 * array from the id table. The private constructor casts the slots, clears the root tag, attaches
 * the binding to the root and schedules a rebind. With nothing to evaluate, executeBindings just
 * clears the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;

public class GainItemBinding extends GuideGainsRtlBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.iv_gains, 1);
        viewsWithIds.put(R.id.tv_gains_name, 2);
        viewsWithIds.put(R.id.tv_up_level, 3);
        viewsWithIds.put(R.id.iv_up, 4);
        viewsWithIds.put(R.id.v_divider_bottom, 5);
    }

    private final ConstraintLayout rootLayout;
    private long dirtyFlags = -1L;

    public GainItemBinding(DataBindingComponent bindingComponent, View view) {
        // Six slots are the root in slot 0 plus the five ids from viewsWithIds.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 6, includes, viewsWithIds));
    }

    private GainItemBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Superclass order differs from slot order: slot 4, iv_up, is the second argument, ahead
        // of the text views in slots 2 and 3.
        super(bindingComponent, view, 0,
                (AppCompatImageView) bindings[1],
                (AppCompatImageView) bindings[4],
                (AppCompatTextView) bindings[2],
                (AppCompatTextView) bindings[3],
                (View) bindings[5]);
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);

        setRootTag(view);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }
}
