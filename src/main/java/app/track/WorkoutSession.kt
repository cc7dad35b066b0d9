/*
 * Runs a free workout. startWorkout() either restores totals from the shared TrackRecorder or
 * resets them, registers as the LocationTracker's position listener, and starts a once-a-second
 * ticker on the main dispatcher. Each tick adds the measured elapsed time and splits time,
 * distance, ascent and descent into running and walking parts. It then derives calories, writes a
 * sample to the recorder, saves a memento every ten seconds, and updates the notification, voice
 * progress and listener. Pausing only stops the counting. endWorkout() writes the final sample and
 * stops the service, and release() cancels everything without saving.
 */
package app.track

import android.content.Context
import android.os.SystemClock
import app.history.PlanWorkoutSession
import app.lorlavel.Logger
import app.media.LocationTracker
import app.media.LocationTracker.PositionListener
import app.track.TrackRecorder.TrackStats
import app.util.AlertSettings
import app.util.AutoPauseManager
import app.util.LogUtils
import app.util.MotionTracker
import app.util.NumberFormatter
import app.util.RemoteConfig
import app.util.RunKeeperHelper
import app.util.WorkoutMemento
import app.util.WorkoutStarter.WorkoutMode
import bike.power.EnergyCalculator
import com.google.android.gms.maps.model.LatLng
import config.AppConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import running.tracker.gps.map.provider.RunningWidgetProvider
import running.tracker.gps.map.services.WorkOutService
import kotlin.math.max

/**
 * Free-run GPS workout: counts time and moving time, takes the distance the location source
 * measures, and turns them into pace and calories, like [PlanWorkoutSession] does for plans.
 */
class WorkoutSession(service: WorkOutService) : WorkoutMode(), PositionListener {

    interface WorkoutEngineListener {
        fun onPauseChanged(paused: Boolean)
        fun onShowPauseRequested()
        fun onSignalChanged(signal: Int)
        fun onStatsUpdated(duration: Long, pace: Float, distance: Float, calories: Float)
        fun onLocationChanged(location: LatLng, accurate: Boolean)
        fun onShareClicked(show: Boolean)
    }

    /**
     * SupervisorJob stops one failed child from cancelling the ticker, and release() cancels the
     * whole scope.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    private val context: Context = service.applicationContext
    private var service: WorkOutService? = service
    private var listener: WorkoutEngineListener? = null
    private var autoPauseManager: AutoPauseManager? = null
    private var tickJob: Job? = null
    private var unitType = NumberFormatter.getUnitType(context)
    private var started = false
    private var paused = false
    private var locked = false
    /**
     * -1 means no signal has been reported yet; setListener replays the signal only after one has
     * been reported.
     */
    private var gpsSignal = -1
    private var movingState = 0
    /**
     * -1 makes the next tick only set a baseline and count no time.
     */
    private var lastTickTime = -1L
    /**
     * Starting at 0 makes the first counted tick save a memento.
     */
    private var lastSaveTime = 0L
    private var duration = 0L
    private var moveTime = 0L
    private var runningTime = 0L
    private var walkingTime = 0L
    private var distance = 0f
    private var runningDistance = 0f
    private var walkingDistance = 0f
    private var runningAscent = 0f
    private var runningDescent = 0f
    private var walkingAscent = 0f
    private var walkingDescent = 0f
    private var speed = 0f
    private var calories = 0f
    private var lastAltitude = 0f
    /**
     * Counts altitude readings, so the first one only sets the baseline for ascent and descent.
     */
    private var altitudeSampleCount = 0
    private var lastLocation: LatLng? = null
    private val stats = TrackStats()

    fun setService(service: WorkOutService?) {
        this.service = service
    }

    fun setListener(listener: WorkoutEngineListener?) {
        this.listener = listener
        // A listener set later still gets the last signal and position, and the position is
        // replayed with false as its flag.
        if (gpsSignal >= 0) listener?.onSignalChanged(gpsSignal)
        lastLocation?.let { listener?.onLocationChanged(it, false) }
    }

    fun removeListener() {
        listener = null
    }

    fun setUnitType(unitType: Int) {
        this.unitType = unitType
    }

    fun setLocked(locked: Boolean) {
        this.locked = locked
    }

    fun isLocked(): Boolean = locked

    fun getDistance(): Float = distance

    fun getDuration(): Long = duration

    fun getMoveTime(): Long = moveTime

    fun getCalories(): Float = calories

    fun getMovingState(): Int = movingState

    /** Seconds per km (or per mile), 0 when standing. */
    fun getPace(): Float = NumberFormatter.getCappedPace(speed, unitType)

    fun hasTrackRecord(): Boolean = started

    fun clearLocation() {
        lastLocation = null
    }

    fun updateGpsSignal(signal: Int) {
        gpsSignal = signal
        listener?.onSignalChanged(signal)
    }

