/*
 * Binds a layout made of a FrameLayout root and one RecyclerView found by id, with no variables to
 * bind. The constructor maps two slots, hands the RecyclerView to the superclass, and marks the
 * binding dirty so a first rebind is scheduled that only resets the flag.
 */
package app.databinding;

import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;

public class SourceListBindingImpl extends RecyclerListBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The RecyclerView goes to slot 1 and slot 0 holds the root, so the array passed to
        // mapBindings has length 2.
        sViewsWithIds.put(R.id.rv_source, 1);
    }
    // views
    @androidx.annotation.NonNull
    private final android.widget.FrameLayout rootFrame;
    // Dirty Flags
    private long dirtyFlags = -1;
    public SourceListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.Nullable android.view.View rootView) {
        this(bindingComponent, rootView, ViewDataBinding.mapBindings(bindingComponent, rootView, 2, sIncludes, sViewsWithIds));
    }
    private SourceListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , ((androidx.recyclerview.widget.RecyclerView) bindings[1])
            );
        this.rootFrame = (android.widget.FrameLayout) bindings[0];
        // Drops the root's binding tag once mapping has used it.
        this.rootFrame.setTag(null);
        setRootTag(root);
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
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Nonzero, so hasPendingBindings stays true until the scheduled executeBindings resets
            // it to 0.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

}
