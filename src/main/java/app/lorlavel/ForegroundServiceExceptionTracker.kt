/*
 * Tracks foreground-service start exceptions per service name in a multi-process SharedPreferences
 * file and decides whether further starts should be refused. recordException raises a per-service
 * counter and timestamp and sets a blocked flag once the count reaches a threshold: 3 for
 * counter_service and workout_service, 2 for unknown_service. The reset paths set the count back
 * to zero and clear the flag. shouldBlockStart is the gate: it refuses every start when the status
 * provider authority is unknown and the device is locked, then checks the named service's flag and
 * the unknown_service flag. Results are cached in volatile fields whose freshness depends on one
 * shared lastCheckTime and a 2-second window, so refreshing one service also makes the others look
 * fresh, and whether the process name contains ":main" decides which cached fields a process
 * updates.
 */
package app.lorlavel

import android.app.ActivityManager
import android.app.Application
import android.app.KeyguardManager
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import steptracker.stepcounter.pedometer.mapservice.ServiceStatusProvider

/**
 * Preferences are shared between processes, but the cached flags and lastCheckTime below live in
 * each process separately, so two processes can hold different cached answers for the same
 * service.
 */
object ForegroundServiceExceptionTracker {

    /**
     * Used both as the argument to ensureDeviceProtectedPrefs and as the preferences file name.
     * Keys inside are built as "<serviceName>_exception_count", "_last_exception_time",
     * "_is_blocked" and "_last_start_elapsed".
     */
    private const val FSE_PREFS = "fg_service_exception"
    /**
     * Per-service cached flags, volatile so values written by the async reset thread are visible
     * to callers on other threads; they are only consulted as fresh while within CACHE_TTL_MS of
     * lastCheckTime.
     */
    @Volatile private var counterBlocked = false
    @Volatile private var workoutBlocked = false
    @Volatile private var unknownBlocked = false
    /**
     * Wall-clock millis of the last refresh, shared by all three services. Setting it to 0 forces
     * the next check to reread, since now minus 0 always exceeds the 2000 ms window.
     */
    @Volatile private var lastCheckTime: Long = 0
    private const val CACHE_TTL_MS = 2000L

