/*
 * Suspends for one second without blocking, then closes the result screen with the given flag.
 */
package running.tracker.gps.map.activity

import kotlinx.coroutines.delay

class FinishDelayAction(private val activity: NewResultActivity, private val closeFlag: Boolean) {

    suspend fun invoke() {
        delay(1000)
        NewResultActivity.closeResult(activity, closeFlag)
    }
}
