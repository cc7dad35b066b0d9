/*
 * A MapView that draws one route polyline with start and end markers and fits the camera to the
 * route's bounds. The map arrives asynchronously in onMapReady, and setPolyline supplies the
 * points and bounds; both go through refreshMap. Until the view is ready, tryLoadMap, also driven
 * from onDraw, waits for the map, a drawn canvas and bounds. Once all are present it moves the
 * camera, posts message 1 and sets ready. Message 1 comes back in processMsg, which calls
 * drawRoute. Subclasses reuse the saved camera state, handler, polyline and marker helpers.
 */
package running.tracker.gps.map.maps.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Location;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.lorlavel.Logger;
import app.media.LocationTracker;
import app.music.WeakHandler;
import build.BuildChecker;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;

import running.tracker.gps.map.R;

public class LocationTrackerLineView extends MapView implements WeakHandler.MessageListener, OnMapReadyCallback, GoogleMap.OnCameraIdleListener, GoogleMap.OnCameraMoveStartedListener, GoogleMap.OnCameraMoveCanceledListener, GoogleMap.OnMapLoadedCallback {
    /**
     * When set while BuildChecker.isEnabled() is false, both bounds sizes report 1, which makes
     * moveCamera skip camera fitting entirely.
     */
    public static boolean fallbackBounds = false;
    /**
     * Subtracted from onlyWidthSize and onlyHeightSize when deriving the camera area; -1 until
     * setOnlySize runs.
     */
    protected int addSize = -1;
    float baseWidth = 6.5f;
    /**
     * Recorded in onDraw; tryLoadMap keeps retrying until both are nonzero.
     */
    int canvasHeight = 0;
    int canvasWidth = 0;
    /**
     * drawRoute removes this marker and clears the field before drawing the route.
     */
    Marker currentMarker;
    /**
     * center, bearing, tilt and zoom are copied from the camera after every updateCamera, so
     * subclasses can return to the fitted view.
     */
    LatLng center = null;
    /**
     * Screen density that scales lineWidth into pixels; for example 4.0 at density 2.0 gives an
     * 8-pixel line.
     */
    float density;
    private int endPointResId = R.drawable.ic_destination_point;
    Marker endMarker;
    WeakHandler<LocationTrackerLineView> handler;
    LatLngBounds latLngBounds = null;
    float lineWidth = 4.0f;
    public GoogleMap map = null;
    private boolean hasBearingPoint = true;
    /**
     * A positive value overrides every other source of the camera-area height.
     */
    private int heightSize = -1;
    /**
     * When true, drawRoute runs even while the view is not VISIBLE, and becoming visible schedules
     * nothing extra.
     */
    private boolean forceVisible = false;
    /**
     * Applied in onMapReady, so a value set before the map exists still takes effect; 1 is
     * GoogleMap.MAP_TYPE_NORMAL.
     */
    public int mapType = 1;
    float minLineWidth = 4.0f;
    /**
     * Pixel padding for bounds fitting. The camera-update builders may shrink it in place, and the
     * smaller value then persists.
     */
    int padding = 0;
    int pathColor = Color.parseColor("#0081FF");
    Polyline polyline;
    /**
     * The caller's object is kept as is; drawRoute and subclasses read its points and may change
     * them.
     */
    PolylineOptions polylineOptions = null;
    /**
     * Set once by tryLoadMap and never cleared, so the first-load path runs only once per view.
     */
    boolean ready = false;
    float tilt = -1f;
    private int widthSize = -1;
    private int startPointResId = R.drawable.ic_origin_point;
    Marker startMarker;
    float zoom;
    /**
     * Off by default, which makes the touch handlers below swallow no events and leave the map
     * non-interactive.
     */
    private boolean touchEnabled = false;
    private GoogleMap.OnMapLoadedCallback mapLoadedListener;
    /**
     * A value of zero or more forces the measured width or height in onMeasure; -1 leaves the
     * parent's spec alone.
     */
    private int onlyHeightSize = -1;
    private int onlyWidthSize = -1;
    /**
     * Set on a gesture-driven camera move and cleared when the camera goes idle or the view is
     * hidden.
     */
    private boolean userMoving = false;
    float bearing = -1f;