    /**
     * On API 28+ asks Application.getProcessName; below that, it looks up this pid in
     * ActivityManager's running-process list. Returns null when the manager is missing, no entry
     * matches, or anything throws.
     */
    private fun getCurrentProcessName(context: Context): String? {
        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                Application.getProcessName()
            } else {
                val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
                val pid = android.os.Process.myPid()
                val processInfo = am?.runningAppProcesses?.find { it.pid == pid }
                processInfo?.processName
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * True only for a name containing ":main"; a null name gives false, so an unresolved process
     * is handled like the non-":main" process everywhere below.
     */
    private fun isInMainProcess(context: Context): Boolean {
        return try {
            val processName = getCurrentProcessName(context)
            processName?.contains(":main") == true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Asks ServiceStatusProvider first; on any exception it logs and reads the flag straight from
     * the preferences file, which itself yields false if that also fails.
     */
    private fun queryBlockedState(context: Context, serviceName: String): Boolean {
        return try {
            ServiceStatusProvider.queryFseBlocked(context, serviceName)
        } catch (e: Exception) {
            Logger.logError("[FSE] Provider查询异常，降级到SP: ${e.message}", "FSE Tracker")
            readBlockedFromPrefs(context, serviceName)
        }
    }

    /**
     * A missing key or any read failure yields false, i.e. "not blocked".
     */
    private fun readBlockedFromPrefs(context: Context, serviceName: String): Boolean {
        return try {
            val prefs = StepUtils.ensureDeviceProtectedPrefs(context, FSE_PREFS)
                .getSharedPreferences(FSE_PREFS, Context.MODE_MULTI_PROCESS)
            prefs.getBoolean("${serviceName}_is_blocked", false)
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Stores the caller-supplied elapsed time for getLastStartElapsed to read back. apply()
     * returns before the disk write finishes, and a failure is only logged, never reported to the
     * caller.
     */
    fun setLastStartElapsed(context: Context, serviceName: String, elapsedRealtime: Long) {
        try {
            StepUtils.ensureDeviceProtectedPrefs(context, FSE_PREFS)
                .getSharedPreferences(FSE_PREFS, Context.MODE_MULTI_PROCESS).edit()
                .putLong("${serviceName}_last_start_elapsed", elapsedRealtime)
                .apply()
        } catch (e: Exception) {
            Logger.logError("[FSE] 更新启动时间戳失败：serviceName=$serviceName, error=${e.message}", "FSE Tracker")
        }
    }

    /**
     * Not wrapped in try, so failures surface in recordException's catch. Example: first unknown
     * exception takes the count 0→1 (not blocked); the second takes it 1→2 and sets blocked.
     * commit() writes synchronously so other processes rereading the file see the new flag.
     */
    private fun recordUnknownException(context: Context) {
        val prefs = StepUtils.ensureDeviceProtectedPrefs(context, FSE_PREFS)
        val now = System.currentTimeMillis()
        val sp = prefs.getSharedPreferences(FSE_PREFS, Context.MODE_MULTI_PROCESS)

        val lastTime = sp.getLong("unknown_service_last_exception_time", 0)
        val count = sp.getInt("unknown_service_exception_count", 0)
        val newCount = count + 1
        val isBlocked = newCount >= 2

        val editor = prefs
            .getSharedPreferences(FSE_PREFS, Context.MODE_MULTI_PROCESS).edit()
            .putInt("unknown_service_exception_count", newCount)
            .putLong("unknown_service_last_exception_time", now)
            .putBoolean("unknown_service_is_blocked", isBlocked)

        // The commit result is only logged; the in-memory flag below is updated even if the write
        // failed.
        val writeSuccess = editor.commit()

        val isMainProcess = isInMainProcess(context)
        // Only the ":main" process mirrors the flag into unknownBlocked; the other process picks
        // it up on its next query.
        if (isMainProcess) {
            unknownBlocked = isBlocked
        }
        Logger.logError("[FSE] 记录未知异常：计数=$newCount(前=$count), 阻断=$isBlocked, 写入成功=$writeSuccess, 间隔=${if (lastTime > 0) now - lastTime else 0}ms, 进程=${if (isMainProcess) ":main进程" else "主进程"}", "FSE Tracker")
    }

    /**
     * Same counting scheme as unknown exceptions but with threshold 3: counts 1 and 2 stay
     * unblocked, the third exception sets blocked, and later ones keep it set because the test is
     * >= 3. After a successful commit it rereads and, on mismatch, writes the same values once
     * more, logging only the retry's commit result.
     */
    private fun writeServiceException(context: Context, serviceName: String) {
        val prefs = StepUtils.ensureDeviceProtectedPrefs(context, FSE_PREFS)
        val now = System.currentTimeMillis()
        val countKey = "${serviceName}_exception_count"
        val lastTimeKey = "${serviceName}_last_exception_time"
        val blockedKey = "${serviceName}_is_blocked"

        val sp = prefs.getSharedPreferences(FSE_PREFS, Context.MODE_MULTI_PROCESS)
        val lastTime = sp.getLong(lastTimeKey, 0)
        val count = sp.getInt(countKey, 0)
        val newCount = count + 1
        val isBlocked = newCount >= 3

        val spForRead = prefs.getSharedPreferences(FSE_PREFS, Context.MODE_MULTI_PROCESS)
        // 写入前先读取一次全部数据
        try {
            spForRead.all
        } catch (e: Exception) {
            Logger.logError("[FSE] 写入前强制刷新SP文件失败：${e.message}", "FSE Tracker")
        }
        // A default of -1 lets the log tell a missing key apart from a stored zero.
        val beforeCount = spForRead.getInt(countKey, -1)
        val beforeBlocked = spForRead.getBoolean(blockedKey, false)
        Logger.logError("[FSE] 写入前SP状态：serviceName=$serviceName, 计数=$beforeCount, 阻断=$beforeBlocked", "FSE Tracker")

        val editor = spForRead.edit()
            .putInt(countKey, newCount)
            .putLong(lastTimeKey, now)
            .putBoolean(blockedKey, isBlocked)

        val writeSuccess = editor.commit()

        if (writeSuccess) {
            val spForVerify = prefs.getSharedPreferences(FSE_PREFS, Context.MODE_MULTI_PROCESS)
            // 验证前先读取一次全部数据
            try {
                spForVerify.all
            } catch (e: Exception) {
                Logger.logError("[FSE] 验证前强制刷新SP文件失败：${e.message}", "FSE Tracker")
            }
            val verifyCount = spForVerify.getInt(countKey, -1)
            // Defaulting to the opposite of the expected flag makes a missing key count as a
            // mismatch rather than a pass.
            val verifyBlocked = spForVerify.getBoolean(blockedKey, !isBlocked)
            if (verifyCount == newCount && verifyBlocked == isBlocked) {
                Logger.logError("[FSE] SP写入验证成功：serviceName=$serviceName, 计数=$newCount, 阻断=$isBlocked", "FSE Tracker")
            } else {
                Logger.logError("[FSE] SP写入验证失败：serviceName=$serviceName, 期望计数=$newCount/阻断=$isBlocked, 实际计数=$verifyCount/阻断=$verifyBlocked", "FSE Tracker")
                // ✅ 尝试重新写入一次
                Logger.logError("[FSE] SP重试写入结果：serviceName=$serviceName, 成功=${spForRead.edit()
                    .putInt(countKey, newCount)
                    .putLong(lastTimeKey, now)
                    .putBoolean(blockedKey, isBlocked)
                    .commit()}", "FSE Tracker")
            }
        }

        val isMainProcess = isInMainProcess(context)
        // This branch only writes a log line; nothing is sent to the other process here.
        if (isMainProcess && (serviceName == "counter_service" || serviceName == "unknown_service")) {
            try {
                // :main进程写入SP后，主进程在下次查询时会通过Provider获取最新数据
                Logger.logError("[FSE] :main进程写入SP完成，主进程查询时会通过Provider获取最新数据：serviceName=$serviceName", "FSE Tracker")
            } catch (e: Exception) {
                Logger.logError("[FSE] 通知主进程刷新缓存失败：serviceName=$serviceName, error=${e.message}", "FSE Tracker")
            }
        }

        // The counter_service cache is owned by the ":main" process and workout_service by the
        // other one; each process only updates the flag it owns, leaving lastCheckTime untouched.
        if (serviceName == "counter_service") {
            if (isMainProcess) {
                updateCache(serviceName, isBlocked)
            }
        } else if (serviceName == "workout_service") {
            if (!isMainProcess) {
                updateCache(serviceName, isBlocked)
            }
        }

        Logger.logError("[FSE] 记录异常：serviceName=$serviceName, 计数=$newCount(前=$count), 阻断=$isBlocked, 写入成功=$writeSuccess, 间隔=${if (lastTime > 0) now - lastTime else 0}ms, 进程=${if (isMainProcess) ":main进程" else "主进程"}", "FSE Tracker")
    }

    /**
     * Called after a named service exception is recorded, so unknown-service failures seen earlier
     * no longer count toward blocking. Skips the write when the count is already 0; the last
     * exception time is left as it was.
     */
    private fun clearUnknownExceptions(context: Context) {
        try {
            val prefs = StepUtils.ensureDeviceProtectedPrefs(context, FSE_PREFS)
            val sp = prefs.getSharedPreferences(FSE_PREFS, Context.MODE_MULTI_PROCESS)
            val unknownCount = sp.getInt("unknown_service_exception_count", 0)
            
            if (unknownCount > 0) {
                sp.edit()
                    .putInt("unknown_service_exception_count", 0)
                    .putBoolean("unknown_service_is_blocked", false)
                    .commit()
                
                val isMainProcess = isInMainProcess(context)
                if (isMainProcess) {
                    unknownBlocked = false
                }
            }
        } catch (e: Exception) {
            Logger.logError("[FSE] 清零未知异常计数失败：${e.message}", "FSE Tracker")
        }
    }

    /**
     * Any name other than counter_service or workout_service is ignored, so unknownBlocked is
     * never changed through this method.
     */
    private fun updateCache(serviceName: String, blocked: Boolean) {
        when (serviceName) {
            "counter_service" -> counterBlocked = blocked
            "workout_service" -> workoutBlocked = blocked
        }
    }

    /**
     * Reads the blocked flag from preferences, logs it with all three counts (-999 marks a missing
     * count), caches the result and restarts the shared window. If anything throws, it returns the
     * previously cached flag for counter or workout service, or false otherwise, and lastCheckTime
     * is not advanced.
     */
    private fun loadBlockedState(context: Context, serviceName: String): Boolean {
        var result = false
        var errorOccurred = false
        try {
            val prefs = StepUtils.ensureDeviceProtectedPrefs(context, FSE_PREFS)
            val sp = prefs.getSharedPreferences(FSE_PREFS, Context.MODE_MULTI_PROCESS)
            val blockedKey = "${serviceName}_is_blocked"
            val countKey = "${serviceName}_exception_count"
            val timestampKey = "${serviceName}_last_exception_time"
            result = sp.getBoolean(blockedKey, false)
            val count = sp.getInt(countKey, 0)
            val timestamp = sp.getLong(timestampKey, 0)
            
            // 读取所有异常计数，用于日志
            val counterCount = sp.getInt("counter_service_exception_count", -999)
            val workoutCount = sp.getInt("workout_service_exception_count", -999)
            val unknownCount = sp.getInt("unknown_service_exception_count", -999)
            
            val isMainProcess = isInMainProcess(context)
            val processName = if (isMainProcess) ":main进程" else "主进程"
            if (result) {
                Logger.logError(
                    "[FSE] 从SP读取到BLOCKED: serviceName=$serviceName, 计数=$count, 最后异常时间=$timestamp, 进程=$processName, [counter=$counterCount, workout=$workoutCount, unknown=$unknownCount]",
                    "FSE Tracker"
                )
            } else {
                Logger.logError(
                    "[FSE] 从SP读取到NOT BLOCKED: serviceName=$serviceName, 计数=$count, 最后异常时间=$timestamp, 进程=$processName, [counter=$counterCount, workout=$workoutCount, unknown=$unknownCount]",
                    "FSE Tracker"
                )
            }
            
            updateCache(serviceName, result)
            lastCheckTime = System.currentTimeMillis()
        } catch (e: Exception) {
            Logger.logError("[FSE] 读取SP失败: ${e.message}", "FSE Tracker")
            errorOccurred = true
        }
        return if (errorOccurred) {
            when (serviceName) {
                "counter_service" -> counterBlocked
                "workout_service" -> workoutBlocked
                else -> false
            }
        } else {
            result
        }
    }

    /**
     * Order matters: the provider/lock check applies to every name, while the flag checks run only
     * for counter_service and workout_service. Example: workout_service with its own flag false
     * but the unknown flag true is still refused; any other name is allowed unless the first check
     * fires.
     */
    fun shouldBlockStart(context: Context, serviceName: String): Boolean {
        if (isProviderUnavailableAndLocked(context)) {
            Logger.logError("[FSE] 启动被统一拦截：serviceName=$serviceName（Provider不可用且设备未解锁）", "FSE Tracker")
            return true
        }
        
        if (serviceName == "counter_service" || serviceName == "workout_service") {
            if (isServiceBlocked(context, serviceName)) {
                Logger.logError("[FSE] 启动被阻断：serviceName=$serviceName（明确Service异常）", "FSE Tracker")
                return true
            }
            if (isUnknownServiceBlocked(context)) {
                Logger.logError("[FSE] 启动被阻断：serviceName=$serviceName（未知Service异常）", "FSE Tracker")
                return true
            }
        }
        return false
    }

    /**
     * The provider counts as unavailable when the call returns null or throws with a message
     * containing "Unknown authority"; any other exception counts as available. A missing or
     * failing KeyguardManager counts as unlocked, so only a confirmed lock together with an
     * unavailable provider blocks, and any outer failure answers false.
     */
    private fun isProviderUnavailableAndLocked(context: Context): Boolean {
        return try {
            var providerAvailable = true
            try {
                val counterUri = Uri.parse("content://${context.packageName}.SERVICE_STATUS_PROVIDER")
                val testBundle = Bundle()
                testBundle.putString("serviceName", "counter_service")
                val result = context.contentResolver.call(counterUri, "isFseBlocked", null, testBundle)
                providerAvailable = result != null
            } catch (e: Exception) {
                providerAvailable = !(e.message?.contains("Unknown authority") == true)
            }
            
            val isDeviceUnlocked = try {
                val keyguardManager = context.getSystemService(Context.KEYGUARD_SERVICE) as? KeyguardManager
                keyguardManager?.isDeviceLocked?.not() ?: true
            } catch (e: Exception) {
                true
            }
            
            val shouldBlock = !providerAvailable && !isDeviceUnlocked
            
            if (shouldBlock) {
                Logger.logError("[FSE] Provider不可用且设备未解锁，统一拦截：providerAvailable=$providerAvailable, isDeviceUnlocked=$isDeviceUnlocked", "FSE Tracker")
            }
            
            shouldBlock
        } catch (e: Exception) {
            Logger.logError("[FSE] 检测Provider不可用且设备未解锁状态失败：${e.message}", "FSE Tracker")
            false
        }
    }

    /**
     * A fresh cached true returns immediately. Otherwise it queries ServiceStatusProvider, falling
     * back to the preferences flag and then to false, and stores the answer in unknownBlocked.
     */
    private fun isUnknownServiceBlocked(context: Context): Boolean {
        val now = System.currentTimeMillis()
        
        if (now - lastCheckTime < CACHE_TTL_MS && unknownBlocked) {
            return true
        }

        val prefs = StepUtils.ensureDeviceProtectedPrefs(context, FSE_PREFS)
        val sp = prefs.getSharedPreferences(FSE_PREFS, Context.MODE_MULTI_PROCESS)
        // The query is the same on both sides of this test; window expiry only decides whether
        // lastCheckTime is advanced afterwards.
        val isBlocked = if (now - lastCheckTime >= CACHE_TTL_MS) {
            try {
                ServiceStatusProvider.queryFseBlocked(context, "unknown_service")
            } catch (e: Exception) {
                try {
                    sp.getBoolean("unknown_service_is_blocked", false)
                } catch (e2: Exception) {
                    false
                }
            }
        } else {
            try {
                ServiceStatusProvider.queryFseBlocked(context, "unknown_service")
            } catch (e: Exception) {
                try {
                    sp.getBoolean("unknown_service_is_blocked", false)
                } catch (e2: Exception) {
                    false
                }
            }
        }
        unknownBlocked = isBlocked
        // Advancing only after expiry means a check made inside the window does not push back
        // expiry of the shared timestamp for the other services.
        if (now - lastCheckTime >= CACHE_TTL_MS) lastCheckTime = now

        if (isBlocked) {
            return true
        }

        return false
    }

    /**
     * In the non-":main" process, a local request for counter_service or unknown_service is first
     * forwarded through ServiceStatusProvider.forwardReset; the local reset still runs whether or
     * not forwarding succeeded. fromProvider=true skips forwarding so a forwarded request is not
     * sent on again.
     */
    private fun resetServiceState(context: Context, serviceName: String, fromProvider: Boolean) {
        try {
            val stackTrace = Thread.currentThread().stackTrace
            Logger.logError("[FSE] reset被调用：serviceName=$serviceName, fromProvider=$fromProvider, 调用者=${if (stackTrace.size > 3) "${stackTrace[3].className}.${stackTrace[3].methodName}(${stackTrace[3].fileName}:${stackTrace[3].lineNumber})" else "unknown"}", "FSE Tracker")
            
            val isMainProcess = isInMainProcess(context)
            
        if (!isMainProcess && !fromProvider && (serviceName == "counter_service" || serviceName == "unknown_service")) {
            Logger.logError("[FSE] 主进程请求重置 $serviceName，通过 Provider 转发到 :main 进程", "FSE Tracker")
            try {
                ServiceStatusProvider.forwardReset(context, serviceName)
            } catch (e: Exception) {
                Logger.logError("[FSE] Provider转发重置失败：${e.message}，降级为本地重置", "FSE Tracker")
            }
        }
            
            val prefs = StepUtils.ensureDeviceProtectedPrefs(context, FSE_PREFS)
            
            val spBefore = prefs.getSharedPreferences(FSE_PREFS, Context.MODE_MULTI_PROCESS)
            val beforeCount = spBefore.getInt("${serviceName}_exception_count", 0)
            val beforeBlocked = spBefore.getBoolean("${serviceName}_is_blocked", false)
            
            // Clears only the count and flag; the last exception time stays, so later load logs
            // still show the old timestamp.
            val writeSuccess = spBefore.edit()
                .putInt("${serviceName}_exception_count", 0)
                .putBoolean("${serviceName}_is_blocked", false)
                .commit()
            
            // 验证写入是否成功
            if (writeSuccess) {
                val spForVerify = prefs.getSharedPreferences(FSE_PREFS, Context.MODE_MULTI_PROCESS)
                val verifyCount = spForVerify.getInt("${serviceName}_exception_count", -1)
                // Defaults of -1 and true make a missing key read as a failed reset.
                val verifyBlocked = spForVerify.getBoolean("${serviceName}_is_blocked", true)
                if (verifyCount != 0 || verifyBlocked != false) {
                    Logger.logError("[FSE] 重置写入验证失败：serviceName=$serviceName, 期望计数=0/阻断=false, 实际计数=$verifyCount/阻断=$verifyBlocked", "FSE Tracker")
                }
            }
            
            Logger.logError("[FSE] 重置异常记录：serviceName=$serviceName，进程=${if (isMainProcess) ":main进程" else "主进程"}，来自Provider=$fromProvider，重置前计数=$beforeCount/阻断=$beforeBlocked，写入成功=$writeSuccess", "FSE Tracker")
            
            // The process that owns a service's cache clears it and restarts the window; for
            // counter_service and unknown_service the other process sets lastCheckTime to 0 so its
            // next check rereads. workout_service reset in the ":main" process leaves the cache
            // and timestamp alone.
            when (serviceName) {
                "counter_service" -> {
                    if (isMainProcess) {
                        updateCache(serviceName, false)
                        lastCheckTime = System.currentTimeMillis()
                    } else {
                        // 主进程清除缓存时间，下次查询时重新读取
                        lastCheckTime = 0
                    }
                }
                "workout_service" -> {
                    if (!isMainProcess) {
                        updateCache(serviceName, false)
                        lastCheckTime = System.currentTimeMillis()
                    }
                }
                "unknown_service" -> {
                    if (isMainProcess) {
                        unknownBlocked = false
                        lastCheckTime = System.currentTimeMillis()
                    } else {
                        lastCheckTime = 0
                    }
                }
            }
        } catch (e: Exception) {
            Logger.logError("[FSE] 重置失败：serviceName=$serviceName, error=${e.message}", "FSE Tracker")
        }
    }

    /**
     * Within the window it returns the cached flag, including for unknown_service. After expiry it
     * reads the preferences flag directly, without ServiceStatusProvider, updates the matching
     * cache field and restarts the window. Unlike the other readers it rethrows failures, so
     * callers must handle them.
     */
    fun isBlocked(context: Context, serviceName: String): Boolean {
        val now = System.currentTimeMillis()
        
        if (now - lastCheckTime < CACHE_TTL_MS) {
            return isCachedBlocked(serviceName)
        }
        
        try {
            val prefs = StepUtils.ensureDeviceProtectedPrefs(context, FSE_PREFS)
            val sp = prefs.getSharedPreferences(FSE_PREFS, Context.MODE_MULTI_PROCESS)
            
            try {
                sp.all
            } catch (e: Exception) {
                Logger.logError("[FSE] Provider读取前强制刷新SP文件失败：${e.message}", "FSE Tracker")
            }
            
            val spValue = sp.getBoolean("${serviceName}_is_blocked", false)
            
            Logger.logError("[FSE] Provider读取SP: serviceName=$serviceName, spValue=$spValue", "FSE Tracker")
            
            when (serviceName) {
                "counter_service" -> counterBlocked = spValue
                "workout_service" -> workoutBlocked = spValue
                "unknown_service" -> unknownBlocked = spValue
            }
            lastCheckTime = now
            
            return spValue
        } catch (e: Exception) {
            Logger.logError("[FSE] Provider读取SP失败，抛出异常: ${e.message}", "FSE Tracker")
            throw e
        }
    }

    /**
     * Performs no freshness check; an unrecognised name answers false.
     */
    fun isCachedBlocked(serviceName: String): Boolean {
        return when (serviceName) {
            "counter_service" -> counterBlocked
            "workout_service" -> workoutBlocked
            "unknown_service" -> unknownBlocked
            else -> false
        }
    }

    /**
     * A fresh cached true returns at once, but a cached false still goes through the branches
     * below. Example: counter_service in the non-":main" process one second after a refresh with
     * cache false takes the in-window branch, finds shouldUseCache false and queries
     * ServiceStatusProvider through queryBlockedState.
     */
    private fun isServiceBlocked(context: Context, serviceName: String): Boolean {
        val now = System.currentTimeMillis()

        val currentProcessName = getCurrentProcessName(context)
        val isCurrentlyInMainProcess = currentProcessName?.contains(":main") == true
        
        val cachedValue = when (serviceName) {
            "counter_service" -> counterBlocked
            "workout_service" -> workoutBlocked
            else -> false
        }
        
        if (now - lastCheckTime < CACHE_TTL_MS) {
            if (cachedValue) {
                return true
            }
        }

        val windowExpired = now - lastCheckTime >= CACHE_TTL_MS
        // After expiry, counter_service outside ":main" asks ServiceStatusProvider and falls back
        // to loadBlockedState on failure; every other case reads preferences through
        // loadBlockedState.
        val isBlocked = if (windowExpired) {
            // 主进程通过Provider查询，失败时降级到SP
            if (serviceName == "counter_service" && !isCurrentlyInMainProcess) {
                try {
                    val stateFromProvider = ServiceStatusProvider.queryFseBlocked(context, serviceName)
                    updateCache(serviceName, stateFromProvider)
                    lastCheckTime = now
                    Logger.logError("[FSE] 通过Provider刷新缓存：serviceName=$serviceName, blocked=$stateFromProvider", "FSE Tracker")
                    stateFromProvider
                } catch (e: Exception) {
                    Logger.logError("[FSE] Provider查询失败，降级到SP: ${e.message}", "FSE Tracker")
                    loadBlockedState(context, serviceName)
                }
            } else {
                loadBlockedState(context, serviceName)
            }.also { state ->
                // 如果读取后的状态是阻断，输出日志
                if (state) {
                    Logger.logError("[FSE] 刷新缓存后状态为BLOCKED: serviceName=$serviceName", "FSE Tracker")
                }
            }
        } else {
            // Inside the window, the owning process's cached value is used for counter_service and
            // always for workout_service; names other than these two answer false.
            val shouldUseCache = if (serviceName == "counter_service") {
                isCurrentlyInMainProcess
            } else if (serviceName == "workout_service") {
                true
            } else {
                false
            }
            
            if (shouldUseCache) {
                cachedValue
            } else if (serviceName == "counter_service") {
                // 主进程通过Provider查询，失败时降级到SP
                queryBlockedState(context, serviceName)
            } else {
                false
            }.also { state ->
                // 如果读取后的状态是阻断，输出日志
                if (state) {
                    Logger.logError("[FSE] 缓存命中状态为BLOCKED: serviceName=$serviceName, cachedValue=$cachedValue", "FSE Tracker")
                } else if (cachedValue) {
                    Logger.logError("[FSE] 缓存命中状态为ALLOWED (尽管 cachedValue=true): serviceName=$serviceName", "FSE Tracker")
                }
            }
        }

        // Every path ends by caching the result; only a refresh after the window expired restarts it.
        updateCache(serviceName, isBlocked)
        if (windowExpired) lastCheckTime = now

        return isBlocked
    }

    /**
     * Named services record their own exception and then clear the unknown count; unknown_service
     * uses its own threshold; any other name is logged and ignored. A null context or any thrown
     * exception is logged and swallowed, so callers never see a failure.
     */
    fun recordException(context: Context?, serviceName: String) {
        try {
            // 防止 context 为空导致的空指针异常
            if (context == null) {
                Logger.logError("[FSE] 记录异常失败：context为空，serviceName=$serviceName", "FSE Tracker")
                return
            }
            
            when (serviceName) {
                "counter_service", "workout_service" -> {
                    writeServiceException(context, serviceName)
                    clearUnknownExceptions(context)
                }
                "unknown_service" -> recordUnknownException(context)
                else -> {
                    Logger.logError("[FSE] 跳过记录：未知serviceName=$serviceName", "FSE Tracker")
                }
            }
        } catch (e: Exception) {
            Logger.logError("[FSE] 记录异常失败：serviceName=$serviceName, error=${e.message}", "FSE Tracker")
        }
    }

    /**
     * Returns 0 both when nothing was stored and when reading fails, so callers cannot tell these
     * apart.
     */
    fun getLastStartElapsed(context: Context, serviceName: String): Long {
        return try {
            StepUtils.ensureDeviceProtectedPrefs(context, FSE_PREFS)
                .getSharedPreferences(FSE_PREFS, Context.MODE_MULTI_PROCESS)
                .getLong("${serviceName}_last_start_elapsed", 0L)
        } catch (_: Exception) { 0L }
    }

    /**
     * Runs on TaskAsyncManager.asyncIO and returns before the resets finish. Each reset catches
     * its own errors, so a failure for counter_service does not stop workout_service or
     * unknown_service from being reset.
     */
    fun resetAll(context: Context) {
        TaskAsyncManager.asyncIO {
            try {
                Logger.logError("[FSE] 重置所有异常记录", "FSE Tracker")
                
                reset(context, "counter_service")
                reset(context, "workout_service")
                reset(context, "unknown_service")
            } catch (e: Exception) {
                Logger.logError("[FSE] 重置所有异常记录失败：${e.message}", "FSE Tracker")
            }
        }
    }

    /**
     * Local entry point; fromProvider=false lets resetServiceState forward counter and unknown
     * resets from the non-":main" process.
     */
    private fun reset(context: Context, serviceName: String) {
        resetServiceState(context, serviceName, fromProvider = false)
    }

    /**
     * Marks the request as already forwarded, so resetServiceState resets locally without
     * forwarding it again.
     */
    fun resetFromProvider(context: Context, serviceName: String) {
        resetServiceState(context, serviceName, fromProvider = true)
    }
}
