/*
 * Exposes PlanHistoryRepository's suspend operations as static methods that Java can call
 * directly. Each method builds a new repository from the given context. Most block the calling
 * thread with runBlocking until the result is ready, while markDeleted and markCompleted launch
 * their work on Dispatchers.IO and return at once. The config and export methods let failures
 * propagate, and the statistics and check reads fall back to an empty list, 0L or false. The
 * remaining writes swallow exceptions, so the caller never sees an error from them.
 */
package running.tracker.gps.map.plan.history

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.json.JSONObject

/**
 * ✅ PlanHistoryBridge（桥接层）
 *
 * 目的：
 * - 对 Java 调用提供“同步 + 直接返回结果”（JSONObject / List 等）
 * - Java 只需要：PlanHistoryBridge.migrateLegacySpIfNeededSync(context)
 * - 不需要对 suspend 做任何操作
 *
 * 注意：
 * - Sync 方法统一用 runBlocking 来“阻塞当前线程拿结果”
 * - Java 如果在主线程调用，会卡 UI（建议放工作线程）
 */
object PlanHistoryBridge {

    // =========================
    // 基础 config JSON（返回 JSONObject）
    // =========================
    // 读库失败时抛出，由调用方回退到缓存（不当作空历史）
    @JvmStatic
    fun buildConfigJsonSync(context: Context): JSONObject {
        return runBlocking {
            PlanHistoryRepository(context).buildPlanHistoryConfigJson()
        }
    }

    // =========================
    // 恢复：把旧 SP 数据导入数据库
    // =========================
    @JvmStatic
    fun importLegacySpToDbSync(context: Context) {
        // Any Exception is swallowed here, including a cancellation, so the caller cannot tell
        // whether the import ran. Throwables that are not Exceptions, such as Errors, still
        // escape.
        try {
            runBlocking {
                PlanHistoryRepository(context).importSpToDbIdempotent()
            }
        } catch (_: Exception) {
        }
    }

    // =========================
    // 统计要读的有效完成记录（返回 List）
    // =========================
    @JvmStatic
    fun listEffectiveCompletionsSync(context: Context): List<PlanHistoryRepository.EffectiveCompletion> {
        return try {
            runBlocking {
                PlanHistoryRepository(context).listEffectiveCompletions()
            }
        } catch (e: Exception) {
            // A failed read returns an empty list, so callers that compute statistics treat a
            // database error the same as having no completions.
            emptyList()
        }
    }

    // =========================
    // 备份：导出历史（返回 List）
    // =========================
    // 读库失败时抛出，由调用方改走旧历史备份（不当作空历史）
    @JvmStatic
    fun exportHistoryDbSync(context: Context): List<PlanHistoryRepository.HistoryRecord> {
        return runBlocking {
            PlanHistoryRepository(context).exportAll()
        }
    }

    // =========================
    // 迁移：把当前匿名用户的记录改成指定 uid
    // =========================
    @JvmStatic
    fun migrateAnonymousToUserSync(context: Context, newUid: String) {
        try {
            runBlocking {
                PlanHistoryRepository(context).migrateAnonymousToUser(newUid)
            }
        } catch (_: Exception) {
        }
    }

    // =========================
    // 删除：异步标记删除（按 completedAt 标记）
    // =========================
    @JvmStatic
    fun markDeleted(context: Context, planId: Int, segment: Int, kind: Int, completedAt: Long) {
        // Each call builds a fresh scope with no parent job, so the write outlives the caller and
        // the method returns before it finishes. Nothing reports the outcome back.
        ioScope().launch {
            try {
                PlanHistoryRepository(context).markDeleted(planId, segment, kind, completedAt)
            } catch (_: Exception) {
            }
        }
    }

    // IO 协程作用域（只给这里用）
    private fun ioScope(): CoroutineScope = CoroutineScope(Dispatchers.IO)

    /**
     * This uses the same fire-and-forget pattern as markDeleted. The completion is written on an
     * IO thread after this returns, so a hasRealCompletionSync call made right after it may not
     * see the new record yet.
     */
    @JvmStatic
    fun markCompleted(
        context: Context,
        planId: Int,
        segment: Int,
        kind: Int,
        completedAt: Long,
        durationMs: Int
    ) {
        ioScope().launch {
            try {
                PlanHistoryRepository(context).markCompleted(
                    planId, segment, kind, completedAt, durationMs
                )
            } catch (_: Exception) {}
        }
    }

    @JvmStatic
    fun importHistoryLwwSync(
        context: Context,
        planId: Int,
        segment: Int,
        kind: Int,
        completedAt: Long,
        updatedAt: Long,
        flag: Int,
        durationMs: Long
    ) {
        // Failures are dropped rather than thrown, so a caller looping over many records carries
        // on past a bad one instead of aborting.
        try {
            runBlocking {
                PlanHistoryRepository(context).importOneLww(
                    planId, segment, kind, completedAt, updatedAt, flag, durationMs
                )
            }
        } catch (_: Exception) { }
    }

    @JvmStatic
    fun getRestartAtSync(context: Context, planId: Int): Long {
        return try {
            // A failed query also yields 0L, so a read error looks the same as a stored restart
            // time of 0.
            runBlocking { PlanHistoryRepository(context).queryRestartAt(planId) }
        } catch (_: Exception) { 0L }
    }

    @JvmStatic
    fun setRestartSync(context: Context, planId: Int, restartAt: Long) {
        try {
            runBlocking { PlanHistoryRepository(context).setRestart(planId, restartAt) }
        } catch (_: Exception) {}
    }

    @JvmStatic
    fun exportRestartDbSync(context: Context): List<PlanHistoryRepository.RestartRecord> {
        // There is no catch here, so an export failure reaches the caller, as in
        // exportHistoryDbSync, rather than looking like an empty restart list.
        return runBlocking { PlanHistoryRepository(context).exportAllRestart() }
    }

    @JvmStatic
    fun importRestartLwwSync(context: Context, planId: Int, restartAt: Long, updatedAt: Long) {
        try {
            runBlocking { PlanHistoryRepository(context).importRestartLww(planId, restartAt, updatedAt) }
        } catch (_: Exception) {}
    }

    @JvmStatic
    fun migrateLegacySpIfNeededSync(context: Context) {
        // Every call constructs a repository and blocks until migrateFromLegacySpIfNeeded returns,
        // even when no migration turns out to be needed.
        try { runBlocking { PlanHistoryRepository(context).migrateFromLegacySpIfNeeded() } }
        catch (_: Exception) {}
    }

    @JvmStatic
    fun hasRealCompletionSync(context: Context, planId: Int, segment: Int, kind: Int): Boolean {
        return try {
            runBlocking {
                PlanHistoryRepository(context).hasRealCompletion(planId, segment, kind)
            }
        } catch (_: Exception) {
            // On failure this returns false, so a database error reads as that planId, segment and
            // kind having no real completion.
            false
        }
    }
}
