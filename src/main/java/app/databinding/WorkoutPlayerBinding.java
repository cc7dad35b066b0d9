/*
 * Wires the workout player layout to LoadingProgressBinding fields: countdown, warmup title and
 * progress time texts, a ProgressBar, previous, pause and next images, and four Space views.
 * mapBindings fills 12 slots, the root ConstraintLayout plus ids 1 to 11. The private constructor
 * casts them in the superclass parameter order, then tags the root and requests the first rebind.
 * With no data expressions, mDirtyFlags only tracks pending rebinds.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;

public class WorkoutPlayerBinding extends LoadingProgressBinding  {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Space views take slots 1, 4, 6 and 11, and are passed to the superclass as 4, 6, 11,
        // then 1.
        sViewsWithIds.put(R.id.space_top, 1);
        sViewsWithIds.put(R.id.tv_countdown, 2);
        sViewsWithIds.put(R.id.tv_warmup_title, 3);
        sViewsWithIds.put(R.id.space_1, 4);
        sViewsWithIds.put(R.id.tv_progress_time, 5);
        sViewsWithIds.put(R.id.space_2, 6);
        sViewsWithIds.put(R.id.progress_btn, 7);
        sViewsWithIds.put(R.id.iv_prev, 8);
        sViewsWithIds.put(R.id.iv_pause, 9);
        sViewsWithIds.put(R.id.iv_next, 10);
        sViewsWithIds.put(R.id.space_bottom, 11);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mRoot;

    public WorkoutPlayerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 12 is one more than the highest slot, 11.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private WorkoutPlayerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Images go in as 10, 9, 8 (next, pause, prev). Slot 7 must be a ProgressBar and slots 2,
        // 5, 3 TextViews, or the cast fails when the binding is built.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (android.widget.ProgressBar) bindings[7]
            , (android.widget.Space) bindings[4]
            , (android.widget.Space) bindings[6]
            , (android.widget.Space) bindings[11]
            , (android.widget.Space) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            );
        // Slot 0 is the root ConstraintLayout. Its tag is cleared, then root is tagged with this
        // binding.
        this.mRoot = (androidx.constraintlayout.widget.ConstraintLayout ) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
                if (mDirtyFlags != 0) {
                    // mDirtyFlags starts as all ones, so this is true before the first pass.
                    return true;
                }
            }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 1L, the only flag bit, since the local field count is 0.
                mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing to bind; the pass only resets the flag under the lock.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
