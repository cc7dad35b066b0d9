/*
 * Binds a CardView route item. Fifteen child views, among them a location line view, an up-map
 * view and a scaling cover image, are found by id and passed to the superclass constructor in its
 * parameter order. invalidateAll marks the binding dirty and requests a rebind. executeBindings
 * only clears the flag, because no expressions are bound.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;
import running.tracker.gps.map.maps.views.LocationTrackerSimilarLineView;
import running.tracker.gps.map.maps.views.ReportUpMapView;
import running.tracker.gps.map.views.ScalingImageView;

public class RouteItemBinding extends RecentActivityBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Fifteen ids fill slots 1 to 15 and the CardView root takes slot 0, hence the size 16 passed
     * to mapBindings.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    private long mDirtyFlags = -1;

    private final CardView mRootLayout;


    public RouteItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    private RouteItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order and argument order differ: cal_tv (slot 15) is the first view argument and
        // v_shadow_cover (slot 9) is the last. A change to an id's slot must be matched here.
        // plan_up_view and v_shadow_cover are cast only to View.
        super(bindingComponent, root, 0
                , (TextView) bindings[15]
                , (TextView) bindings[10]
                , (AppCompatTextView) bindings[11]
                , (ImageView) bindings[8]
                , (TextView) bindings[12]
                , (ConstraintLayout) bindings[5]
                , (ImageView) bindings[2]
                , (LocationTrackerSimilarLineView) bindings[3]
                , (RelativeLayout) bindings[1]
                , (ScalingImageView) bindings[6]
                , (View) bindings[7]
                , (TextView) bindings[14]
                , (TextView) bindings[13]
                , (ReportUpMapView) bindings[4]
                , (View) bindings[9]);
        // The root is expected to be a CardView, so this cast fails if the layout's top element
        // changes type.
        this.mRootLayout = (CardView) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
        // Leaves the flag at 1 until executeBindings runs.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }

        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }

    }



    static {
        sViewsWithIds.put(R.id.location_rl, 1);
        sViewsWithIds.put(R.id.iv_route, 2);
        sViewsWithIds.put(R.id.location_lv, 3);
        sViewsWithIds.put(R.id.upmapview, 4);
        sViewsWithIds.put(R.id.fl_plan_cover, 5);
        sViewsWithIds.put(R.id.plan_cover_iv, 6);
        sViewsWithIds.put(R.id.plan_up_view, 7);
        sViewsWithIds.put(R.id.feel_iv, 8);
        sViewsWithIds.put(R.id.v_shadow_cover, 9);
        sViewsWithIds.put(R.id.calender_tv, 10);
        sViewsWithIds.put(R.id.distance_tv, 11);
        sViewsWithIds.put(R.id.feel_tv, 12);
        sViewsWithIds.put(R.id.time_tv, 13);
        sViewsWithIds.put(R.id.speed_tv, 14);
        sViewsWithIds.put(R.id.cal_tv, 15);
    }
}
