/*
 * Keeps an in-memory tally of GPS problems per type for the current session, saves it as JSON in
 * SettingsStore, and turns it into analytics events. init either starts a fresh tally or, when
 * continuing, rebuilds it from storage. recordGpsException adds to the tally, sends a per-type
 * event and saves. refreshStatus and sendGpsError send a "running" event that carries
 * remainingTime and every count. Each event send, and the work behind track and refreshStatus, is
 * launched on a background scope, so callers return at once.
 */
package app.util

import android.app.ActivityManager
import android.content.Context
import android.location.LocationManager
import android.os.Build
import android.os.PowerManager
import app.util2.StringDecoder
import app.lorlavel.Logger
import app.util.LogUtils
import app.util.NewAnalyticsHelper
import app.util.SettingsStore
import core.AppContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

object TrackingManager {
    /**
     * Each constant's ordinal is part of the storage keys ("gps0" to "gps3") and of the event
     * names, so reordering or inserting constants changes which saved counts and reported names
     * map to which type.
     */
    enum class GpsExceptionType {
        DeviceServiceDisabled,
        DevicePermissionBanned,
        AppPermissionDenied,
        AppBackgroundRestricted,
    }

    /**
     * Timestamps are epoch milliseconds. saveState writes only gpsCounts, so a restored state
     * starts with zeroed timestamps.
     */
    private class TrackingState(
        var gpsCounts: MutableMap<GpsExceptionType, Int> = mutableMapOf(),
        var startTime: Long = 0L,
        var hasRestored: Boolean = false,
        var lastTrackingTime: Long = 0L,
        var lastSaveTime: Long = 0L,
        var lastScanTime: Long = 0L,
    )

    /**
     * If no state exists, the first test compares null with 0L and fails. The second test then
     * sees a gap of now - 0, so it sends a running event with no counts.
     */
    private suspend fun checkNeedSendRunningEvent(now: Long) {
        if (!isActive()) return
        if (this.currentState()?.lastTrackingTime == 0L && isGpsReady()) {
            this.resetState()
            // Stamping lastTrackingTime before the flush makes the 10-minute test below see now -
            // now = 0, so one call never sends twice.
            this.currentState()?.lastTrackingTime = now
            flushTracking()
        }
        // Send again once 10 minutes have passed since the last send
        if ((now - (this.currentState()?.lastTrackingTime ?: 0L)) >= 600000L) {
            // Example: last send at 1,000,000 and now at 1,600,000 gives exactly 600,000 ms, so a
            // send happens here.
            this.resetState()
            this.currentState()?.lastTrackingTime = now
            flushTracking()
        }
    }

    fun init(isContinue: Boolean, isRestore: Boolean) {
        // Log debug info
        val packageName = context().packageName
        // The casts use as?, so a service of another type gives null, and both flags below then
        // fall back to false.
        val activityManager = context().getSystemService(StringDecoder.decode("", "")) as? ActivityManager
        val powerManager = context().getSystemService(StringDecoder.decode("", "")) as? PowerManager
        val isIgnoringBatteryOptimizations = powerManager?.isIgnoringBatteryOptimizations(packageName) ?: false
        // isBackgroundRestricted exists only from API 28, so earlier devices log false.
        val isBackgroundRestricted = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            activityManager?.isBackgroundRestricted ?: false
        } else false

        LogUtils.debug("TrackingManager init " +
                "isOptimized: $isIgnoringBatteryOptimizations " +
                "isBgRestricted: $isBackgroundRestricted")

        // Check if active
        if (!isActive()) return

        Logger.logDebug("TrackingManager init isContinue: $isContinue isRestore: $isRestore")

