/*
 * Wires an inflated map screen into the superclass fields while the ConstraintLayout root stays
 * private. The screen holds a LocationLiveTrackerView, three AppCompatImageView icons, a CardView
 * with a TextView and a SignalView, and two ImageView buttons. The public constructor has
 * mapBindings fill ten slots. The private constructor casts them, clears the root tag, ties the
 * binding to the root view and requests a first rebind. executeBindings only zeroes dirtyFlags, so
 * hasPendingBindings is true from construction or invalidateAll until the next pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;
import running.tracker.gps.map.plan.view.LocationLiveTrackerView;
import running.tracker.gps.map.views.SignalView;

public class MapPanelBinding extends PlanWorkoutMapBinding2 {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Gives each id its slot number in the bindings array; mapview sits in slot 1, right after the
     * root in slot 0.
     */
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.mapview, 1);
        viewsWithIds.put(R.id.iv_close, 2);
        viewsWithIds.put(R.id.iv_pause, 3);
        viewsWithIds.put(R.id.iv_lock, 4);
        viewsWithIds.put(R.id.cv_map_signal, 5);
        viewsWithIds.put(R.id.tv_map_signal, 6);
        viewsWithIds.put(R.id.signal_view, 7);
        viewsWithIds.put(R.id.iv_map_locate, 8);
        viewsWithIds.put(R.id.iv_map_satellite, 9);
    }

    private final ConstraintLayout rootLayout;
    private long dirtyFlags = -1L;

    public MapPanelBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 10, includes, viewsWithIds));
    }

    private MapPanelBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The map view from slot 1 is passed seventh, because the arguments follow the superclass
        // parameter list.
        super(bindingComponent, view, 0,
                (CardView) bindings[5],
                (AppCompatImageView) bindings[2],
                (AppCompatImageView) bindings[4],
                (ImageView) bindings[8],
                (ImageView) bindings[9],
                (AppCompatImageView) bindings[3],
                (LocationLiveTrackerView) bindings[1],
                (SignalView) bindings[7],
                (TextView) bindings[6]);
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
