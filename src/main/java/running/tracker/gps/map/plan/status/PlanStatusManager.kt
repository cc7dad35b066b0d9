/*
 * Tracks whether each plan level is active (status 1) or removed (status 0) for the current user,
 * through a status DAO opened on every call. Writes run on a fresh IO coroutine scope and return
 * at once, so callers cannot await or cancel them, and an immediate read may not see the write
 * yet. Reads are either blocking or suspending. Every method that uses the user id asserts it is
 * non-null with !!, so a missing id throws.
 */
package running.tracker.gps.map.plan.status

import android.content.Context
import app.sync.AccountManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import app.planstatus.data.PlanStatusDao
import app.planstatus.data.PlanStatusEntity

object PlanStatusManager {

    fun clearAll(context: Context) {
        CoroutineScope(Dispatchers.IO).launch {
            val dao = openDao(context)
            dao.count()
        }
    }

    @Throws(InterruptedException::class)
    fun getAllActiveLevelsSync(context: Context): MutableSet<Int> {
        return runBlocking {
            val uid = AccountManager.getUserId(context)
            val dao = openDao(context)
            val activeEntities = dao.findAllByUid(uid!!)
                .filter { it.status == 1 }

            activeEntities.map { it.level }.toMutableSet()
        }
    }

    suspend fun isActive(context: Context, level: Int): Boolean {
        val uid = AccountManager.getUserId(context)
        val dao = openDao(context)
        val entity = dao.findByUidAndLevel(uid!!, level)
        // A missing row counts as inactive.
        return entity?.status == 1
    }
    /**
     * 迁移匿名用户状态
     *
     * @param context 上下文
     * @param newUid 新用户 ID
     * @param callback 迁移结果回调（出错时回调 0）
     */
    fun migrateAnonymousStatuses(
        context: Context,
        newUid: String,
        callback: ((Int) -> Unit)?
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val dao = openDao(context)
                // The callback runs on an IO thread and receives the row count for newUid.
                val count = dao.countByUid(newUid)
                callback?.invoke(count)
            } catch (e: Exception) {
                callback?.invoke(0)
            }
        }
    }

    /**
     * 设置为活动（status = 1）
     */
    fun setActive(context: Context, level: Int) {
        CoroutineScope(Dispatchers.IO).launch {
            val uid = AccountManager.getUserId(context)
            val dao = openDao(context)
            val now = System.currentTimeMillis()

            // Each call inserts a new entity stamped with the current time.
            val entity = PlanStatusEntity(
                uid = uid!!,
                level = level,
                status = 1,
                updatedAt = now
            )
            dao.insert(entity)
        }
    }

    /**
     * 设置为已删除（status = 0）
     */
    fun setRemoved(context: Context, level: Int) {
        CoroutineScope(Dispatchers.IO).launch {
            val uid = AccountManager.getUserId(context)
            val dao = openDao(context)
            val now = System.currentTimeMillis()

            // Removal is recorded as a row with status 0, not as a deleted row.
            val entity = PlanStatusEntity(
                uid = uid!!,
                level = level,
                status = 0,
                updatedAt = now
            )
            dao.insert(entity)
        }
    }

    private fun openDao(context: Context): PlanStatusDao {
        return PlanStatusDatabase
            .getInstance(context)
            .statusDao()
    }
}
