/*
 * Runs a map view that draws the live workout track and markers on a GoogleMap and keeps the
 * camera on the user's location. onMapReady fits the camera to the LocationTracker bounds or
 * recenters; onDraw then supplies the view size so refreshCamera can set the first zoom. Most work
 * goes through handler messages handled in processMsg: 1 refreshes the track, 2 moves the camera
 * and 3 recenters while following. Points gather in two PolylineOptions buffers, which updateTrack
 * draws in chunks. buildTrackPoints projects every point to screen coordinates on a background
 * ProjectionThread for a ProjectionListener overlay.
 */
package running.tracker.gps.map.maps.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.music.WeakHandler;
import app.util2.StringDecoder;
import app.media.LocationTracker;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import running.tracker.gps.map.R;

import config.AppConfig;

public class LocationTrackerView extends MapView implements WeakHandler.MessageListener, OnMapReadyCallback,
        GoogleMap.OnCameraMoveListener, GoogleMap.OnCameraIdleListener, GoogleMap.OnCameraMoveCanceledListener, GoogleMap.OnCameraMoveStartedListener {

    /**
     * Carries message codes 1, 2 and 3 to processMsg. ProjectionThread also reads it as a Handler
     * to post its result back.
     */
    WeakHandler<LocationTrackerView> handler;

    float markerScale = 6.5f;

    /**
     * Multiplied by density when a polyline is created; for example 4.0 at density 3.0 gives a 12
     * px line.
     */
    private float trackWidth = 4.0f;

    /**
     * Set from the canvas in onDraw, like viewHeight. While either is zero, refreshCamera defers
     * and getZoomLevel falls back to 16.
     */
    int viewWidth = 0;

    int viewHeight = 0;

    /**
     * Passed to setMapType in onMapReady; 1 is GoogleMap.MAP_TYPE_NORMAL.
     */
    int mapType = 1;

    /**
     * Applied only when a new trackPolyline is created, so later changes don't recolour existing
     * lines.
     */
    int trackColor = Color.parseColor(StringDecoder.decode("", ""));

    private float density;

    /**
     * Degree extents from computeBoundsUpdate, like lngSpan. They stay zero until bounds are
     * applied, which makes getZoomLevel return 16.
     */
    double latSpan = 0.0d;

    double lngSpan = 0.0d;

    float zoomStep = 4.0f;

    /**
     * Set once refreshCamera has applied the first zoom. It gates redrawTrack, updateTrack and
     * moveCamera, and implies googleMap is non-null.
     */
    boolean cameraReady = false;

    /**
     * Cleared when the user drags the map and set again by recenter; while false, moveCamera only
     * reports the state to the listener.
     */
    public boolean followLocation = true;

    /**
     * Written from ProjectionThread together with lastLatLng, so after a projection both hold the
     * final track point. onCameraMove compares this point against a fresh projection of
     * lastLatLng.
     */
    private Point lastPoint = null;

    private LatLng lastLatLng = null;

    /**
     * Together with the zoom, bearing and tilt fields, this holds a camera snapshot taken in
     * refreshCamera. It stays null or -1 until then.
     */
    LatLng cameraTarget = null;

    float cameraZoom = -1.0f;

    float cameraBearing = -1.0f;

    float cameraTilt = -1.0f;

    /**
     * When present and ready, it takes over drawing: addLocation, onCameraMove, showTrack and
     * onVisibilityChanged hand work to it instead of queuing map redraws.
     */
    private ProjectionListener projectionListener;

    /**
     * The polyline being extended; it becomes null after redrawTrack or after it is moved into
     * trackLines.
     */
    private Polyline trackPolyline;

    final int maxPointsPerLine = 100;

    /**
     * Finished chunks of the track, still shown on the map; buildTrackPoints joins their points
     * before the active buffer.
     */
    private List<Polyline> trackLines = new ArrayList<>();

    /**
     * Shown only when routePoints is in use. It is placed at the first point of the first chunk.
     */
    Marker startMarker;

    /**
     * Marks the current location in workoutState 0 and is removed by updateTrack.
     */
    Marker locationMarker;

    /**
     * Marks the head of the track in workoutState 1; its zIndex of 100 keeps it above the track's
     * zIndex of 1.
     */
    Marker endMarker;

    /**
     * Filled by setRoutePoints and addLocation(..., false, ...). When it has points it takes
     * priority over selectedPoints in updateTrack and buildTrackPoints.
     */
    private PolylineOptions routePoints = new PolylineOptions();

    /**
     * Filled by addLocation(..., true, ...) and cleared whenever points go into routePoints.
     */
    private PolylineOptions selectedPoints = new PolylineOptions();

    /**
     * True while moveCamera has zoomed out a level for speed; getZoomLevel resets it.
     */
    boolean zoomAdjusted = false;

    /**
     * Null until onMapReady, so most methods check it first.
     */
    GoogleMap googleMap = null;

    /**
     * Receives the projected screen points plus dx and dy: how far the last point's screen
     * position moved between the start of projection and delivery.
     */
    public interface PathCallback {
        void onPointsReady(List<Point> list, int i, int i2);
    }

    /**
     * Overlay hooks: onAnimateTo gets a new point's screen position and bearing, onMove gets pan
     * offsets, onRedraw redraws and setFollowing mirrors followLocation.
     */
    public interface ProjectionListener {
        void onAnimateTo(Point point, float bearing);

        boolean isReady();

        void onMove(int i, int i2);

        void onRedraw();

        void setFollowing(boolean z);
    }

    public LocationTrackerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * getMapAsync leads to onMapReady later. setWillNotDraw(false) is needed so onDraw runs, since
     * onDraw supplies the size that refreshCamera waits for.
     */
    public LocationTrackerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.handler = new WeakHandler<>(this);
        this.density = context.getResources().getDisplayMetrics().density;

        getMapAsync(this);
        setWillNotDraw(false);
    }

    /**
     * These three static helpers let ProjectionThread and the layout runnable reach private
     * members; ProjectionThread calls the first two from its own thread.
     */
    static void setLastLatLng(LocationTrackerView view, LatLng latLng) {
        view.lastLatLng = latLng;
    }

    static void setLastPoint(LocationTrackerView view, Point point) {
        view.lastPoint = point;
    }

    static void applyLocationEnabled(LocationTrackerView view, boolean enabled) {
        view.setLocationEnabled(enabled);
    }

    /**
     * Rendering for workoutState 0. It removes every track polyline and the start and end markers,
     * then shows only a location marker at LocationTracker's current location. It runs only when
     * the camera is ready, the map exists and the view is visible.
     */
    private void redrawTrack() {
        if (this.cameraReady && this.googleMap != null && getVisibility() == View.VISIBLE) {
            List<Polyline> list = this.trackLines;
            if (list != null) {
                for (Polyline polyline : list) {
                    if (polyline != null) {
                        polyline.remove();
                    }
                }
                this.trackLines.clear();
            }
            // Emptying both buffers means the next updateTrack starts a fresh track.
            this.routePoints.getPoints().clear();
            this.selectedPoints.getPoints().clear();
            Polyline polyline2 = this.trackPolyline;
            if (polyline2 != null) {
                polyline2.remove();
                this.trackPolyline = null;
            }
            Marker marker = this.endMarker;
            if (marker != null) {
                marker.remove();
                this.endMarker = null;
            }
            Marker marker2 = this.startMarker;
            if (marker2 != null) {
                marker2.remove();
                this.startMarker = null;
            }
            LocationTracker instance = LocationTracker.getInstance();
            // The first call creates the marker and returns; later calls move the existing one.
            if (this.locationMarker == null) {
                Location location = instance.getLocation();
                if (location != null) {
                    MarkerOptions createMarker = instance.createMarker(getContext(), R.drawable.ic_wp_route_running);
                    createMarker.position(new LatLng(location.getLatitude(), location.getLongitude()));
                    createMarker.rotation(location.getBearing());
                    this.locationMarker = this.googleMap.addMarker(createMarker);
                }
                return;
            }
            Location location2 = instance.getLocation();
            if (location2 != null) {
                updateMarker(this.locationMarker, location2.getLatitude(), location2.getLongitude(), location2.getBearing());
            }
        }
    }

    public void clearProjectionListener() {
        this.projectionListener = null;
    }

    /**
     * Hides overlays rather than removing them, so updateTrack can show them again. The start
     * marker is removed instead, so updateTrack rebuilds it. Nothing happens while the view isn't
     * visible.
     */
    private void hideOverlays() {
        if (getVisibility() == View.VISIBLE) {
            Marker marker = this.locationMarker;
            if (marker != null) {
                marker.setVisible(false);
            }
            Marker marker2 = this.endMarker;
            if (marker2 != null) {
                marker2.setVisible(false);
            }
            Marker marker3 = this.startMarker;
            if (marker3 != null) {
                marker3.remove();
                this.startMarker = null;
            }
            List<Polyline> list = this.trackLines;
            if (list != null) {
                for (Polyline polyline : list) {
                    if (polyline != null) {
                        polyline.setVisible(false);
                    }
                }
            }
            Polyline polyline2 = this.trackPolyline;
            if (polyline2 != null) {
                polyline2.setVisible(false);
            }
        }
    }

    public void setOnProjectionViewListener(ProjectionListener listener) {
        this.projectionListener = listener;
    }

    /**
     * Appends to routePoints rather than replacing it, and empties selectedPoints. It then queues
     * a track refresh (1) and a camera move (2), even for a null list.
     */
    public void setRoutePoints(List<LatLng> list) {
        if (list != null) {
            this.selectedPoints.getPoints().clear();
            this.routePoints.addAll(list);
        }
        WeakHandler<LocationTrackerView> weakHandler = this.handler;
        if (weakHandler != null) {
            weakHandler.sendEmptyMessage(1);
            this.handler.sendEmptyMessage(2);
        }
    }

    /**
     * Returns null when the map isn't ready or the input is null.
     */
    public Point toScreenPoint(LatLng latLng) {
        GoogleMap googleMap = this.googleMap;
        if (googleMap == null || latLng == null) {
            return null;
        }
        return googleMap.getProjection().toScreenLocation(latLng);
    }

    @Override
    public void onCameraIdle() {

    }

    @Override
    public void onCameraMoveCanceled() {

    }

    /**
     * Sets up the camera once: it is called from onMapReady and every onDraw, and returns at once
     * after the first success.
     */
    private void refreshCamera() {
        if (this.cameraReady) {
            return;
        }
        // postInvalidate forces another onDraw, which retries once the map and size are both
        // known.
        if (this.googleMap == null || this.viewWidth == 0 || this.viewHeight == 0) {
            postInvalidate();
            return;
        }
        layoutLocationButton();
        float zoomLevel = getZoomLevel();
        this.googleMap.moveCamera(CameraUpdateFactory.zoomTo(zoomLevel));
        CameraPosition cameraPosition = this.googleMap.getCameraPosition();
        this.cameraZoom = cameraPosition.zoom;
        this.cameraBearing = cameraPosition.bearing;
        this.cameraTilt = cameraPosition.tilt;
        this.cameraTarget = cameraPosition.target;
        WeakHandler<LocationTrackerView> weakHandler = this.handler;
        if (weakHandler != null) {
            weakHandler.sendEmptyMessage(1);
            // Repeats the track refresh after 1000 ms, but only if workoutState is still 0 at that
            // time.
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    WeakHandler<LocationTrackerView> weakHandler;
                    if (AppConfig.workoutState == 0 && (weakHandler = LocationTrackerView.this.handler) != null) {
                        weakHandler.sendEmptyMessage(1);
                    }
                }
            }, 1000);
        }
        // Set last, so the early returns above leave setup pending for the next draw.
        this.cameraReady = true;
    }

    /**
     * Switches the compass control in the map's UI settings on or off.
     */
    private void setLocationEnabled(boolean enabled) {
        GoogleMap googleMap = this.googleMap;
        if (googleMap != null && googleMap.getUiSettings() != null) {
            this.googleMap.getUiSettings().setCompassEnabled(enabled);
        }
    }

    /**
     * Moves the marker only when its position differs exactly from the new one.
     */
    private void updateMarker(Marker marker, double d, double d2, float f) {
        if (marker != null) {
            LatLng position = marker.getPosition();
            if (position == null || position.latitude != d || position.longitude != d2) {
                marker.setPosition(new LatLng(d, d2));
            }
            // A bearing of 0 keeps the current rotation, so an exact heading of 0 is never
            // applied.
            if (f != 0.0f) {
                marker.setRotation(f);
            }
        }
    }

    /**
     * z picks the buffer: true appends to selectedPoints; false empties selectedPoints and appends
     * to routePoints. For example, addLocation(p, false, true) with no ready listener adds p to
     * routePoints and queues messages 1 and 2.
     */
    public void addLocation(LatLng latLng, boolean z, boolean z2) {
        if (latLng != null) {
            if (z) {
                this.selectedPoints.add(latLng);
            } else {
                this.selectedPoints.getPoints().clear();
                this.routePoints.add(latLng);
            }
        }
        GoogleMap googleMap = this.googleMap;
        if (googleMap != null && latLng != null) {
            // A ready overlay gets the new point's screen position and bearing in place of a map
            // redraw.
            ProjectionListener projectionListener = this.projectionListener;
            if (projectionListener != null && projectionListener.isReady()) {
                Point screenLocation = this.googleMap.getProjection().toScreenLocation(latLng);
                LocationTracker instance = LocationTracker.getInstance();
                this.projectionListener.onAnimateTo(screenLocation, instance.getBearing());
            } else if (z2 && this.handler != null) {
                this.handler.sendEmptyMessage(1);
            }
        } else if (z2 && this.handler != null) {
            this.handler.sendEmptyMessage(1);
        }
        // With z2 set, a camera move is queued even when the latLng is null or the overlay handled
        // the point.
        if (z2 && this.handler != null) {
            this.handler.sendEmptyMessage(2);
        }
    }

    /**
     * Zoom that fits the spans into 80% of the view: log2 of the smaller of the width and height
     * ratios, with 256*density pixels per world tile.
     */
    private float getZoomLevel() {
        float f;
        int i = this.viewHeight;
        if (i != 0) {
            int i2 = this.viewWidth;
            if (!(i2 == 0 || this.latSpan == 0.0d || this.lngSpan == 0.0d)) {
                // For example, a width of 1080, density 3 and lngSpan 0.01 give
                // 1080*0.8*360/(0.01*256*3) = 40500, and log2 gives about 15.3.
                f = (float) (Math.log(Math.min(((double) i2) * 0.8d * 360.0d / (this.lngSpan * 256.0d * this.density),
                        ((double) i) * 0.8d * 180.0d / (this.latSpan * 256.0d * this.density))) / Math.log(2.0d));
                this.zoomAdjusted = false;
                return f;
            }
        }
        // Falls back to zoom 16 when the view size or either span is zero; zoomAdjusted is reset
        // on both paths.
        f = 16.0f;
        this.zoomAdjusted = false;
        return f;
    }

    /**
     * The array holds longitudes at 0 and 2 and latitudes at 1 and 3. The camera is centred on
     * their midpoints.
     */
    private CameraUpdate computeBoundsUpdate(double[] dArr) {
        this.lngSpan = dArr[2] - dArr[0];
        this.latSpan = dArr[3] - dArr[1];
        // A negative span means the bounds cross the 180° meridian; for example 170 to -170 gives
        // -340 + 360 = 20 degrees.
        if (this.lngSpan < 0.0d) {
            this.lngSpan += 360.0d;
        }
        // A zero span becomes 0.001, so a single-point route still gets a computed zoom rather
        // than the fallback of 16.
        if (this.lngSpan == 0.0d) {
            this.lngSpan = 0.001d;
        }
        if (this.latSpan == 0.0d) {
            this.latSpan = 0.001d;
        }
        return CameraUpdateFactory.newLatLngZoom(new LatLng((dArr[1] + dArr[3]) / 2.0d, (dArr[0] + dArr[2]) / 2.0d), getZoomLevel());
    }

    /**
     * Reason 1 is REASON_GESTURE: the user dragged the map, so following stops until recenter.
     */
    @Override
    public void onCameraMoveStarted(int i) {
        if (i == 1) {
            this.followLocation = false;
            ProjectionListener projectionListener = this.projectionListener;
            if (projectionListener != null) {
                projectionListener.setFollowing(false);
            }
        }
    }

    /**
     * Message 1 refreshes the track, 2 moves the camera without forced retry, and 3 recenters only
     * while following.
     */
    @Override
    public void processMsg(Message message) {
        int i = message.what;
        if (i != 1) {
            if (i != 2) {
                if (i == 3 && this.followLocation) {
                    recenter(false);
                    return;
                }
                return;
            }
            moveCamera(false, false);
        } else if (AppConfig.workoutState == 0) {
            redrawTrack();
        } else if (AppConfig.workoutState == 1) {
            updateTrack();
        }
    }

    /**
     * Clears map objects, drops the listener and calls the MapView onDestroy.
     */
    public void release() {
        GoogleMap googleMap = this.googleMap;
        if (googleMap != null) {
            googleMap.clear();
        }
        clearProjectionListener();
        onDestroy();
    }

    /**
     * Rendering for workoutState 1. It removes the idle location marker, shows lines hidden by
     * hideOverlays, then draws the active buffer and places the start and end markers.
     */
    public void updateTrack() {
        PolylineOptions polylineOptions;
        int i;
        // googleMap isn't checked here; cameraReady can only be true once refreshCamera has seen a
        // non-null map.
        if (this.cameraReady && getVisibility() == View.VISIBLE) {
            Marker marker = this.locationMarker;
            if (marker != null) {
                marker.remove();
                this.locationMarker = null;
            }
            LocationTracker instance2 = LocationTracker.getInstance();
            List<Polyline> list = this.trackLines;
            if (list != null) {
                for (Polyline next : list) {
                    if (!(next == null || next.isVisible())) {
                        next.setVisible(true);
                    }
                }
            }
            Polyline polyline = this.trackPolyline;
            if (polyline != null && !polyline.isVisible()) {
                this.trackPolyline.setVisible(true);
            }
            // i records which buffer was chosen: 0 for routePoints, which gets a start marker, and
            // 1 for selectedPoints.
            if (this.routePoints.getPoints().size() == 0) {
                polylineOptions = this.selectedPoints;
                i = 1;
            } else {
                polylineOptions = this.routePoints;
                i = 0;
            }
            if (polylineOptions != null) {
                // Width, zIndex and colour are set only when the polyline is first created.
                if (this.trackPolyline == null) {
                    polylineOptions.width(this.density * this.trackWidth).zIndex(1.0f).color(this.trackColor);
                    this.trackPolyline = this.googleMap.addPolyline(polylineOptions);
                } else {
                    // setPoints replaces the whole list, so the buffer must hold only the current
                    // chunk.
                    this.trackPolyline.setPoints(polylineOptions.getPoints());
                }
                // Start a new polyline once the current one holds more than 100 points
                if (this.trackPolyline.getPoints().size() > 100) {
                    this.trackLines.add(this.trackPolyline);
                    // Seeding the buffer with the last two points makes the next polyline start
                    // where this one ended. A size over 100 ensures both indices exist.
                    polylineOptions.getPoints().clear();
                    polylineOptions.add((LatLng) this.trackPolyline.getPoints().get(this.trackPolyline.getPoints().size() - 2));
                    polylineOptions.add((LatLng) this.trackPolyline.getPoints().get(this.trackPolyline.getPoints().size() - 1));
                    this.trackPolyline = null;
                }
            }
            // The start point comes from the first finished chunk if there is one, otherwise from
            // the current buffer, at index 0.
            if (i == 0) {
                if (this.startMarker != null) {
                    if (!this.startMarker.isVisible()) {
                        this.startMarker.setVisible(true);
                    }
                } else {
                    // For example, after one rollover the marker still uses trackLines.get(0),
                    // whose first point is the original start.
                    List<LatLng> list2 = this.trackLines.size() > 0 ? this.trackLines.get(0).getPoints() : polylineOptions.getPoints();
                    MarkerOptions createMarkerAt = instance2.createMarkerAt(getContext(), list2, 0, R.drawable.ic_point_green);
                    if (createMarkerAt != null) {
                        this.startMarker = this.googleMap.addMarker(createMarkerAt);
                    }
                }
            }
            // When the buffer gives no marker options, the end marker falls back to the current
            // location and its bearing.
            if (this.endMarker == null) {
                Context context = getContext();
                MarkerOptions createMarkerAt2 = instance2.createMarkerAt(context, polylineOptions.getPoints(), -1, R.drawable.ic_wp_route_running);
                if (createMarkerAt2 == null) {
                    Location location = instance2.getLocation();
                    if (location != null) {
                        createMarkerAt2 = instance2.createMarker(context, R.drawable.ic_wp_route_running);
                        createMarkerAt2.position(new LatLng(location.getLatitude(), location.getLongitude()));
                        createMarkerAt2.rotation(location.getBearing());
                    }
                }
                if (createMarkerAt2 != null) {
                    // Keeps the end marker above the track polyline, which has zIndex 1.
                    createMarkerAt2.zIndex(100.0f);
                    this.endMarker = this.googleMap.addMarker(createMarkerAt2);
                }
            } else {
                if (!this.endMarker.isVisible()) {
                    this.endMarker.setVisible(true);
                }
                LatLng latLngAt = instance2.getLatLngAt(polylineOptions.getPoints(), -1);
                if (latLngAt == null) {
                    Location location2 = instance2.getLocation();
                    if (location2 != null) {
                        updateMarker(this.endMarker, location2.getLatitude(), location2.getLongitude(), location2.getBearing());
                    }
                } else {
                    updateMarker(this.endMarker, latLngAt.latitude, latLngAt.longitude, instance2.getBearing());
                }
            }
        }
    }

    /**
     * Acts only in workoutState 1 with a ready overlay and a prior projection. It reports how far
     * the last projected point has moved on screen; for example, lastPoint (500,800) now at
     * (450,820) gives onMove(-50, 20).
     */
    @Override
    public void onCameraMove() {
        ProjectionListener projectionListener = this.projectionListener;
        if (projectionListener != null && projectionListener.isReady() && AppConfig.workoutState == 1 && this.lastLatLng != null && this.lastPoint != null && this.googleMap != null) {
            Point screenLocation = this.googleMap.getProjection().toScreenLocation(this.lastLatLng);
            this.projectionListener.onMove(screenLocation.x - this.lastPoint.x, screenLocation.y - this.lastPoint.y);
        }
    }

    /**
     * z allows a retry even once the camera is ready; z2 zooms to the bounds via getZoomLevel
     * instead of keeping the current zoom.
     */
    public void moveCamera(boolean z, boolean z2) {
        float f;
        LocationTracker instance2 = LocationTracker.getInstance();
        Location location = instance2.getLocation();
        ProjectionListener projectionListener2 = this.projectionListener;
        if (projectionListener2 != null) {
            projectionListener2.setFollowing(this.followLocation);
        }
        if (this.followLocation) {
            // Without a location, or before the camera is ready, it retries via message 2 after 1
            // s. It sends a retry only if the camera isn't ready or z is set, and none is already
            // pending, so retries don't stack.
            if (location == null || !this.cameraReady) {
                WeakHandler<LocationTrackerView> weakHandler = this.handler;
                if (weakHandler != null && ((!this.cameraReady || z) && !weakHandler.hasMessages(2))) {
                    this.handler.sendEmptyMessageDelayed(2, 1000);
                    return;
                }
                return;
            }
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            if (z2) {
                f = getZoomLevel();
            } else {
                float f2 = this.googleMap.getCameraPosition().zoom;
                // Never follows below zoom 16; for example, a current zoom of 14 becomes 16.
                if (f2 < 16.0f) {
                    f2 = 16.0f;
                }
                ProjectionListener projectionListener3 = this.projectionListener;
                if (projectionListener3 == null || !projectionListener3.isReady()) {
                    // Zoom out one step while moving fast, back in once slow again
                    if (instance2.getSpeed() > 10.0f) {
                        // zoomAdjusted makes each step apply once per change of pace rather than
                        // on every call.
                        if (!this.zoomAdjusted) {
                            f2 -= 1.0f;
                            this.zoomAdjusted = true;
                        }
                    } else if (this.zoomAdjusted) {
                        f2 += 1.0f;
                        this.zoomAdjusted = false;
                    }
                }
                f = f2;
            }
            CameraUpdate newLatLngZoom = CameraUpdateFactory.newLatLngZoom(latLng, f);
            this.googleMap.animateCamera(newLatLngZoom);
        }
    }

    /**
     * Passes z=true, so moveCamera keeps retrying until a location is known.
     */
    public void recenter(boolean zoomToViewBounds) {
        this.followLocation = true;
        ProjectionListener projectionListener2 = this.projectionListener;
        if (projectionListener2 != null) {
            projectionListener2.setFollowing(true);
        }
        moveCamera(true, zoomToViewBounds);
    }

    /**
     * Only true does anything: a ready overlay redraws itself, otherwise a map track refresh is
     * queued; a camera move is queued in both cases.
     */
    public void showTrack(boolean z) {
        if (z) {
            ProjectionListener projectionListener = this.projectionListener;
            if (projectionListener == null || this.googleMap == null || !projectionListener.isReady()) {
                WeakHandler<LocationTrackerView> weakHandler = this.handler;
                if (weakHandler != null) {
                    weakHandler.sendEmptyMessage(1);
                }
            } else {
                this.projectionListener.onRedraw();
            }
            WeakHandler<LocationTrackerView> weakHandler2 = this.handler;
            if (weakHandler2 != null) {
                weakHandler2.sendEmptyMessage(2);
            }
        }
    }

    /**
     * Joins all finished chunks, then the active buffer, so the two seed points at each chunk
     * boundary appear twice in sequence.
     */
    public void buildTrackPoints(PathCallback callback) {
        ArrayList<Point> arrayList = new ArrayList<>();
        GoogleMap googleMap = this.googleMap;
        if (googleMap == null) {
            // Without a map or projection, the callback gets an empty list with offsets of 0.
            if (callback != null) {
                callback.onPointsReady(arrayList, 0, 0);
            }
            return;
        }
        Projection projection = googleMap.getProjection();
        if (projection == null) {
            if (callback != null) {
                callback.onPointsReady(arrayList, 0, 0);
            }
            return;
        }
        List<LatLng> arrayList2 = new ArrayList<>();
        for (Polyline next : this.trackLines) {
            if (next != null) {
                arrayList2.addAll(next.getPoints());
            }
        }
        if (this.routePoints.getPoints().size() == 0) {
            arrayList2.addAll(this.selectedPoints.getPoints());
        } else {
            arrayList2.addAll(this.routePoints.getPoints());
        }
        this.lastPoint = null;
        this.lastLatLng = null;
        // Hides the map's own track and markers, whose drawing moves to the overlay.
        hideOverlays();
        // With no points it returns without calling the callback.
        if (arrayList2.size() <= 0) {
            return;
        }
        LatLng latLng = arrayList2.get(arrayList2.size() - 1);
        // Records the last point's screen position now, so PathPointsCallback can measure how far
        // the map moved while the thread ran.
        Point point = toScreenPoint(latLng);
        new ProjectionThread(this, arrayList2, projection, arrayList, callback, latLng, point).start();
    }

    /**
     * Registers this view for camera events, applies the map type and tries the first camera
     * setup; message 3 after 3 s recenters if the user hasn't taken over.
     */
    @Override
    public void onMapReady(GoogleMap googleMap2) {
        this.googleMap = googleMap2;
        LocationTracker instance = LocationTracker.getInstance();
        double[] bounds = instance.getBounds();
        // Non-empty bounds fit the camera to them; otherwise recenter keeps retrying via message 2
        // until the camera is ready.
        if (bounds.length > 0) {
            this.googleMap.moveCamera(computeBoundsUpdate(bounds));
        } else {
            recenter(false);
        }
        this.googleMap.setOnCameraIdleListener(this);
        this.googleMap.setOnCameraMoveStartedListener(this);
        this.googleMap.setOnCameraMoveListener(this);
        this.googleMap.setOnCameraMoveCanceledListener(this);
        this.googleMap.setMapType(this.mapType);
        // May defer until onDraw has supplied a size.
        refreshCamera();
        WeakHandler<LocationTrackerView> weakHandler = this.handler;
        if (weakHandler != null) {
            weakHandler.sendEmptyMessageDelayed(3, 3000);
        }
    }

    /**
     * Enables the compass, then, after the next layout pass, turns the parent's child at index 4
     * into a square of its own height pinned top-right with map_up_icon_margin on each side.
     */
    private void layoutLocationButton() {
        try {
            setLocationEnabled(true);
            // If no view carries the tag or it has no parent, the exception is caught below and
            // the compass is switched off.
            final ViewGroup viewGroup = (ViewGroup) findViewWithTag(StringDecoder.decode("", "")).getParent();
            viewGroup.post(new Runnable() {
                public void run() {
                    try {
                        Resources resources = LocationTrackerView.this.getResources();
                        // Unit 0 is COMPLEX_UNIT_PX, so the pixel value from getDimension is used
                        // as is.
                        int applyDimension = (int) TypedValue.applyDimension(0, LocationTrackerView.this.getResources().getDimension(R.dimen.map_up_icon_margin), resources.getDisplayMetrics());
                        View childAt = viewGroup.getChildAt(4);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(childAt.getHeight(), childAt.getHeight());
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                        layoutParams.setMargins(applyDimension, applyDimension, applyDimension, applyDimension);
                        childAt.setLayoutParams(layoutParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LocationTrackerView.applyLocationEnabled(LocationTrackerView.this, false);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            setLocationEnabled(false);
        }
    }

    /**
     * Drops queued track refreshes on every visibility change. On becoming visible with the camera
     * ready, it redraws through the overlay or message 1, then recenters, which turns following
     * back on.
     */
    @Override
    protected void onVisibilityChanged(View view, int i) {
        super.onVisibilityChanged(view, i);
        WeakHandler<LocationTrackerView> weakHandler = this.handler;
        if (weakHandler != null) {
            weakHandler.removeMessages(1);
        }
        if (i == View.VISIBLE && this.cameraReady) {
            ProjectionListener projectionListener = this.projectionListener;
            if (projectionListener != null && this.googleMap != null && projectionListener.isReady()) {
                this.projectionListener.onRedraw();
            } else if (this.handler != null) {
                this.handler.sendEmptyMessage(1);
            }
            recenter(false);
        }
    }

    /**
     * Removes all pending messages and runnables, including the delayed 1 s and 3 s ones, so none
     * runs after detach.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        WeakHandler<LocationTrackerView> weakHandler = this.handler;
        if (weakHandler != null) {
            weakHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Records the canvas size each frame; refreshCamera returns at once after the first success.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.viewWidth = canvas.getWidth();
        this.viewHeight = canvas.getHeight();
        refreshCamera();
    }
}
