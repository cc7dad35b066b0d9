/*
 * Stores each user's training-plan progress in a local database and decides which stored
 * completions still count. Each record is keyed by user, plan, kind and segment, and holds a
 * completion time, a deletion time, a source flag and an update time; a separate summary record
 * per plan holds a restart time. A completion counts only when it is later than its plan's restart
 * time and not deleted at or after it. Local writes keep the newer timestamp, while imports use
 * last-writer-wins on the update time. Legacy settings data is folded in once by
 * migrateFromLegacySpIfNeeded, and the export methods turn rows back into plain records.
 */
package running.tracker.gps.map.plan.history

import app.util.SettingsStore

import app.sync.AccountManager
import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import app.plan.PlanHistoryEntity
import app.plan.PlanRecord
import app.util2.StringDecoder
import app.history.SegmentCalculator
import app.workout.WorkoutRecordDao
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.math.abs

class PlanHistoryRepository(private val context: Context) {

    /** 按 (ts, src) 聚合。 */
    data class Agg(
        var ts: Long,
        var src: Int,
    )

    /** 聚合后的运行历史。 */
    data class PlanHistoryItem(
        val timestamp: Long,
        val source: Int,
        val planId: String,
        val steps: Int,
    )


    private val db by lazy { PlanHistoryDatabase.companion.getDatabase(context) }
    private val dao by lazy { db.planDao }
    private val summaryDao by lazy { db.planSummaryDao }

    data class EffectiveCompletion(
        val planId: Int,
        val period: Int,
        val segment: Int,
        val completedAt: Long
    )

    data class HistoryRecord(
        val planId: Int,
        val kind: Int,
        val segment: Int,
        val completedAt: Long,
        val deletedAt: Long,    // 0=未设置
        val flag: Int,
        val updatedAt: Long
    )

    data class RestartRecord(
        val planId: Int,
        val restartAt: Long,
        val updatedAt: Long
    )

    private fun parseKey(key: String): Triple<Int, Int, Int>? {
        val parts = key.split(*charArrayOf())
        if (parts.size != 3) return null
        val planId = parts[0].toIntOrNull() ?: return null
        val kind = parts[1].toIntOrNull() ?: return null
        val segment = parts[2].toIntOrNull() ?: return null
        return Triple(planId, kind, segment)
    }

    // The DAOs are Java interfaces taking the continuation as their last parameter.
    private suspend inline fun <T> daoCall(crossinline block: (Continuation<T>) -> Any?): T =
        suspendCoroutineUninterceptedOrReturn { block(it) }

    /**
     * Drops sub-second precision, e.g. 1234567 becomes 1234000; Long division rounds toward zero,
     * so -1500 becomes -1000.
     */
    private fun truncateMillis(ts: Long): Long = (ts / 1000L) * 1000L

    /**
     * A plan with no summary record reads as restart time 0, so any positive completion time is
     * later than it.
     */
    private suspend fun getRestartAt(planId: Int): Long = withContext(Dispatchers.IO) {
        val uid = AccountManager.getUserId(context)
        daoCall<PlanRecord?> { summaryDao.findRecord(uid, planId, it) }?.restartAt ?: 0L
    }

    /**
     * Unlike listEffectiveCompletions, this also requires source 1. Example: with restartAt 5000
     * and completedAt 8000, deletedAt 7000 gives true and deletedAt 9000 gives false; a deletion
     * equal to the completion also gives false.
     */
    suspend fun hasRealCompletion(planId: Int, kind: Int, segment: Int): Boolean = withContext(Dispatchers.IO) {
        val uid = AccountManager.getUserId(context)
        val record = daoCall<PlanHistoryEntity?> { dao.findEntry(uid, planId, kind, segment, it) } ?: return@withContext false
        val restartAt = getRestartAt(planId)
        val completedAt = record.completedAt ?: 0L
        val deletedAt = record.deletedAt ?: 0L
        record.source == 1 && completedAt > 0L && completedAt > restartAt && (deletedAt == 0L || deletedAt < completedAt)
    }

    suspend fun queryRestartAt(planId: Int): Long = getRestartAt(planId)

