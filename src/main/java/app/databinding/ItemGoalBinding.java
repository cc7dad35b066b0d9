/*
 * Binds a goal row. mapBindings fills four slots: the root LinearLayout at 0, and the image, text
 * and selection view, found by id, at 1 to 3. The private constructor passes these three to the
 * superclass in slot order. With no binding expressions in the layout, invalidateAll,
 * hasPendingBindings and executeBindings only set, test and clear one dirty flag.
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

public class ItemGoalBinding extends GuideMainGoalItemBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.iv_goal, 1);
        sViewsWithIds.put(R.id.tv_goal, 2);
        sViewsWithIds.put(R.id.v_select, 3);
    }
    private final LinearLayout root;

    public ItemGoalBinding(DataBindingComponent bindingComponent, View root) {
        // Four slots cover indexes 0 to 3; for example R.id.v_select maps to slot 3 and is passed
        // on as a plain View.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemGoalBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[1]
            , (AppCompatTextView) bindings[2]
            , (View) bindings[3]
            );
        this.root = (LinearLayout) bindings[0];
        // The root is the only view found by tag rather than id, so its tag is cleared once it is
        // held.
        this.root.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    private long mDirtyFlags = 0xffffffffffffffffL;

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
            // Clearing the flag inside the lock lets hasPendingBindings report false after the
            // pass; there is nothing to apply to the views.
            mDirtyFlags = 0;
        }
    }
}