        // The stored share time defaults to 0L, so the first continue always restores. Later
        // continues within 10,000 ms of the last one do nothing.
        if (isContinue) {
            val currentTime = System.currentTimeMillis()
            val lastTime = lastShareTime()
            if ((currentTime - lastTime) >= 10000L) {
                // This leaves active false after restoring, so refreshStatus, track and
                // startTracking return early until init(false, ...) runs again.
                setActive(false)
                restoreTracking()
                setLastShareTime(System.currentTimeMillis())
            }
        } else {
            setActive(true)

            // Create new state
            val state = TrackingState()
            state.gpsCounts.clear()
            state.startTime = System.currentTimeMillis()
            state.hasRestored = false
            state.lastTrackingTime = 0L
            setState(state)

            // Writes an empty string under the decoded key.
            SettingsStore.putString(context(), StringDecoder.decode("", ""), "")
        }
    }

    /**
     * Builds its own TrackingState from storage and leaves the in-memory state untouched. A
     * non-empty value that is not valid JSON makes JSONObject throw, which ends this launch before
     * any event is sent.
     */
    private suspend fun onUserFeedback() {
        if (!isActive()) return

        val jsonString = SettingsStore.getString(context(), StringDecoder.decode("", ""), "")
        Logger.logDebug("TrackingManager onUserFeedback: $jsonString")

        // Use default state if empty
        val feedbackState = if (jsonString != null && jsonString.isNotEmpty()) {
            // Deserialize TrackingState from JSON
            val json = JSONObject(jsonString)
            val state = TrackingState()

            // Counts are stored under "gps" + enum ordinal
            GpsExceptionType.values().forEach { type ->
                val key = "gps${type.ordinal}"
                // optInt returns 0 for a missing key, so types with no stored count are left out.
                val count = json.optInt(key)
                if (count > 0) {
                    state.gpsCounts[type] = count
                }
            }

            state
        } else {
            TrackingState()
        }

        // Report feedback event
        val eventName = StringDecoder.decode("", "")
        sendEvent(eventName)

        // Report GPS exception counts
        feedbackState.gpsCounts.forEach { (type, count) ->
            val feedbackEvent = "fb_gps" + type.ordinal + "_" + gpsValue(type, count)
            sendEvent(feedbackEvent)
        }
    }

    /**
     * Does nothing until init or restoreTracking has created a state. Example: the third
     * DeviceServiceDisabled gives count 3 and the event "gps_exception_0_3", and then the counts
     * are saved.
     */
    fun recordGpsException(type: GpsExceptionType) {
        val state = this.currentState() ?: return

        val count = (state.gpsCounts[type] ?: 0) + 1
        state.gpsCounts[type] = count

        Logger.logDebug("TrackingManager recordGpsException: $type count: $count")

        val handlers = listenersFor(type) ?: return
        notifyGpsException(type, count, handlers)
        saveState()
    }

    private suspend fun delayWork() {
        // Suspends for 3 seconds before logging and sending the decoded notice.
        delay(3000)
        sendNotice(StringDecoder.decode("", ""))
    }
    private suspend fun sendEventWork(eventName: String) {
        Logger.logDebug("TrackingManager sendEvent: $eventName")
        // Every event goes out under the same decoded name, with eventName passed as its value.
        NewAnalyticsHelper.logEvent(context(), StringDecoder.decode("", ""), eventName)
    }
    /**
     * SupervisorJob keeps one failing launch from cancelling the other event sends that are still
     * pending.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Stays null until init(false, ...) or restoreTracking creates it.
     */
    private var state: TrackingState? = null
    private var active = true
    /**
     * Put into the running event name as it is, so a value never set shows up as 0.
     */
    private var remainingTime = 0L

    // Reports the user's feedback together with the GPS problems counted so far.
    fun track() {
        scope.launch { onUserFeedback() }
    }

    /** Runs the periodic check: the first event once GPS is ready, then one every 10 minutes. */
    fun refreshStatus() {
        scope.launch { checkNeedSendRunningEvent(System.currentTimeMillis()) }
    }

    /** On the continue-workout screen, after the app was closed mid-workout: takes up the saved counts again. */
    fun startTracking() {
        // The null check keeps this from overwriting counts that are already being collected.
        if (isActive() && currentState() == null) restoreTracking()
    }

    /** Reports the GPS problems counted so far. */
    fun sendGpsError() {
        flushTracking()
    }

    /** The plan workout's remaining time (s), sent with the running event. */
    fun updateRemainingTime(time: Long) {
        remainingTime = time
    }

    /** GPS quality the location filter sees during the workout (GpsSpeedEstimator), kept for the log. */
    private var poorFix = false
    private var accelerating = false

    fun setPoorFix(poor: Boolean) {
        // Logs only when the flag changes, so repeated calls with the same value stay quiet.
        if (poorFix != poor) LogUtils.notice("TrackingManager poor fix: $poor")
        poorFix = poor
    }

    fun setAccelerating(value: Boolean) {
        if (accelerating != value) LogUtils.notice("TrackingManager accelerating: $value")
        accelerating = value
    }

    fun notifyHighSpeed() {
        LogUtils.notice("TrackingManager high speed, poor fix: $poorFix")
    }

    fun notifyLongDistance() {
        LogUtils.notice("TrackingManager long distance jump, accelerating: $accelerating")
    }

    private fun currentState(): TrackingState? = state
    private fun setState(value: TrackingState?) {
        state = value
    }
    private fun isActive(): Boolean = active
    private fun setActive(value: Boolean) {
        active = value
    }
    private fun resetState() {
        // Only lastScanTime is stamped; the counts and lastTrackingTime are unchanged.
        currentState()?.lastScanTime = System.currentTimeMillis()
    }
    private fun flushTracking(value: Any? = null) {
        // Example: counts {gps0: 2, gps3: 1} with remainingTime 120 give
        // "running_120_gps0-2_gps3-1". The order follows first insertion, because mutableMapOf
        // keeps insertion order. With no state, the event is "running_120_".
        val counts = currentState()?.gpsCounts?.entries?.joinToString("_") { "gps${it.key.ordinal}-${it.value}" } ?: ""
        sendEvent("running_${remainingTime}_$counts")
        saveState()
    }
    private fun saveState() {
        val current = currentState() ?: return
        val json = JSONObject()
        // The keys written here are the same "gps<ordinal>" keys that restoreTracking and
        // onUserFeedback read.
        current.gpsCounts.forEach { (type, count) -> json.put("gps${type.ordinal}", count) }
        current.lastSaveTime = System.currentTimeMillis()
        SettingsStore.putString(context(), StringDecoder.decode("", ""), json.toString())
    }
    private fun isGpsReady(): Boolean {
        val manager = context().getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return false
        // Checks only whether the GPS provider is enabled. It reports false when the location
        // service is unavailable.
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }
    private fun restoreTracking() {
        // Replaces the whole state. lastTrackingTime is 0, so the next checkNeedSendRunningEvent
        // sends at once if GPS is enabled.
        val restored = TrackingState()
        val jsonString = SettingsStore.getString(context(), StringDecoder.decode("", ""), "")
        if (!jsonString.isNullOrEmpty()) {
            val json = JSONObject(jsonString)
            GpsExceptionType.values().forEach { type ->
                val count = json.optInt("gps${type.ordinal}")
                if (count > 0) restored.gpsCounts[type] = count
            }
        }
        restored.startTime = System.currentTimeMillis()
        restored.hasRestored = true
        setState(restored)
    }
    private fun lastShareTime(): Long = SettingsStore.getLong(context(), "tracking_last_share_time", 0L)
    private fun setLastShareTime(value: Long) {
        SettingsStore.putLong(context(), "tracking_last_share_time", value)
    }
    private fun context(): Context = AppContext.get()
    private fun sendEvent(value: String) {
        // Each send is its own launch on the IO dispatcher, so events may be logged in a different
        // order than they were requested.
        scope.launch { sendEventWork(value) }
    }
    /** Counts are reported in steps: 1, 2, 3, then 4+. */
    private fun gpsValue(type: GpsExceptionType, value: Int): Any = if (value >= 4) "4+" else value
    /** The event name a GPS problem of this type is reported under. */
    private fun listenersFor(type: GpsExceptionType): Any? = "gps_exception_${type.ordinal}"
    private fun notifyGpsException(type: GpsExceptionType, value: Int, value3: Any) {
        // value3 is the prefix returned by listenersFor, and the bucketed count is appended after
        // an underscore.
        sendEvent("${value3}_${gpsValue(type, value)}")
    }
    private fun sendNotice(value: String) {
        Logger.logDebug("TrackingManager notice: $value")
        sendEvent(value)
    }
}