    suspend fun listEffectiveCompletions(): List<EffectiveCompletion> = withContext(Dispatchers.IO) {
        val uid = AccountManager.getUserId(context)
        val list = ArrayList<EffectiveCompletion>()
        val records = daoCall<List<PlanHistoryEntity>> { dao.getAllByUid(uid, it) }
        // Caches each plan's restart time so that the summary lookup runs once per plan rather
        // than once per row.
        val restartCache = HashMap<Int, Long>()
        records.forEach { r ->
            val restartAt = restartCache.getOrPut(r.level) { getRestartAt(r.level) }
            val completedAt = r.completedAt ?: 0L
            val deletedAt = r.deletedAt ?: 0L
            if (completedAt > 0L && completedAt > restartAt && (deletedAt == 0L || deletedAt < completedAt)) {
                list.add(EffectiveCompletion(r.level, r.period, r.day, completedAt))
            }
        }
        list
    }

    /**
     * Returns Any because the result is the inserted row id (Long), the updated-row count (Int),
     * or Unit when nothing was written.
     */
    suspend fun markCompleted(planId: Int, kind: Int, segment: Int, completedAt: Long, source: Int): Any =
        withContext(Dispatchers.IO) {
            val uid = AccountManager.getUserId(context)
            val ts = truncateMillis(completedAt)
            // The update time is stored in raw milliseconds here, while markDeleted and setRestart
            // store it in whole seconds.
            val updated = System.currentTimeMillis()
            val existing = daoCall<PlanHistoryEntity?> { dao.findEntry(uid, planId, kind, segment, it) }
            if (existing == null) {
                val entity = PlanHistoryEntity(0L, uid, planId, kind, segment, ts, null, source, updated, null, null, null, null)
                return@withContext daoCall<Long> { dao.insertEntry(entity, it) }
            }
            val oldCompleted = existing.completedAt ?: 0L
            val oldDeleted = existing.deletedAt ?: 0L
            // An equal or older completion is ignored entirely, so the source is not replaced
            // either. Example: old completed 10000 and deleted 12000; ts 15000 clears the
            // deletion, while ts 11000 keeps the deletion at 12000.
            if (ts > oldCompleted) {
                // 仅在完成时间更新时覆盖；早于新完成时间的删除时间被清除
                val newDeleted = if (ts > oldDeleted) null else existing.deletedAt
                val updatedRecord = existing.copy(existing.id, existing.uid, existing.level, existing.period, existing.day, ts, newDeleted, source, updated, existing.title, existing.note, existing.tag, existing.comment)
                daoCall<Int> { dao.updateEntry(updatedRecord, it) }
            } else {
                Unit
            }
        }

    /**
     * Records a deletion without touching the completion time or the source, and only a later
     * deletion replaces an earlier one.
     */
    suspend fun markDeleted(planId: Int, kind: Int, segment: Int, deletedAt: Long) =
        withContext(Dispatchers.IO) {
            val uid = AccountManager.getUserId(context)
            val ts = truncateMillis(deletedAt)
            val tsSecond = truncateMillis(System.currentTimeMillis())
            val existing = daoCall<PlanHistoryEntity?> { dao.findEntry(uid, planId, kind, segment, it) }
            if (existing == null) {
                // A deletion may arrive before any completion; the row is then created with no
                // completion time and source 0.
                val entity = PlanHistoryEntity(0L, uid, planId, kind, segment, null, ts, 0, tsSecond, null, null, null, null)
                daoCall<Long> { dao.insertEntry(entity, it) }
                return@withContext
            }
            val oldDeleted = existing.deletedAt ?: 0L
            if (ts > oldDeleted) {
                val updatedRecord = existing.copy(existing.id, existing.uid, existing.level, existing.period, existing.day, existing.completedAt, ts, existing.source, tsSecond, existing.title, existing.note, existing.tag, existing.comment)
                daoCall<Int> { dao.updateEntry(updatedRecord, it) }
            }
        }

    /**
     * Unconditionally overwrites the restart time, even with an earlier value, and returns the
     * insert id or the update count.
     */
    suspend fun setRestart(planId: Int, restartAt: Long): Any = withContext(Dispatchers.IO) {
        val uid = AccountManager.getUserId(context)
        val ts = truncateMillis(restartAt)
        val tsSecond = truncateMillis(System.currentTimeMillis())
        val existing = daoCall<PlanRecord?> { summaryDao.findRecord(uid, planId, it) }
        if (existing == null) {
            val entity = PlanRecord(
                uid = uid,
                planId = planId,
                restartAt = ts,
                updatedAt = tsSecond
            )
            daoCall<Long> { summaryDao.insertRecord(entity, it) }
        } else {
            val updatedRecord = existing.copy(
                restartAt = ts,
                updatedAt = tsSecond
            )
            daoCall<Int> { summaryDao.updateRecord(updatedRecord, it) }
        }
    }

