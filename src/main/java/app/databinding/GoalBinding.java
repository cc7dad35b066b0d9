/*
 * Binds the goal screen layout, whose views include a nested layout bound as a StatsPanelBinding,
 * and passes invalidation, pending checks and binding execution on to that nested binding.
 * mapBindings fills a 6-slot array: slot 0 is the root, slot 1 is the included layout's binding,
 * and slots 2 to 5 come from the id table. Each lifecycle method handles this binding's own dirty
 * flag first and then the header.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.util2.StringDecoder;

public class GoalBinding extends GuideRunWhereBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        // The include sits inside the view at slot 0, and its binding is stored at slot 1. The
        // tag, index and layout arrays must have the same length.
        sIncludes.setIncludes(0, 
            new String[] {StringDecoder.decode("", "")},
            new int[] {1},
            new int[] {running.tracker.gps.map.R.layout.include_guide_top});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_title, 2);
        sViewsWithIds.put(running.tracker.gps.map.R.id.rv_goal, 3);
        sViewsWithIds.put(running.tracker.gps.map.R.id.v_bottom_shadow, 4);
        sViewsWithIds.put(running.tracker.gps.map.R.id.btn_next, 5);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public GoalBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private GoalBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The single local field is the included header. bindings[1] is already a binding object,
        // not a view.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (StatsPanelBinding) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (android.view.View) bindings[4]
            );
        // Registers the header as a child binding, so it shares this binding's lifecycle owner.
        setContainedBinding(this.header);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0x2, which is enough to make hasPendingBindings return true.
                mDirtyFlags = 0x2L;
        }
        // Invalidating only this binding would leave the header's own flags untouched, so the
        // header is invalidated as well.
        header.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reports pending work when the header still has some, even if this binding's own flags
        // are zero.
        if (header.hasPendingBindings()) {
            return true;
        }
        return false;
    }


    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // The header's pending bindings run after this binding's flag is cleared, since this
        // binding has no expressions of its own.
        executeBindingsOn(header);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
