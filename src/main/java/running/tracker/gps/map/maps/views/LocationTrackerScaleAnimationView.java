/*
 * Replays a route as an animation driven by handler messages. startAnimation resets and posts 3,
 * and preparePoints copies the route and picks a step size before posting 4. animateNextStage then
 * moves the camera to the start, empties the drawn line and posts 5. Each 5 runs stepAnimation,
 * which adds points, accumulates distance, reposts 5 and throttles camera-follow message 6. When
 * the points run out, message 7 animates back to the saved camera. Mode 2 starts replay on its
 * first scheduleUpdate, and mode 3 uses a satellite map with adjusted, tilted zoom.
 */
package running.tracker.gps.map.maps.views;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;

import app.media.GeoUtils;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;

public class LocationTrackerScaleAnimationView extends LocationTrackerLineView {

    private boolean animationStarted;
    private final float tiltAngle;
    private boolean tiltApplied;
    /**
     * -1 until getScaledZoomLevel computes it; used only in mode 3.
     */
    private float scaledZoom;
    private LatLng firstPoint;
    private LatLng lastPoint;
    private boolean pointsReady;
    /**
     * Full copy of the route, filled once by preparePoints and reused by restartRoute; it is never
     * cleared.
     */
    private List<LatLng> points;
    private int pointIndex;
    private double distance;
    /**
     * Target replay length in milliseconds, which preparePoints spreads the points across.
     */
    private int totalDuration;
    private int minStepDelay;
    private int pointsPerStep;
    private long stepDelay;
    /**
     * Only 2 and 3 change behaviour; with the default 1, animateNextStage moves no camera and
     * draws no start marker.
     */
    private int mode;
    private int cameraAnimDuration;
    private int animDuration;

    private AnimationListener animationListener;

    public LocationTrackerScaleAnimationView(Context context) {
        super(context);
        this.animationStarted = false;
        this.tiltAngle = 45f;
        this.tiltApplied = false;
        this.scaledZoom = -1f;
        this.pointsReady = false;
        this.points = new ArrayList();
        this.pointIndex = 0;
        this.distance = 0.0d;
        this.totalDuration = 2500;
        this.minStepDelay = 50;
        this.pointsPerStep = 1;
        this.stepDelay = 0L;
        this.mode = 1;
        this.cameraAnimDuration = 500;
        this.animDuration = 500;
    }

