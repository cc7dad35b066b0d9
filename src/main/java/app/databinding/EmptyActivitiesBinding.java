/*
 * Turns an inflated view tree into a binding whose superclass fields point at nine id-bearing
 * child views, while the ConstraintLayout root is kept privately. The public constructor has
 * mapBindings fill a ten-slot array. The private constructor casts each slot into the superclass
 * constructor, clears the root tag, ties the binding to the root view and requests a first rebind.
 * No expressions are bound, so a binding pass only clears dirtyFlags, and hasPendingBindings
 * reports true from construction until that pass runs.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

import running.tracker.gps.map.R;

public class EmptyActivitiesBinding extends ProfileActivityBinding2 {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps each view id to its slot in the bindings array; slot 0 is left for the root, so the ids
     * take slots 1 to 9.
     */
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.scroll_view, 1);
        viewsWithIds.put(R.id.iv_empty_top, 2);
        viewsWithIds.put(R.id.tv_record_activity, 3);
        viewsWithIds.put(R.id.tv_start_tracking_now, 4);
        viewsWithIds.put(R.id.btn_start_first_run, 5);
        viewsWithIds.put(R.id.rv_activities, 6);
        viewsWithIds.put(R.id.fl_loading, 7);
        viewsWithIds.put(R.id.lottie_loading, 8);
        viewsWithIds.put(R.id.tv_loading, 9);
    }

    private final ConstraintLayout rootLayout;
    private long dirtyFlags = -1L;

    public EmptyActivitiesBinding(DataBindingComponent bindingComponent, View view) {
        // Ten slots are the root in slot 0 plus the nine ids in viewsWithIds.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 10, includes, viewsWithIds));
    }

    private EmptyActivitiesBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order: bindings[5], the
        // btn_start_first_run view, comes first.
        super(bindingComponent, view, 0,
                (AppCompatTextView) bindings[5],
                (FrameLayout) bindings[7],
                (AppCompatImageView) bindings[2],
                (LottieAnimationView) bindings[8],
                (RecyclerView) bindings[6],
                (NestedScrollView) bindings[1],
                (AppCompatTextView) bindings[9],
                (AppCompatTextView) bindings[3],
                (AppCompatTextView) bindings[4]);
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);

        setRootTag(view);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }
}
