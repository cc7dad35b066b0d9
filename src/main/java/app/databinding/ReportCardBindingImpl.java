/*
 * Binds fifteen id-mapped views, among them a ReportUpMapView, plus a ConstraintLayout root.
 * mapBindings fills a 16-slot array. The constructor passes slots 1 to 15 to the superclass, keeps
 * slot 0, and invalidateAll() then requests the first rebind. The dirty flag, guarded by the
 * instance lock, only says whether a rebind is pending, since no variables are bound.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import running.tracker.gps.map.R;

public class ReportCardBindingImpl extends FragmentShareModeOneBinding  {

    /**
     * Null because no included layouts are mapped.
     */
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIds;
    static {
        // Slot 0 is reserved for the root, so the highest slot, 15, needs a 16-entry array.
        viewIds = new SparseIntArray();
        viewIds.put(R.id.card, 1);
        viewIds.put(R.id.iv_cover, 2);
        viewIds.put(R.id.v_shadow_top, 3);
        viewIds.put(R.id.v_shadow_bottom, 4);
        viewIds.put(R.id.tv_map, 5);
        viewIds.put(R.id.tv_share_time, 6);
        viewIds.put(R.id.mapViewSmall, 7);
        viewIds.put(R.id.v_map_cover, 8);
        viewIds.put(R.id.tv_total_time, 9);
        viewIds.put(R.id.tv_pace, 10);
        viewIds.put(R.id.tv_distance, 11);
        viewIds.put(R.id.tv_total_time_value, 12);
        viewIds.put(R.id.tv_pace_value, 13);
        viewIds.put(R.id.tv_distance_value, 14);
        viewIds.put(R.id.tv_distance_value_unit, 15);
    }
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public ReportCardBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, includes, viewIds));
    }
    private ReportCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass's parameter order. The ReportUpMapView at slot 7 is the
        // third argument. A zero local field count means no observable variables are tracked.
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (running.tracker.gps.map.maps.views.ReportUpMapView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (android.view.View) bindings[8]
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[3]
            );
        // Taken from slot 0, which the superclass constructor does not receive.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

        // Attaches this binding to root so DataBindingUtil.getBinding(root) finds it.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Resets the flags to exactly 0x1 under the lock, and requests a rebind only after releasing
     * it.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * True until executeBindings() clears the flags. invalidateAll() sets only 0x1, so any nonzero value means pending.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only clears the flags; no view is updated here.
     */
    @Override
    protected void executeBindings(){
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
    /**
     * Guarded by the instance lock. After construction it holds 0x1 until executeBindings() sets
     * it to zero.
     */
    private  long dirtyFlags = 0xffffffffffffffffL;
}
