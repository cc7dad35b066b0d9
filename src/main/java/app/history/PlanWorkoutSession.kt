/*
 * Runs a plan workout made of laps, advancing a shared LevelState through the laps by elapsed time
 * or remaining distance. A main-thread coroutine calls countDownUpdate about once a second. Each
 * call adds the seconds that have passed, recomputes the current lap's remaining time and
 * distance, and moves to the next lap when one runs out. dataUpdate then reads speed, distance and
 * altitude from the LocationTracker singleton, computes calories, writes samples into the
 * TrackRecorder singleton, and sends notifications, voice prompts and periodic saves. startWorkout
 * must run first, as a fresh start or a resume from a RouteSegment, and endWorkout stops the loop
 * and writes the final sample.
 */
package app.history

import android.app.Application
import android.content.Context
import android.location.Location
import android.os.SystemClock
import android.os.VibrationEffect
import android.os.Vibrator
import bike.power.EnergyCalculator
import config.AppConfig
import app.lorlavel.Logger
import app.media.LocationTracker
import app.media.LocationTracker.BoundsTracker
import app.media.LocationTracker.PositionListener
import app.pedometer.DateUtils
import app.track.TrackRecorder
import app.track.TrackRecorder.RouteSegment
import app.track.TrackRecorder.TrackStats
import app.util.AlertSettings
import app.util.AlertSettings.VoicePromptTable
import app.util.AnalyticsHelper
import app.util.LogUtils
import app.util.MessageFlag
import app.util.MotionTracker
import app.util.RunKeeperHelper
import app.util.SpeedConverter
import app.util.TrackingManager
import app.util.WorkoutMemento
import app.util.WorkoutStarter.WorkoutMode
import app.util.NumberFormatter
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import plan.PlanDay
import plan.PlanItem
import running.tracker.gps.map.R
import running.tracker.gps.map.provider.RunningWidgetProvider
import running.tracker.gps.map.services.WorkOutService
import java.util.HashMap
import java.util.Locale
import kotlin.math.max

/**
 * Implements PositionListener so that startWorkout can register it with LocationTracker. It holds
 * one plan run at a time and works against process-wide singletons and the global AppConfig flags.
 */
class PlanWorkoutSession(applicationContext: Context) : WorkoutMode(), PositionListener {

    /**
     * onPlanFinished is called from isPlanFinished each time the lap index is found past the end,
     * so it may arrive more than once.
     */
    interface PlanCallback {
        fun onLapChanged(state: LevelState, currentLap: PlanItem?, nextLap: PlanItem?)
        fun onPlanFinished()
        fun onLocationsUpdated(points: MutableList<LatLng>)
    }

    /**
     * onPauseChanged comes from setPaused only when its notify argument is true; onStop comes only
     * from notifyStop.
     */
    interface WorkoutListener {
        fun onPauseChanged(paused: Boolean)
        fun onStop()
    }

    companion object {
        // String resource shown in the notification for each action type
        @JvmField
        val LEVEL_TO_STR: MutableMap<Int, Int> = HashMap()

        // Speed factor per action type, used to estimate distance when speed based
        @JvmField
        val PAUSE_SPEED_FACTORS: MutableMap<Int, Float> = HashMap()

        /**
         * Process-wide rather than per instance. startWorkout sets it after the countdown starts,
         * and endWorkout or resetRunningFlag clear it.
         */
        private var sRunningFlag: Boolean = false

        /**
         * Keys are lap action types. Types 6 and 7 have no notification string, so
         * sendNotification falls back to 0. PAUSE_SPEED_FACTORS holds six entries, so in
         * countDownUpdate any type of 6 or more (including 8, 9 and 10) uses the lap's own speed
         * instead.
         */
        init {
            LEVEL_TO_STR[0] = 2131821514
            LEVEL_TO_STR[1] = 2131821885
            LEVEL_TO_STR[2] = 2131821601
            LEVEL_TO_STR[3] = 2131821599
            LEVEL_TO_STR[4] = 2131821699
            LEVEL_TO_STR[5] = 2131821510
            LEVEL_TO_STR[8] = 2131821885
            LEVEL_TO_STR[9] = 2131821599
            LEVEL_TO_STR[10] = 2131821599
            PAUSE_SPEED_FACTORS[0] = 0f
            PAUSE_SPEED_FACTORS[1] = 1f
            PAUSE_SPEED_FACTORS[2] = 1.8f
            PAUSE_SPEED_FACTORS[3] = 2.5f
            PAUSE_SPEED_FACTORS[4] = 4f
            PAUSE_SPEED_FACTORS[5] = 0f
        }

        fun isRunningFlag(): Boolean = sRunningFlag

        fun resetRunningFlag() {
            sRunningFlag = false
        }
    }

