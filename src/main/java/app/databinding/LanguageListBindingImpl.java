/*
 * Binds a layout whose root ConstraintLayout holds an included toolbar layout and a RecyclerView,
 * with no variables of its own to bind. The included binding is nested: invalidation, pending
 * checks and binding execution all pass through to headerInclude, so the outer binding stays
 * pending while the inner one is.
 */
package app.databinding;

import androidx.databinding.ViewDataBinding;

import app.util2.StringDecoder;
import running.tracker.gps.map.R;

public class LanguageListBindingImpl extends LanguageSettingBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Sized 3 to match the bindings array: the root at slot 0 contains one include, which is
        // stored at slot 1 and inflated from include_toolbar_dark.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        String decode = StringDecoder.decode("", "");
        sIncludes.setIncludes(0, new String[]{decode},
                new int[]{1},
                new int[]{ R.layout.include_toolbar_dark });
        sViewsWithIds = new android.util.SparseIntArray();
        // The RecyclerView is found by its id and placed at slot 2, the last of the three slots
        // mapBindings fills.
        sViewsWithIds.put(R.id.rv_language_list, 2);
    }
    // views
    @androidx.annotation.NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // Dirty Flags
    private long dirtyFlags = -1;
    public LanguageListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.Nullable android.view.View rootView) {
        this(bindingComponent, rootView, ViewDataBinding.mapBindings(bindingComponent, rootView, 3, sIncludes, sViewsWithIds));
    }
    private LanguageListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , ((androidx.recyclerview.widget.RecyclerView) bindings[2])
            , ((IconLabelBinding) bindings[1])
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Registers the header as a contained binding so its rebind requests are routed through
        // this binding.
        setContainedBinding(headerInclude);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
        // Flushes the included header after clearing this binding's own flags, so header changes
        // are written in the same pass.
        androidx.databinding.ViewDataBinding.executeBindingsOn(headerInclude);
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (headerInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value makes hasPendingBindings report true until executeBindings clears
            // it to 0.
            dirtyFlags = 0x2L;
        }
        headerInclude.invalidateAll();
        requestRebind();
    }

}
