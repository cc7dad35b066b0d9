/*
 * Makes the same show-or-hide decision as the split action, but from a track. The title text is
 * hidden when moving time is zero, when maxSpeed converted by toMiles is below 50.0f, or when
 * points is null or empty.
 */
package running.tracker.gps.map.activity

import android.view.View
import app.lorlavel.Logger
import app.model.ActivityTrack
import app.util.FormatHelper

class TrainingDataVisibilityAction(
    private val track: ActivityTrack,
    private val activity: NewResultActivity,
    private val isFromDetail: Boolean,
) {

    suspend fun invoke() {
        val points = track.points
        // For example, a track with moving time and points but a toMiles result of 49.9 is still
        // hidden, and the method returns early.
        if (track.movingTime == 0L || FormatHelper.INSTANCE.toMiles(track.maxSpeed, activity) < 50.0f || points == null || points.size <= 0) {
            Logger.logInfo("NewResultActivityLog setTrainingDataView moveTime: " + track.movingTime + ", isFromDetailBase: " + isFromDetail)
            NewResultActivity.getBinding(activity)?.titleText?.visibility = View.GONE
            return
        }
        // Once every check passes, the title becomes visible unless training is hidden; in that
        // case visibility is left unchanged.
        if (!NewResultActivity.isTrainingHidden(activity)) {
            NewResultActivity.getBinding(activity)?.titleText?.visibility = View.VISIBLE
        }
    }
}
