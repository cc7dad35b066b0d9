/*
 * A fixed-size, non-interactive route map for reports. initSize derives the view size and camera
 * margin from dimension resources. Bounds passed to setBounds are stored and applied as soon as
 * the map exists, either at once or in onMapReady, so call order does not matter. The parent's
 * draw-driven first load is disabled, and this class does not call the parent's onMapReady.
 */
package running.tracker.gps.map.maps.views;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.gms.maps.model.LatLngBounds;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;

import running.tracker.gps.map.R;

public class LocationTrackerReportLineView extends LocationTrackerLineView {
    private LatLngBounds pendingBounds;

    public LocationTrackerReportLineView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initSize(context);
    }

    /**
     * Runs only when both the map and bounds exist; whichever arrives second triggers the camera
     * move. Restoring type 1 (normal) undoes clearMap's type 0.
     */
    private void applyPendingBounds() {
        GoogleMap googleMap = this.map;
        if (googleMap == null) {
            return;
        }
        LatLngBounds latLngBounds = this.pendingBounds;
        if (latLngBounds == null) {
            return;
        }
        googleMap.moveCamera(createCameraUpdate(latLngBounds));
        this.map.setMapType(1);
    }

    public void setBounds(LatLngBounds latLngBounds) {
        this.pendingBounds = latLngBounds;
        applyPendingBounds();
    }

    /**
     * Removes every marker and line and sets type 0 (MAP_TYPE_NONE), hiding tiles until setBounds
     * runs again.
     */
    public void clearMap() {
        GoogleMap googleMap = this.map;
        if (googleMap != null) {
            googleMap.clear();
            this.map.setMapType(0);
        }
    }

    /**
     * The parent's listener registration and refreshMap are skipped here. Every UI control and
     * gesture is turned off, then any bounds set earlier are applied.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        MapsInitializer.initialize(getContext().getApplicationContext());
        this.map = googleMap;
        if (googleMap != null) {
            googleMap.getUiSettings().setAllGesturesEnabled(false);
            this.map.getUiSettings().setCompassEnabled(false);
            this.map.getUiSettings().setIndoorLevelPickerEnabled(false);
            this.map.getUiSettings().setMapToolbarEnabled(false);
            this.map.getUiSettings().setMyLocationButtonEnabled(false);
            this.map.getUiSettings().setRotateGesturesEnabled(false);
            this.map.getUiSettings().setScrollGesturesEnabled(false);
            this.map.getUiSettings().setTiltGesturesEnabled(false);
            this.map.getUiSettings().setZoomControlsEnabled(false);
            this.map.getUiSettings().setZoomGesturesEnabled(false);
        }
        applyPendingBounds();
    }

    /**
     * Ignores the stored width, height and padding and pads by half of addSize, or 10 pixels when
     * addSize is not positive. For example, addSize 40 gives 20.
     */
    @Override
    protected CameraUpdate createCameraUpdate(LatLngBounds latLngBounds) {
        int i = this.addSize;
        return CameraUpdateFactory.newLatLngBounds(latLngBounds, i > 0 ? i / 2 : 10);
    }

    /**
     * Forces a square view of the real-size dimension, with addSize equal to the real size minus
     * the shown size. For example, 300 and 260 give 40, which pads the camera by 20.
     */
    protected void initSize(Context context) {
        if (context == null) {
            return;
        }
        int realSize = (int) context.getResources().getDimension(R.dimen.report_map_real_size);
        setOnlySize(realSize, realSize, realSize - ((int) context.getResources().getDimension(R.dimen.report_map_size)));
    }

    /**
     * Left empty so onDraw and refreshMap never run the parent's first-load path or set ready.
     */
    @Override
    protected void tryLoadMap() {
    }
}
