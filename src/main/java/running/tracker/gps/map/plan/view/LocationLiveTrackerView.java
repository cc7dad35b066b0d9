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

import bc.g_2;
import bc.k_2;
import bc.l_2;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import running.tracker.gps.map.R;

import zb.a_2;
import zb.b_2;
import zb.c;
import zb.d_2;
import zb.f_2;
import zb.h_2;
import zb.j_2;

import java.util.ArrayList;
import java.util.List;

public class LocationLiveTrackerView extends d_2 implements WeakHandler.MessageListener,f_2,c.b_2,c.e_2,c.c_2,c.d_2 {
    g_2 endMarker;
    private float strokeWidth = 6f;
    float markerWidth = 6.5f;
    float markerRadius = 4f;
    c map = null;
    int viewWidth = 0;
    int viewHeight = 0;
    int trackingMode = 1;
    int routeColor = Color.parseColor(StringDecoder.decode("", ""));
    double lastLatitude = 0d;
    double lastLongitude = 0d;
    g_2 startMarker,runningMarker;

    boolean cameraInitialized = false;
    public boolean followEnabled = true;
    LatLng cameraTarget = null;
    float cameraZoom = -1;
    float cameraTilt = -1;
    float cameraBearing = -1;
    boolean needsZoomReset = false;
    final int maxSegmentSize = 100;
    RoutePathView liveOverlay;
    private List<k_2> finishedSegments = new ArrayList<>();
    private l_2 pathRecorder = new l_2();
    private LatLng lastLatLng;
    private LatLng anchorLatLng;
    private Point anchorPoint;
    private k_2 currentSegment;
    public int drawnPointCount = 0;
    WeakHandler<LocationLiveTrackerView> messageHandler = new WeakHandler<>( this);
    private float density;

    public LocationLiveTrackerView(Context  context, AttributeSet  attrs) {
        this(context, attrs, 0);
    }

    public LocationLiveTrackerView(Context  context, AttributeSet  attrs, int defStyle) {
        super(context, attrs, defStyle);
        density = context.getResources().getDisplayMetrics().density;
        g(this);
       
        setWillNotDraw(false);
    }
    
    private void updateMarker(g_2 global, double latitude, double longitude, float bearing){
        if(global!=null){
            LatLng latLng = global.a();
            if (latLng == null || (latLng.a != latitude || latLng.b != longitude))
                global.d(new LatLng(latitude, longitude));
            global.e( bearing);
        }
    }

    private float getZoomLevel(){
        needsZoomReset = false;
        return 16f;
    }
    static void setLastLatLng(LocationLiveTrackerView liveTrackerView, LatLng latLng){
        liveTrackerView.lastLatLng = latLng;
    }
    static void setAnchorLatLng(LocationLiveTrackerView liveTrackerView, LatLng latLng){
        liveTrackerView.anchorLatLng = latLng;
    }
    static void setAnchorPoint(LocationLiveTrackerView liveTrackerView,Point point){
        liveTrackerView.anchorPoint = point;
    }
    private void hideOverlays() {
        if(getVisibility() != View.VISIBLE)
            return;

        if(liveOverlay==null || liveOverlay.getVisibility() != View.VISIBLE)
            return;
      
        if( endMarker !=null)
            endMarker.f(false);
        
        if( runningMarker !=null)
            runningMarker.f(false);
        
        if(startMarker !=null) {
            startMarker.c();
            startMarker = null;
        }
        if( finishedSegments !=null){
            for (k_2 polyline: finishedSegments){
                if(polyline==null)
                    continue;
                polyline.e(false);
            }
        }
        if(currentSegment != null) {
            currentSegment.e(false);
        }
    }
    private void initCamera() {
        if(cameraInitialized)
            return;

        final c cMap = map;
        if(cMap==null || viewWidth==0 || viewHeight==0) {
            postInvalidate();
            return;
        }

        final float zoomLevel = getZoomLevel();
        a_2 update = b_2.e(zoomLevel);
        cMap.j(update);
       
        CameraPosition position = cMap.f();
        cameraZoom = position.b;
        cameraTilt = position.d;
        cameraBearing = position.c_3;
        cameraTarget = position.a;
        messageHandler.sendEmptyMessage( 1);//update route
        cameraInitialized = true;
    }
    public void refresh() {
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
            map.k(trackingMode);
    }
    public void addTrackPoints(List<LatLng> deltaPoints) {
        if(deltaPoints==null)
            return;
        if (drawnPointCount < deltaPoints.size()) {
            int currentSize =  deltaPoints.size();
            c currentMap = this.map;
            h_2 projection = null;
            Point firstPoint = null;
            boolean overlayVisible = false;
            if(currentMap!=null && liveOverlay!=null && liveOverlay.getVisibility()==VISIBLE) {
                overlayVisible = true;
                projection = currentMap.h();
            }
            for(int i=this.drawnPointCount;i<currentSize;i++){
                LatLng latLng =  deltaPoints.get(i);
                pathRecorder.T(latLng);
                if(!overlayVisible)
                    continue;
                Point point = projection.a(latLng);
                final float bearing = LocationTracker.getInstance().getBearing();
                if(firstPoint==null) {
                    if(lastLatLng == null) {
                        lastLatLng = latLng;
                        anchorPoint = point;
                        anchorLatLng = latLng;
                        liveOverlay.setEndPoint(point, bearing);
                        firstPoint = point;
                    }else {
                        firstPoint = projection.a(lastLatLng);
                    }
                }
                lastLatLng = latLng;
                liveOverlay.extendRoute(point.x-firstPoint.x, point.y-firstPoint.y, bearing, !shouldSkipDraw);
                firstPoint = point;
            }
            drawnPointCount = currentSize;
            if(!shouldSkipDraw) {
                if (!overlayVisible)
                    messageHandler.sendEmptyMessage(1);
                messageHandler.sendEmptyMessage(MESSAGE_FOLLOW);
            }
        }
    }