    /**
     * Children run on the main thread. The SupervisorJob keeps the failure of one child from
     * cancelling the scope's other children.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    private val context: Context?
    private val state = LevelState()
    private var plan: PlanDay? = null
    private var speedBased = false
    private var callback: PlanCallback? = null
    private var paused = false
    private var vibrator: Vibrator? = null
    private var pauseListener: WorkoutListener? = null
    private var hasPendingAction = false
    /**
     * Parallel to planLaps and rebuilt by loadPlan: lapTimes holds seconds (durationMs / 1000) and
     * lapDistances holds distance × 1000.
     */
    private var lapTimes = ArrayList<Int>()
    private var lapDistances = ArrayList<Double>()
    private var planLaps: List<PlanItem> = ArrayList()
    private var service: WorkOutService? = null
    private var sportType: Int
    private var sensorState = 0
    private var resumeData: RouteSegment? = null
    private var workoutEnded = false
    private var countdownJob: Job? = null
    /**
     * Value of totalTime when the current lap began. refreshLapData subtracts it to get startedAt.
     */
    private var lastActionTime = 0L
    /**
     * Lap index last passed to speakLapChange. A value of -1 means none yet.
     */
    private var lastActionIndex = -1
    /**
     * Value of totalPower captured at pause and reported with the resume analytics event.
     */
    private var pauseDistance = 0f
    private var lastLocation: Location? = null
    /**
     * Value of totalPower at the start of the current lap. The lap's moved distance is totalPower
     * minus this value.
     */
    private var lastTotalDistance = 0f

    /**
     * Only an Application context is accepted; any other Context throws. sportType starts from
     * NumberFormatter.getUnitType.
     */
    init {
        if (applicationContext is Application) {
            this.context = applicationContext
            sportType = NumberFormatter.getUnitType(applicationContext)
        } else {
            throw RuntimeException("context must Application")
        }
    }

    private fun clearService() {
        service = null
    }

    /**
     * Vibrates and speaks when the lap index changes. It stops early when there is no context,
     * when the new lap's description is empty, or when the index is unchanged. The vibration comes
     * before the subTTs check, so a lap of type 0 vibrates silently. mainTTs is the previous lap
     * type and subTTs the new one.
     */
    private fun speakLapChange(
        planType: Int,
        prevState: Int,
        currentState: Int,
        mainTTs: Int,
        subTTs: Int,
        elapsedSeconds: Int
    ) {
        if (context == null) return
        val lap = if (currentState < planLaps.size) planLaps[currentState] else null
        if (lap?.description == "") return
        if (currentState == prevState) return
        if (vibrator == null) {
            vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
        }
        vibrator?.let {
            it.vibrate(VibrationEffect.createOneShot(500, -1))
        }
        val voice = VoicePromptTable.getRotatingPromptText(context, mainTTs, subTTs)
        if (subTTs == 0) return
        // elapsedSeconds is bonusTime + lastTime, which after refreshLapData equals the lap's full
        // length. For an intermediate plan, a 90 s lap gives minutes "1" and seconds "30", and a
        // 45 s lap uses the seconds-only form with "45".
        val say = if (LevelConfig.isIntermediate(planType) && elapsedSeconds % 60 != 0) {
            val secondsPart = elapsedSeconds % 60
            if (elapsedSeconds >= 60) {
                String.format(
                    java.util.Locale.getDefault(),
                    context.getString(R.string.voice_msg_intermediate),
                    voice,
                    (elapsedSeconds / 60).toString(),
                    secondsPart.toString()
                )
            } else {
                String.format(
                    java.util.Locale.getDefault(),
                    context.getString(R.string.voice_msg_intermediate_sec),
                    voice,
                    secondsPart.toString()
                )
            }
        } else {
            // Used for whole-minute laps and for plans that are not intermediate. A 120 s lap
            // fills in minutes "2", and the leftover seconds are dropped.
            val baseFormat = VoicePromptTable.getRotatingPromptText(
                context,
                -1,
                18
            )
            String.format(
                java.util.Locale.getDefault(),
                baseFormat,
                voice,
                (elapsedSeconds / 60).toString()
            )
        }

        // For type 4, the prompt text itself is used as the format, filled with the whole second
        // count.
        val finalSay = if (subTTs == 4) {
            String.format(java.util.Locale.getDefault(), voice, elapsedSeconds.toString())
        } else {
            say
        }
        Logger.logError("PlanWorkoutSession sayChangeItemTTS: toSay=$finalSay", "PlanWorkoutSessionLog")
        // The flag is false for the first lap, index 0.
        AlertSettings.setAnnounceEnabled(context, finalSay, currentState > 0)
    }

