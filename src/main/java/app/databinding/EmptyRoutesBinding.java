/*
 * Binds a list-item ConstraintLayout to its eight child views. Each view is found once by id and
 * passed to the superclass constructor in a fixed order. No expressions are bound, so the
 * dirty-flag methods only record whether a rebind has been requested and not yet run.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;

public class EmptyRoutesBinding extends ListItemBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each child view id to its slot in the array that mapBindings returns. Slot 0 holds the
     * root, so the ids take slots 1 to 8 and the array size passed below is 9.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    /**
     * Starts at -1 so that hasPendingBindings reports true until the first executeBindings sets it
     * to 0.
     */
    private long mDirtyFlags = -1;

    private final ConstraintLayout mRootLayout;


    public EmptyRoutesBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private EmptyRoutesBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameters, not the slot numbers: btn_check_my_routes is
        // slot 4 but comes first, and iv_empty_top is slot 1 but comes fourth. Each cast throws
        // ClassCastException if the view at that id has a different type.
        super(bindingComponent, root, 0
                , (AppCompatTextView) bindings[4]
                , (TextView) bindings[7]
                , (TextView) bindings[8]
                , (AppCompatImageView) bindings[1]
                , (TextView) bindings[6]
                , (ImageView) bindings[5]
                , (AppCompatTextView) bindings[3]
                , (AppCompatTextView) bindings[2]);
        this.mRootLayout = (ConstraintLayout) bindings[0];
        // Clears the root's tag before setRootTag stores this binding on root.
        this.mRootLayout.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }

        requestRebind();
    }


    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }

    }



    static {
        sViewsWithIds.put(R.id.iv_empty_top, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.tv_start_tracking_now, 3);
        sViewsWithIds.put(R.id.btn_check_my_routes, 4);
        sViewsWithIds.put(R.id.route_demo_iv, 5);
        sViewsWithIds.put(R.id.name_tv, 6);
        sViewsWithIds.put(R.id.date_tv, 7);
        sViewsWithIds.put(R.id.demo_pace_tv, 8);

    }
}
