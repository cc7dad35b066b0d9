/*
 * Wires the route list layout to LottieEmptyStateBinding: two included sub-layouts, a Lottie
 * loading animation, a loading text and a RecyclerView. The include table has mapBindings build
 * child bindings for include_profile_route_vip and include_profile_route_empty in slots 2 and 3,
 * both inside the FrameLayout at slot 1. invalidateAll, hasPendingBindings and executeBindings
 * each act on this binding's own flag and then on footerInclude and headerInclude.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.util2.StringDecoder;
import running.tracker.gps.map.R;

public class RouteListBinding extends LottieEmptyStateBinding  {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Size 7 matches the slot count passed to mapBindings. setIncludes(1, ...) declares the
        // includes inside slot 1. The three arrays are read in parallel: entry 0 is slot 2 with
        // the vip layout and entry 1 is slot 3 with the empty layout.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(1,
            new String[] {StringDecoder.decode("", ""), StringDecoder.decode("", "")},
            new int[] {2, 3},
            new int[] {R.layout.include_profile_route_vip, R.layout.include_profile_route_empty});
        sViewsWithIds = new SparseIntArray();
        // Plain id views fill slots 4 to 6, after the include slots.
        sViewsWithIds.put(R.id.lottie_loading, 4);
        sViewsWithIds.put(R.id.tv_loading, 5);
        sViewsWithIds.put(R.id.rv_route, 6);
    }
    // views
    private final android.widget.FrameLayout mBoundView0;
    /**
     * Slot 1, the FrameLayout holding both includes.
     */
    private final android.widget.FrameLayout mBoundView1;

    public RouteListBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private RouteListBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the local field count. Slot 3, from the empty layout, is cast to
        // ListItemBinding and slot 2, from the vip layout, to TextRowBinding, so each include must
        // produce that binding type.
        super(bindingComponent, root, 2
            , (app.databinding.ListItemBinding) bindings[3]
            , (app.databinding.TextRowBinding) bindings[2]
            , (com.airbnb.lottie.LottieAnimationView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            );
        // Registers each child with this binding before invalidateAll, which calls into both
        // children.
        this.setContainedBinding(headerInclude);
        this.setContainedBinding(footerInclude);
        // Slot 0 is the root FrameLayout. Both FrameLayout tags are cleared.
        this.mBoundView0 = (android.widget.FrameLayout) bindings[0];
        this.mBoundView0.setTag(null);
        this.mBoundView1 = (android.widget.FrameLayout) bindings[1];
        this.mBoundView1.setTag(null);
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
        // Reports pending if either child is pending, even when this binding's own flag is zero.
        if (footerInclude.hasPendingBindings()) {
            return true;
        }
        if (headerInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 4L is 1 << 2, one bit above the local field count of 2. Both children are
                // invalidated too, so one call refreshes the whole tree.
                mDirtyFlags = 4L;
        }
        footerInclude.invalidateAll();
        headerInclude.invalidateAll();
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The flag is cleared before the children run, so the children's bind passes happen
            // with this binding's flag already at 0.
            mDirtyFlags = 0;
        }
        // Runs any pending bindings in each included layout, footer first, then header.
        ViewDataBinding.executeBindingsOn(footerInclude);
        ViewDataBinding.executeBindingsOn(headerInclude);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
