/*
 * Delivers a user's schedule count to the optional onResult callback, sending a MIGRATED
 * data-change notice before the count goes out. Every callback path is switched onto the main
 * dispatcher.
 */
package app.session

import app.lorlavel.Logger
import app.dao.PlanScheduleDao
import app.util2.StringDecoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class MigrateAnonymousSchedulesAction(
    private val userId: String,
    private val manager: PlanScheduleManager,
    private val onResult: ((Int) -> Unit)?,
) {
    suspend operator fun invoke() {
        try {
            // An empty user id skips both the count and the notice, and the null-result callback
            // is used instead.
            if (userId.isEmpty()) {
                withContext(Dispatchers.Main) { MigrateAnonymousNullCallback(onResult).invoke(this) }
                return
            }
            val dao: PlanScheduleDao = manager.dao
            val count: Int = dao.countSchedules(userId)
            manager.notifyDataChange(PlanScheduleManager.ChangeType.MIGRATED, loadInRange = true)
            withContext(Dispatchers.Main) { MigrateAnonymousCountCallback(onResult, count).invoke(this) }
        } catch (e: Exception) {
            Logger.logError("PlanScheduleManager migrateAnonymousSchedules error: " + e.message, StringDecoder.decode("", ""))
            withContext(Dispatchers.Main) { MigrateAnonymousZeroCallback(onResult).invoke(this) }
        }
    }
}
