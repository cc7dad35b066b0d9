package app.plan

import android.content.Context
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import running.tracker.gps.map.plan.history.PlanHistoryBridge
import running.tracker.gps.map.plan.history.PlanHistoryRepository

/**
 * In-memory cache of plan completions, written through to the plan history database.
 *
 * - source=0: Manual mark
 * - source=1: Real completion
 * - deletedAt != 0 and deletedAt >= completedAt: Logically deleted
 */
object PlanCompletionStore {

    /** The store itself, as the Java callers name it. */
    @JvmField
    val instance: PlanCompletionStore = this

    /** Cached completion record of one plan period */
    private data class Info(
        val completedAt: Long,  // > 0 means has completion record
        val source: Int,        // 0=Manual mark, 1=Real completion
        val deletedAt: Long     // 0=Not deleted, >= completedAt=Deleted
    )

    /** period_key → Info */
    private val completions = ConcurrentHashMap<String, Info>()

    /** plan id → restart time */
    private val restartTimes = ConcurrentHashMap<Int, Long>()

    private fun keyFor(planId: Int, level: Int, period: Int) = "${planId}_${level}_${period}"

    private fun truncateToSecond(time: Long): Long = time / 1000 * 1000

    // ═════════ 查询 ═════════

    fun isCompleted(context: Context, levelId: Int, levelDay: Int, levelPeriod: Int): Boolean {
        val info = completions[keyFor(levelId, levelDay, levelPeriod)] ?: return false
        val restartAt = loadPlanDuration(context, levelId)

        if (info.completedAt > 0L && info.completedAt > restartAt) {
            if (info.deletedAt > 0L && info.deletedAt >= info.completedAt) return false
            return true
        }
        return false
    }

    /**
     * Raw completion time from memory, 0 when no record exists
     */
    fun getCompletedAt(levelId: Int, levelDay: Int, levelPeriod: Int): Long {
        val info = completions[keyFor(levelId, levelDay, levelPeriod)] ?: return 0L
        // Only return time when record exists
        return info.completedAt
    }

    /**
     * Completion time honoring restart and deletion, 0 when not completed
     */
    fun getCompletionTime(context: Context, levelId: Int, levelDay: Int, levelPeriod: Int): Long {
        val info = completions[keyFor(levelId, levelDay, levelPeriod)] ?: return 0L

        val restartAt = loadPlanDuration(context, levelId)
        if (info.completedAt > 0L && info.completedAt > restartAt) {
            if (info.deletedAt == 0L || info.deletedAt < info.completedAt) return info.completedAt
        }
        if (info.source == 1) {
            if (info.deletedAt == 0L || info.deletedAt < info.completedAt) return info.completedAt
        }
        return 0L
    }

    /** Whether truly completed (source=1) */
    fun isRealComplete(context: Context, levelId: Int, levelDay: Int, levelPeriod: Int): Boolean {
        val info = completions[keyFor(levelId, levelDay, levelPeriod)] ?: return false
        if (!isCompleted(context, levelId, levelDay, levelPeriod)) return false
        return info.source == 1
    }

    private fun loadPlanDuration(context: Context, planId: Int): Long {
        val cached = restartTimes[planId]
        if (cached != null) return cached
        return try {
            PlanHistoryBridge.getRestartAtSync(context, planId).also {
                restartTimes[planId] = it
            }
        } catch (_: Exception) { 0L }
    }

    // ═════════ 手动标记（source=0） ═════════

    /**
     * Manual mark completed (source=0)
     */
    fun upsertManualComplete(
        context: Context,
        levelId: Int,
        levelDay: Int,
        levelPeriod: Int,
        completedAt: Long = System.currentTimeMillis()
    ) {
        val ts = truncateToSecond(completedAt)
        val existing = completions[keyFor(levelId, levelDay, levelPeriod)]
        val existingSource = if (existing != null && existing.source == 1) 1 else 0

        completions[keyFor(levelId, levelDay, levelPeriod)] =
            Info(ts, existingSource, 0L)

        CoroutineScope(Dispatchers.IO).launch {
            try { PlanHistoryBridge.markCompleted(context, levelId, levelDay, levelPeriod, ts, 0) }
            catch (_: Exception) {}
        }
    }

    // ═════════ 真实完成（source=1）═════════

    /**
     * Real completion (source=1)
     */
    fun upsertRealComplete(
        context: Context,
        levelId: Int,
        levelDay: Int,
        levelPeriod: Int,
        completedAt: Long
    ) {
        val ts = truncateToSecond(completedAt)
        val key = keyFor(levelId, levelDay, levelPeriod)

        val existing = completions[key]
        if (existing != null) {
            // Already real completion and not deleted: only <= skips (true duplicate)
            // Manual mark(source=0) or deleted: >= allows update time
            if (existing.source == 1 && existing.deletedAt == 0L) {
                // Already real completion, skip repeat
                if (ts <= existing.completedAt) return
            } else {
                // Manual mark or deleted: update source + time
                if (ts < existing.completedAt) return
            }
        }

        // Must store source=1
        completions[key] = Info(ts, 1, 0L)

        CoroutineScope(Dispatchers.IO).launch {
            try { PlanHistoryBridge.markCompleted(context, levelId, levelDay, levelPeriod, ts, 1) }
            catch (_: Exception) {}
        }
    }

    // ═════════ 逻辑删除 ═════════

    fun markDeleted(
        context: Context,
        levelId: Int,
        levelDay: Int,
        levelPeriod: Int,
        deletedAt: Long = System.currentTimeMillis()
    ) {
        val ts = truncateToSecond(deletedAt)
        val key = keyFor(levelId, levelDay, levelPeriod)
        val existing = completions[key]

        if (existing != null && ts > existing.deletedAt) {
            completions[key] = existing.copy(deletedAt = ts)
        }

        CoroutineScope(Dispatchers.IO).launch {
            try { PlanHistoryBridge.markDeleted(context, levelId, levelDay, levelPeriod, ts) }
            catch (_: Exception) {}
        }
    }

    // ═════════ 加载 ═════════

    /**
     * Reload the cache from the database, blocking until done
     */
    fun refreshFromDbSync(context: Context) {
        runBlocking {
            try {
                val repo = PlanHistoryRepository(context)
                val allEntries = repo.listAll()

                // Clear old cache, load from DB
                completions.clear()
                restartTimes.clear()

                allEntries.forEach { entry ->
                    val compositeKey = keyFor(entry.level, entry.period, entry.day)
                    completions[compositeKey] = Info(
                        completedAt = entry.completedAt ?: 0L,
                        source = entry.source,
                        deletedAt = entry.deletedAt ?: 0L
                    )
                }

                allEntries.map { it.level }.toSet().forEach { planId ->
                    try {
                        val restartAt = PlanHistoryBridge.getRestartAtSync(context, planId)
                        restartTimes[planId] = restartAt
                    } catch (_: Exception) {}
                }
            } catch (_: Exception) {
                // fail silently
            }
        }
    }

    fun setRestart(context: Context, levelId: Int, restartAt: Long) {
        val ts = truncateToSecond(restartAt)
        restartTimes[levelId] = ts
        CoroutineScope(Dispatchers.IO).launch {
            try { PlanHistoryBridge.setRestartSync(context, levelId, ts) }
            catch (_: Exception) {}
        }
    }

    /** Clear all cache */
    fun clearAll() {
        completions.clear()
        restartTimes.clear()
    }
}
