/*
 * Decides whether the result screen must save the workout before its details can be loaded. The
 * choice depends on whether the activity already has a non-empty uuid. On the save path, loading
 * is deferred until the activity reports ready.
 */
package running.tracker.gps.map.activity

import app.lorlavel.Logger
import app.util.PreloadManager

class CheckDbAndSaveAction(private val activity: NewResultActivity) {

    suspend fun invoke() {
        // No uuid yet: the workout has to be saved before the details can be loaded
        if (NewResultActivity.getUuid(activity).length == 0) {
            NewResultActivity.setNeedsSave(activity, true)
            Logger.logInfo("NewResultActivityLog checkDbAndSave uuid: " + NewResultActivity.getUuid(activity) + " notexist ")
            // The lambda runs through runWhenReady, so loadDetailBase and the preload start only
            // when that callback fires, not during invoke.
            NewResultActivity.runWhenReady(activity, true) { saveAndLog(activity) }
        } else {
            NewResultActivity.loadDetailBase(activity)
            Logger.logInfo("NewResultActivityLog checkDbAndSave workoutDetailsBase: " + activity.getDetailBase())
        }
    }

    private fun saveAndLog(activity: NewResultActivity) {
        NewResultActivity.loadDetailBase(activity)
        PreloadManager.getOrCreate().startPreload(activity)
        Logger.logInfo("NewResultActivityLog checkDbAndSave workoutDetailsBase: " + activity.getDetailBase())
    }
}