    /**
     * Merges one synced row by last-writer-wins on updatedAt; incoming times are stored without
     * truncation, and non-positive times become null.
     */
    suspend fun importOneLww(
        planId: Int,
        kind: Int,
        segment: Int,
        completedAt: Long,
        deletedAt: Long,
        source: Int,
        updatedAt: Long
    ) = withContext(Dispatchers.IO) {
        val uid = AccountManager.getUserId(context)
        val existing = daoCall<PlanHistoryEntity?> { dao.findEntry(uid, planId, kind, segment, it) }
        if (existing == null) {
            val completedVal = if (completedAt > 0L) completedAt else null
            val deletedVal = if (deletedAt > 0L) deletedAt else null
            val entity = PlanHistoryEntity(0L, uid, planId, kind, segment, completedVal, deletedVal, source, updatedAt, null, null, null, null)
            daoCall<Long> { dao.insertEntry(entity, it) }
            return@withContext
        }
        // The comparison is strict, so on a tie the local row wins. Example: existing updatedAt
        // 2000 and incoming 2000 leave the row unchanged.
        if (updatedAt > existing.updatedAt) {
            val completedVal = if (completedAt > 0L) completedAt else null
            val deletedVal = if (deletedAt > 0L) deletedAt else null
            val updatedRecord = existing.copy(existing.id, existing.uid, existing.level, existing.period, existing.day, completedVal, deletedVal, source, updatedAt, existing.title, existing.note, existing.tag, existing.comment)
            daoCall<Int> { dao.updateEntry(updatedRecord, it) }
        }
    }

    /**
     * Same last-writer-wins rule as importOneLww, applied to the plan's restart record; a
     * restartAt of 0 is stored as given.
     */
    suspend fun importRestartLww(planId: Int, restartAt: Long, updatedAt: Long) =
        withContext(Dispatchers.IO) {
            val uid = AccountManager.getUserId(context)
            val existing = daoCall<PlanRecord?> { summaryDao.findRecord(uid, planId, it) }
            if (existing == null) {
                val entity = PlanRecord(
                    uid = uid,
                    planId = planId,
                    restartAt = restartAt,
                    updatedAt = updatedAt
                )
                daoCall<Long> { summaryDao.insertRecord(entity, it) }
                return@withContext
            }
            if (updatedAt > existing.updatedAt) {
                val updatedRecord = existing.copy(
                    restartAt = restartAt,
                    updatedAt = updatedAt
                )
                daoCall<Int> { summaryDao.updateRecord(updatedRecord, it) }
            }
        }

    /**
     * Returns the sum of the two DAO results, both given the user id and the current time in whole
     * seconds.
     */
    suspend fun migrateAnonymousToUser(userId: String): Int = withContext(Dispatchers.IO) {
        val nowSec = truncateMillis(System.currentTimeMillis())
        val migrated = daoCall<Int> { dao.countSince(userId, nowSec, it) } + daoCall<Int> { summaryDao.deleteSince(userId, nowSec, it) }
        migrated
    }