    override fun onPosition(coords: LatLng, isPending: Boolean) {
        // Every fix goes to the recorder, even while paused; only the tick's counting stops during
        // a pause.
        TrackRecorder.getInstance().addPoint(coords, isPending)
        lastLocation = coords
        listener?.onLocationChanged(coords, isPending)
    }

    fun startWorkout(resume: Boolean, startPaused: Boolean) {
        val recorder = TrackRecorder.getInstance()
        // Resume restores values only when the recorder holds time; otherwise a fresh start is
        // made even if resume was requested. The split values come back from TrackStats with the
        // same mapping that updateStats writes.
        if (resume && recorder.getTotalTime() > 0) {
            duration = recorder.getTotalTime()
            moveTime = recorder.getMoveTime()
            calories = recorder.getCalories()
            speed = recorder.bearing
            distance = recorder.altitude
            lastAltitude = recorder.speed
            TrackStats.copyInto(recorder.getStats(), stats)
            runningTime = stats.getEndTime()
            walkingTime = stats.getStartTime()
            runningDistance = stats.getDescent()
            walkingDistance = stats.getAscent()
            runningAscent = stats.getMinSpeed()
            walkingAscent = stats.getMinAltitude()
            runningDescent = stats.getMaxSpeed()
            walkingDescent = stats.getMaxAltitude()
        } else {
            duration = 0L; moveTime = 0L; runningTime = 0L; walkingTime = 0L
            distance = 0f; runningDistance = 0f; walkingDistance = 0f; speed = 0f; calories = 0f
            runningAscent = 0f; runningDescent = 0f; walkingAscent = 0f; walkingDescent = 0f
            altitudeSampleCount = 0
            // A fresh start clears the shared recorder, stamps its wall-clock start, and consumes
            // any pending location.
            recorder.reset()
            TrackRecorder.getInstance().firstTimestamp = System.currentTimeMillis()
            LocationTracker.consumeLocation()
        }
        LogUtils.appendToBuffer("WorkoutSession startWorkout resume=$resume duration=$duration distance=$distance", true)
        started = true
        lastTickTime = -1L
        // setPaused also sends the first notification with the restored or zeroed totals.
        setPaused(startPaused)
        LocationTracker.getInstance().setListener(this)
        WorkoutMemento.getInstance().enableMemento(context)
        RunKeeperHelper.startRun(context)
        if (RemoteConfig.isAutoPauseEnabled(context)) {
            // Any earlier manager is stopped before being replaced, so only one watches the
            // workout.
            autoPauseManager?.stop()
            autoPauseManager = AutoPauseManager(this, { onAutoPause() }, { onAutoPauseChanged(it) }, scope)
            autoPauseManager?.start()
        }
        startTicker()
    }

    /** Pause asked from the screen or the notification. */
    fun onShowPause() {
        setPaused(true)
        listener?.onShowPauseRequested()
    }

    /** Resume: the screen is told, so that its pause layer goes away. */
    fun resume(fromUser: Boolean) {
        setPaused(false)
        if (fromUser) {
            // Only a user resume resets the auto-pause manager; onAutoPauseChanged resumes without
            // resetting it.
            autoPauseManager?.reset()
        }
        listener?.onPauseChanged(false)
    }

    /** Resume asked from outside the screen (notification): the pause screen goes away. */
    fun onGone() {
        resume(true)
    }

    private fun onAutoPause() {
        // Launched on the main-dispatcher scope, so the state change and listener calls run on the
        // main thread.
        scope.launch {
            setPaused(true)
            listener?.onShowPauseRequested()
            listener?.onShareClicked(true)
        }
    }

    private fun onAutoPauseChanged(isPaused: Boolean) {
        scope.launch {
            // A true value only informs the listener, because the pausing itself comes through
            // onAutoPause.
            if (!isPaused) {
                setPaused(false)
            }
            listener?.onPauseChanged(isPaused)
        }
    }

    private fun setPaused(isPaused: Boolean) {
        // AppConfig.sportMode is 1 while paused and 0 otherwise. Clearing lastTickTime drops the
        // part-second around the switch: with the last tick at 10.0 s and a pause at 10.4 s, the
        // 0.4 s is never counted, and after resuming the first tick only sets a new baseline.
        AppConfig.sportMode = if (isPaused) 1 else 0
        paused = isPaused
        lastTickTime = -1L
        service?.sendNotification(duration, distance, speed, unitType, isPaused, false)
    }

    private fun startTicker() {
        // Cancelling the old job stops a repeated start from running two tick loops.
        tickJob?.cancel()
        tickJob = scope.launch {
            while (isActive) {
                tick()
                delay(1000)
            }
        }
    }

