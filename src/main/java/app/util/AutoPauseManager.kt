/*
 * Watches a workout's speed once a second and raises pause and resume callbacks once the speed has
 * stayed low or high for several consecutive checks. start launches a loop on the given scope that
 * calls checkPause only while AppConfig.workoutState is 1. checkPause gets a km/h speed from
 * getCurrentSpeed. That speed is the location tracker's GPS speed when the latest fix is fresh and
 * precise enough; otherwise it is derived from WorkoutSession distance and move time. Counters,
 * the pause flag and the last GPS and session readings are mutable fields shared by these steps,
 * and stop cancels the loop.
 */
package app.util

import android.location.Location
import config.AppConfig
import app.lorlavel.Logger
import app.media.GeoUtils
import app.media.LocationTracker
import app.track.WorkoutSession
import app.util2.StringDecoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * 自动暂停管理器
 *
 * 核心能力：
 * ✔ 自动暂停 / 恢复（带累计次数防抖）
 * ✔ 优先使用 GPS（带基本的位置漂移检测）
 * ✔ GPS 不稳定时回退到 WorkoutSession 的距离/时间计算速度
 * ✔ 使用外部传入的 CoroutineScope 运行轮询
 */
class AutoPauseManager(
    private val session: WorkoutSession,
    private val onAutoPause: () -> Unit,
    private val onPauseChanged: (Boolean) -> Unit,
    private val coroutineScope: CoroutineScope
) {

    private val logTag = StringDecoder.decode("", "")

    // --------------------------
    // 配置
    // --------------------------

    private val slowSpeedThreshold = 0.20f
    /**
     * Both speed thresholds are in km/h, because checkPause compares them with getCurrentSpeed's
     * result; speeds strictly between 0.20 and 1.0 leave both counters unchanged.
     */
    private val fastSpeedThreshold = 1.0f
    /**
     * Number of consecutive slow or fast checks needed before pausing or resuming; at one check
     * per second, this is about four seconds.
     */
    private val minCount = 4L

    /**
     * Accuracy radii as reported by Location.getAccuracy; a fix whose radius exceeds poorAccuracy
     * is never treated as accurate.
     */
    private val goodAccuracy = 10f
    private val mediumAccuracy = 20f
    private val poorAccuracy = 40f

    /**
     * Maximum fix age in milliseconds for each accuracy band; the more precise band gets the
     * shortest window.
     */
    private val goodAccuracyTime = 5_000L
    private val mediumAccuracyTime = 10_000L
    private val poorAccuracyTime = 15_000L

    /**
     * Turns a per-second speed into km/h, e.g. 1.5 m/s becomes 5.4 km/h.
     */
    private val speedFactor = 3.6f
    /**
     * Moves shorter than this between the stored and the current fix count as possible drift in
     * calcSpeedByDistance.
     */
    private val distanceThreshold = 0.5f
    private val millisPerSecond = 1000f

    // --------------------------
    // 状态机
    // --------------------------

    private var slowCount = 0L
    private var fastCount = 0L
    private var autoPaused = false

    // 协程
    private var loopJob: Job? = null

    // 传感器辅助状态
    private var lastDistance = 0f
    /**
     * Holds the wall-clock time of the previous session-based reading, not session move time; zero
     * means no reading yet, which selects the average-speed path.
     */
    private var lastMoveTime = 0L

    // GPS 辅助状态
    private var lastSpeed = 0f
    /**
     * Reference fix for drift detection; it is not replaced while drift is detected, so the
     * interval measured from it keeps growing.
     */
    private var lastLocation: Location? = null
    private var lastLocationTime = 0L

    // 其他状态
    private var idleTicks = 0L


    // --------------------------
    // 核心方法：获取速度（km/h）
    // --------------------------
    fun getCurrentSpeed(): Float {
        // isLocationAccurate reads the tracker separately, so loc may come from a slightly later
        // moment than the fix that was judged.
        val loc = LocationTracker.getInstance().location
        val now = System.currentTimeMillis()

        val speedMs = if (isLocationAccurate()) {
            resolveGpsSpeed(loc, now)
        } else {
            calcSensorSpeed(now)
        }

        return speedMs * speedFactor
    }


    /* ------------------------------------------------------
     * 传感器速度：使用：距离差 ÷ 时间
     * ----------------------------------------------------- */
    private fun calcSensorSpeed(now: Long): Float {
        // Session move time goes from milliseconds to seconds; zero or less means nothing has been
        // timed yet, so speed is 0.
        val moveTime = session.getMoveTime() / millisPerSecond
        if (moveTime <= 0f) return 0f

        val distance = session.getDistance().toFloat()

        // 第一次
        if (lastMoveTime == 0L) return calcFallbackSpeed(distance, now, moveTime)

        // After the first reading, speed is the distance gained since the previous call divided by
        // the wall-clock time between calls, not a session average.
        return calcSecondSpeed(distance, now)
    }

    /* ------------------------------------------------------
     * GPS准确：
     *  返回机器解析的速率
     * ----------------------------------------------------- */
    private fun resolveGpsSpeed(loc: Location?, now: Long): Float {
        val gpsSpeed = LocationTracker.getInstance().speed // m/s
        Logger.logError(
                "GPS ok\uff0ccurrent GPS speed: " + gpsSpeed,
                logTag
        )

        // The first GPS reading only stores a reference fix; if loc is null nothing is stored, and
        // the next call takes this branch again.
        if (lastLocation == null) {
            saveLastLocation(loc, now, gpsSpeed)
            return gpsSpeed
        } else if(loc != null) {
            return calcSpeedByDistance(loc, now, gpsSpeed)
        }

        // With a reference stored but no current fix, the reported GPS speed passes through
        // unchanged.
        return gpsSpeed
    }

    private fun calcSpeedByDistance(loc: Location, now: Long, gpsSpeed: Float): Float =
        lastLocation!!.let { last ->
            val dist = GeoUtils.distance(last, loc)

            val diffSec = (now - lastLocationTime) / millisPerSecond
            // Drift case: the position barely moved, yet GPS reports more than 0.20 km/h (about
            // 0.056 m/s). Example: 0.3 moved over 2 s gives 0.15 per second, which replaces the
            // reported speed.
            if (dist < distanceThreshold && gpsSpeed * speedFactor > slowSpeedThreshold) {
                // 定位异常：位置漂移
                val computed = if (diffSec > 0) dist / diffSec else 0f
                Logger.logError(
                    "检测到可能的位置漂移，使用距离计算速度: $computed",
                    logTag
                )
                computed
            } else {
                // 正常更新
                updateLastLocation(loc, now, gpsSpeed)
                // Only a normal reading refreshes the reference fix.
                gpsSpeed
            }
        }

    /* ------------------------------------------------------
     * GPS不准确：反馈的速率
     * ----------------------------------------------------- */
    private fun calcSecondSpeed(distance: Float, now: Long): Float {
        val delta = distance - lastDistance
        // The time base is wall-clock between calls, so two calls in the same millisecond or a
        // clock step backwards give dt <= 0.
        val dt = (now - lastMoveTime) * 1f / millisPerSecond

        // The baseline moves forward before the dt check, so even a zero-interval call replaces
        // it.
        lastDistance = distance
        lastMoveTime = now

        if (dt <= 0f) {
            Logger.logError(
                "Second GPS bad\uff0crecord distance: "
                        + "$distance, "
                        + "moveTime: "
                        + "$dt, "
                        + "speed 0f",
                logTag
            )
            return 0f
        }

        // Example: distance rising from 100 to 103 over 1.5 s gives 2.0 per second, which
        // getCurrentSpeed turns into 7.2 km/h.
        val speed = delta / dt
        Logger.logError(
                "Second GPS bad, record distance: "
                        + "$distance, "
                        + "moveTime: "
                        + "$dt, "
                        + "speed: "
                        + speed,
                logTag
        )
        return speed
    }

    /* ------------------------------------------------------
     * GPS bad，record累计距离 / moveTime
     * ----------------------------------------------------- */
    private fun calcFallbackSpeed(
        distance: Float,
        now: Long,
        moveTime: Float
    ): Float {
        // Seeds the baseline so the next calcSensorSpeed call takes the delta path.
        lastDistance = distance
        lastMoveTime = now

        if (moveTime <= 0f) {
            Logger.logError(
                "GPS bad\uff0c record distance: "
                        + "$distance, "
                        + "moveTime: "
                        + "$moveTime, "
                        + "speed 0f",
                logTag
            )
            return 0f
        }

        // Average over the whole session, e.g. 600 over 300 s of move time gives 2.0 per second.
        val speed = distance / moveTime
        Logger.logError(
                "GPS bad\uff0c record distance: "
                        + "$distance, "
                        + "moveTime: "
                        + "$moveTime, "
                        + "speed: "
                        + speed,
                logTag
        )
        return speed
    }

    /* ------------------------------------------------------
     * 检查位置有效性
     * ----------------------------------------------------- */
    private fun isLocationAccurate(): Boolean {
        // No fix, or a fix without an accuracy value, keeps the speed source on the session data.
        val loc = LocationTracker.getInstance().location ?: return false
        if (!loc.hasAccuracy()) return false

        val acc = loc.accuracy
        val now = System.currentTimeMillis()
        val age = now - loc.time

        // Example: accuracy 15 falls in the medium band, so the fix may be at most 10 s old;
        // accuracy 50 returns false at once.
        val maxAge =
            when {
                acc <= goodAccuracy -> goodAccuracyTime
                acc <= mediumAccuracy -> mediumAccuracyTime
                acc <= poorAccuracy -> poorAccuracyTime
                else -> return false
            }

        // Age compares the fix's own timestamp with the device clock, and GeoUtils.isValidLocation
        // must also accept the fix.
        return age <= maxAge && GeoUtils.isValidLocation(loc)
    }

    /**
     * True only when AppConfig.sportMode equals 1; otherwise checkPause drops an active pause.
     */
    private fun isTrackingEnabled(): Boolean =
        AppConfig.sportMode == 1


    /* ------------------------------------------------------
     * 计算暂停
     * ----------------------------------------------------- */
    private fun checkPause() {
        // A pause left standing while tracking is off is cleared, with its counters, before the
        // new evaluation.
        if (autoPaused && !isTrackingEnabled()) {
            autoPaused = false
            resetState()
        }

        val speedKmh = getCurrentSpeed()
        // This second accuracy check is separate from the one in getCurrentSpeed, so the speed
        // source and this flag can disagree if the fix changes between the calls.
        val locationGood = isLocationAccurate()
        // The logged speed is followed by one of two decoded strings, picked by whether the fix
        // was accurate.
        val link = if (locationGood) StringDecoder.decode(
            "D9DjAYI2C0RSH5h7hhaIqweF2i2cl0gc/v0B9dQ9iNY=",
            "python_secret_320702"
        )  else StringDecoder.decode(
            "PCoyKlIHhRyuwvmo/RZSTY6MZ0+Oahkt66yl905yIr4=",
            "go_secret_a1f7c6"
        )

        Logger.logError(
            "$speedKmh$link",

            logTag
        )

        if (!locationGood) {
            // Each consecutive inaccurate check adds a tick; after 30, about 30 s, a standing
            // pause is cleared and onPauseChanged(true) is raised.
            idleTicks++
            if (idleTicks >= 30 && autoPaused) {
                idleTicks = 0
                resetState()
                autoPaused = false
                onPauseChanged(true)
                Logger.logError(
                         StringDecoder.decode(
                             "oO6TnFxGvIMrh5T4XaKKWzS6XMoEf7lobL46zsjMwoxcj9zO7pbNePbL7C2+iY3g",
                             "python_secret_320702"
                         ),
                         logTag
                )
            }
            // With poor GPS the slow and fast counters stay untouched, so a short fix loss does
            // not break a streak.
            return
        } else {
            // A single accurate check restarts the bad-GPS count.
            idleTicks = 0
        }

        // A slow reading clears the fast streak and the reverse, so each counter holds consecutive
        // checks only.
        if (speedKmh <= slowSpeedThreshold) {
            slowCount++
            fastCount = 0
            Logger.logError(
                    StringDecoder.decode(
                        "oO6TnMhdbAkqvYrJqaRJ0zjzFRB+uOMXFyZUCfuOOwE=",
                        "python_secret_320702"
                    ),
                    logTag
            )
        } else if (speedKmh >= fastSpeedThreshold) {
            fastCount++
            slowCount = 0
            Logger.logError(
                   StringDecoder.decode(
                       "oO6TnFxGvIMrh5T4XaKKWzS6XMoEf7lobL46zsjM2MVqG8/RwT1E2Y+oxOyhTKJh",
                       "python_secret_320702"
                   ),
                   logTag
            )
        }

        // The pause fires on the fourth consecutive slow check, and only once while autoPaused
        // stays true.
        if (!autoPaused && speedKmh <= slowSpeedThreshold && slowCount >= minCount) {
            autoPaused = true
            onAutoPause()
            Logger.logError(
                        StringDecoder.decode(
                            "oO6TnNSh9oytZulwk+xbbfB+oTNtJH3ey/MVZ2xcbWM=",
                            "python_secret_320702"
                        ),
                        logTag
                )
        }

        // Resuming needs the same four-check streak of fast readings while paused.
        if (autoPaused && speedKmh >= fastSpeedThreshold && fastCount >= minCount) {
            onPauseChanged(false)
            Logger.logError(
                 StringDecoder.decode(
                     "oO6TnNSh9oytZulwk+xbbfB+oTNtJH3ey/MVZ2xcbfZAzmxY8K3v//yNyLkcYXI3",
                     "python_secret_320702"
                 ),
                 logTag
            )
        }
    }


    /* ------------------------------------------------------
     * 保存上一次位置
     * ----------------------------------------------------- */
    private fun saveLastLocation(loc: Location?, now: Long, gpsSpeed: Float) {
        // A copy of the fix is stored, so later changes to the tracker's object do not move the
        // reference.
        loc?.let {
            lastLocation = Location(it)
            lastLocationTime = now
            lastSpeed = gpsSpeed
        }
    }

    /* ------------------------------------------------------
     * 重置状态
     * ----------------------------------------------------- */
    private fun resetState() {
        // Clears the streak counters through reset and also the bad-GPS ticks; callers set
        // autoPaused themselves.
        reset()
        idleTicks = 0
    }

    private fun updateLastLocation(loc: Location, now: Long, gpsSpeed: Float) {
        lastLocation = Location(loc)
        lastLocationTime = now
        lastSpeed = gpsSpeed
    }

    /**
     * Public reset clears only the streak counters; autoPaused, idleTicks and stored readings keep
     * their values.
     */
    fun reset() {
        slowCount = 0
        fastCount = 0
        Logger.logError(
                StringDecoder.decode(
                    "lnxOA/1iufxMYjxp/ef4RbMg3ksdDHjoisYtmzk9EYU=",
                    "python_secret_320702"
                ),
                logTag
        )
    }

    /**
     * 启动这个协程
     */
    fun start() {
        // A running loop is kept, so repeated start calls never launch a second poller.
        if (loopJob?.isActive == true) {
            Logger.logError(
                    StringDecoder.decode(
                        "HuQT6NbYk8n2+rrISb5JaAo0K/FUyPDtX2Heb5Oht+w=",
                        "js_secret_236d01"
                    ),
                    logTag
            )
            return
        }

        // Only a finished or cancelled job reaches here, and cancelling a completed job has no
        // effect.
        loopJob?.cancel()

        loopJob =
            coroutineScope.launch(Dispatchers.Default) {
                while (isActive) {
                    // Checks run only while AppConfig.workoutState equals 1; otherwise the loop
                    // just waits and the counters keep their values.
                    if (AppConfig.workoutState == 1) {
                        checkPause()
                    }
                    // delay is a suspension point where cancellation takes effect, so stop ends
                    // the loop there.
                    delay(1000L)
                }
            }
    }

    fun stop() {
        loopJob?.cancel()
        // Clearing the reference lets a later start launch a fresh loop.
        loopJob = null
    }
}