    /**
     * The done flag is written only at the end. If importSpInternalForUid throws, which happens
     * outside the try, the flag stays unset and the migration runs again next time.
     */
    suspend fun migrateFromLegacySpIfNeeded(): Unit = withContext(Dispatchers.IO) {
        val flagKey = StringDecoder.decode("", "")
        val done = SettingsStore.getBoolean(context, flagKey, false)
        val legacyJson = SettingsStore.getString(context, StringDecoder.decode("", ""), "")
        if (done) return@withContext
        if (legacyJson.isEmpty()) return@withContext
        val uid = AccountManager.getUserId(context).let { if (it.isEmpty()) "" else it }
        importSpInternalForUid(legacyJson, uid, allowOverwrite = false)
        try {
            val planRestartJson = SettingsStore.getString(context, StringDecoder.decode("", ""), "")
            // Gathers the plan ids seen in the legacy completion keys, so that a single global
            // restart time can be applied to each of them.
            val planIdsSet = mutableSetOf<Int>()
            try {
                val historyObj = JSONObject(legacyJson)
                historyObj.keys().forEach { k ->
                    val parts = k.split(*charArrayOf())
                    if (parts.size == 3) {
                        parts[0].toIntOrNull()?.let { planIdsSet.add(it) }
                    }
                }
            } catch (_: Exception) { }
            // Per-plan restart values take precedence; only when that data is absent is the global
            // value copied onto every plan in planIdsSet.
            if (planRestartJson.isNotEmpty()) {
                val obj = JSONObject(planRestartJson)
                obj.keys().forEach { k ->
                    val restartTs = obj.optLong(k, 0L)
                    if (restartTs > 0L) {
                        // Strips a prefix from the key when present, and keys that are not numeric
                        // afterwards are skipped.
                        val id = if (k.startsWith(StringDecoder.decode("", ""))) k.removePrefix(StringDecoder.decode("", "")) else k
                        id.toIntOrNull()?.let { planId ->
                            withContext(Dispatchers.IO) { setRestart(planId, restartTs) }
                            planIdsSet.add(planId)
                        }
                    }
                }
            } else {
                planIdsSet.forEach { planId ->
                    try {
                        val global = SettingsStore.getLong(context, StringDecoder.decode("", ""), 0L)
                        if (global > 0L) withContext(Dispatchers.IO) { setRestart(planId, global) }
                    } catch (_: Exception) { }
                }
            }
        } catch (_: Exception) { }
        SettingsStore.putBoolean(context, flagKey, true)
    }

    /**
     * First folds the legacy keys into one aggregate per (plan, kind, segment), then writes each
     * aggregate at most once.
     */
    private suspend fun importSpInternalForUid(legacyJson: String, targetUid: String, allowOverwrite: Boolean) {
        val completeObj = JSONObject(legacyJson)
        val durationObj = WorkoutRecordDao.collectDurations(context, JSONObject())
        val aggregatedMap = mutableMapOf<Triple<Int, Int, Int>, AggregateKey>()
        val now = System.currentTimeMillis()
        completeObj.keys().forEach { rawKey ->
            val triple = parseKey(rawKey) ?: return@forEach
            val (planId, kind, segment) = triple
            val completeTs = completeObj.optLong(rawKey, 0L)
            // Non-positive legacy timestamps are treated as missing entries.
            if (completeTs <= 0L) return@forEach
            val completeTs2 = truncateMillis(completeTs)
            val hasDuration = durationObj.has(rawKey)
            val durationTs2 = if (hasDuration) truncateMillis(durationObj.optLong(rawKey, 0L)) else 0L
            var finalTs = completeTs2
            var finalSource = 0
            // 时长记录与完成时间相差不超过 2 秒时，采用时长记录的时间并将来源记为 1
            if (hasDuration && (abs(durationTs2 - completeTs2) <= 2000L || durationTs2 == completeTs2)) {
                finalTs = durationTs2
                finalSource = 1
            }
            // For plan 4 the kind and segment are remapped through getSplitPair, so several legacy
            // keys can fold into one aggregate.
            val (mapKind, mapSegment) = if (planId == 4) SegmentCalculator.INSTANCE.getSplitPair(
                planId,
                kind,
                segment
            ) else Pair(kind, segment)
            val key = Triple(planId, mapKind, mapSegment)
            val existing = aggregatedMap[key]
            when {
                existing == null -> aggregatedMap[key] = AggregateKey(finalTs, finalSource)
                else -> {
                    // Collisions keep the latest timestamp, and source 1 wins once any
                    // contributing entry has it.
                    if (finalTs > existing.timestamp) existing.timestamp = finalTs
                    if (existing.source != 1 && finalSource == 1) existing.source = 1
                }
            }
        }
        aggregatedMap.forEach { (key, value) ->
            val (planId, kind, segment) = key
            val existing = daoCall<PlanHistoryEntity?> { dao.findEntry(targetUid, planId, kind, segment, it) }
            if (existing == null) {
                val entity = PlanHistoryEntity(0L, targetUid, planId, kind, segment, value.timestamp, null, value.source, now, null, null, null, null)
                daoCall<Long> { dao.insertEntry(entity, it) }
            } else {
                val oldTs = existing.completedAt ?: 0L
                // With the false that every caller passes, an existing row is updated only when
                // the legacy time is newer; an existing source of 1 is never downgraded.
                if (!allowOverwrite && value.timestamp > oldTs) {
                    val mergedSource = if (existing.source == 1) 1 else value.source
                    // Matches markCompleted: a deletion older than the new completion is cleared,
                    // while an equal or later one is kept.
                    val clearDeleted = if ((existing.deletedAt ?: 0L) < value.timestamp) null else existing.deletedAt
                    val updatedRecord = existing.copy(existing.id, existing.uid, existing.level, existing.period, existing.day, value.timestamp, clearDeleted, mergedSource, now, existing.title, existing.note, existing.tag, existing.comment)
                    daoCall<Int> { dao.updateEntry(updatedRecord, it) }
                }
            }
        }
    }

