/*
 * Wires the guide progress layout to StatsPanelBinding fields: a back image, seven progress
 * segment views pb_1 to pb_7, a skip text and a top spacer. mapBindings fills 11 slots, slot 0
 * being the root ConstraintLayout. The private constructor casts the slots, tags the root and
 * calls invalidateAll. The binding owns no expressions, so executeBindings clears mDirtyFlags and
 * does nothing else.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;

public class GuideProgressBinding extends StatsPanelBinding  {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // pb_1 to pb_7 take consecutive slots 3 to 9 and are handed to the superclass in that same
        // order.
        sViewsWithIds.put(R.id.v_space_top, 1);
        sViewsWithIds.put(R.id.iv_back, 2);
        sViewsWithIds.put(R.id.pb_1, 3);
        sViewsWithIds.put(R.id.pb_2, 4);
        sViewsWithIds.put(R.id.pb_3, 5);
        sViewsWithIds.put(R.id.pb_4, 6);
        sViewsWithIds.put(R.id.pb_5, 7);
        sViewsWithIds.put(R.id.pb_6, 8);
        sViewsWithIds.put(R.id.pb_7, 9);
        sViewsWithIds.put(R.id.tv_skip, 10);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mRoot;

    public GuideProgressBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private GuideProgressBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 (v_space_top) is passed last even though its slot is lowest, because the
        // superclass constructor fixes the order. Slot 10 must be an AppCompatTextView.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[8]
            , (android.view.View) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (android.view.View) bindings[1]
            );
        this.mRoot = (androidx.constraintlayout.widget.ConstraintLayout ) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        // Runs after every field is assigned, so the scheduled pass never sees a half-built
        // binding.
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
        synchronized (this) {
                // 1L is the single bit used when there are no local fields.
                mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting the flag under the lock keeps it consistent with concurrent invalidateAll
            // calls.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
