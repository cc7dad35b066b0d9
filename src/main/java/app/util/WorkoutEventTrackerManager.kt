/*
 * Counts app opens and workout starts and ends per calendar day, and sends analytics events at
 * most once per date for each event kind. Flags live in a string map keyed as prefix_day_date and
 * prefix_event_date. The map is loaded once from SettingsStore into recordCache, and entries dated
 * outside the current week are pruned before each update. Changes are written back by a coroutine
 * in saveJob that waits three seconds and is restarted on every save. flush cancels that pending
 * write, writes the cache at once and drops it, so the next call reloads from storage.
 */
package app.util

import android.content.Context
import app.ads.AdUrlBuilder
import app.lorlavel.Logger
import app.lorlavel.TaskAsyncManager
import app.model.WorkoutCount
import app.northstar.NorthStarManager
import app.util2.StringDecoder
import app.workout.WorkoutRecordDao
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject
import running.tracker.gps.map.base.BaseApplication
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
*运动事件追踪管理器
 *
* 记录用户运动行为和APP打开行为，并在满足条件时发送事件到分析系统
*/
object WorkoutEventTrackerManager {

    // 运动类型常量
    val runType = StringDecoder.decode(
        "",
        ""
    )
    /**
     * Both type constants are matched by equality in getEventType, recordWorkoutInternal and
     * recordAllEvent. A type equal to neither gives an empty event type.
     */
    val planType = StringDecoder.decode(
        "",
        ""
    )

    // 事件名称常量
    private val openEventName = StringDecoder.decode(
        "",
        ""
    )
    /**
     * The four event-type strings are the prefixes of the day and event keys, and the event name
     * passed to sendEvent. Flags stored under an old prefix stay in the map until cleanOldRecords
     * drops them for falling outside the current week.
     */
    private val startRunEventType = StringDecoder.decode(
        "",
        ""
    )
    private val endRunEventType = StringDecoder.decode(
        "",
        ""
    )
    private val startPlanEventType = StringDecoder.decode(
        "",
        ""
    )
    private val endPlanEventType = StringDecoder.decode(
        "",
        ""
    )

    // 存储键名
    private val storageKey = StringDecoder.decode(
        "",
        ""
    )

    // 协程作用域 和 防抖定时器
    private val scope = CoroutineScope(Dispatchers.Default)
    /**
     * Holds the pending delayed write. saveAllRecords cancels and replaces it, and flushAllRecords
     * checks it to learn whether unwritten changes exist.
     */
    private var saveJob: Job? = null

    // 缓存所有数据，键：规则名_day_日期
    private var recordCache: MutableMap<String, String>? = null

    /**
     * 记录APP打开行为
     * 打开后3秒再保存，若3秒内有新打开，则重新计时
     */
    fun recordOpenOpen() {
        // The work runs through launchIO, so the caller returns before anything is counted or
        // stored.
        TaskAsyncManager.launchIO {
            recordOpenOpenInternal()
        }
    }

