/*
 * Keeps a JSON array of timestamps in SharedPreferences, appending a new one only when it falls in
 * a different calendar week from the last stored entry. recordWeekAsync launches
 * addWeekRecordIfNew on IO. That method loads the array, compares the year-and-week key of the
 * last record with that of the new timestamp, then appends and writes the whole array back.
 * Preferences are wrapped in TimestampedPreferences and cached behind a weak reference in
 * getPrefs.
 */
package app.util

import android.content.Context
import android.content.SharedPreferences
import app.common.TimestampedPreferences
import app.util2.StringDecoder
import java.lang.ref.WeakReference
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * 按周记录时间戳，保存到 SharedPreferences（每周最多一条）
 */
object UserWeekHealthHelper {

    /**
     * These names are decoded once, when the object is first initialised.
     */
    private val prefsName = StringDecoder.decode("", "")
    private val recordsKey = StringDecoder.decode("", "")
    private val placeholderKey = StringDecoder.decode("", "")

    /**
     * The weak reference lets the wrapper be garbage-collected; getPrefs rebuilds it on the next
     * miss.
     */
    private var cachedPrefsRef: WeakReference<TimestampedPreferences>? = null

    /**
     * 记录时间戳（异步）
     * context 本身是 CoroutineScope 时使用它，否则使用 MainScope
     */
    @JvmStatic
    fun recordWeekAsync(context: Context, timestamp: Long) {
        // A context that is not a CoroutineScope gets a fresh MainScope on each call.
        val scope = (context as? CoroutineScope)
            ?: MainScope()

        scope.launch(Dispatchers.IO) {
            // recordWeekAsync returns immediately, and the record is written later on IO.
            addWeekRecordIfNew(context, timestamp)
        }
    }

    /**
     * 记录时间戳（挂起），同一周已有记录则不再写入
     */
    private suspend fun addWeekRecordIfNew(context: Context, timestamp: Long) {
        withContext(Dispatchers.IO) {
            val records = loadRecords(context)

            // Only the last element is compared, so an earlier record from the same week does not
            // block the append.
            if (records.length() > 0) {
                val lastTimestamp = records.getJSONObject(records.length() - 1).getLong(StringDecoder.decode("", ""))
                val lastWeek = computeWeekKey(lastTimestamp)
                // Pair equality needs both year and week to match; days at a year boundary can
                // share a WEEK_OF_YEAR but differ in YEAR, and then count as different weeks.
                val currentWeek = computeWeekKey(timestamp)
                if (lastWeek == currentWeek) return@withContext // 同一周已有记录则跳过
            }

            records.put(JSONObject().apply {
                put(StringDecoder.decode("", ""), timestamp)
            })

            // The whole array is serialised and stored as a single string on each append.
            writeRecords(context, records)
        }
    }

    // -----------------------------
    // 加载记录
    // -----------------------------
    private fun loadRecords(context: Context): JSONArray {
        // If the stored text is not a JSON array, the JSONArray constructor throws JSONException,
        // which propagates out of addWeekRecordIfNew.
        val jsonStr = getPrefs(context).getString(recordsKey, StringDecoder.decode("", ""))
        return JSONArray(jsonStr)
    }

    // -----------------------------
    // 写入记录
    // -----------------------------
    private fun writeRecords(context: Context, records: JSONArray) {
        getPrefs(context).edit().putString(recordsKey, records.toString()).apply()
    }

    // -----------------------------
    // SharedPreferences 缓存
    // -----------------------------
    @Synchronized
    private fun getPrefs(context: Context): SharedPreferences {
        // @Synchronized ensures that concurrent callers on a cache miss build only one wrapper at
        // a time.
        var prefs = cachedPrefsRef?.get()
        if (prefs == null) {
            // The preferences file is opened through the context returned by
            // AppContexts.getDeviceProtectedContext, in MODE_PRIVATE.
            val appContext = AppContexts.getDeviceProtectedContext(context, prefsName)
            prefs = TimestampedPreferences(appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE))
            cachedPrefsRef = WeakReference(prefs)
        }
        return prefs
    }

    // -----------------------------
    // 计算周标识（年 + 周）
    // -----------------------------
    private fun computeWeekKey(timestamp: Long): Pair<Int, Int> {
        // Calendar.getInstance uses the default time zone and locale, so week boundaries and the
        // first day of the week follow device settings.
        val cal = Calendar.getInstance().apply {
            timeInMillis = timestamp
        }
        val year = cal.get(Calendar.YEAR)
        val week = cal.get(Calendar.WEEK_OF_YEAR)
        return Pair(year, week)
    }
}
