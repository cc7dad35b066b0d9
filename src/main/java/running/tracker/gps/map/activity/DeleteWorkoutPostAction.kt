package running.tracker.gps.map.activity

import co.c
import app.event.Counter

class DeleteWorkoutPostAction(private val activity: NewResultActivity) {

    fun invoke() {
        c.c()
            .l(Counter(101))
        NewResultActivity.setRecord(null)
        NewResultActivity.finishWithResult(activity, true)
    }
}