    /**
     * 内部方法：记录APP打开行为
     */
    private fun recordOpenOpenInternal() {
        try {
            val context = getApplicationContext()
            val today = getToday()
            val weekKey = getWeekKey()
            val dayKey = "open_day_$today"
            val eventKey = "open_event_$today"

            Logger.logError(
                "recordOpenOpen: today=$today$weekKey, dayKey=$dayKey, eventKey=$eventKey",
                StringDecoder.decode(
                    "",
                    ""
                )
            )
            // Returns the cached map itself, so the assignments below change recordCache directly,
            // before any save.
            val map = getAllRecords(context)

            // 清理旧数据
            cleanOldRecords(map)

            // Only the first open on each date takes this branch. Later opens that day find the
            // day marker and go to the else log.
            if (map[dayKey] != StringDecoder.decode("", "")) {
                map[dayKey] = StringDecoder.decode(
                    "",
                    ""
                ) // 标记今天已统计
                // Counts how many of this week's seven dates have an openEventName_day_ key that
                // holds the marker value.
                val weekCount = countMatchingDays(map, openEventName, weekKey)
                Logger.logError(
                    "recordOpenOpen: 本周累计打开次数=$weekCount",
                    StringDecoder.decode(
                        "",
                        ""
                    )
                )
                // The eventKey marker makes the event fire at most once per date, even if the day
                // flag is later lost and reset.
                if (weekCount >= 1 && map[eventKey] != StringDecoder.decode("", "")) {
                    Logger.logError(
                        "recordOpenOpen: 满足触发条件，发送事件，eventKey=$eventKey",
                        StringDecoder.decode(
                            "",
                            ""
                        )
                    )
                    sendEvent(context, openEventName, weekCount)
                    map[eventKey] = StringDecoder.decode(
                        "",
                        ""
                    ) // 标记事件已发送
                }
                // Nothing is written here. The map goes to the debounced save, which writes it to
                // storage about three seconds later.
                saveAllRecords(context, map)
            } else {
                Logger.logError(
                    StringDecoder.decode(
                        "",
                        ""
                    ),
                    StringDecoder.decode(
                        "",
                        ""
                    )
                )
            }
        } catch (e: Exception) {
            Logger.logError(
                "recordOpenOpenInternal: 异常: ${e.message}",
                StringDecoder.decode(
                    "",
                    ""
                )
            )
        }
    }

    /**
     * 记录运动开始行为
     * @param type 运动类型：跑步记录传[runType]，训练计划结束记录传[planType]
     */
    fun recordWorkoutStart(type: String) {
        TaskAsyncManager.launchIO {

            recordWorkoutInternal(type, true)

            // Runs after recordWorkoutInternal whether or not that call sent an event, and appends
            // "_start" to the raw type string. It is outside any try, so an exception here reaches
            // launchIO.
            if (type == StringDecoder.decode("", "") || type == StringDecoder.decode("", "")) {
                NorthStarManager.INSTANCE.reportEvent(getApplicationContext(),type+"_start")
            }
        }

    }

    /**
     * 记录运动结束行为
     * @param type 运动类型：跑步记录传[runType]，训练计划结束记录传[planType]
     */
    fun recordWorkoutEnd(type: String) {
        TaskAsyncManager.launchIO {

            recordWorkoutInternal(type, false)

            if (type == StringDecoder.decode("", "") || type == StringDecoder.decode("", "")) {
                NorthStarManager.INSTANCE.reportEvent(getApplicationContext(),type+"_end")

            }
        }
    }

