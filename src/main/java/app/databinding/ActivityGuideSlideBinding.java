/*
 * Binds the guide slide layout: the public constructor has mapBindings collect twelve views into
 * an array, and the private constructor casts each slot into the superclass constructor in its
 * parameter order. A single dirty-flag word drives rebinding. invalidateAll sets bit 0x1 and
 * requests a rebind. executeBindings later takes and clears the flags under the lock and, when
 * that bit is set, makes finishLabel bold.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.util.ViewUtils;
import running.tracker.gps.map.R;

public class ActivityGuideSlideBinding extends ExplainStretchBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps layout ids to slots in the bindings array. Slots 0 and 1 (the root and finishLabel) are
     * filled without an entry here, so ids start at 2; for example R.id.iv_back lands in
     * bindings[7].
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.v_top_bg, 2);
        sViewsWithIds.put(R.id.v_bottom_shadow, 3);
        sViewsWithIds.put(R.id.pb_1, 4);
        sViewsWithIds.put(R.id.pb_2, 5);
        sViewsWithIds.put(R.id.pb_3, 6);
        sViewsWithIds.put(R.id.iv_back, 7);
        sViewsWithIds.put(R.id.iv_model, 8);
        sViewsWithIds.put(R.id.btn_later, 9);
        sViewsWithIds.put(R.id.btn_next, 10);
        sViewsWithIds.put(R.id.tv_subtitle, 11);
    }
    private final ConstraintLayout root;

    public ActivityGuideSlideBinding(DataBindingComponent bindingComponent, View root) {
        // The slot count 12 covers indexes 0 to 11, the highest being tv_subtitle at 11.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityGuideSlideBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AppCompatTextView) bindings[9]
            , (AppCompatTextView) bindings[10]
            , (AppCompatImageView) bindings[7]
            , (AppCompatImageView) bindings[8]
            , (View) bindings[4]
            , (View) bindings[5]
            , (View) bindings[6]
            , (AppCompatTextView) bindings[11]
            , (AppCompatTextView) bindings[1]
            , (View) bindings[3]
            , (View) bindings[2]
            );
        this.root = (ConstraintLayout) bindings[0];
        this.root.setTag(null);
        // The root and finishLabel are the two views missing from sViewsWithIds, so mapBindings
        // finds them by tag; each tag is cleared once the view is held.
        this.finishLabel.setTag(null);

        setRootTag(root);
        // Sets the 0x1 flag, so the first pass applies the bold typeface.
        invalidateAll();
    }

    /**
     * Any nonzero value counts as pending work; the constructor's invalidateAll call replaces this
     * all-ones start with 0x1.
     */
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
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags in one locked step. An invalidateAll from another thread
            // after this point then sets a fresh flag for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        if ((dirtyFlags & 0x1L) != 0) {
            // Bit 0x1 is the only bit invalidateAll sets, so every full rebind reapplies the bold
            // typeface.
            ViewUtils.applyBoldTypeface(finishLabel, true);
        }
    }
}
