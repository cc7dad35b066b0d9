/*
 * Captures a view as a bitmap by delegating to viewBitmap.
 */
package running.tracker.gps.map.activity

fun ShareStatActivity.captureView(view: android.view.View): android.graphics.Bitmap = viewBitmap(view)
