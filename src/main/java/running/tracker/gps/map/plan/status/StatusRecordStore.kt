/*
 * Turns the signed-in user's plan status rows into a JSON array of level, status and update time,
 * and writes such an array back into the local database. Both directions look up the user id
 * first, so records of other users are never read or written. Database calls are suspending, so
 * each method wraps them in runBlocking and holds its calling thread until they finish.
 */
package running.tracker.gps.map.plan.status

import android.content.Context
import app.planstatus.data.PlanStatusEntity
import app.sync.AccountManager
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject

/**
 * Plan status records of the signed-in user as JSON for the cloud backup, and their restore
 * (a cloud record wins when it is newer than the local one).
 */
object StatusRecordStore {
    /**
     * These keys are shared by export and import; renaming one breaks the restore of older
     * backups.
     */
    private const val KEY_LEVEL = "level"
    private const val KEY_STATUS = "status"
    private const val KEY_UPDATED_AT = "updatedAt"

    @JvmStatic
    fun exportRecords(context: Context): String {
        val uid = AccountManager.getUserId(context)
        // Blocks the calling thread until the query returns.
        val records = runBlocking { PlanStatusDatabase.getInstance(context).statusDao().findAllByUid(uid) }
        val array = JSONArray()
        for (record in records) {
            array.put(
                JSONObject()
                    .put(KEY_LEVEL, record.level)
                    .put(KEY_STATUS, record.status)
                    .put(KEY_UPDATED_AT, record.updatedAt)
            )
        }
        // With no records the result is "[]".
        return array.toString()
    }

    /** Returns how many records were stored. */
    @JvmStatic
    fun importRecords(context: Context, json: String): Int {
        val uid = AccountManager.getUserId(context)
        val dao = PlanStatusDatabase.getInstance(context).statusDao()
        // Text that is not a JSON array throws JSONException here, before anything is written.
        val array = JSONArray(json)
        var inserted = 0
        runBlocking {
            for (i in 0 until array.length()) {
                // Entries that are not objects are skipped, not counted.
                val obj = array.optJSONObject(i) ?: continue
                val level = obj.optInt(KEY_LEVEL)
                // A missing key reads as 0, for level and status too.
                val updatedAt = obj.optLong(KEY_UPDATED_AT)
                val local = dao.findByUidAndLevel(uid, level)
                // Strictly newer only: with a local updatedAt of 1000, a cloud record at 1000 is
                // skipped and one at 1001 is written. A record with no updatedAt (read as 0) is
                // written only when no local row exists.
                if (local == null || updatedAt > local.updatedAt) {
                    dao.insert(PlanStatusEntity(uid = uid, level = level, status = obj.optInt(KEY_STATUS), updatedAt = updatedAt))
                    inserted++
                }
            }
        }
        return inserted
    }
}
