/*
 * Saves a bitmap to a temporary file at the given path through TempFileManager, and does nothing
 * for a null bitmap.
 */
package running.tracker.gps.map.activity

import android.graphics.Bitmap

import app.util.TempFileManager

class SaveBitmapTask2(
    private val bitmap: Bitmap?,
    private val activity: MultiModeShareActivity,
    private val path: String
) {
    fun execute() {
        bitmap?.let { TempFileManager.INSTANCE.saveMultiShareBitmapToTempFile(activity, it, path) }
    }
}
