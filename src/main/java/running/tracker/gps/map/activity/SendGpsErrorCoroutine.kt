/*
 * Calls TrackingManager.sendGpsError directly on the caller's thread.
 */
package running.tracker.gps.map.activity

import app.util.TrackingManager

fun sendGpsErrorCoroutine() {
    TrackingManager.sendGpsError()
}
