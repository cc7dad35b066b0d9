/*
 * Shows or hides the title text based on the record's duration. A zero duration hides it and logs
 * the values; any other duration shows it unless the activity has training hidden.
 */
package running.tracker.gps.map.activity

import android.view.View
import app.lorlavel.Logger

class TrainingDataSplitAction(
    private val record: ResultActivity.ResultRecord,
    private val isFromDetail: Boolean,
    private val activity: NewResultActivity,
) {

    suspend fun invoke() {
        if (record.durationMillis == 0L) {
            Logger.logInfo("NewResultActivityLog setTrainingDataView moveTime: " + record.durationMillis + ", isFromDetailBase: " + isFromDetail)
            NewResultActivity.getBinding(activity)?.titleText?.visibility = View.GONE
        } else if (!NewResultActivity.isTrainingHidden(activity)) {
            NewResultActivity.getBinding(activity)?.titleText?.visibility = View.VISIBLE
        }
    }
}
