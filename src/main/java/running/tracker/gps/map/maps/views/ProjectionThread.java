/*
 * Projects LatLng track points to screen Points on a background thread, using a Projection
 * captured on the main thread, and appends them to the caller's list. As it goes it writes each
 * projected point and its LatLng into the view's lastPoint and lastLatLng, so both end up holding
 * the final point. It then posts a PathPointsCallback to the view's handler, which delivers the
 * result on that handler's thread.
 */
package running.tracker.gps.map.maps.views;

import android.graphics.Point;
import android.os.Handler;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import com.google.android.gms.maps.Projection;

class ProjectionThread extends Thread {

    final LocationTrackerView view;

    final List points;

    final Projection projection;

    final List screenPoints;

    final LocationTrackerView.PathCallback callback;

    final LatLng lastLatLng;

    final Point lastScreenPoint;

    ProjectionThread(LocationTrackerView locationTrackerView, List list, Projection projection, List list2, LocationTrackerView.PathCallback pathCallback, LatLng latLng, Point point) {
        this.view = locationTrackerView;
        this.points = list;
        this.projection = projection;
        this.screenPoints = list2;
        this.callback = pathCallback;
        this.lastLatLng = latLng;
        this.lastScreenPoint = point;
    }

    @Override
    public void run() {
        super.run();
        for (int i = 0; i < this.points.size(); i++) {
            LatLng latLng = (LatLng) this.points.get(i);
            // Null entries are skipped, so the output can be shorter than the input.
            if (latLng != null) {
                Point screenLocation = this.projection.toScreenLocation(latLng);
                LocationTrackerView.setLastPoint(this.view, screenLocation);
                LocationTrackerView.setLastLatLng(this.view, latLng);
                this.screenPoints.add(screenLocation);
            }
        }
        Handler handler = this.view.handler;
        if (handler != null) {
            handler.post(new PathPointsCallback(this));
        }
    }
}
