/*
 * Binds a layout that nests two included layouts, include_profile_route_noiap_noempty and
 * include_profile_route_empty, next to a title, a route list, a loading animation and other views,
 * and passes all of them to FragmentAnalysisBinding. Unlike the flat bindings, it forwards each
 * step to the two included bindings: invalidateAll invalidates both, and hasPendingBindings
 * reports true if either child is pending. executeBindings runs both children's passes after
 * clearing its own flag. The constructor registers both children as contained before the first
 * invalidateAll, so their rebind requests go through this binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.util2.StringDecoder;
import running.tracker.gps.map.R;

public class ProfileRouteBinding extends FragmentAnalysisBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // 11 matches the slot count passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        // Puts the include_profile_route_noiap_noempty include into slot 3, inside the view in
        // slot 0 (the root). The next line puts include_profile_route_empty into slot 2, inside
        // slot 1 (the routeContainer FrameLayout).
        sIncludes.setIncludes(0, new String[] {StringDecoder.decode("", "")}, new int[] {3}, new int[] {R.layout.include_profile_route_noiap_noempty});
        sIncludes.setIncludes(1, new String[] {StringDecoder.decode("", "")}, new int[] {2}, new int[] {R.layout.include_profile_route_empty});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_title_name, 4);
        sViewsWithIds.put(R.id.fl_route, 5);
        sViewsWithIds.put(R.id.lottie_loading, 6);
        sViewsWithIds.put(R.id.tv_loading, 7);
        sViewsWithIds.put(R.id.rv_route, 8);
        sViewsWithIds.put(R.id.v_bg_noiap_noempty_cover, 9);
        sViewsWithIds.put(R.id.tv_title_name_noiap_noempty, 10);
    }
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    private final android.widget.FrameLayout routeContainer;

    private long dirtyFlags = -1;

    public ProfileRouteBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private ProfileRouteBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 2 and 3 already hold the ListItemBinding and ItemTextIconBinding objects that
        // mapBindings built for the includes, not views.
        super(bindingComponent, root, 2
                , (android.widget.FrameLayout) bindings[5]
                , (ListItemBinding) bindings[2]
                , (ItemTextIconBinding) bindings[3]
                , (com.airbnb.lottie.LottieAnimationView) bindings[6]
                , (androidx.recyclerview.widget.RecyclerView) bindings[8]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[10]
                , (android.view.View) bindings[9]
        );
        // Registers each included binding as contained by this one, so that their rebind requests
        // are routed through this binding. This must happen before the invalidateAll call below.
        setContainedBinding(this.includeHeader);
        setContainedBinding(this.includeFooter);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.routeContainer = (android.widget.FrameLayout) bindings[1];
        this.routeContainer.setTag(null);
        setRootTag(root);
        // runs a first binding pass
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Any nonzero value marks this binding pending. The bit differs from the 0x1 used by
            // the flat bindings, but only zero versus nonzero is tested here.
            dirtyFlags = 0x4L;
        }
        // The children are invalidated too, so the next pass rebinds them even if only this
        // binding was marked.
        includeHeader.invalidateAll();
        includeFooter.invalidateAll();
        // rebind requests
        requestRebind();
    }


    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // A child with pending work keeps the whole binding pending, even when this binding's own
        // flag is zero.
        if (includeHeader.hasPendingBindings()) {
            return true;
        }
        if (includeFooter.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0x0L;
        }
        // Runs each child's own pass, so the included layouts are brought up to date in the same
        // pass as this binding.
        ViewDataBinding.executeBindingsOn(includeHeader);
        ViewDataBinding.executeBindingsOn(includeFooter);
    }
}
