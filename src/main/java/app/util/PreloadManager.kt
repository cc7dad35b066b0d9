/*
 * Keeps one process-wide copy of home screen data, built on an IO task and handed out as copies.
 * startPreload sets the loading flag and a start time. The IO task then runs a DataLoader through
 * loadData, a query of the current user's non-deleted workout rows, a bounded wait for plan data,
 * and updateEnd. A copy is kept only if loading is still set and validation passes. Because
 * clear() resets loading, it also acts as a cancel signal: it stops the row loop and the plan
 * wait, and it blocks the final save. takePayload copies the result and clears state,
 * snapshotPayload copies without clearing, and expireIfStale drops data older than the timeout.
 */
package app.util

import android.content.Context
import android.database.Cursor
import app.lorlavel.Logger
import app.lorlavel.TaskAsyncManager
import app.sync.AccountManager
import app.util2.StringDecoder
import app.workout.WorkoutRecordDao

/**
 * NewHome81 数据预加载管理器
 * 负责预加载首页数据
 */
internal class PreloadManager private constructor() {

    companion object {
        private val logTag = StringDecoder.decode("", "")

        /**
         * Volatile lets the unlocked first read in getOrCreate see an instance written inside the
         * lock by another thread.
         */
        @Volatile
        private var instance: PreloadManager? = null

        /**
         * Double-checked locking: once an instance exists, the lock is skipped; the second check
         * inside the lock stops two threads that both saw null from creating two managers.
         */
        fun getOrCreate(): PreloadManager {
            return instance ?: synchronized(this) {
                instance ?: PreloadManager().also { instance = it }
            }
        }
    }

    /**
     * 预加载完成的数据
     */
    data class PreloadedPayload(
        val data: app.home.HomeFragment.NewHomeData,
        val producedAtMs: Long
    )

    // 缓存的预加载数据
    private var data: app.home.HomeFragment.NewHomeData? = null

    // 预加载状态
    private var loading = false
    /**
     * Holds the time the current or last load started, not when it finished; cache age and the
     * plan wait are both measured from it.
     */
    private var loadedAtMs: Long = 0

    // 缓存超时时间：50秒
    private val timeoutMs: Long = 50000

    // 预加载结果
    private var payload: PreloadedPayload? = null

    /**
     * 检查缓存是否有效
     */
    private fun isCacheValid(): Boolean {
        // A payload counts as valid only when no load is running. Age runs from load start: a load
        // started at 1,000 ms is valid at 40,000 (39,000 < 50,000) and invalid at 52,000.
        if (payload == null || loading) {
            return false
        }
        return System.currentTimeMillis() - loadedAtMs < timeoutMs
    }

    /**
     * 验证数据完整性
     */
    private fun validateData(dataLoader: app.home.HomeFragment.NewHomeData?): Boolean {
        // Rejects missing loader data, a null homeVo, or null workoutHistory or hadPlanLevel;
        // everything else passes.
        if (dataLoader == null) {
            Logger.logError(StringDecoder.decode("", ""), logTag)
            return false
        }

        val homeVo = dataLoader.homeVo
        val stepChartMap = dataLoader.stepChartMap
        val waterChartMap = dataLoader.waterChartMap
        val planSchedule = dataLoader.planSchedule

        if (homeVo == null) {
            Logger.logError(StringDecoder.decode("", ""), logTag)
            return false
        }

        // 允许图表数据为空（可能用户没有数据）
        if (stepChartMap.isEmpty() && waterChartMap.isEmpty()) {
            // Two empty chart maps are only logged and do not fail validation.
            Logger.logError(StringDecoder.decode("", ""), logTag)
            // 不立即返回false，继续验证其他数据
        }

        // 验证关键字段
        if (homeVo.workoutHistory == null) {
            Logger.logError(StringDecoder.decode("", ""), logTag)
            return false
        }

        if (homeVo.hadPlanLevel == null) {
            Logger.logError(StringDecoder.decode("", ""), logTag)
            return false
        }

        Logger.logError("NewHome81PreloadManager: 数据验证通过 - workoutHistory:${homeVo.workoutHistory.size}, hadPlanLevel:${homeVo.hadPlanLevel.size}, stepChart:${stepChartMap.size}, waterChart:${waterChartMap.size}, planSchedule:${planSchedule.size}", logTag)

        return true
    }