    /**
     * 内部方法：记录运动行为
     * @param type 运动类型
     * @param isStart 是否为开始行为
     */
    private fun recordWorkoutInternal(type: String, isStart: Boolean) {
        try {
            val context = getApplicationContext()
            val today = getToday()
            val weekKey = getWeekKey()
            // An unknown type maps to an empty event type, so its keys begin with "_day_" and
            // "_event_".
            val eventType = getEventType(type, isStart)
            val dayKey = "${eventType}_day_$today"
            val eventKey = "${eventType}_event_$today"

            Logger.logError(
                "recordWorkout: type=$type, isStart=$isStart, today=$today$weekKey, eventType=$eventType, dayKey=$dayKey, eventKey=$eventKey",
                StringDecoder.decode(
                    "",
                    ""
                )
            )
            val map = getAllRecords(context)

            // 清理旧数据
            cleanOldRecords(map)

            if (map[dayKey] != StringDecoder.decode("", "")) {
                map[dayKey] = StringDecoder.decode(
                    "",
                    ""
                ) // 标记今天已统计
                // counts comes from the DAO. For example, a stored runCount of 2 gives weekCount
                // 3. Any type other than runType uses planCount.
                val counts = getWorkoutCountThisWeek(context)
                val currentCount = if (type == runType) counts.runCount else counts.planCount
                val weekCount = currentCount + 1
                val actionText = StringDecoder.decode(
                    if (isStart) "" else "",
                    if (isStart) "" else ""
                )
                Logger.logError(
                    "$type $actionText" + weekCount,
                    StringDecoder.decode(
                        "",
                        ""
                    )
                )
                // recordAllEvent runs only on the call that sends this type's event for the day,
                // so the combined event follows the same once-per-date guard.
                if (weekCount >= 1 && map[eventKey] != StringDecoder.decode("", "")) {
                    Logger.logError(
                        "recordWorkout: 满足触发条件，发送事件，eventKey=$eventKey",
                        StringDecoder.decode(
                            "",
                            ""
                        )
                    )
                    sendEvent(context, eventType, weekCount)
                    map[eventKey] = StringDecoder.decode(
                        "",
                        ""
                    ) // 标记事件已发送
                    // recordAllEvent reads the same cached map, which already has today's dayKey
                    // for this type, so only the other type's day flag affects its extra count.
                    recordAllEvent(type, context, isStart, counts)
                }
                saveAllRecords(context, map)
            } else {
                Logger.logError(
                    StringDecoder.decode(
                        "",
                        ""
                    ),
                    StringDecoder.decode(
                        "",
                        ""
                    )
                )
            }
        } catch (e: Exception) {
            Logger.logError(
                "recordWorkoutInternal: 异常: ${e.message}",
                StringDecoder.decode(
                    "",
                    ""
                )
            )
        }
    }

    /**
     * 统计map中本周内已标记的指定前缀的天数
     */
    private fun countMatchingDays(
        map: MutableMap<String, String>,
        eventType: String,
        weekKey: String
    ): Int {
        val weekDays = getWeekDayKeys(eventType, weekKey)
        // For example, if three of the seven generated keys hold the marker, the result is 3.
        // Missing keys do not count.
        return weekDays.count { map[it] == StringDecoder.decode("", "") }
    }

    /**
     * INTENT: 获取本周的年和周编号作为key
     * Uses Calendar with Sunday as first day.
     */
    private fun getWeekKey(): String {
        val calendar = Calendar.getInstance()
        calendar.firstDayOfWeek = Calendar.SUNDAY
        // With the week starting on Sunday and minimalDaysInFirstWeek at 7, week 1 is the first
        // full Sunday-to-Saturday week of the year. getWeekDayKeys uses the same settings to
        // rebuild those dates.
        calendar.minimalDaysInFirstWeek = 7
        val year = calendar.get(Calendar.YEAR)
        val week = calendar.get(Calendar.WEEK_OF_YEAR)
        // getWeekDayKeys splits this result on a separator and parses exactly two integer parts,
        // so the format and the separator must stay in step.
        return String.format(StringDecoder.decode("", ""), year, week)
    }

    /**
     * INTENT: 获取今天的日期字符串
     */
    private fun getToday(): String {
        return try {
            // This date pattern must match the ones in getWeekDayKeys and cleanOldRecords, because
            // keys are matched and compared as strings. On an exception the date becomes empty.
            val sdf = SimpleDateFormat(StringDecoder.decode("", ""), Locale.getDefault())
            sdf.format(Date())
        } catch (e: Exception) {
            Logger.logError(
                "getToday: 异常: ${e.message}",
                StringDecoder.decode(
                    "",
                    ""
                )
            )
            ""
        }
    }

    /**
     * 根据运动类型和事件类型获取事件类型
     * @param type 运动类型
     * @param isStart 是否为开始事件
     * @return 事件类型字符串
     */
    private fun getEventType(type: String, isStart: Boolean): String {
        // Both isStart and type must match. Any other combination falls through to the empty
        // string.
        return if (isStart && type == runType) {
            startRunEventType
        } else if (isStart && type == planType) {
            startPlanEventType
        } else if (!isStart && type == runType) {
            endRunEventType
        } else if (!isStart && type == planType) {
            endPlanEventType
        } else {
            ""
        }
    }

