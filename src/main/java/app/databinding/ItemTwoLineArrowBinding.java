/*
 * Concrete binding for a two-line row with an arrow. It maps the layout's views into numbered
 * slots and hands them to IconTextBinding's constructor. There are no binding variables, so the
 * dirty-flag methods only track whether a rebind has been requested. invalidateAll, called at the
 * end of construction, marks the binding dirty and schedules a rebind; executeBindings then clears
 * the flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;

public class ItemTwoLineArrowBinding extends IconTextBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;

    static {
        includes = null;
        // Keys are view ids and values are slots in the array returned by mapBindings. Slot 0 is
        // left for the root, so these ids use 1 to 4.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.tv_top, 1);
        viewsWithIds.put(R.id.tv_bottom, 2);
        viewsWithIds.put(R.id.v_bottom_divider, 3);
        viewsWithIds.put(R.id.iv_arrow, 4);
    }

    private final ConstraintLayout rootLayout;
    /**
     * Non-zero means bindings are pending. It starts at -1, and the constructor's invalidateAll
     * sets it to 1 before any rebind runs.
     */
    private long dirtyFlags = -1;

    public ItemTwoLineArrowBinding(DataBindingComponent bindingComponent, View view) {
        // Five slots: the root plus the four ids registered above.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, includes, viewsWithIds));
    }

    private ItemTwoLineArrowBinding(DataBindingComponent bindingComponent, View view, Object[] objArr) {
        // Slots are reordered to fit the superclass parameters: slot 4 (iv_arrow) goes first, then
        // slot 2 (tv_bottom), slot 1 (tv_top) and slot 3 (v_bottom_divider). The 0 means no local
        // fields are observed.
        super(bindingComponent, view, 0, (androidx.appcompat.widget.AppCompatImageView) objArr[4],
                (androidx.appcompat.widget.AppCompatTextView) objArr[2],
                (androidx.appcompat.widget.AppCompatTextView) objArr[1], (View) objArr[3]);
        this.rootLayout = (ConstraintLayout) objArr[0];
        // Clears the root's tag once mapping is done. setRootTag then records this binding on the
        // view so it can be found from the view later.
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

}
