/*
 * Runs on the view's handler after projection ends and passes the points and the last point's
 * on-screen shift since projection began to the callback.
 */
package running.tracker.gps.map.maps.views;

import android.graphics.Point;

class PathPointsCallback implements Runnable {

    final ProjectionThread thread;

    PathPointsCallback(ProjectionThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        if (this.thread.callback != null) {
            Point point = this.thread.view.toScreenPoint(this.thread.lastLatLng);
            this.thread.callback.onPointsReady(this.thread.screenPoints, point.x - this.thread.lastScreenPoint.x, point.y - this.thread.lastScreenPoint.y);
        }
    }
}