    public LocationTrackerLineView(Context context) {
        this(context, null);
        init(context);
    }

    public LocationTrackerLineView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        init(context);
    }

    public LocationTrackerLineView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init(context);
    }

    /**
     * A size of 1 or less means no usable area, so no camera update is built. Passing true asks
     * for zero padding.
     */
    private void moveCamera(boolean z) {
        if (getBoundsWidth() <= 1 || getBoundsHeight() <= 1) {
            return;
        }
        this.map.moveCamera(createCameraUpdateWithOptions(this.latLngBounds, z));
    }

    /**
     * The position is reset only when it differs. A rotation of 0, or hasBearingPoint being false,
     * leaves the current rotation untouched.
     */
    private void updateMarker(Marker marker, double d, double d2, float f) {
        if (marker != null) {
            LatLng position = marker.getPosition();
            if (position == null || position.latitude != d || position.longitude != d2) {
                marker.setPosition(new LatLng(d, d2));
            }
            if (f == 0.0f || !this.hasBearingPoint) {
                return;
            }
            marker.setRotation(f);
        }
    }

    /**
     * Needs both ready and route options, and draws only while VISIBLE (0) or forced. The first
     * call creates the polyline with width, z-index and colour; later calls only replace its
     * points. So style setters called after the first draw do not change the line.
     */
    private void drawRoute() {
        if (this.ready && this.polylineOptions != null) {
            if (this.forceVisible || getVisibility() == 0) {
                Marker marker = this.currentMarker;
                if (marker != null) {
                    marker.remove();
                    this.currentMarker = null;
                }
                LocationTracker.getInstance();
                if (this.polyline == null) {
                    this.polylineOptions.width(this.density * this.lineWidth).zIndex(1.0f).color(this.pathColor);
                    this.polyline = this.map.addPolyline(this.polylineOptions);
                } else {
                    this.polyline.setPoints(this.polylineOptions.getPoints());
                }
                drawStartMarker();
                drawEndMarker();
            }
        }
    }

    /**
     * Messages sent through the handler are handled in processMsg. setWillNotDraw(false) is needed
     * because a ViewGroup otherwise skips onDraw, and onDraw is what drives tryLoadMap.
     */
    private void init(Context context) {
        this.handler = new WeakHandler<>(this);
        this.density = context.getResources().getDisplayMetrics().density;
        getMapAsync(this);
        setWillNotDraw(false);
    }

    /**
     * After the first load this only re-fits the camera; before it, it attempts the first load
     * instead.
     */
    protected void refreshMap() {
        if (this.ready) {
            updateCamera();
        } else {
            tryLoadMap();
        }
    }

    public void enableForceVisible() {
        this.forceVisible = true;
    }

    /**
     * Sets an explicit camera area in pixels plus padding; this takes priority over the view's own
     * size in the bounds getters.
     */
    public void setBoundsSize(int i, int i2, int i3) {
        this.widthSize = i;
        this.heightSize = i2;
        this.padding = i3;
    }

    /**
     * Forces the measured size and sets a margin that is subtracted from it for the camera area.
     */
    public void setOnlySize(int i, int i2, int i3) {
        this.onlyWidthSize = i;
        this.onlyHeightSize = i2;
        this.addSize = i3;
    }

    /**
     * Does nothing before the map arrives, so the callback is then never called. A null callback
     * is allowed and simply ignored when the bitmap is ready.
     */
    public void takeSnapshot(final GoogleMap.SnapshotReadyCallback callback) {
        if (this.map != null) {
            try {
                this.map.snapshot(new GoogleMap.SnapshotReadyCallback() {
                    @Override
                    public void onSnapshotReady(Bitmap bitmap) {
                        GoogleMap.SnapshotReadyCallback snapshotCallback = callback;
                        if (snapshotCallback == null) {
                            return;
                        }
                        snapshotCallback.onSnapshotReady(bitmap);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fits the camera to latLngBounds and then saves the resulting camera position, whether or not
     * fitting succeeded. Failures are recorded to Crashlytics and logged; an exception in the
     * final camera read is not caught.
     */
    public void updateCamera() {
        if (this.map != null && this.latLngBounds != null) {
            try {
                moveCamera(false);
            } catch (Exception e) {
                if (e.getMessage() != null) {
                    // The retry applies only when a stack frame comes from the com.google.maps
                    // package. The scan stops at the first such frame, whether or not its message
                    // matched.
                    for (StackTraceElement stackTraceElement : e.getStackTrace()) {
                        if (stackTraceElement.getClassName().startsWith("com.google.maps")) {
                            // Retry without padding when the map rejects it.
                            if (e.getMessage().contains("Additional camera padding")) {
                                try {
                                    moveCamera(true);
                                } catch (Exception e2) {
                                    Logger.logError("updateCamera second error: " + e.getMessage(), "LocationTrackerLineView");
                                }
                            }
                            break;
                        }
                    }
                }
                try {
                    com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
                } catch (Exception e3) {
                    Logger.logError("updateCamera FirebaseCrashlytics recordException: " + e3.getMessage(), "LocationTrackerLineView");
                }
                Logger.logError("updateCamera error: " + e.getMessage(), "LocationTrackerLineView");
            }
            // The saved camera values are what subclasses animate back to after a route replay.
            CameraPosition cameraPosition = this.map.getCameraPosition();
            this.bearing = cameraPosition.bearing;
            this.tilt = cameraPosition.tilt;
            this.center = cameraPosition.target;
            this.zoom = cameraPosition.zoom;
        }
    }

    /**
     * Registers this view for camera and load events before refreshMap. Listeners are therefore in
     * place for the first camera move.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.map = googleMap;
        googleMap.setOnCameraIdleListener(this);
        this.map.setOnCameraMoveStartedListener(this);
        this.map.setOnCameraMoveCanceledListener(this);
        this.map.setOnMapLoadedCallback(this);
        this.map.setMapType(this.mapType);
        refreshMap();
    }

    @Override
    public void onMapLoaded() {
        // The listener may be null or set later; only the value held at load time is notified.
        GoogleMap.OnMapLoadedCallback listener = this.mapLoadedListener;
        if (listener != null) {
            listener.onMapLoaded();
        }
    }

    @Override
    public void onCameraMoveStarted(int i) {
        // 1 is GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE, so only user drags and
        // pinches set the flag.
        if (i == 1) {
            this.userMoving = true;
        }
    }

    /**
     * When touch is disabled, the event is never dispatched to the map's children. Returning false
     * lets the parent handle it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        if (this.touchEnabled) {
            super.dispatchTouchEvent(motionEvent);
        }
        return this.touchEnabled;
    }

    @Override
    public void onCameraIdle() {
        this.userMoving = false;
    }

    @Override
    public void onCameraMoveCanceled() {
    }

    /**
     * The height is chosen in order: heightSize if positive, then onlyHeightSize minus addSize if
     * positive, then the view height, then 1. For example, heightSize -1, onlyHeightSize 300 and
     * addSize 40 give 260.
     */
    protected int getBoundsHeight() {
        if (!BuildChecker.isEnabled() && fallbackBounds) {
            return 1;
        }
        Logger.logError("getBoundsHeight onlyHeightSize: " + this.onlyHeightSize + " addSize: " + this.addSize + " getHeight: " + getHeight(), "LocationTrackerLineView");
        int i = this.heightSize;
        if (i > 0) {
            return i;
        }
        int i2 = this.onlyHeightSize;
        int i3 = this.addSize;
        if (i2 - i3 > 0) {
            return i2 - i3;
        }
        return getHeight() > 0 ? getHeight() : 1;
    }

    /**
     * Same priority as getBoundsHeight, applied to widths; with neither size set, the view width
     * is used, or 1 before layout.
     */
    protected int getBoundsWidth() {
        if (!BuildChecker.isEnabled() && fallbackBounds) {
            return 1;
        }
        Logger.logError("getBoundsWidth onlyWidthSize: " + this.onlyWidthSize + " addSize: " + this.addSize + " getWidth: " + getWidth(), "LocationTrackerLineView");
        int i = this.widthSize;
        if (i > 0) {
            return i;
        }
        int i2 = this.onlyWidthSize;
        int i3 = this.addSize;
        if (i2 - i3 > 0) {
            return i2 - i3;
        }
        return getWidth() > 0 ? getWidth() : 1;
    }

    public LatLngBounds getLatLngBounds() {
        return this.latLngBounds;
    }

    public PolylineOptions getPolylineOptions() {
        return this.polylineOptions;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops pending draw and animation messages so nothing touches the map after the view
        // leaves the window.
        this.handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The canvas size must be recorded before tryLoadMap, which checks it.
        this.canvasWidth = canvas.getWidth();
        this.canvasHeight = canvas.getHeight();
        tryLoadMap();
    }

    @Override
    protected void onLayout(boolean z, int i, int i2, int i3, int i4) {
        super.onLayout(z, i, i2, i3, i4);
    }

    @Override
    protected void onMeasure(int i, int i2) {
        int iMakeMeasureSpec;
        int i3;
        // Keeps the parent's measure mode but swaps in the forced size. For example, AT_MOST 1080
        // with onlyWidthSize 300 becomes AT_MOST 300.
        int i4 = this.onlyWidthSize;
        if (i4 >= 0) {
            iMakeMeasureSpec = View.MeasureSpec.makeMeasureSpec(i4, View.MeasureSpec.getMode(i));
        } else {
            iMakeMeasureSpec = i;
        }
        int i5 = this.onlyHeightSize;
        if (i5 >= 0) {
            i3 = View.MeasureSpec.makeMeasureSpec(i5, View.MeasureSpec.getMode(i2));
        } else {
            i3 = i2;
        }
        super.onMeasure(iMakeMeasureSpec, i3);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (this.touchEnabled) {
            super.onTouchEvent(motionEvent);
        }
        return this.touchEnabled;
    }

    @Override
    protected void onVisibilityChanged(View view, int i) {
        super.onVisibilityChanged(view, i);
        // A pending draw is cancelled on every visibility change, even when forceVisible then
        // returns early.
        this.handler.removeMessages(1);
        if (this.forceVisible) {
            return;
        }
        // 0 is View.VISIBLE. Showing the view redraws only after the first load; hiding it ends
        // any gesture tracking.
        if (i == 0) {
            if (this.ready) {
                scheduleUpdate();
            }
        } else {
            this.userMoving = false;
        }
    }

    /**
     * Stores the caller's objects and refreshes: before the first load this may start it, and
     * afterwards it only re-fits the camera.
     */
    public void setPolyline(PolylineOptions polylineOptions, LatLngBounds latLngBounds) {
        this.polylineOptions = polylineOptions;
        this.latLngBounds = latLngBounds;
        refreshMap();
    }

    @Override
    public void processMsg(Message message) {
        if (message.what == 1) {
            drawRoute();
        }
    }

    public void refreshCamera() {
        updateCamera();
    }

    /**
     * The first call tries the marker from createMarkerAt with index -1. Failing that, it uses the
     * tracker's current location and bearing, and if neither exists, no marker is added. Later
     * calls move the existing marker to the point getLatLngAt gives for the same index.
     */
    protected void drawEndMarker() {
        if (this.endMarker == null) {
            Context context = getContext();
            MarkerOptions markerOptionsCreateMarkerAt = LocationTracker.getInstance().createMarkerAt(context, this.polylineOptions.getPoints(), -1, this.endPointResId);
            if (markerOptionsCreateMarkerAt == null) {
                Location location = LocationTracker.getInstance().getLocation();
                if (location != null) {
                    markerOptionsCreateMarkerAt = LocationTracker.getInstance().createMarker(context, this.endPointResId);
                    markerOptionsCreateMarkerAt.position(new LatLng(location.getLatitude(), location.getLongitude()));
                    markerOptionsCreateMarkerAt.rotation(location.getBearing());
                }
            }
            if (markerOptionsCreateMarkerAt != null) {
                this.endMarker = this.map.addMarker(markerOptionsCreateMarkerAt);
                return;
            }
            return;
        }
        LatLng latLngAt = LocationTracker.getInstance().getLatLngAt(this.polylineOptions.getPoints(), -1);
        if (latLngAt != null) {
            updateMarker(this.endMarker, latLngAt.latitude, latLngAt.longitude, LocationTracker.getInstance().getBearing());
        }
    }

    public void setEndPointResId(int i) {
        this.endPointResId = i;
    }

    public void setHasBearingPoint(boolean z) {
        this.hasBearingPoint = z;
    }

    public void setIsOnTouch(boolean z) {
        this.touchEnabled = z;
    }

    /**
     * Only affects a polyline not yet created, because drawRoute sets width once.
     */
    public void setLineWidth(int i) {
        this.lineWidth = i;
    }

    /**
     * Applies immediately if the map exists; otherwise onMapReady applies the stored value.
     */
    public void setMapType(int i) {
        this.mapType = i;
        GoogleMap googleMap = this.map;
        if (googleMap != null) {
            googleMap.setMapType(i);
        }
    }

    public void setOnMapLoaded(GoogleMap.OnMapLoadedCallback listener) {
        this.mapLoadedListener = listener;
    }

    public void setPathColor(int i) {
        this.pathColor = i;
    }

    public void setStartPointResId(int i) {
        this.startPointResId = i;
    }

    /**
     * Created once from index 0 and never moved afterwards; subclasses remove it to force a
     * rebuild.
     */
    protected void drawStartMarker() {
        if (this.startMarker == null) {
            MarkerOptions markerOptionsCreateMarkerAt = LocationTracker.getInstance().createMarkerAt(getContext(), this.polylineOptions.getPoints(), 0, this.startPointResId);
            if (markerOptionsCreateMarkerAt != null) {
                this.startMarker = this.map.addMarker(markerOptionsCreateMarkerAt);
            }
        }
    }

    /**
     * Padding larger than half the smaller side is replaced by a quarter of it. For example,
     * 400×300 with padding 200 exceeds 150 and becomes 75. Without a usable size the padding
     * becomes 0. The field itself is changed, so the reduction persists.
     */
    protected CameraUpdate createCameraUpdate(LatLngBounds latLngBounds) {
        int boundsWidth = getBoundsWidth();
        int boundsHeight = getBoundsHeight();
        if (boundsWidth > 1 && boundsHeight > 1) {
            int iMin = Math.min(boundsWidth, boundsHeight);
            if (this.padding > iMin / 2) {
                this.padding = iMin / 4;
            }
        } else {
            this.padding = 0;
        }
        return CameraUpdateFactory.newLatLngBounds(latLngBounds, boundsWidth, boundsHeight, this.padding);
    }

    /**
     * Same padding rules as createCameraUpdate, except that true forces padding to 0. That zero
     * stays in the field for every later camera fit.
     */
    protected CameraUpdate createCameraUpdateWithOptions(LatLngBounds latLngBounds, boolean z) {
        int boundsWidth = getBoundsWidth();
        int boundsHeight = getBoundsHeight();
        if (boundsWidth > 1 && boundsHeight > 1) {
            int iMin = Math.min(boundsWidth, boundsHeight);
            if (this.padding > iMin / 2) {
                this.padding = iMin / 4;
            }
        } else {
            this.padding = 0;
        }
        if (z) {
            this.padding = 0;
        }
        return CameraUpdateFactory.newLatLngBounds(latLngBounds, boundsWidth, boundsHeight, this.padding);
    }

    /**
     * One-shot first load. While the map, canvas size or bounds are missing, postInvalidate
     * triggers another onDraw, which retries. The camera is fitted before the draw message is
     * posted, and ready is set last.
     */
    protected void tryLoadMap() {
        if (this.ready) {
            return;
        }
        if (this.map == null || this.canvasWidth == 0 || this.canvasHeight == 0 || this.latLngBounds == null) {
            postInvalidate();
            return;
        }
        this.map.getUiSettings().setCompassEnabled(false);
        updateCamera();
        scheduleUpdate();
        this.ready = true;
    }

    /**
     * True once the map has arrived, even if the first load has not completed.
     */
    public boolean isMapReady() {
        return this.map != null;
    }

    /**
     * Message 1 leads to drawRoute via processMsg; subclasses override this to start animations
     * instead.
     */
    protected void scheduleUpdate() {
        this.handler.sendEmptyMessage(1);
    }
}