    public LocationTrackerScaleAnimationView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.animationStarted = false;
        this.tiltAngle = 45f;
        this.tiltApplied = false;
        this.scaledZoom = -1f;
        this.pointsReady = false;
        this.points = new ArrayList();
        this.pointIndex = 0;
        this.distance = 0.0d;
        this.totalDuration = 2500;
        this.minStepDelay = 50;
        this.pointsPerStep = 1;
        this.stepDelay = 0L;
        this.mode = 1;
        this.cameraAnimDuration = 500;
        this.animDuration = 500;
    }

    static AnimationListener getListener(LocationTrackerScaleAnimationView scaleAnimationView) {
        return scaleAnimationView.animationListener;
    }

    /**
     * Animates back to the camera saved by the last updateCamera, then re-saves its values and
     * notifies the listener. The end marker is drawn right away, not after the animation.
     */
    private void animateToOrigin() {
        this.map.animateCamera(getOriginCameraUpdate(), this.cameraAnimDuration, new GoogleMap.CancelableCallback() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onFinish() {
                CameraPosition cameraPosition = LocationTrackerScaleAnimationView.this.map.getCameraPosition();
                LocationTrackerScaleAnimationView.this.tilt = cameraPosition.tilt;
                LocationTrackerScaleAnimationView.this.bearing = cameraPosition.bearing;
                LocationTrackerScaleAnimationView.this.zoom = cameraPosition.zoom;
                if (getListener(LocationTrackerScaleAnimationView.this) != null) {
                    getListener(LocationTrackerScaleAnimationView.this).onAnimationEnd();
                }
            }
        });
        drawEndMarker();
    }

    /**
     * Clears the shared route options, which are rebuilt point by point from points. The first
     * step is delayed by animDuration so drawing begins after the camera move.
     */
    private void animateNextStage() {
        AnimationListener animationListener = this.animationListener;
        if (animationListener != null) {
            animationListener.onAnimationStart();
        }
        int i = this.mode;
        if (i == 3) {
            if (this.scaledZoom == -1.0f) {
                getScaledZoomLevel();
            }
            drawStartMarker();
            animateCamera(this.firstPoint, this.scaledZoom, 45.0f);
        } else if (i == 2) {
            drawStartMarker();
            animateTo(this.firstPoint, this.zoom);
        }
        this.polylineOptions.getPoints().clear();
        this.handler.sendEmptyMessageDelayed(5, this.animDuration);
    }

    /**
     * Each step appends up to pointsPerStep points starting at pointIndex. For example, with 3 per
     * step and index 6, points 6, 7 and 8 are added. Once the index passes the end, pending follow
     * moves are dropped and message 7 finishes the replay.
     */
    private void stepAnimation() {
        if (this.polylineOptions == null) {
            return;
        }
        if (this.polyline == null) {
            this.polylineOptions.width(this.density * this.lineWidth).zIndex(1.0f).color(this.pathColor);
            this.polyline = this.map.addPolyline(this.polylineOptions);
        } else {
            this.polyline.setPoints(this.polylineOptions.getPoints());
        }
        if (this.pointIndex >= this.points.size()) {
            this.handler.removeMessages(6);
            this.handler.sendEmptyMessage(7);
            AnimationListener animationListener = this.animationListener;
            if (animationListener != null) {
                animationListener.onPathDrawn();
                return;
            }
            return;
        }
        for (int i = this.pointIndex; i < this.points.size() && i < this.pointIndex + this.pointsPerStep; i++) {
            LatLng latLng = this.points.get(i);
            LatLng latLng2 = this.lastPoint;
            if (latLng2 != null) {
                // Distance is summed between consecutive points; the first point after a reset
                // adds nothing because lastPoint is null.
                this.distance += GeoUtils.safeDistance(latLng.latitude, latLng.longitude, latLng2.latitude, latLng2.longitude);
            }
            this.lastPoint = latLng;
            this.polylineOptions.add(latLng);
        }
        this.polyline.setPoints(this.polylineOptions.getPoints());
        this.pointIndex += this.pointsPerStep;
        this.handler.sendEmptyMessageDelayed(5, this.stepDelay);
        AnimationListener animationListener2 = this.animationListener;
        if (animationListener2 != null) {
            animationListener2.onDistanceChanged(this.distance);
        }
        // At most one follow message is pending at a time; it carries the newest point and fires
        // 50 ms later.
        if (!this.handler.hasMessages(6) && this.lastPoint != null) {
            this.handler.sendMessageDelayed(this.handler.obtainMessage(6, this.lastPoint), 50L);
        }
    }

    /**
     * Runs only for zoom 17 or more. At the map's maximum, the saved zoom first drops by one, and
     * the camera is then placed one level lower still with a 45° tilt. For example, zoom 18 with
     * maximum 18 saves 17 and shows 16.
     */
    private void adjustZoom() {
        float f = this.zoom;
        if (f < 17.0f) {
            return;
        }
        if (f >= this.map.getMaxZoomLevel()) {
            this.zoom -= 1.0f;
        }
        this.map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().bearing(this.bearing).target(this.center).zoom(this.zoom - 1.0f).tilt(45.0f).build()));
    }

    /**
     * Mode 3 uses scaledZoom, other modes the saved zoom; the second argument is the tilt.
     */
    private void animateTo(LatLng latLng, float f) {
        animateCamera(latLng, this.mode == 3 ? this.scaledZoom : this.zoom, f);
    }

    private void animateCamera(LatLng latLng, float f, float f2) {
        // Camera animations are skipped until the parent's first load has completed.
        if (!this.ready) {
            return;
        }
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().bearing(this.bearing).target(latLng).zoom(f).tilt(f2).build());
        this.map.animateCamera(cameraUpdate, this.animDuration, null);
    }

    /**
     * Repeat calls skip recomputation and go straight to the next stage. If the route is empty,
     * nothing is posted and the replay stops here.
     */
    private void preparePoints() {
        if (this.polylineOptions == null || this.polylineOptions.getPoints().size() == 0) {
            return;
        }
        if (this.pointsReady) {
            this.handler.sendEmptyMessage(4);
            return;
        }
        this.points.addAll(this.polylineOptions.getPoints());
        this.firstPoint = this.points.get(0);
        // Spread the points over totalDuration, drawing several per step when the delay would be too short.
        int size = this.points.size();
        // Integer division decides the delay. With 20 points, 2500/20 = 125 > 50 gives one point
        // every 125 ms. With 100 points, 25 ≤ 50 gives 50 ms steps of round(100/2500×50) = 2
        // points. This branch needs at least 50 points, so pointsPerStep is never 0.
        int i = this.totalDuration / size;
        int i2 = this.minStepDelay;
        if (i > i2) {
            this.stepDelay = i;
            this.pointsPerStep = 1;
        } else {
            this.stepDelay = i2;
            this.pointsPerStep = Math.round((size / (this.totalDuration * 1.0f)) * i2);
        }
        this.pointsReady = true;
        this.handler.sendEmptyMessage(4);
    }

    /**
     * Clears progress and markers so a replay starts fresh. The start marker is removed only in
     * mode 2, and the polyline object is kept but emptied.
     */
    private void resetRoute() {
        this.pointIndex = 0;
        this.distance = 0.0d;
        this.lastPoint = null;
        if (this.mode == 2) {
            Marker marker = this.startMarker;
            if (marker != null) {
                marker.remove();
                this.startMarker = null;
            }
        }
        Marker marker2 = this.endMarker;
        if (marker2 != null) {
            marker2.remove();
            this.endMarker = null;
        }
        Polyline polyline = this.polyline;
        if (polyline != null) {
            polyline.setPoints(new ArrayList());
        }
    }

    /**
     * For example, zoom 15 becomes 16, while zoom 18 becomes 17.5.
     */
    private void getScaledZoomLevel() {
        if (this.zoom >= 17.0f) {
            this.scaledZoom = this.zoom - 0.5f;
        } else {
            this.scaledZoom = this.zoom + 1.0f;
        }
    }

    private CameraUpdate getOriginCameraUpdate() {
        return CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().bearing(this.bearing).target(this.center).zoom(this.zoom).tilt(this.tilt).build());
    }

    /**
     * Jumps without animation, and only once bounds have been set.
     */
    public void moveToOrigin() {
        GoogleMap googleMap = this.map;
        if (googleMap == null || this.latLngBounds == null) {
            return;
        }
        googleMap.moveCamera(getOriginCameraUpdate());
    }

    /**
     * Preparation runs through message 3, so it happens on the handler rather than inside this
     * call.
     */
    public void startAnimation() {
        if (this.map == null) {
            return;
        }
        resetRoute();
        this.handler.sendEmptyMessage(3);
    }

    /**
     * Cancels every pending step, re-fits the bounds, and refills the route options from the saved
     * copy. Message 1 then redraws the whole line at once; before preparePoints has run, the copy
     * is empty and the line is cleared.
     */
    public void restartRoute() {
        if (this.map == null) {
            return;
        }
        this.handler.removeCallbacksAndMessages(null);
        this.map.moveCamera(createCameraUpdate(this.latLngBounds));
        this.polylineOptions.getPoints().clear();
        this.polylineOptions.addAll(this.points);
        this.handler.sendEmptyMessage(1);
    }

    @Override
    public void onCameraMoveCanceled() {
        super.onCameraMoveCanceled();
    }

    @Override
    public void processMsg(Message message) {
        // The parent handles message 1 (drawRoute) first; codes 3 to 7 drive the replay stages
        // handled below.
        super.processMsg(message);
        int i = message.what;
        if (i != 3) {
            if (i != 4) {
                if (i != 5) {
                    if (i != 6) {
                        if (i == 7) {
                            animateToOrigin();
                            return;
                        }
                        return;
                    } else {
                        Object obj = message.obj;
                        // A follow message without a LatLng payload is ignored.
                        if (!(obj instanceof LatLng)) {
                            return;
                        }
                        animateTo((LatLng) obj, 45.0f);
                        return;
                    }
                }
                stepAnimation();
                return;
            }
            animateNextStage();
            return;
        }
        preparePoints();
    }

    public void setAnimationListener(AnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    /**
     * Mode 3 switches to satellite (2) and slows the return animation to 1500 ms; neither is
     * undone by choosing another mode later.
     */
    public void setMode(int i) {
        this.mode = i;
        if (i == 3) {
            setMapType(2);
            this.cameraAnimDuration = 1500;
        }
    }

    @Override
    protected void scheduleUpdate() {
        // In mode 2, the first scheduled update starts the replay instead of drawing the static
        // route. After that, the parent draws normally, and mode 3 applies adjustZoom once.
        if (!this.animationStarted && this.mode == 2) {
            this.animationStarted = true;
            startAnimation();
        } else {
            super.scheduleUpdate();
            if (this.tiltApplied || this.mode != 3) {
                return;
            }
            this.tiltApplied = true;
            adjustZoom();
        }
    }

    /**
     * onAnimationStart fires when the camera heads to the start, and onDistanceChanged after every
     * step. onPathDrawn fires when the points run out, and onAnimationEnd after the camera
     * returns.
     */
    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();

        void onDistanceChanged(double distance);

        void onPathDrawn();
    }
}
