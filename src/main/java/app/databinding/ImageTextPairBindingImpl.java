/*
 * Concrete data binding for the image text pair layout: two images and two text views, with no
 * bound variables. Construction maps the hierarchy into a five-slot array and hands the four
 * children to the parent constructor. The parent constructor uses its own parameter order. After
 * tagging the root, construction calls invalidateAll, so the binding starts dirty until
 * executeBindings clears the flag.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;

/**
 * CLASS: ImageTextPairBindingImpl
 * ROLE: Binding container for image text pair layout.
 * INVARIANTS: View references are set once.
 */
public class ImageTextPairBindingImpl extends ImageTextPairBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot 0 holds the root, so iv_icon, tv_title, tv_value and iv_arrow take slots 1 to 4.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_icon, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.tv_value, 3);
        sViewsWithIds.put(R.id.iv_arrow, 4);
    }
    /**
     * Starts at -1 so that hasPendingBindings reports true before the first binding pass.
     */
    private long rebindingMask = -1L;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public ImageTextPairBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ImageTextPairBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 4 (iv_arrow) is passed second, so the argument order follows the parent constructor
        // rather than the slot numbers; the two image views would swap if this were changed.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Drops the tag used during mapping now that the root layout has been found.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With nothing bound, executing only marks the binding clean.
            rebindingMask = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending, which covers both the initial -1 and the 1 set
            // by invalidateAll.
            if (rebindingMask != 0)
                return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // The flag is set under the lock, and requestRebind is called outside it.
            rebindingMask = 1;
        }
        // executes pending bindings when on ui thread, otherwise schedule bindings to be executed on the ui thread
        requestRebind();
    }
}
