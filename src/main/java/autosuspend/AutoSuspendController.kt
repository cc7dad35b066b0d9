/*
 * Polls every five seconds on the main looper while started. It pauses the active workout once the
 * app has been in the background past a grace time and the workout then either runs past the hour
 * limit or stays below the low speed or above the high speed for that band's window. Each band
 * keeps its own start time, and a long enough stretch of normal speed clears them. Thresholds are
 * read from AutoSuspendSettings at every check, so a change applies at the next tick.
 */
package autosuspend

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import app.media.LocationTracker
import app.track.TrackRecorder
import app.util.LogUtils
import app.util.WorkoutStarter
import config.AppConfig
import running.tracker.gps.map.autosuspend.AppVisibilityTracker

/**
 * Pauses a workout that was left running in the background: too slow (forgotten) or too fast
 * (in a vehicle) for a while, or longer than the most hours allowed.
 */
class AutoSuspendController(
    context: Context,
    private val visibilityTracker: AppVisibilityTracker,
    private val starter: WorkoutStarter
) {
    private val context: Context = context.applicationContext
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Last AutoSuspendDefaults.generation seen. It starts at -1 while the counter starts at 0, so
     * the first active check always clears the windows.
     */
    private var generation = -1
    /**
     * Elapsed-realtime milliseconds when the current low-speed stretch began; -1 means no stretch
     * is open. highSince and normalSince follow the same rule.
     */
    private var lowSince = -1L
    private var highSince = -1L
    private var normalSince = -1L
    private var running = false

    /**
     * Re-posts itself only while running is true, so after stop a run already in progress does not
     * queue another.
     */
    private val checkTask = object : Runnable {
        override fun run() {
            check()
            if (running) handler.postDelayed(this, CHECK_INTERVAL_MS)
        }
    }

    fun start() {
        // Posting the same runnable twice would queue two copies and double the check rate, so a
        // second start returns early.
        if (running) return
        running = true
        handler.postDelayed(checkTask, CHECK_INTERVAL_MS)
    }

    fun stop() {
        running = false
        handler.removeCallbacks(checkTask)
        resetWindows()
    }

    private fun resetWindows() {
        lowSince = -1L
        highSince = -1L
        normalSince = -1L
    }

    private fun check() {
        val settings = AutoSuspendSettings
        // No workout, or a paused one (sportMode 1), clears the windows, so a stretch can never
        // span a pause.
        if (!settings.isEnabled(context) || AppConfig.workoutState == 0 || AppConfig.sportMode == 1) {
            resetWindows()
            return
        }
        // A reload bumps the generation, and starting over means new thresholds are not judged
        // against time measured under the old ones.
        if (generation != AutoSuspendDefaults.generation) {
            generation = AutoSuspendDefaults.generation
            resetWindows()
        }
        // The flag is removed as it is read, so one forceSuspend request suspends once.
        if (settings.consumeForceSuspend(context)) {
            suspend("force")
            return
        }
        // An injected background time wins over the measured one. With neither, or below the grace
        // (600 s by default), nothing is judged: 590 s in the background resets the windows even
        // at 60 km/h.
        val backgroundSeconds = settings.getInjectBg(context)
            ?: visibilityTracker.getBackgroundDurationMs()?.let { (it / 1000).toInt() }
        if (backgroundSeconds == null || backgroundSeconds < settings.getBgGrace(context)) {
            resetWindows()
            return
        }
        // Total time is taken as milliseconds: 28,800,000 ms gives 8.0 hours, which meets the
        // default limit of 8.
        val hours = TrackRecorder.getInstance().getTotalTime() / 3_600_000f
        if (hours >= settings.getMaxHours(context)) {
            suspend("max hours $hours")
            return
        }
        // The measured speed is multiplied by 3.6, so it is read as metres per second: 2.5 m/s
        // becomes 9 km/h.
        val kph = settings.getInjectSpeed(context) ?: LocationTracker.getInstance().getSpeed() * 3.6f
        val now = SystemClock.elapsedRealtime()
        if (settings.isVerbose(context)) {
            LogUtils.notice("AutoSuspend: check bg=$backgroundSeconds kph=$kph lowSince=$lowSince highSince=$highSince")
        }
        when {
            // With the defaults, the first check under 1 km/h sets lowSince. The first check 900 s
            // later suspends, which is about 180 checks at 5 s each.
            kph < settings.getLowKph(context) -> {
                normalSince = -1L
                if (lowSince < 0) lowSince = now
                if (now - lowSince >= settings.getLowWindow(context) * 1000L) suspend("low speed $kph")
            }
            kph > settings.getHighKph(context) -> {
                normalSince = -1L
                if (highSince < 0) highSince = now
                if (now - highSince >= settings.getHighWindow(context) * 1000L) suspend("high speed $kph")
            }
            else -> {
                // Normal speed does not clear the low or high stretch at once; only 60 s (the
                // default) of unbroken normal speed does. A shorter dip keeps the open stretch
                // counting.
                if (normalSince < 0) normalSince = now
                if (now - normalSince >= settings.getNormalReset(context) * 1000L) resetWindows()
            }
        }
    }

    /**
     * Clears the windows so later checks start fresh. Only the modes the starter currently returns
     * are paused; a null mode is skipped.
     */
    private fun suspend(reason: String) {
        LogUtils.notice("AutoSuspend: suspend workout, $reason")
        resetWindows()
        starter.getPlanMode()?.onShowPause()
        starter.getSpecialMode()?.setPaused(true, true)
    }

    companion object {
        private const val CHECK_INTERVAL_MS = 5_000L
    }
}