    private fun tick() {
        if (!started) return
        val now = SystemClock.elapsedRealtime()
        // While paused, each tick only moves the baseline, so paused time never enters duration. A
        // reading earlier than the last one is also taken as a new baseline rather than a negative
        // delta.
        if (paused || lastTickTime < 0L || now < lastTickTime) {
            lastTickTime = now
            return
        }
        // The real gap is used rather than a fixed 1000 ms, so a delay that ran to 1003 ms adds
        // 1003 ms.
        val delta = now - lastTickTime
        lastTickTime = now
        val tracker = LocationTracker.getInstance()
        val running = tracker.isMoving()
        duration += delta
        movingState = MotionTracker.getInstance().detectChange()
        // Moving time counts only when MotionTracker reports a nonzero state, and isMoving decides
        // whether it is running or walking time.
        if (movingState != 0) {
            moveTime += delta
            if (running) runningTime += delta else walkingTime += delta
        }
        speed = tracker.getSpeed()
        // The tracker's getAccuracy() value is taken as the total so far, and only its growth past
        // distance is added. For example, 1200 against 1150 adds 50, and a smaller value adds 0,
        // so distance never falls.
        val added = max(tracker.getAccuracy() - distance, 0f)
        if (running) runningDistance += added else walkingDistance += added
        distance += added
        if (!tracker.isAltitudeUnset()) {
            val altitude = tracker.getAltitude()
            altitudeSampleCount++
            if (altitudeSampleCount > 1) {
                val change = altitude - lastAltitude
                if (change > 0) {
                    if (running) runningAscent += change else walkingAscent += change
                } else {
                    if (running) runningDescent -= change else walkingDescent -= change
                }
            }
            lastAltitude = altitude
        }
        val runCalories = EnergyCalculator.bikeEnergy(context, runningDistance, runningTime, runningAscent, runningDescent)
        val walkCalories = EnergyCalculator.otherEnergy(context, walkingDistance, walkingTime, walkingAscent, walkingDescent)
        // Calories never go down: when the recomputed sum, rounded to one decimal, is lower, the
        // previous value is kept.
        calories = max(calories, EnergyCalculator.roundToOneDecimal(runCalories + walkCalories))
        updateStats()
        TrackRecorder.getInstance().addSampleNoSegment(duration, moveTime, calories, speed, distance, lastAltitude, stats)
        // The memento is saved at most once per 10 s of elapsed realtime.
        if (lastSaveTime + 10000 <= now) {
            lastSaveTime = now
            WorkoutMemento.getInstance().saveState(context, TrackRecorder.getInstance())
        }
        // Each counted tick refreshes the notification as not paused, then voice progress and the
        // listener get the same totals, with the capped pace for the listener.
        service?.sendNotification(duration, distance, speed, unitType, false, false)
        AlertSettings.announceProgress(context, unitType, duration, distance, calories)
        listener?.onStatsUpdated(duration, getPace(), distance, calories)
    }

    // The recorder keeps the running / walking split in its TrackStats as PlanWorkoutSession's LevelState does:
    // endTime/startTime = time, descent/ascent = distance, minSpeed/minAltitude = ascent, maxSpeed/maxAltitude = descent.
    private fun updateStats() {
        stats.setEndTime(runningTime)
        stats.setStartTime(walkingTime)
        stats.setDescent(runningDistance)
        stats.setAscent(walkingDistance)
        stats.setMinSpeed(runningAscent)
        stats.setMinAltitude(walkingAscent)
        stats.setMaxSpeed(runningDescent)
        stats.setMaxAltitude(walkingDescent)
        // The combined ascent and descent are also written to the recorder's accuracy and maxSpeed
        // fields.
        TrackRecorder.getInstance().accuracy = runningAscent + walkingAscent
        TrackRecorder.getInstance().maxSpeed = runningDescent + walkingDescent
    }

    fun endWorkout() {
        LogUtils.appendToBuffer("WorkoutSession endWorkout", true)
        // The ticker is cancelled first, so no tick can add a sample after the final one below.
        tickJob?.cancel()
        autoPauseManager?.stop()
        autoPauseManager = null
        started = false
        paused = false
        AppConfig.sportMode = 0
        LocationTracker.getInstance().clearListener()
        val recorder = TrackRecorder.getInstance()
        recorder.bounds = LocationTracker.getInstance().getBounds()
        recorder.lastTimestamp = System.currentTimeMillis()
        updateStats()
        // updateStats runs just before, so the forced final sample carries the latest split.
        recorder.addSampleForced(duration, moveTime, calories, speed, distance, lastAltitude, stats, true)
        service?.cleanNotification()
        service = null
        LocationTracker.consumeLocation()
        // Clearing the memento leaves no saved state to resume this workout from.
        WorkoutMemento.getInstance().clearMemento(context)
        RunKeeperHelper.endRun(context)
        WorkOutService.stop(context)
        RunningWidgetProvider.requestRefresh(context, true)
        Logger.logError("WorkoutSession endWorkout duration=$duration distance=$distance calories=$calories", "sport.log")
    }

    fun release() {
        // Unlike endWorkout, this writes no final sample and leaves the memento in place; once the
        // scope is cancelled, a later startTicker launch would not run.
        tickJob?.cancel()
        autoPauseManager?.stop()
        LocationTracker.getInstance().clearListener()
        listener = null
        service = null
        scope.cancel()
    }
}
