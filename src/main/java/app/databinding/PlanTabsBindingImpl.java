/*
 * Binds a layout with a plan tab, a course tab, a title, a bottom line and a scrolling list. Slots
 * 0 and 1, the root ConstraintLayout and a LinearLayout, have no id entry and have their layout
 * tags cleared after mapping. Slots 2–6 are found by id, and the two tab slots are wrapped in
 * TextItemBinding as included layouts. With no variables, a rebind only resets the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;
import running.tracker.gps.map.views.ScrollRecyclerView;

public class PlanTabsBindingImpl extends ScrollListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Indexes start at 2 because 0 and 1 belong to the root and the linear container;
        // mapBindings is told 7 to cover slots 0–6.
        sViewsWithIds.put(R.id.tab_plan, 2);
        sViewsWithIds.put(R.id.tab_course, 3);
        sViewsWithIds.put(R.id.tv_title, 4);
        sViewsWithIds.put(R.id.v_line_bottom_tab, 5);
        sViewsWithIds.put(R.id.recyclerView, 6);
    }

    public PlanTabsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private PlanTabsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (ScrollRecyclerView) bindings[6]
            , bindings[3] == null ? null : TextItemBinding.bind((android.view.View) bindings[3])
            , (android.widget.LinearLayout) bindings[1]
            , bindings[2] == null ? null : TextItemBinding.bind((android.view.View) bindings[2])
            , (android.widget.TextView) bindings[4]
            , (android.view.View) bindings[5]
            );
        // Both tagged views have their tags cleared once mapped; setRootTag then records this
        // binding on the root.
        this.layoutRoot.setTag(null);
        this.linearContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }


    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
                if (mDirtyFlags != 0) {
                    return true;
                }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
            synchronized(this) {
                // Resetting the flag is the whole pass; the tab bindings are bound once in the
                // constructor and never refreshed here.
                mDirtyFlags = 0x0L;
            }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