    @Override
    public void a(c googleMap) {
        map = googleMap;
        resumeFollowing();
        map.l(this);
        map.o(this);
        map.n(this);
        map.m(this);
        j_2 uiSettings = map.i();
        uiSettings.d(false);
        uiSettings.f(false);
        uiSettings.h(false);
        uiSettings.e(false);
        uiSettings.b(false);
        map.k(trackingMode);
        initCamera();
    }

    @Override
    public void b() {
        final RoutePathView liveOverlay= this.liveOverlay;
        if (liveOverlay == null || liveOverlay.getVisibility() != View.VISIBLE || anchorLatLng == null || anchorPoint == null) {
            return;
        }
        final c map = this.map;
        if (map == null) {
            return;
        }

        final h_2 projection = map.h();
        final Point point = projection.a(anchorLatLng);
        liveOverlay.setOffset(point.x-anchorPoint.x, point.y-anchorPoint.y);
    }

    @Override
    public void d(int i) {
        if(i == 1) {
            followEnabled = false;
        }
    }

    @Override
    public void e() {
        
    }

    @Override
    public void f() {

    }

    public void getLinePoint() {
        final List<Point> linePoints = new ArrayList<>();
        if(map==null){
            messageHandler.obtainMessage(4,linePoints).sendToTarget();
            return;
        }
        final h_2 projection = map.h();
        final List<LatLng> allPoints = new ArrayList<>();
        for (k_2 finished: finishedSegments) {
            if(finished==null)
                continue;
            allPoints.addAll(finished.a());
        }
        allPoints.addAll(pathRecorder.a0());
        anchorPoint = null;
        anchorLatLng = null;
        lastLatLng = null;
        hideOverlays();
        new Thread(){
            @Override
            public void run() {
                super.run();
                for (int i=0;i<allPoints.size();i++) {
                    LatLng latLng =  allPoints.get(i);
                    if(latLng==null)
                        continue;
                    Point point = projection.a(latLng);
                    setAnchorPoint(LocationLiveTrackerView.this, point);
                    setAnchorLatLng(LocationLiveTrackerView.this, latLng);
                    setLastLatLng(LocationLiveTrackerView.this, latLng);
                    linePoints.add(point);
                }
                messageHandler.obtainMessage(4,linePoints).sendToTarget();
            }
        }.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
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
        messageHandler.removeMessages(5);
        messageHandler.sendEmptyMessage(5);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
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
                    if(linePoints instanceof List){
                         List<Point> points = (List<Point>) linePoints;
                        LocationTracker current = LocationTracker.getInstance();
                        if(points.size()>0)
                            liveOverlay.setRoute( points, current.getBearing());
                        else{
                            Location location = current.getLocation();
                            if(location!=null){
                                if(map!=null && getVisibility()==VISIBLE){
                                    h_2 projection = map.h();
                                    LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                                    Point point = projection.a(latLng);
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
    private static final int MESSAGE_DRAW_LINE = 4;
    private static final int MESSAGE_OVERLAY = 5;
    private static final int MESSAGE_ROUTE = 1;
    private static final int MESSAGE_FOLLOW = 2;
    
    public void stopTracking() {
        if(map!=null)
            map.e();
        i();
    }

    boolean shouldSkipDraw;
    public void setShouldSkipDraw(boolean shouldSkipDraw) {
        this.shouldSkipDraw = shouldSkipDraw;
    }

    public void updateRoute() {
        System.currentTimeMillis();
        if(!cameraInitialized)
            return;
        if(getVisibility()!=VISIBLE)
            return;
        if(liveOverlay!=null && liveOverlay.getVisibility()==VISIBLE)
            return;

        if(endMarker!=null){
            endMarker.c();
            endMarker =null;
        }
        LocationTracker instance = LocationTracker.getInstance();

        if(finishedSegments!=null){
            for (k_2 segment: finishedSegments) {
                if(segment==null ||segment.b())
                    continue;
                segment. e(true);
            }
        }
        if(currentSegment!=null && !currentSegment.b()) {
            currentSegment.e(true);
        }
        if(currentSegment==null){
            pathRecorder.h0(strokeWidth * density).i0(1f).V(routeColor);
            currentSegment = map.b(pathRecorder);
        }else{
            currentSegment.d(pathRecorder.a0());
        }
        if(currentSegment.a().size() > maxSegmentSize) {
            finishedSegments.add(currentSegment);
            pathRecorder.a0().clear();
            pathRecorder.T(currentSegment.a().get(currentSegment.a().size() - 2));
            pathRecorder.T(currentSegment.a().get(currentSegment.a().size() - 1));
            currentSegment = null;
        }
        if(startMarker==null) {
            List<LatLng> startPoints = finishedSegments.size()>0?finishedSegments.get(0).a(): pathRecorder.a0();
            bc.h_2 markerOptions = LocationTracker.getInstance().createMarkerAt(getContext(), startPoints, 0, R.drawable.ic_wp_route_start_workout);
            if(markerOptions!=null)
                startMarker = map.a(markerOptions);
        }else if(!startMarker.b()){
            startMarker.f(true);
        }
        if(runningMarker==null) {
            Context context = getContext();
            bc.h_2 markerOptions = LocationTracker.getInstance().createMarkerAt(context, pathRecorder.a0(), -1, R.drawable.ic_wp_route_running);
            if(markerOptions==null) {
                Location location = instance.getLocation();
                if(location!=null){
                    markerOptions = LocationTracker.getInstance().createMarker(context, R.drawable.ic_wp_route_running);
                    markerOptions.j0(new LatLng(location.getLatitude(),location.getLongitude()));
                    markerOptions.k0(location.getBearing());
                }
            }
            if(markerOptions!=null) {
                markerOptions.l0( 100f);
                runningMarker = map.a(markerOptions);
            }
        }else{
            if(!runningMarker.b())
                runningMarker.f(true);
            final LatLng locationAt = LocationTracker.getInstance().getWrapped(pathRecorder.a0(), -1);
            if(locationAt==null){
                Location location = instance.getLocation();
                if(location!=null){
                    updateMarker(runningMarker, location.getLatitude(), location.getLongitude(), instance.getBearing());
                }
            }else{
                updateMarker(runningMarker, locationAt.a, locationAt.b, instance.getBearing());
            }
        }
    }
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

    public void initOverlay(Context context, List<LatLng> latLngs) {
        liveOverlay = new RoutePathView(context);
        liveOverlay.setBackgroundColor(getResources().getColor(R.color.up_view_bg));
        addView(liveOverlay, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if(latLngs!=null && latLngs.size()>0) {
            for(LatLng latLng:latLngs)
                pathRecorder.T(latLng);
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
        if(location==null || !cameraInitialized) {
            if(!cameraInitialized || force){
                if(!messageHandler.hasMessages( MESSAGE_FOLLOW)){
                   messageHandler.sendEmptyMessageDelayed( MESSAGE_FOLLOW, 1000);//delay in 1 seconds
                }
            }
            return;
        }
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        
        float zoom = map.f().b;
        if(zoom<16)
            zoom = 16;
        a_2 cameraUpdate = b_2.d(latLng, zoom);
        map.c(cameraUpdate);
    }
}