    /**
     * 获取本周内每天的key（前缀_day_日期）
     * @param prefix 前缀
     * @param weekKey 周key
     * @return 本周7天的key列表（周日~周六）
     */
    private fun getWeekDayKeys(prefix: String, weekKey: String): List<String> {
        // The destructuring needs at least two parts, and toInt throws on non-numeric text. The
        // callers' try blocks catch either failure.
        val (yearStr, weekStr) = weekKey.split(StringDecoder.decode("", ""))
        val year = yearStr.toInt()
        val week = weekStr.toInt()
        val calendar = Calendar.getInstance()
        calendar.firstDayOfWeek = Calendar.SUNDAY
        calendar.minimalDaysInFirstWeek = 7
        // clear() removes the current time and date fields, so only the year, week and day of week
        // set below decide each date.
        calendar.clear()
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.WEEK_OF_YEAR, week)
        val result = mutableListOf<String>()
        // DAY_OF_WEEK values 1 to 7 are Calendar.SUNDAY to Calendar.SATURDAY, so the list runs
        // from Sunday to Saturday.
        for (i in 1..7) { // 周日~周六
            calendar.set(Calendar.DAY_OF_WEEK, i)
            val dateStr = SimpleDateFormat(StringDecoder.decode("", ""), Locale.getDefault()).format(calendar.time)
            result.add("${prefix}_day_$dateStr")
        }
        return result
    }

    /**
     * INTENT: 统计本周跑步/计划计划的天数
     * 仅统计"跑步运动天数"和"训练计划天数"，而非每天的训练强度
     */
    private fun getWorkoutCountThisWeek(context: Context): WorkoutCount {
        return try {
            // 通过现有的DAO方法获取本周活跃天数
            val count = WorkoutRecordDao.countActiveDays(context)
            count
        } catch (e: Exception) {
            Logger.logError(
                "getWorkoutCountThisWeek: 异常: ${e.message}",
                StringDecoder.decode(
                    "",
                    ""
                )
            )
            // On failure both counts are zero, so recordWorkoutInternal still computes a weekCount
            // of 1.
            WorkoutCount(0, 0)
        }
    }

    /**
     * 发送事件到分析系统
     * @param context 上下文
     * @param event 事件名称
     * @param count 事件次数
     */
    private fun sendEvent(context: Context, event: String, count: Int) {
        try {
            // For example, event "x" with count 3 gives the value "x_3".
            val eventValue = "${event}_$count"
            Logger.logError(
                "sendEvent: event=$event, count=$count, eventValue=$eventValue",
                StringDecoder.decode(
                    "",
                    ""
                )
            )
            NewAnalyticsHelper.logEvent(context, StringDecoder.decode("", ""), eventValue)
            val prefs = AdUrlBuilder.getPrefs(context)
            val firstInstallDateStr = prefs.getString(StringDecoder.decode("", ""), "")
            // With no stored install date, only the first event is logged and the tagged second
            // event is skipped.
            if (firstInstallDateStr.isNullOrEmpty()) return
            val parts = firstInstallDateStr.split(StringDecoder.decode("", ""))
            // Only the text before the first separator is parsed, as an integer date. If it is not
            // numeric, the exception below skips the second event.
            val firstInstallDate = parts[0].toInt()
            val todayDate = NewAnalyticsHelper.todayDate()
            val days = NewAnalyticsHelper.daysBetween(firstInstallDate, todayDate)
            // A gap of 7 or more days picks the first tag. For example, days = 7 takes the first
            // tag and days = 6 takes the second.
            val installTag = if (days > 6) StringDecoder.decode("", "") else StringDecoder.decode("", "")
            NewAnalyticsHelper.logEvent(context, StringDecoder.decode("", ""), "${eventValue}_$installTag")
        } catch (e: Exception) {
            Logger.logError(
                "sendEvent: 异常: ${e.message}",
                StringDecoder.decode(
                    "",
                    ""
                )
            )
        }
    }

    /**
     * 内存数据及时处理。
     */
    fun flush() {
        // Writing must come before clearing the cache, because flushAllRecords saves recordCache.
        // After the clear, the next read reloads from SettingsStore.
        flushAllRecords(getApplicationContext())
        recordCache = null // 清空缓存
        Logger.logError(
            StringDecoder.decode(
                "",
                ""
            ),
            StringDecoder.decode(
                "",
                ""
            )
        )
    }

    /**
     * Needs BaseApplication.instance to be set before any tracker call.
     */
    private fun getApplicationContext(): Context = BaseApplication.instance.applicationContext

    /**
     * 立即处理所有缓存在内存中的数据到xmlData
     */
    private fun flushAllRecords(context: Context) {
        try {
            val job = saveJob
            // No job or a completed job means nothing is waiting to be written, so the cache is
            // left as it is.
            if (job == null || job.isCompleted) {
                Logger.logError(
                    StringDecoder.decode(
                        "",
                        ""
                    ),
                    StringDecoder.decode(
                        "",
                        ""
                    )
                )
                return
            }
            // Cancelling stops the delayed coroutine from writing again after this direct write,
            // which runs on the caller's thread.
            job.cancel()
            // 直接处理内存缓存
            recordCache?.let { realSaveAllRecords(context, it) }
        } catch (e: Exception) {
            Logger.logError(
                "flushAllRecords: 异常: ${e.message}",
                StringDecoder.decode(
                    "",
                    ""
                )
            )
        }
    }

    /**
     * 每次启动只读取一次到内存缓存
     */
    private fun getAllRecords(context: Context): MutableMap<String, String> {
        // 优先读内存
        recordCache?.let {
            Logger.logError(
                "getAllRecords: 使用内存缓存，cache size=" + it.size,
                StringDecoder.decode(
                    "",
                    ""
                )
            )
            // The same instance is returned each time, so callers share and change one map.
            return it
        }
        // 缓存未命中，读取XmlData
        val json = SettingsStore.getString(context, storageKey, StringDecoder.decode("", ""))
        Logger.logError(
            "getAllRecords: 从XmlData获取json=" + json,
            StringDecoder.decode(
                "",
                ""
            )
        )
        val map = mutableMapOf<String, String>()
        try {
            // If parsing fails, whatever was read so far, possibly nothing, is still cached.
            // Unreadable stored data is then treated as no records and replaced on the next save.
            val obj = org.json.JSONObject(json)
            val keys: Iterator<String> = obj.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                map[key] = obj.getString(key)
            }
        } catch (e: Exception) {
            Logger.logError(
                "getAllRecords: 解析json异常: " + e.message,
                StringDecoder.decode(
                    "",
                    ""
                )
            )
        }
        recordCache = map
        Logger.logError(
            "getAllRecords: 解析后map size=" + map.size,
            StringDecoder.decode(
                "",
                ""
            )
        )
        return map
    }

    /**
     * 防抖保存：每次调用都重置3秒定时器，3秒内无新写入才会真正写入xmlData
     */
    private fun saveAllRecords(context: Context, data: Map<String, String>) {
        // 预先更新内存缓存，保证数据一致性
        recordCache = data.toMutableMap()
        // For example, two saves one second apart cancel the first job, and only one write happens
        // three seconds after the second save. The job writes the map passed in, while recordCache
        // becomes a separate copy.
        saveJob?.cancel()
        saveJob = scope.launch {
            delay(3000)
            realSaveAllRecords(context, data)
        }
    }

    /**
     * 实际写入xmlData
     */
    private fun realSaveAllRecords(context: Context, data: Map<String, String>) {
        try {
            // JSONObject built from a map of strings stores string values, which getAllRecords
            // reads back with getString.
            val json = JSONObject(data)
            SettingsStore.putString(context, storageKey, json.toString())

            Logger.logError(
                "realSaveAllRecords: 保存map size=${data.size} 到XmlData",
                StringDecoder.decode(
                    "",
                    ""
                )
            )
        } catch (e: Exception) {
            Logger.logError(
                "realSaveAllRecords: 异常: ${e.message}",
                StringDecoder.decode(
                    "",
                    ""
                )
            )
        }
    }

    /**
     * 全量规则：发送本周跑步+计划总天数事件
     */
    private fun recordAllEvent(type: String, context: Context, isStart: Boolean, counts: WorkoutCount){
        try {
            val eventName = StringDecoder.decode(
                if (isStart) "" else "",
                if (isStart) "" else ""
            )
            val today = getToday()
            val map = getAllRecords(context)

            // These literal prefixes are looked up in the map that recordWorkoutInternal fills
            // under "${eventType}_day_". They find its flags only when the event-type strings
            // spell the same words.
            val runDayKey = if (isStart) "run_start_day_$today" else "run_end_day_$today"
            val planDayKey = if (isStart) "plan_start_day_$today" else "plan_end_day_$today"

            val runDone = map[runDayKey] == StringDecoder.decode("", "")
            val planDone = map[planDayKey] == StringDecoder.decode("", "")

            // 当前运动类型
            val hasRunToday = type == runType
            val hasPlanToday = type == planType


            // 本周跑步和计划总天数
            val totalWorkout = counts.runCount + counts.planCount

            // For example, with type runType, a plan flag already set today, and counts of run 2
            // and plan 1, the event count is 3 + 2 = 5. A plan without a run today adds 1. Any
            // other type adds 0.
            val addExtra = if (hasRunToday) (if (planDone) 2 else 1) else if (hasPlanToday) (if (runDone) 2 else 1) else 0
            sendEvent(context, eventName, totalWorkout + addExtra)

        } catch (e: Exception) {
            Logger.logError(
                "recordAllEvent: 异常: ${e.message}",
                StringDecoder.decode(
                    "",
                    ""
                )
            )
        }


    }

    /**
     * 清理旧数据（key中的日期不在本周范围内的数据）
     */
    private fun cleanOldRecords(map: MutableMap<String, String>) {
        try {
            val now = Date()
            val weekStart = CalendarUtil.startOfWeek(now)
            val weekEnd = CalendarUtil.endOfWeek(now)
            // The date range check below compares strings, so it needs this pattern to sort in
            // date order.
            val sdf = SimpleDateFormat(StringDecoder.decode("", ""), Locale.getDefault())
            val weekStartStr = sdf.format(weekStart)
            val weekEndStr = sdf.format(weekEnd)
            // The date is taken from capture group 1, or else group 2. Keys where the pattern does
            // not match are skipped and kept.
            val datePattern = Regex(StringDecoder.decode("", ""))
            val keysToRemove = mutableListOf<String>()
            for (key in map.keys) {
                val match = datePattern.find(key)
                val keyDate = match?.groups?.get(1)?.value
                    ?: match?.groups?.get(2)?.value
                    ?: continue
                if (keyDate < weekStartStr || keyDate > weekEndStr) {
                    keysToRemove.add(key)
                }
            }
            Logger.logError(
                "cleanOldRecords: 清理${keysToRemove.size}条非本周数据",
                StringDecoder.decode("", "")
            )
            // Keys are removed after the loop, because removing from map.keys while iterating over
            // it would throw ConcurrentModificationException.
            for (key in keysToRemove) {
                map.remove(key)
            }
        } catch (e: Exception) {
            Logger.logError(
                "cleanOldRecords: 异常: ${e.message}",
                StringDecoder.decode("", "")
            )
        }
    }
}