    /**
     * Safe to repeat because rows are only inserted when absent and only updated when newer, so a
     * second run with the same data writes nothing. It does nothing without a user id or legacy
     * data.
     */
    suspend fun importSpToDbIdempotent() = withContext(Dispatchers.IO) {
        val uid = AccountManager.getUserId(context)
        if (uid.isEmpty()) return@withContext
        val legacyJson = SettingsStore.getString(context, StringDecoder.decode("", ""), "")
        if (legacyJson.isEmpty()) return@withContext
        importSpInternalForUid(legacyJson, uid, allowOverwrite = false)
    }

    suspend fun listAll(): List<PlanHistoryEntity> = withContext(Dispatchers.IO) {
        val uid = AccountManager.getUserId(context)
        daoCall<List<PlanHistoryEntity>> { dao.getAllByUid(uid, it) }
    }

    private data class AggregateKey(
        var timestamp: Long,
        var source: Int
    )


    /**
     * Applies the same effective-completion test as listEffectiveCompletions. Rows whose built
     * keys coincide overwrite each other, and the row read last wins.
     */
    suspend fun buildPlanHistoryConfigJson(): JSONObject = withContext(Dispatchers.IO) {
        val uid = AccountManager.getUserId(context)
        val root = JSONObject()
        val records = daoCall<List<PlanHistoryEntity>> { dao.getAllByUid(uid, it) }
        val restartCache = HashMap<Int, Long>()
        records.forEach { r ->
            val restartAt = restartCache.getOrPut(r.level) { getRestartAt(r.level) }
            val completedAt = r.completedAt ?: 0L
            val deletedAt = r.deletedAt ?: 0L
            if (completedAt > 0L && completedAt > restartAt && (deletedAt == 0L || deletedAt < completedAt)) {
                val key = r.level.toString() + "" + r.period + "" + r.day
                root.put(key, completedAt)
            }
        }
        root
    }

    /**
     * Null times export as 0, and the row's source goes to flag.
     */
    suspend fun exportAll(): List<HistoryRecord> = withContext(Dispatchers.IO) {
        val uid = AccountManager.getUserId(context)
        val entities = daoCall<List<PlanHistoryEntity>> { dao.getAllByUid(uid, it) }
        entities.map { e ->
            HistoryRecord(
                planId = e.level,
                kind = e.period,
                segment = e.day,
                completedAt = e.completedAt ?: 0L,
                deletedAt = e.deletedAt ?: 0L,
                flag = e.source,
                updatedAt = e.updatedAt
            )
        }
    }

    suspend fun exportAllRestart(): List<RestartRecord> = withContext(Dispatchers.IO) {
        val uid = AccountManager.getUserId(context)
        val list = ArrayList<RestartRecord>()
        val entities = daoCall<List<PlanHistoryEntity>> { dao.getAllByUid(uid, it) }
        // Only plans with at least one history row are looked up, so a restart record for a plan
        // without history is not exported; distinct avoids repeated lookups.
        entities.map { it.level }.distinct().forEach { planId ->
            val e2 = daoCall<PlanRecord?> { summaryDao.findRecord(uid, planId, it) }
            if (e2 != null) {
                list.add(
                    RestartRecord(
                        planId = e2.planId,
                        restartAt = e2.restartAt,
                        updatedAt = e2.updatedAt
                    )
                )
            }
        }
        list
    }
}

private suspend fun PlanHistoryRepository.migrateLegacyFirstCoroutine(
    value: Int,
    timestamp: Long
) = setRestart(value, timestamp)

private suspend fun PlanHistoryRepository.migrateLegacySecondCoroutine(
    value: Int,
    timestamp: Long
) = setRestart(value, timestamp)
