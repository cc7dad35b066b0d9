/*
 * Shows a live running route on a Google map, either as map polylines and markers or, while a
 * RoutePathView overlay is visible, as pixel drawing on that overlay. New points arrive through
 * addTrackPoints and are always kept in pathRecorder. A WeakHandler queues route updates, camera
 * follows and overlay rebuilds as message codes that processMsg dispatches. The camera is set up
 * once, and only after both the map callback and a first draw with a non-zero size. Anchor fields
 * tie the overlay's pixels to a map position so that camera moves can shift it.
 */
package running.tracker.gps.map.plan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.media.LocationTracker;
import app.music.WeakHandler;
import app.ui2.RoutePathView;
import app.util2.StringDecoder;


import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import running.tracker.gps.map.R;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class LocationLiveTrackerView extends MapView implements WeakHandler.MessageListener,OnMapReadyCallback,GoogleMap.OnCameraMoveListener,GoogleMap.OnCameraMoveStartedListener,GoogleMap.OnCameraIdleListener,GoogleMap.OnCameraMoveCanceledListener {
    Marker endMarker;
    /**
     * Route line width in dp; updateRoute multiplies it by density, so 6 becomes 18 px at density
     * 3.
     */
    private float strokeWidth = 6f;
    float markerWidth = 6.5f;
    float markerRadius = 4f;
    GoogleMap map = null;
    int viewWidth = 0;
    int viewHeight = 0;
    /**
     * Passed straight to GoogleMap.setMapType: 1 is the normal map type and 4, chosen by
     * setTiltMode, the hybrid one.
     */
    int trackingMode = 1;
    int routeColor = Color.parseColor(StringDecoder.decode("", ""));
    double lastLatitude = 0d;
    double lastLongitude = 0d;
    Marker startMarker,runningMarker;

    /**
     * Set once by initCamera. Until then updateRoute does nothing and followLocation only
     * reschedules. Because initCamera requires a map, code past this check can use map without a
     * null test.
     */
    boolean cameraInitialized = false;
    /**
     * Cleared when the user drags the map and set again by resumeFollowing; while false,
     * followLocation returns at once.
     */
    public boolean followEnabled = true;
    LatLng cameraTarget = null;
    float cameraZoom = -1;
    float cameraTilt = -1;
    float cameraBearing = -1;
    boolean needsZoomReset = false;
    /**
     * Point count above which the live polyline is frozen into finishedSegments and a new one is
     * started.
     */
    final int maxSegmentSize = 100;
    /**
     * Child view drawn over the map; while it is visible the route is drawn on it in pixels and
     * updateRoute leaves the map layers alone.
     */
    RoutePathView liveOverlay;
    private List<Polyline> finishedSegments = new ArrayList<>();
    /**
     * Holds the points of the current, unfinished segment and also supplies the overlay rebuild
     * and the running marker position.
     */
    private PolylineOptions pathRecorder = new PolylineOptions();
    /**
     * Last point fed to the overlay; null means the next added point starts a new overlay path.
     */
    private LatLng lastLatLng;
    /**
     * Map position whose screen pixel was anchorPoint when the overlay was drawn, so onCameraMove
     * can measure how far the map has shifted.
     */
    private LatLng anchorLatLng;
    private Point anchorPoint;
    private Polyline currentSegment;
    /**
     * Number of entries of the caller's cumulative point list already consumed; addTrackPoints
     * only takes entries from this index on.
     */
    public int drawnPointCount = 0;
    WeakHandler<LocationLiveTrackerView> messageHandler = new WeakHandler<>( this);
    private float density;

    public LocationLiveTrackerView(Context  context, AttributeSet  attrs) {
        this(context, attrs, 0);
    }

    public LocationLiveTrackerView(Context  context, AttributeSet  attrs, int defStyle) {
        super(context, attrs, defStyle);
        density = context.getResources().getDisplayMetrics().density;
        getMapAsync(this);
       
        // ViewGroups skip onDraw by default, and onDraw is where the view size reaches initCamera.
        setWillNotDraw(false);
    }
    
    private void updateMarker(Marker global, double latitude, double longitude, float bearing){
        if(global!=null){
            LatLng latLng = global.getPosition();
            // The position is reset only when it differs or is missing, while the rotation is
            // always applied.
            if (latLng == null || (latLng.latitude != latitude || latLng.longitude != longitude))
                global.setPosition(new LatLng(latitude, longitude));
            global.setRotation( bearing);
        }
    }

    private float getZoomLevel(){
        // Zoom is fixed at 16, and reading it clears the reset flag.
        needsZoomReset = false;
        return 16f;
    }
    /**
     * These static setters let the Runnable posted in getLinePoint write the private fields.
     */
    static void setLastLatLng(LocationLiveTrackerView liveTrackerView, LatLng latLng){
        liveTrackerView.lastLatLng = latLng;
    }
    static void setAnchorLatLng(LocationLiveTrackerView liveTrackerView, LatLng latLng){
        liveTrackerView.anchorLatLng = latLng;
    }
    static void setAnchorPoint(LocationLiveTrackerView liveTrackerView,Point point){
        liveTrackerView.anchorPoint = point;
    }
    /**
     * Hides the map's own route layers before the overlay redraws the same route, but only while
     * both this view and the overlay are visible. The start marker is removed and nulled rather
     * than hidden, so updateRoute builds it again from the first track point.
     */
    private void hideOverlays() {
        if(getVisibility() != View.VISIBLE)
            return;

        if(liveOverlay==null || liveOverlay.getVisibility() != View.VISIBLE)
            return;
      
        if( endMarker !=null)
            endMarker.setVisible(false);
        
        if( runningMarker !=null)
            runningMarker.setVisible(false);
        
        if(startMarker !=null) {
            startMarker.remove();
            startMarker = null;
        }
        if( finishedSegments !=null){
            for (Polyline polyline: finishedSegments){
                if(polyline==null)
                    continue;
                polyline.setVisible(false);
            }
        }
        if(currentSegment != null) {
            currentSegment.setVisible(false);
        }
    }
    private void initCamera() {
        if(cameraInitialized)
            return;

        final GoogleMap cMap = map;
        // Until the map exists and onDraw has seen a non-zero size, this asks for another draw;
        // onDraw calls back here, so setup retries on each frame.
        if(cMap==null || viewWidth==0 || viewHeight==0) {
            postInvalidate();
            return;
        }

        final float zoomLevel = getZoomLevel();
        CameraUpdate update = CameraUpdateFactory.zoomTo(zoomLevel);
        cMap.moveCamera(update);
       
        CameraPosition position = cMap.getCameraPosition();
        cameraZoom = position.zoom;
        cameraTilt = position.tilt;
        cameraBearing = position.bearing;
        cameraTarget = position.target;
        // Code 1 is MESSAGE_ROUTE, so the polylines and markers are built once the camera is in
        // place.
        messageHandler.sendEmptyMessage( 1);//update route
        cameraInitialized = true;
    }
    public void refresh() {
        // With no map, no overlay path yet, or no visible overlay, the route is rebuilt as map
        // layers; otherwise the overlay just redraws. A follow message is queued in both cases.
        if(map==null || lastLatLng==null || liveOverlay==null || liveOverlay.getVisibility() != View.VISIBLE) {
            messageHandler.sendEmptyMessage( 1);
        }else{
            liveOverlay.invalidate();
        }
        messageHandler.sendEmptyMessage(MESSAGE_FOLLOW);
    }
    
    public void setTiltMode(boolean isTiltMode){
        if(isTiltMode)
            trackingMode = 4;
        else
            trackingMode = 1;
        if(map!=null)
            map.setMapType(trackingMode);
    }
    /**
     * deltaPoints is taken as the whole track so far: with drawnPointCount 3 and 5 entries, only
     * indices 3 and 4 are added. A list no longer than drawnPointCount changes nothing.
     */
    public void addTrackPoints(List<LatLng> deltaPoints) {
        if(deltaPoints==null)
            return;
        if (drawnPointCount < deltaPoints.size()) {
            int currentSize =  deltaPoints.size();
            GoogleMap currentMap = this.map;
            Projection projection = null;
            Point firstPoint = null;
            boolean overlayVisible = false;
            // The overlay is fed only when the map and a visible overlay both exist; otherwise the
            // points go only into pathRecorder for the polylines.
            if(currentMap!=null && liveOverlay!=null && liveOverlay.getVisibility()==VISIBLE) {
                overlayVisible = true;
                projection = currentMap.getProjection();
            }
            for(int i=this.drawnPointCount;i<currentSize;i++){
                LatLng latLng =  deltaPoints.get(i);
                pathRecorder.add(latLng);
                if(!overlayVisible)
                    continue;
                Point point = projection.toScreenLocation(latLng);
                final float bearing = LocationTracker.getInstance().getBearing();
                // The first new point measures from the last drawn point, projected again at the
                // current camera. If nothing has been drawn yet, the point becomes the anchor and
                // end point, and its own delta is (0, 0).
                if(firstPoint==null) {
                    if(lastLatLng == null) {
                        lastLatLng = latLng;
                        anchorPoint = point;
                        anchorLatLng = latLng;
                        liveOverlay.setEndPoint(point, bearing);
                        firstPoint = point;
                    }else {
                        firstPoint = projection.toScreenLocation(lastLatLng);
                    }
                }
                lastLatLng = latLng;
                // The overlay grows by pixel differences: a move from (100, 200) to (104, 195)
                // passes (4, -5). The last flag is false while shouldSkipDraw is set.
                liveOverlay.extendRoute(point.x-firstPoint.x, point.y-firstPoint.y, bearing, !shouldSkipDraw);
                firstPoint = point;
            }
            drawnPointCount = currentSize;
            // With shouldSkipDraw set, points are kept but no route update or camera follow is
            // queued.
            if(!shouldSkipDraw) {
                if (!overlayVisible)
                    messageHandler.sendEmptyMessage(1);
                messageHandler.sendEmptyMessage(MESSAGE_FOLLOW);
            }
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // The camera is not ready yet at this point, so followLocation only schedules a retry in
        // one second.
        resumeFollowing();
        map.setOnCameraMoveListener(this);
        map.setOnCameraMoveStartedListener(this);
        map.setOnCameraIdleListener(this);
        map.setOnCameraMoveCanceledListener(this);
        UiSettings uiSettings = map.getUiSettings();
        uiSettings.setCompassEnabled(false);
        uiSettings.setMapToolbarEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        map.setMapType(trackingMode);
        initCamera();
    }

    @Override
    public void onCameraMove() {
        final RoutePathView liveOverlay= this.liveOverlay;
        // The overlay's pixels are drawn relative to anchorPoint, so nothing can be shifted until
        // an anchor exists.
        if (liveOverlay == null || liveOverlay.getVisibility() != View.VISIBLE || anchorLatLng == null || anchorPoint == null) {
            return;
        }
        final GoogleMap map = this.map;
        if (map == null) {
            return;
        }

        final Projection projection = map.getProjection();
        final Point point = projection.toScreenLocation(anchorLatLng);
        // An anchor drawn at (200, 300) that now projects to (180, 310) gives an offset of (-20,
        // 10).
        liveOverlay.setOffset(point.x-anchorPoint.x, point.y-anchorPoint.y);
    }

    @Override
    public void onCameraMoveStarted(int i) {
        // Reason 1 is REASON_GESTURE, so a user drag stops camera following until resumeFollowing
        // is called.
        if(i == 1) {
            followEnabled = false;
        }
    }

    @Override
    public void onCameraIdle() {
        
    }

    @Override
    public void onCameraMoveCanceled() {

    }

    /**
     * Rebuilds the overlay's pixel path from every recorded point and hands it to processMsg as
     * code 4, MESSAGE_DRAW_LINE. Without a map the list is empty, which makes processMsg draw only
     * the current location.
     */
    public void getLinePoint() {
        final List<Point> linePoints = new ArrayList<>();
        if(map==null){
            messageHandler.obtainMessage(4,linePoints).sendToTarget();
            return;
        }
        final Projection projection = map.getProjection();
        final List<LatLng> allPoints = new ArrayList<>();
        for (Polyline finished: finishedSegments) {
            if(finished==null)
                continue;
            allPoints.addAll(finished.getPoints());
        }
        // The last two points of each finished segment also start the next one, so those points
        // appear twice in this list.
        allPoints.addAll(pathRecorder.getPoints());
        // The anchors are cleared so onCameraMove stops shifting the overlay until the posted loop
        // sets them again.
        anchorPoint = null;
        anchorLatLng = null;
        lastLatLng = null;
        hideOverlays();
        // The projection and the anchor fields belong to the main thread, as onCameraMove reads them there.
        post(new Runnable() {
            @Override
            public void run() {
                // Each pass overwrites the anchor fields, so after the loop they describe the last
                // point. The projection used is the one taken before posting.
                for (int i=0;i<allPoints.size();i++) {
                    LatLng latLng =  allPoints.get(i);
                    if(latLng==null)
                        continue;
                    Point point = projection.toScreenLocation(latLng);
                    setAnchorPoint(LocationLiveTrackerView.this, point);
                    setAnchorLatLng(LocationLiveTrackerView.this, latLng);
                    setLastLatLng(LocationLiveTrackerView.this, latLng);
                    linePoints.add(point);
                }
                messageHandler.obtainMessage(4,linePoints).sendToTarget();
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Otherwise pending route, follow and overlay messages could still run after detach.
        messageHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        viewWidth = canvas.getWidth();
        viewHeight = canvas.getHeight();
        initCamera();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Removing before sending collapses repeated measures into one overlay rebuild (code 5,
        // MESSAGE_OVERLAY), since pixel positions depend on the view size.
        messageHandler.removeMessages(5);
        messageHandler.sendEmptyMessage(5);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Pending route updates are dropped on every change. One is queued again only when the
        // view turns visible with the camera ready, and following is switched back on even after a
        // user drag.
        messageHandler.removeMessages(1);
        if(visibility==VISIBLE ) {
            if(cameraInitialized) {
                messageHandler.sendEmptyMessage(1);
                resumeFollowing();
            }
        }
    }

    @Override
    public void processMsg( Message message) {
        switch (message.what){
            case MESSAGE_ROUTE:
                updateRoute();
                break;
            case MESSAGE_FOLLOW:
                followLocation(false);
                break;
            case MESSAGE_DRAW_LINE :
                if(liveOverlay!=null){
                    Object linePoints = message.obj;
                    // A non-empty list replaces the overlay route; an empty one only places the
                    // end point at the tracker's location and makes that point the new anchor and
                    // last point.
                    if(linePoints instanceof List){
                         List<Point> points = (List<Point>) linePoints;
                        LocationTracker current = LocationTracker.getInstance();
                        if(points.size()>0)
                            liveOverlay.setRoute( points, current.getBearing());
                        else{
                            Location location = current.getLocation();
                            if(location!=null){
                                if(map!=null && getVisibility()==VISIBLE){
                                    Projection projection = map.getProjection();
                                    LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                                    Point point = projection.toScreenLocation(latLng);
                                    liveOverlay.setEndPoint( point, current.getBearing());
                                    anchorPoint = point;
                                    anchorLatLng = latLng;
                                    lastLatLng = latLng;
                                }
                            }
                        }
                    }
                }
                break;
            case MESSAGE_OVERLAY :
                if(liveOverlay!=null && liveOverlay.getVisibility()==VISIBLE)
                    getLinePoint();
                break;
        }
    }
    /**
     * The bare literals 1, 4 and 5 used elsewhere in the class are these same codes.
     */
    private static final int MESSAGE_DRAW_LINE = 4;
    private static final int MESSAGE_OVERLAY = 5;
    private static final int MESSAGE_ROUTE = 1;
    private static final int MESSAGE_FOLLOW = 2;
    
    public void stopTracking() {
        // Clears all markers and polylines, then moves the MapView into its destroyed lifecycle
        // state.
        if(map!=null)
            map.clear();
        onDestroy();
    }

    /**
     * When true, addTrackPoints still records points but queues no drawing or following.
     */
    boolean shouldSkipDraw;
    public void setShouldSkipDraw(boolean shouldSkipDraw) {
        this.shouldSkipDraw = shouldSkipDraw;
    }

    public void updateRoute() {
        System.currentTimeMillis();
        // Returns early with no camera yet, with the view hidden, or while the overlay is shown,
        // since the overlay then draws the route.
        if(!cameraInitialized)
            return;
        if(getVisibility()!=VISIBLE)
            return;
        if(liveOverlay!=null && liveOverlay.getVisibility()==VISIBLE)
            return;

        if(endMarker!=null){
            endMarker.remove();
            endMarker =null;
        }
        LocationTracker instance = LocationTracker.getInstance();

        // Brings back the segments that hideOverlays hid.
        if(finishedSegments!=null){
            for (Polyline segment: finishedSegments) {
                if(segment==null ||segment.isVisible())
                    continue;
                segment.setVisible(true);
            }
        }
        if(currentSegment!=null && !currentSegment.isVisible()) {
            currentSegment.setVisible(true);
        }
        // The first call, and the first after a roll-over, creates a polyline strokeWidth times
        // density wide at z-index 1; later calls replace its points with the recorder's.
        if(currentSegment==null){
            pathRecorder.width(strokeWidth * density).zIndex(1f).color(routeColor);
            currentSegment = map.addPolyline(pathRecorder);
        }else{
            currentSegment.setPoints(pathRecorder.getPoints());
        }
        // Past 100 points the segment is frozen and the recorder restarts with its last two
        // points, so the next polyline joins it. A 101-point segment leaves the recorder holding
        // its points 99 and 100.
        if(currentSegment.getPoints().size() > maxSegmentSize) {
            finishedSegments.add(currentSegment);
            pathRecorder.getPoints().clear();
            pathRecorder.add(currentSegment.getPoints().get(currentSegment.getPoints().size() - 2));
            pathRecorder.add(currentSegment.getPoints().get(currentSegment.getPoints().size() - 1));
            currentSegment = null;
        }
        if(startMarker==null) {
            // The start marker comes from the first point of the whole track, which lies in the
            // first finished segment once any exist.
            List<LatLng> startPoints = finishedSegments.size()>0?finishedSegments.get(0).getPoints(): pathRecorder.getPoints();
            MarkerOptions markerOptions = LocationTracker.getInstance().createMarkerAt(getContext(), startPoints, 0, R.drawable.ic_wp_route_start_workout);
            if(markerOptions!=null)
                startMarker = map.addMarker(markerOptions);
        }else if(!startMarker.isVisible()){
            startMarker.setVisible(true);
        }
        if(runningMarker==null) {
            Context context = getContext();
            MarkerOptions markerOptions = LocationTracker.getInstance().createMarkerAt(context, pathRecorder.getPoints(), -1, R.drawable.ic_wp_route_running);
            // When the recorded points give no marker, the running marker falls back to the
            // tracker's current location and bearing.
            if(markerOptions==null) {
                Location location = instance.getLocation();
                if(location!=null){
                    markerOptions = LocationTracker.getInstance().createMarker(context, R.drawable.ic_wp_route_running);
                    markerOptions.position(new LatLng(location.getLatitude(),location.getLongitude()));
                    markerOptions.rotation(location.getBearing());
                }
            }
            if(markerOptions!=null) {
                // Drawn above the route, whose z-index is 1.
                markerOptions.zIndex( 100f);
                runningMarker = map.addMarker(markerOptions);
            }
        }else{
            if(!runningMarker.isVisible())
                runningMarker.setVisible(true);
            // An existing marker moves to the point getWrapped returns, or to the current location
            // when that is null.
            final LatLng locationAt = LocationTracker.getInstance().getWrapped(pathRecorder.getPoints(), -1);
            if(locationAt==null){
                Location location = instance.getLocation();
                if(location!=null){
                    updateMarker(runningMarker, location.getLatitude(), location.getLongitude(), instance.getBearing());
                }
            }else{
                updateMarker(runningMarker, locationAt.latitude, locationAt.longitude, instance.getBearing());
            }
        }
    }
    /**
     * Hides and resets the overlay only if it is not already invisible, and cancels any pending
     * rebuild. updateRoute must come after, because it returns early while the overlay is visible.
     */
    public void hideOverlay() {
        if(liveOverlay!=null) {
            int visibility = liveOverlay.getVisibility();
            if(visibility != View.INVISIBLE) {
                liveOverlay.setVisibility( View.INVISIBLE);
                messageHandler.removeMessages(5);
                liveOverlay.reset();
            }
        }
        updateRoute();
    }

    /**
     * Adds a full-size overlay and seeds the recorder with the points already recorded.
     * drawnPointCount is set so that a later addTrackPoints call with the same cumulative list
     * adds only newer entries.
     */
    public void initOverlay(Context context, List<LatLng> latLngs) {
        liveOverlay = new RoutePathView(context);
        liveOverlay.setBackgroundColor(getResources().getColor(R.color.up_view_bg));
        addView(liveOverlay, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if(latLngs!=null && latLngs.size()>0) {
            for(LatLng latLng:latLngs)
                pathRecorder.add(latLng);
            drawnPointCount = latLngs.size();
            messageHandler.sendEmptyMessage(1);
            messageHandler.sendEmptyMessage( MESSAGE_FOLLOW);
        }
    }

    public void resumeFollowing() {
        followEnabled = true;
        followLocation(true);
    }

    public void followLocation(boolean force) {
        Location location = LocationTracker.getInstance().getLocation();
        if(!followEnabled)
            return;
        // Without a location or a ready camera, a retry runs in one second, with at most one
        // pending. A missing location alone retries only when forced.
        if(location==null || !cameraInitialized) {
            if(!cameraInitialized || force){
                if(!messageHandler.hasMessages( MESSAGE_FOLLOW)){
                   messageHandler.sendEmptyMessageDelayed( MESSAGE_FOLLOW, 1000);//delay in 1 seconds
                }
            }
            return;
        }
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        
        // Keeps the user's zoom when it is closer than 16: 14 becomes 16, while 18 stays 18.
        float zoom = map.getCameraPosition().zoom;
        if(zoom<16)
            zoom = 16;
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, zoom);
        map.animateCamera(cameraUpdate);
    }
}
