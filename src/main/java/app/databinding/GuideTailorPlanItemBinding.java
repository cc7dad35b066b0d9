/*
 * Binds a five-slot layout: a root over an image, two text views and a divider, with no includes
 * and no bound expressions. Construction maps the views, passes four of them to the superclass,
 * clears the root tag and marks the binding dirty; executeBindings does nothing more than clear
 * that mark.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import running.tracker.gps.map.R;

public class GuideTailorPlanItemBinding extends ImageTextBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts INCLUDES;
    @Nullable
    private static final android.util.SparseIntArray VIEW_ID_MAP;

    static {
        // Without includes, mapBindings fills slots 1 to 4 only through the id map, and slot 0 is
        // the tagged root.
        INCLUDES = null;
        VIEW_ID_MAP = new android.util.SparseIntArray();
        VIEW_ID_MAP.put(R.id.iv_guide_tailor_plan, 1);
        VIEW_ID_MAP.put(R.id.tv_time, 2);
        VIEW_ID_MAP.put(R.id.tv_title, 3);
        VIEW_ID_MAP.put(R.id.v_divider, 4);
    }

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mRootLayout;

    private long mDirtyFlags = -1;

    public GuideTailorPlanItemBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 slots: the root plus the four id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, INCLUDES, VIEW_ID_MAP));
    }

    private GuideTailorPlanItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // With zero local fields nothing is observed, which is why invalidateAll uses the lowest
        // bit.
        super(bindingComponent, root, 0,
            (androidx.appcompat.widget.AppCompatImageView) bindings[1],
            (androidx.appcompat.widget.AppCompatTextView) bindings[2],
            (androidx.appcompat.widget.AppCompatTextView) bindings[3],
            (View) bindings[4]
        );
        this.mRootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x1 stands for a full rebind here; executeBindings resets it to zero and
            // hasPendingBindings is false after that.
            this.mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
}
