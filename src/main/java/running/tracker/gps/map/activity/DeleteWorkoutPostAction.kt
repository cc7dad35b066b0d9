/*
 * Posts a Counter event, clears the shared record and finishes the screen with a true result, in
 * that order.
 */
package running.tracker.gps.map.activity

import org.greenrobot.eventbus.EventBus
import app.event.Counter

class DeleteWorkoutPostAction(private val activity: NewResultActivity) {

    fun invoke() {
        EventBus.getDefault()
            .post(Counter(101))
        NewResultActivity.setRecord(null)
        NewResultActivity.finishWithResult(activity, true)
    }
}