    /**
     * Does nothing until both a service and a plan are set. Any exception from building or sending
     * the notification is printed and swallowed.
     */
    private fun sendNotification() {
        if (service == null || plan == null) return
        try {
            // This is the fraction of the current lap already spent. For example, 30 s elapsed
            // with 60 s left gives 30 / 90 ≈ 0.33.
            val totalProgress = (state.bonusTime.toFloat()) / (state.lastTime + state.bonusTime)
            val levelIndication = LEVEL_TO_STR[state.errors] ?: 0
            service?.sendPlanNotification(
                state.bonusTime * 1000,
                1000 * state.totalTime,
                state.totalPower,
                state.speed,
                sportType,
                AppConfig.sportMode == 1,
                hasPendingAction,
                levelIndication,
                totalProgress,
                plan,
                speedBased,
                state.power.toDouble()
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Takes a cumulative distance reading and adds only the amount by which it exceeds totalPower.
     * With totalPower 500, a reading of 520 adds 20, while 480 adds 0. The amount goes to
     * modifiers.descent in running mode and to modifiers.ascent otherwise.
     */
    private fun accumulateDistance(distance: Float) {
        val delta = max(distance - state.totalPower, 0f)
        if (isRunningMode(LocationTracker.getInstance())) {
            state.modifiers.descent += delta
        } else {
            state.modifiers.ascent += delta
        }
    }

    /**
     * Every point is recorded with its accepted flag. The listener then receives a copy of all
     * recorded points.
     */
    override fun onPosition(coords: LatLng, isAccepted: Boolean) {
        val recorder = TrackRecorder.getInstance()
        recorder.addPoint(coords, isAccepted)
        callback?.onLocationsUpdated(recorder.getPointsCopy())
    }

    fun setListener(callback: PlanCallback?) {
        this.callback = callback
    }

    fun onGpsSignalChanged() {
        sendNotification()
    }

    fun setHasPendingAction(hasPendingAction: Boolean) {
        this.hasPendingAction = hasPendingAction
    }

    /**
     * The incoming service has its notification cleared before it is kept.
     */
    fun setService(service: WorkOutService?) {
        service?.cleanNotification()
        this.service = service
    }

    /**
     * Resets the state and loads the plan. If the plan is null or has no laps, it returns with the
     * plan field set but no countdown running. A resume restores totals from the recorder and lap
     * progress from the segment; a fresh start resets the recorder.
     */
    fun startWorkout(planDay: PlanDay?, resumeData: RouteSegment?) {
        plan = planDay
        this.resumeData = resumeData
        state.reset()
        sensorState = 0
        if (!loadPlan(planDay)) return
        workoutEnded = false
        paused = false
        hasPendingAction = false
        lastActionIndex = -1
        setPlanState(resumeData != null, false)
        var logMessage = "PlanWorkoutSession startWorkout"
        if (resumeData != null) {
            state.totalTime = TrackRecorder.getInstance().getTotalTime() / 1000
            TrackStats.copyInto(TrackRecorder.getInstance().stats, state.modifiers)
            state.speed = TrackRecorder.getInstance().speed
            accumulateDistance(TrackRecorder.getInstance().altitude)
            state.accuracy = TrackRecorder.getInstance().altitude
            state.power = TrackRecorder.getInstance().getCalories()
            state.stars = resumeData.bearing
            // The segment stores times in milliseconds and the state counts seconds, hence the
            // division by 1000.
            state.bonusTime = resumeData.startTime / 1000
            state.hintTime = resumeData.endTime / 1000
            state.lastTime = resumeData.tickCount
            state.ratio = resumeData.averageSpeed
            state.progress = resumeData.maxSpeed
            state.startedAt = resumeData.interval
            // Working backwards from the saved lap distance lets refreshLapData derive the same
            // value again. With totalPower 3000 and ratio 400, lastTotalDistance becomes 2600, and
            // the next refresh gives ratio 400.
            lastTotalDistance = state.totalPower - state.ratio
            logMessage = "PlanWorkoutSession startWorkout continue totalTime = ${state.totalTime};nowSpeed=${state.speed};totalActionMoveTime=${state.hintTime}" + "" + state.power
        } else {
            TrackRecorder.getInstance().reset()
            TrackRecorder.getInstance().firstTimestamp = SystemClock.elapsedRealtime()
            TrackRecorder.getInstance().firstTimestamp = System.currentTimeMillis()
            // The consumed location is kept so endWorkout can fall back to it if no track points
            // are recorded.
            lastLocation = LocationTracker.consumeLocation()
            state.stars = 0
        }
        LogUtils.appendToBuffer(logMessage, true)
        try {
            // If the index is past the last lap, for example from a resumed segment, this throws.
            // The method then returns before the countdown and listener setup.
            state.errors = planLaps[state.stars].type
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        // Setting flags equal to errors means the first prompt does not treat the lap type as
        // changed.
        state.flags = state.errors
        state.pauseTime = sumRemainingLapTime()
        startCountdown()
        sRunningFlag = true
        MessageFlag.isShown()
        LocationTracker.getInstance().setListener(this)
        if (context != null) {
            WorkoutMemento.getInstance().enableMemento(context)
        }
        RunKeeperHelper.startRun(context)
    }

    fun notifyStop() {
        pauseListener?.onStop()
    }

    fun setSportType(sportType: Int) {
        this.sportType = sportType
    }

    /**
     * Manual lap skip. An immediate tick runs only when changeAction reports that a lap is still
     * active.
     */
    fun moveToAction(isForward: Boolean) {
        if (changeAction(isForward)) {
            countDownUpdate()
        }
    }

    /**
     * Returns true while a lap is active and false once the index passes the last lap; in that
     * case isPlanFinished has already notified the callback. Stepping back from the first lap
     * changes nothing but still returns true.
     */
    private fun changeAction(isForward: Boolean): Boolean {
        state.flags = state.errors
        if (isForward) {
            state.stars++
        } else {
            if (state.stars - 1 < 0) return true
            state.stars--
        }
        if (!isPlanFinished()) {
            // The new lap starts with its full time and distance left. Its start time and distance
            // are recorded so refreshLapData measures from this point.
            state.bonusTime = 0
            state.hintTime = 0
            state.lastTime = lapTimes[state.stars].toLong()
            state.startedAt = 0
            state.ratio = 0f
            state.progress = lapDistances[state.stars].toFloat()
            TrackRecorder.getInstance().updateLastSegment(state)
            lastActionTime = state.totalTime
            lastTotalDistance = state.totalPower
            Logger.logError(
                "临时日志 changeAction： actionLeftDistance=${state.progress}, actionMoveDistance=${state.ratio}, lastTotalDistance=$lastTotalDistance",
                "PlanWorkoutSessionLog"
            )
            try {
                val lap = planLaps[state.stars]
                state.errors = lap.type
            } catch (e: Exception) {
                e.printStackTrace()
            }
            state.pauseTime = sumRemainingLapTime()
            return true
        }
        return false
    }

    /**
     * Runs only when sportMode is 0; setPaused sets 1 while paused.
     */
    private fun refreshSportStatus() {
        if (AppConfig.sportMode == 0) {
            TrackingManager.refreshStatus()
            TrackingManager.updateRemainingTime(sumRemainingLapTime())
        }
    }

    /**
     * Ticks only while AppConfig.workoutState is 2, the workout has not ended, and a lap remains.
     */
    fun countDownUpdate() {
        if (workoutEnded || !(AppConfig.workoutState == 2 || state == null)) return
        if (isPlanFinished()) return
        refreshSportStatus()
        val currentNow = System.currentTimeMillis() / 1000
        // While paused, the tick stamps state.wait once and counts no time.
        if (AppConfig.sportMode == 1) {
            if (state.wait < 0L) {
                state.wait = System.currentTimeMillis() / 1000
            }
            return
        }
        // lastMark is the wall-clock second of the previous tick. On the first tick, or if the
        // clock went backwards, only the mark is set.
        if (state.lastMark < 0L || currentNow - state.lastMark < 0L) {
            state.lastMark = currentNow
        } else {
            // Time is measured from the clock rather than counted per tick, so a late tick still
            // adds the full gap. Ticks at 100 and 103 add 3 s. If a wait stamp is present, the gap
            // is dropped and only the mark moves.
            val interval = currentNow - state.lastMark
            val deltaSeconds = if (state.wait > 0L) 0L else interval
            val motionSensor = MotionTracker.getInstance()
            // A non-zero MotionTracker result marks sensor-detected movement. Only that case adds
            // to hintTime, while moving time in milliseconds is also added for speed-based plans.
            sensorState = motionSensor.detectChange()
            val treadmillStatus = sensorState != 0
            if (treadmillStatus || speedBased) {
                if (isRunningMode(LocationTracker.getInstance())) {
                    state.modifiers.endTime += 1000 * deltaSeconds
                } else {
                    state.modifiers.startTime += 1000 * deltaSeconds
                }
                if (treadmillStatus) {
                    state.hintTime += deltaSeconds
                }
            }
            state.totalTime += deltaSeconds
            state.bonusTime += deltaSeconds
            state.lastMark = currentNow
        }
        state.clearWait()
        // For a speed-based plan, distance is the lap's start distance plus elapsed seconds ×
        // speed. A type-3 lap (2.5) with lastTotalDistance 1000 after 40 s gives a reading of
        // 1100.
        if (speedBased) {
            val actionIndex = state.stars
            if (actionIndex >= 0 && actionIndex < planLaps.size) {
                val lap = planLaps[actionIndex]
                val speedMps = if (lap.type >= PAUSE_SPEED_FACTORS.size) {
                    SpeedConverter.INSTANCE.kmhToMpsFloat(lap.speed.toFloat())
                } else {
                    PAUSE_SPEED_FACTORS[lap.type] ?: 0f
                }
                accumulateDistance(lastTotalDistance + state.bonusTime * speedMps)
            }
        }
        refreshLapData()
        // The async update runs if the lap is still going, or if it ran out and a next lap exists.
        // Once the last lap ends, nothing is launched.
        if (!shouldFinishAction() || changeAction(true)) {
            scope.launch {
                dataUpdate()
                withContext(Dispatchers.Main) {
                    if (callback != null) {
                        var nextLap: PlanItem? = null
                        var currentLap: PlanItem? = null
                        try {
                            currentLap = planLaps[state.stars]
                            if (state.stars + 1 < planLaps.size) {
                                nextLap = planLaps[state.stars + 1]
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        callback?.onLapChanged(state, currentLap, nextLap)
                    }
                }
            }
        }
    }

    /**
     * The loop is cancelled first so that no tick runs against the cleared state below.
     */
    fun endWorkout() {
        LogUtils.appendToBuffer("PlanWorkoutSession endWorkout", true)
        countdownJob?.cancel()
        workoutEnded = true
        paused = false
        hasPendingAction = false
        sensorState = 0
        sRunningFlag = false
        lastActionIndex = -1
        LocationTracker.getInstance().clearListener()
        var points = TrackRecorder.getInstance().getPointsCopy()
        // A track with no points gets the start location as its single point.
        if (lastLocation != null && points.isEmpty()) {
            lastLocation?.let { loc ->
                TrackRecorder.getInstance().addPoint(LatLng(loc.latitude, loc.longitude), false)
            }
            points = TrackRecorder.getInstance().getPointsCopy()
        }
        TrackRecorder.getInstance().bounds = LocationTracker.getInstance().bounds
        // When the tracker does not supply four bound values, the bounds are recomputed from the
        // recorded points.
        if (TrackRecorder.getInstance().bounds.size != 4 && points.isNotEmpty()) {
            val tracker = BoundsTracker()
            for (latLng in points) {
                tracker.include(latLng)
            }
            TrackRecorder.getInstance().bounds = tracker.toArray(1f)
        }
        TrackRecorder.getInstance().lastTimestamp = System.currentTimeMillis()
        // The forced sample records the final totals, with the final flag set to true.
        TrackRecorder.getInstance().addSampleForced(
            1000 * state.totalTime,
            state.pauseTime,
            state.power,
            state.speed,
            state.totalPower,
            state.accuracy,
            state.modifiers,
            true
        )
        service?.cleanNotification()
        clearService()
        LocationTracker.consumeLocation()
        if (context != null) {
            WorkoutMemento.getInstance().clearMemento(context)
            RunKeeperHelper.endRun(context)
            WorkOutService.stop(context)
        }
        if (context != null) {
            RunningWidgetProvider.requestRefresh(context, true)
        }
        plan = null
    }

    fun getPlanLaps(): List<PlanItem> = planLaps

    fun getPlan(): PlanDay? = plan

    fun isHasPendingAction(): Boolean = hasPendingAction

    /**
     * Runs after each tick that leaves a lap active. It updates speed, distance, altitude and
     * calories, records a sample, and drives saves, notifications and voice prompts.
     */
    private fun dataUpdate() {
        val tracker = LocationTracker.getInstance()
        val speed = tracker.getSpeed()
        // A zero speed reading first only stamps bestMark and keeps the previous speed. The new
        // speed is taken when it is non-zero, which also clears bestMark, or when the bestMark
        // condition no longer holds.
        if (speed == 0f && (state.bestMark <= 0L || state.lastMark <= state.bestMark + 2000) && state.bestMark >= 0L) {
            if (state.bestMark == 0L) {
                state.bestMark = System.currentTimeMillis()
            }
        } else {
            if (speed != 0f) {
                state.bestMark = 0L
            }
            state.speed = speed
        }
        if (speedBased) {
            accumulateDistance(TrackRecorder.getInstance().calculateCalories().toFloat())
            // If the lap's start distance has caught up with or passed the total, the lap restarts
            // from the current total, with nothing moved and the full lap distance left.
            if (lastTotalDistance >= state.totalPower) {
                lastTotalDistance = state.totalPower
                state.ratio = 0f
                state.progress = lapDistances[state.stars].toFloat()
            }
        } else {
            accumulateDistance(tracker.getAccuracy())
        }
        refreshLapData()
        if (!tracker.isAltitudeUnset()) {
            val altitude = tracker.getAltitude()
            // The first reading sets the start altitude. Each later reading adds its rise or fall
            // against the previous one. For example, 100 followed by 103 adds 3 to minSpeed when
            // running, or to minAltitude otherwise.
            state.count++
            if (state.count > 1) {
                val stats = state.modifiers
                if (altitude > state.accuracy) {
                    if (isRunningMode(tracker)) {
                        stats.minSpeed = stats.minSpeed + (altitude - state.accuracy)
                    } else {
                        stats.minAltitude = stats.minAltitude + (altitude - state.accuracy)
                    }
                } else if (isRunningMode(tracker)) {
                    stats.maxSpeed = stats.maxSpeed + (state.accuracy - altitude)
                } else {
                    stats.maxAltitude = stats.maxAltitude + (state.accuracy - altitude)
                }
            } else if (state.count == 1) {
                TrackRecorder.getInstance().setStartAltitude(altitude)
            }
            state.accuracy = altitude
        }
        // Altitude terms are passed as 0 for speed-based plans. The two results are summed and
        // rounded to one decimal place.
        val runCalories = EnergyCalculator.bikeEnergy(
            context,
            state.modPower,
            state.modifiers.endTime,
            if (speedBased) 0f else state.modAccuracy,
            if (speedBased) 0f else state.modSpeed
        )
        val walkCalories = EnergyCalculator.otherEnergy(
            context,
            state.powerBonus,
            state.delayBonus,
            if (speedBased) 0f else state.accuracyBonus,
            if (speedBased) 0f else state.speedBonus
        )
        val totalCalories = EnergyCalculator.roundToOneDecimal(runCalories + walkCalories)
        val formattedCalories = "PlanWorkoutSession HANDLER_CAL_CALCULATION：跑步距离=" + state.modPower +
            "" + state.powerBonus + "" + state.modifiers.endTime +
            "" + state.delayBonus + "" + state.modAccuracy +
            ";步行增加海拔=" + state.accuracyBonus + "" + state.modSpeed +
            ";步行减少海拔=" + state.speedBonus + "" + tracker.getSpeed() +
            ";当前是否是跑步状态=" + isRunningMode(tracker) +
            ";当前跑步消耗=" + runCalories + ";当前步行消耗=" + walkCalories +
            "" + totalCalories + "" + state.power + "" +
            DateUtils.formatDateTime(System.currentTimeMillis())
        Logger.logError(formattedCalories, "sport.log")
        LogUtils.appendToBuffer(formattedCalories, false)
        // Calories never go down: if power is 12.4 and the new total is 12.1, it stays 12.4.
        if (state.power <= totalCalories) {
            state.power = totalCalories
        }
        TrackRecorder.getInstance().accuracy = state.totalAccuracy
        TrackRecorder.getInstance().maxSpeed = state.totalSpeed
        TrackRecorder.getInstance().addSample(
            state.totalTime * 1000,
            state.pauseTime,
            state.power,
            currentSpeed(),
            state.totalPower,
            state.accuracy,
            state.stars,
            state.errors,
            state.bonusTime * 1000,
            state.hintTime * 1000,
            state.modifiers
        )
        TrackRecorder.getInstance().updateLastSegment(state)
        // Saves at most once every 10 clock seconds. If delay is 100, a tick with lastMark 110
        // saves and sets delay to 110.
        if (state.delay + 10 <= state.lastMark) {
            state.delay = state.lastMark
            Logger.logError("PlanWorkoutSession dataUpdate save", "sport.log")
            WorkoutMemento.getInstance().saveState(context, TrackRecorder.getInstance())
        }
        scope.launch(Dispatchers.Main) {
            sendNotification()
        }
        // On a resume from a segment that was not paused, the previous index is set to the current
        // one, so the resumed lap is not announced again.
        if (resumeData != null && !resumeData!!.paused && lastActionIndex < 0) {
            lastActionIndex = state.stars
        }
        val currentPlan = plan
        if (currentPlan != null) {
            speakLapChange(
                currentPlan.type,
                lastActionIndex,
                state.stars,
                state.flags,
                state.errors,
                (state.bonusTime + state.lastTime).toInt()
            )
        }
        lastActionIndex = state.stars
        if (context != null) {
            AlertSettings.announceProgress(context, sportType, state.totalTime * 1000, state.totalPower, state.power)
        }
    }

    /**
     * Adds up the seconds of the current lap and every later lap. With lapTimes [60, 120, 30] and
     * index 1, the result is 150; an index past the end gives 0.
     */
    private fun sumRemainingLapTime(): Long {
        if (state == null || lapTimes == null) return 0L
        var sum = 0
        for (i in state.stars until lapTimes.size) {
            sum += lapTimes[i]
        }
        return sum.toLong()
    }

    /**
     * For a speed-based lap with an empty description, the lap's configured speed is reported. If
     * converting it throws, the measured speed is used.
     */
    private fun currentSpeed(): Float {
        return if (state.stars >= 0 && state.stars < planLaps.size) {
            val lap = planLaps[state.stars]
            if (speedBased && lap.description == "") {
                try {
                    lap.speed.toFloat()
                } catch (e: Exception) {
                    state.speed
                }
            } else {
                state.speed
            }
        } else {
            state.speed
        }
    }

    /**
     * Returns false for a null plan or an empty lap list. If the mode check throws, speedBased
     * keeps its previous value.
     */
    private fun loadPlan(planDay: PlanDay?): Boolean {
        if (planDay == null) return false
        planLaps = planDay.exercises
        if (planLaps.isNullOrEmpty()) return false
        lapTimes.clear()
        lapDistances.clear()
        for (lap in planLaps) {
            lapTimes.add(lap.durationMs / 1000)
            lapDistances.add(lap.distance * 1000)
        }
        try {
            speedBased = NumberFormatter.isTreadmillMode(context) || LevelConfig.isIntermediate(planDay.type)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return true
    }

    private fun setPlanState(planResumed: Boolean, option: Boolean) {
        TrackingManager.init(planResumed, option)
    }

    /**
     * Has a side effect: each call that finds the index past the end notifies onPlanFinished.
     */
    private fun isPlanFinished(): Boolean {
        return if (state.stars >= planLaps.size) {
            callback?.onPlanFinished()
            true
        } else {
            false
        }
    }

    /**
     * Timed laps end only when their time runs out. Other laps also end when no distance is left.
     * An index past the end never counts as a finished lap.
     */
    private fun shouldFinishAction(): Boolean {
        if (state.stars >= planLaps.size) return false
        val lap = planLaps[state.stars]
        return state.lastTime <= 0 || (!lap.isTimed && state.progress <= 0f)
    }

    // Action types 2 and 3 count as running when the distance is speed based
    private fun isRunningMode(tracker: LocationTracker): Boolean {
        return if (speedBased) state.errors == 3 || state.errors == 2 else tracker.isMoving()
    }

    /**
     * Any running loop is cancelled first so that two loops never tick the same state. Each pass
     * ticks and then waits one second.
     */
    private fun startCountdown() {
        countdownJob?.cancel()
        countdownJob = scope.launch {
            while (isActive) {
                countDownUpdate()
                delay(1000)
            }
        }
    }

    /**
     * Derives the lap's remaining values from the totals. A 300 s, 1000-unit lap with bonusTime
     * 120, totalPower 2450 and lastTotalDistance 2000 gives lastTime 180, ratio 450 and progress
     * 550. An out-of-range index leaves the state unchanged.
     */
    private fun refreshLapData() {
        try {
            if (state.stars >= lapTimes.size || state.stars >= lapDistances.size) return
            state.lastTime = lapTimes[state.stars].toLong() - state.bonusTime
            state.ratio = max(state.totalPower - lastTotalDistance, 0f)
            val lapDistance = lapDistances[state.stars]
            state.progress = lapDistance.toFloat() - state.ratio
            state.startedAt = state.totalTime - lastActionTime
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.error("PlanWorkoutSession refreshPlanLapData error: ${e.message}")
        }
    }

    fun clearPauseListener() {
        pauseListener = null
    }

    fun clearListener() {
        callback = null
    }

    fun setPauseListener(listener: WorkoutListener?) {
        pauseListener = listener
    }

    /**
     * The global sportMode is set first, and the next countDownUpdate reads it. The voice prompt
     * plays only when notify is set and the pause state actually changes.
     */
    fun setPaused(isPaused: Boolean, notify: Boolean) {
        AppConfig.sportMode = if (isPaused) 1 else 0
        if (notify) {
            if (paused != isPaused) {
                if (context != null) {
                    val message = VoicePromptTable.getRotatingPromptText(
                        context,
                        -1,
                        if (isPaused) 9 else 10
                    )
                    AlertSettings.setAnnounceEnabled(context, message, false)
                }
            }
            pauseListener?.onPauseChanged(isPaused)
        }
        paused = isPaused
        sendNotification()
        if (isPaused) {
            pauseDistance = state.totalPower
            AnalyticsHelper.sendSelectContentEvent(context, "workout_pause", "")
        } else {
            AnalyticsHelper.sendSelectContentEvent(
                context,
                "workout_resume",
                "plan ${NumberFormatter.formatFloat(pauseDistance)}_${NumberFormatter.formatFloat(state.totalPower)}"
            )
        }
    }
}
