/*
 * Binds a layout whose root contains two included layouts and two image views, and links the
 * included bindings to this one. mapBindings fills five slots: the root, the two include bindings
 * in slots 1 and 2, and the images in slots 3 and 4. invalidateAll, hasPendingBindings and
 * executeBindings each forward to footerInclude and headerInclude, so the outer binding reports
 * pending work while either include has some.
 */
package app.databinding;

import android.view.View;

import app.util2.StringDecoder;

public class IncludeWarmUpBinding extends WarmUpBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts INCLUDES;
    private static final android.util.SparseIntArray VIEW_ID_MAP;
    static {
        // Sized to the five binding slots. setIncludes registers includes inside slot 0, the root:
        // include_warm_up_start goes to slot 1 and include_warm_up_other to slot 2. This is why
        // bindings[1] is cast to CountdownSpaceBinding and bindings[2] to LoadingProgressBinding.
        INCLUDES = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
        INCLUDES.setIncludes(0,
            new String[] {StringDecoder.decode("", ""), StringDecoder.decode("", "")},
            new int[] {1, 2},
            new int[] {running.tracker.gps.map.R.layout.include_warm_up_start, running.tracker.gps.map.R.layout.include_warm_up_other});
        VIEW_ID_MAP = new android.util.SparseIntArray();
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.iv_common_icon, 3);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.iv_finish_close, 4);
    }
    @androidx.annotation.NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout root;

    public IncludeWarmUpBinding(@androidx.annotation.NonNull androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, INCLUDES, VIEW_ID_MAP));
    }
    private IncludeWarmUpBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 2 gives the base class one observer slot for each included
        // binding.
        super(bindingComponent, root, 2
            , (app.databinding.LoadingProgressBinding) bindings[2]
            , (app.databinding.CountdownSpaceBinding) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            );
        // Marks each include as contained in this binding, so a rebind one of them requests is
        // forwarded to this binding; the parent constructor must have assigned both fields first.
        this.setContainedBinding(this.headerInclude);
        this.setContainedBinding(this.footerInclude);
        this.root = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // With the two local fields holding bits 0x1 and 0x2, 0x4 marks a full
                // invalidation without flagging either include as changed.
                mDirtyFlags = 0x4L;
        }
        // Also marks both includes dirty, so the executeBindingsOn calls below have work to run.
        footerInclude.invalidateAll();
        headerInclude.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Checked only after the local flag, so a pending outer rebind returns true without asking
        // either include.
        if (footerInclude.hasPendingBindings()) {
            return true;
        }
        if (headerInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Runs each include's pending bindings synchronously inside this pass instead of waiting
        // for a separate frame.
        androidx.databinding.ViewDataBinding.executeBindingsOn(footerInclude);
        androidx.databinding.ViewDataBinding.executeBindingsOn(headerInclude);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
