/*
 * Runs FinishDelayAction on the main dispatcher, so both the one-second wait and closeResult
 * happen there.
 */
package running.tracker.gps.map.activity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FinishWithSaveDataAction(private val activity: NewResultActivity, private val closeFlag: Boolean) {

    suspend fun invoke() {
        withContext(Dispatchers.Main) {
            FinishDelayAction(activity, closeFlag).invoke()
        }
    }
}
