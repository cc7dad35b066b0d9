/*
 * Concrete binding for a layout with a ConstraintLayout root and six views that have ids, none
 * with bound expressions. The public constructor asks mapBindings for a seven-slot array. The
 * private one casts slots 1 to 6 to the types the parent constructor declares and keeps slot 0 as
 * the root. invalidateAll, hasPendingBindings and executeBindings only set, test and clear a dirty
 * flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;

public class PaceCellBinding extends StatChartTopPopupBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.v_rect_bg, 1);
        sViewsWithIds.put(R.id.ll_value, 2);
        sViewsWithIds.put(R.id.tv_show_value, 3);
        sViewsWithIds.put(R.id.tv_show_value_unit, 4);
        sViewsWithIds.put(R.id.v_triangle, 5);
        sViewsWithIds.put(R.id.v_line_bottom_select, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public PaceCellBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots hold the root at 0 plus ids 1 to 6, so adding an id entry past 6 needs this
        // count raised.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private PaceCellBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the parent constructor, so the slots arrive as 2, 3, 4, 6, 1, 5.
        // Reordering them casts the wrong view, and for the three plain View slots no
        // ClassCastException would reveal the mistake.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[1]
            , (android.view.View) bindings[5]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the flag to 1 and schedules a rebind, whose executeBindings only resets it to 0.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
