/*
 * Suspend data access for plan status rows, queried by user and level, implemented on Room by
 * PlanStatusDaoImpl.
 */
package app.planstatus.data

interface PlanStatusDao {
    /** Inserts the status, replacing the row of the same user and level. */
    suspend fun insert(entity: PlanStatusEntity): Long

    suspend fun findAllByUid(uid: String): List<PlanStatusEntity>

    suspend fun findByUidAndLevel(uid: String, level: Int): PlanStatusEntity?

    suspend fun countByUid(uid: String): Int

    suspend fun count(): Int
}
