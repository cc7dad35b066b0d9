/*
 * Binds a dialog header layout: close and save image views, a title, a bottom Barrier, and a
 * ViewStub whose content is inflated later. mapBindings fills six slots, with the root at 0 and
 * ids at 1–5. The private constructor passes them to the base class in its own parameter order,
 * which differs from slot order. It wraps slot 5 in a ViewStubProxy tied to this binding. No
 * variables exist, so a rebind only clears the dirty flag and, once the stub is inflated, runs the
 * stub layout's binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;

public class EditHeaderBindingImpl extends LayoutDialogProfileCommonBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_close, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.iv_save, 3);
        sViewsWithIds.put(R.id.barrier_bottom, 4);
        // Slot 5 is the highest index, so the count of 6 passed to mapBindings must stay one more
        // than it.
        sViewsWithIds.put(R.id.ic_content, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public EditHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private EditHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base class takes the Barrier first and the title last, so slot numbers and argument
        // positions do not line up (slot 4 comes first, slot 2 last).
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Barrier) bindings[4]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[5])
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        // Registers this binding as the proxy's container; the proxy uses it when the stub is
        // inflated to create the binding for the stub's layout.
        this.includedPanel.setContainingBinding(this);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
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
                // 0x1 is the single invalidate-all bit. requestRebind then schedules
                // executeBindings rather than running it here.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
            synchronized(this) {
                // Flags are cleared under the lock before any binding work, so an invalidation
                // arriving during the pass sets them again and is not lost.
                mDirtyFlags = 0x0L;
            }
        // the stub's layout is bound only once it has been inflated
        if (includedPanel.getBinding() != null) {
                executeBindingsOn(includedPanel.getBinding());
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
