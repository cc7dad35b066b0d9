/*
 * Only re-renders the result views through updateResultViews.
 */
package running.tracker.gps.map.activity

class ShowSaveFailedAction(private val activity: NewResultActivity) {

    suspend fun invoke() {
        NewResultActivity.updateResultViews(activity)
    }
}