    /**
     * 查询运动记录
     * 不使用分页，直接查询全部数据
     */
    private fun queryWorkoutRecords(context: Context, dataLoader: app.home.HomeFragment.DataLoader): Int {
        // Counts only rows that processRecord reports as successful, not every row read.
        var count = 0
        var cursor: Cursor? = null
        try {
            val contentResolver = context.contentResolver
            val userId = AccountManager.getUserId(context)

            // Selects only rows not marked deleted whose uid equals the current account id.
            val where = "isdelete=0 AND uid='$userId'"

            Logger.logError("NewHome81PreloadManager: 开始查询数据库 - userId: $userId", logTag)

            cursor = contentResolver.query(
                WorkoutRecordDao.contentUri,
                null,
                where,
                null,
                StringDecoder.decode("", "")
            )

            // With no cursor, no rows are processed and the result is 0.
            if (cursor == null) {
                Logger.logError(StringDecoder.decode("", ""), logTag)
                return 0
            }

            Logger.logError("NewHome81PreloadManager: 查询到运动记录数量: ${cursor.count}", logTag)

            if (cursor.count > 0) {
                // Checking loading on each row lets clear() from another thread end the read
                // partway; count then covers only rows handled so far.
                while (cursor.moveToNext() && loading) {
                    // The per-row try logs a failing row and moves on to the next one.
                    try {
                        val success = dataLoader.processRecord(context, cursor)
                        if (success) {
                            count++
                            if (count <= 3) { // 记录前3条数据的日志
                                // Only the first three successful rows log their id column.
                                val uuid = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("", "")))
                                Logger.logError("NewHome81PreloadManager: 处理运动记录 $count - UUID: $uuid", logTag)
                            }
                        }
                    } catch (e: Exception) {
                        Logger.logError("NewHome81PreloadManager: 处理运动记录异常: ${e.message}", logTag)
                        e.printStackTrace()
                    }
                }
            } else {
                Logger.logError(StringDecoder.decode("", ""), logTag)
            }
        } catch (e: Exception) {
            // A failure in the query or the loader ends the method, which still returns the count
            // reached so far.
            Logger.logError("${e.message}", logTag)
            e.printStackTrace()
        } finally {
            // The cursor is closed on every path, including the early return of 0.
            cursor?.close()
        }
        return count
    }

    /**
     * 等待计划数据就绪或超时
     */
    private fun awaitPlan(dataLoader: app.home.HomeFragment.DataLoader) {
        // Sixty 100 ms sleeps cap the loop at about 6 seconds of sleeping.
        val maxWaitCount = (60L).toInt()
        var loopCount = 0

        Logger.logError(StringDecoder.decode("", ""), logTag)

        while (loopCount < maxWaitCount && loading) {
            val data = dataLoader.getDataARRAY()
            val planSchedule = data?.planSchedule
            val planCount = planSchedule?.size ?: 0
            // Elapsed time is measured from preload start, so loadData and the query use up the
            // 6-second budget. For example, if they took 5,000 ms, at most about 1,000 ms of
            // waiting remains.
            val waitTime = System.currentTimeMillis() - loadedAtMs

            // 如果有计划数据或者等待时间超过6秒，就跳出
            if (planCount > 0 || waitTime > 6000) {
                Logger.logError("${planCount}${waitTime}", logTag)
                break
            }

            try {
                Thread.sleep(100)
                // The counter advances only after a full sleep; an interrupt leaves the loop
                // instead.
                loopCount++
                if (loopCount % 10 == 0) { // 每秒输出一次日志
                    // Every tenth pass, about once a second, logs the time slept (loopCount × 100
                    // ms).
                    Logger.logError("NewHome81PreloadManager: 等待计划数据中... ${(loopCount * 100L)}", logTag)
                }
            } catch (e: InterruptedException) {
                Logger.logError(StringDecoder.decode("", ""), logTag)
                break
            }
        }

        // Only exhausting all 60 passes reaches this log; early breaks skip it.
        if (loopCount >= maxWaitCount) {
            Logger.logError(StringDecoder.decode("", ""), logTag)
        }
    }

    /**
     * 如果缓存已过期则清理
     */
    fun expireIfStale(): Unit {
        // Checks data rather than payload and uses >, so an age of exactly 50,000 ms is kept here
        // even though isCacheValid already treats it as invalid.
        if (data != null && System.currentTimeMillis() - loadedAtMs > timeoutMs) {
            Logger.logError(StringDecoder.decode("", ""), logTag)
            clear()
        }
    }

    /**
     * 清理所有状态
     */
    fun clear(): Unit {
        Logger.logError(StringDecoder.decode("", ""), logTag)
        data = null
        payload = null
        // Setting loading to false also cancels any running IO task: its loops stop and its result
        // is not saved.
        loading = false
        loadedAtMs = 0
    }

    /**
     * 取出并清理预加载数据，返回拷贝
     */
    @Synchronized
    fun takePayload(): PreloadedPayload? {
        val cached = payload
        val result = cached?.let {
            PreloadedPayload(it.data.copy(), it.producedAtMs)
        }
        // Clearing after the read means a payload is returned at most once. Because clear() resets
        // loading, calling this during a load also cancels that load.
        clear()
        return result
    }

    /**
     * 快照数据但不清理
     */
    @Synchronized
    fun snapshotPayload(): PreloadedPayload? {
        // Leaves state untouched, so repeated calls return copies of the same payload until it is
        // cleared.
        val current = payload ?: return null
        return PreloadedPayload(current.data.copy(), current.producedAtMs)
    }

    /**
     * 启动预加载
     */
    fun startPreload(context: Context) {
        // Skips starting a new load while one is running or while a fresh payload exists.
        if (loading || isCacheValid()) {
            Logger.logError(StringDecoder.decode("", ""), logTag)
            return
        }

        Logger.logError(StringDecoder.decode("", ""), logTag)
        loading = true
        // This start time drives isCacheValid, awaitPlan's 6-second limit and expireIfStale.
        loadedAtMs = System.currentTimeMillis()

        // 在IO线程中执行预加载
        TaskAsyncManager.launchIO {
            try {
                // 创建数据加载器
                val dataLoader = app.home.HomeFragment.DataLoader()
                // The unit type is set on the loader before loadData runs.
                dataLoader.setUnitType(NumberFormatter.getUnitType(context))

                // 开始加载流程
                if (dataLoader.loadData(context)) {
                    val logTag2 = StringDecoder.decode("", "");
                    val logMsg2 = StringDecoder.decode("", "");
                    Logger.logError(logMsg2, logTag2)

                    // 执行数据查询
                    val recordCount = queryWorkoutRecords(context, dataLoader)
                    Logger.logError("NewHome81PreloadManager: 数据库查询完成 - 处理运动记录: $recordCount", StringDecoder.decode("", ""))

                    // 等待计划数据就绪
                    awaitPlan(dataLoader)

                    // 完成数据更新
                    val updateResult = dataLoader.updateEnd(context)
                    Logger.logError("NewHome81PreloadManager: updateEnd完成 - 成功: $updateResult", StringDecoder.decode("", ""))

                    // 只有在未被取消且数据验证通过时才保存数据
                    if (loading && validateData(dataLoader.getDataARRAY())) {
                        // 拷贝数据保存
                        val currentData = dataLoader.getDataARRAY()!!
                        // The !! relies on getDataARRAY still returning non-null, as validateData
                        // just checked.
                        val dataCopy = currentData.copy()
                        data = dataCopy
                        // producedAtMs is the finish time, while loadedAtMs stays at the start
                        // time, so cache age counts from the start.
                        payload = PreloadedPayload(dataCopy, System.currentTimeMillis())

                        val stepChartSize = dataCopy.stepChartMap.size
                        val waterChartSize = dataCopy.waterChartMap.size
                        val planScheduleSize = dataCopy.planSchedule.size
                        val workoutHistorySize = dataCopy.homeVo?.workoutHistory?.size
                        val bestRecords = dataCopy.homeVo?.bestRecords

                        Logger.logError("NewHome81PreloadManager: 预加载完成 - stepChartMap:$stepChartSize, waterChartMap:$waterChartSize, planSchedule:$planScheduleSize, workoutHistory:$workoutHistorySize, bestRecords:$bestRecords", StringDecoder.decode("", ""))
                    } else {
                        val logTag2 = StringDecoder.decode("", "");
                        val logMsg2 = StringDecoder.decode("", "")
                        Logger.logError(logMsg2, logTag2)
                        // A cancelled or invalid result also clears any older payload.
                        clear()
                    }
                } else {
                    val logTag = StringDecoder.decode("", "");
                    val logMsg = StringDecoder.decode("", "")
                    Logger.logError(logMsg, logTag)
                }
            } catch (e: Exception) {
                Logger.logError("NewHome81PreloadManager: 预加载失败: ${e.message}", StringDecoder.decode("", ""))
                e.printStackTrace()
                // Any exception in the pipeline discards all cached state.
                clear()
            } finally {
                // 重置加载状态
                loading = false
            }
        }
    }
}
