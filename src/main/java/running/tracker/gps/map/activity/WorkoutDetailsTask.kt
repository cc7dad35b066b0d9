/*
 * Calls MultiModeShareActivity's workout-details-loaded handler for the held activity.
 */
package running.tracker.gps.map.activity

class WorkoutDetailsTask(private val activity: MultiModeShareActivity) {
    fun execute() {
        MultiModeShareActivity.onWorkoutDetailsLoaded(activity)
    }
}
