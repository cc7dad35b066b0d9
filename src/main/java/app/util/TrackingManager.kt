package app.util

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.PowerManager
import app.util2.StringDecoder
import app.lorlavel.Logger
import app.util.LogUtils
import app.util.NewAnalyticsHelper
import app.util.FeatureFlags
import kotlinx.coroutines.delay
import org.json.JSONObject

object TrackingManager {
    enum class GpsExceptionType {
        DeviceServiceDisabled,
        DevicePermissionBanned,
        AppPermissionDenied,
        AppBackgroundRestricted,
    }

    private class TrackingState(
        var gpsCounts: MutableMap<GpsExceptionType, Int> = mutableMapOf(),
        var startTime: Long = 0L,
        var hasRestored: Boolean = false,
        var lastTrackingTime: Long = 0L,
        var lastSaveTime: Long = 0L,
        var lastScanTime: Long = 0L,
    )

    private suspend fun checkNeedSendRunningEvent(now: Long) {
        if (!isActive()) return
        if (this.currentState()?.lastTrackingTime == 0L && isGpsReady()) {
            this.resetState()
            this.currentState()?.lastTrackingTime = now
            setActive(false)
            flushTracking()
        }
        // Send again once 10 minutes have passed since the last send
        if ((now - (this.currentState()?.lastTrackingTime ?: 0L)) >= 600000L) {
            this.resetState()
            this.currentState()?.lastTrackingTime = now
            flushTracking()
        }
    }

    fun init(isContinue: Boolean, isRestore: Boolean) {
        // Log debug info
        val packageName = context().packageName
        val activityManager = context().getSystemService(StringDecoder.decode("", "")) as? ActivityManager
        val powerManager = context().getSystemService(StringDecoder.decode("", "")) as? PowerManager
        val isIgnoringBatteryOptimizations = powerManager?.isIgnoringBatteryOptimizations(packageName) ?: false
        val isBackgroundRestricted = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            activityManager?.isBackgroundRestricted ?: false
        } else false

        LogUtils.debug("TrackingManager init " +
                "isOptimized: $isIgnoringBatteryOptimizations " +
                "isBgRestricted: $isBackgroundRestricted")

        // Check if active
        if (!isActive()) return

        Logger.logDebug("TrackingManager init isContinue: $isContinue isRestore: $isRestore")

        if (isContinue) {
            val currentTime = System.currentTimeMillis()
            val lastTime = lastShareTime()
            if ((currentTime - lastTime) >= 10000L) {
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

            FeatureFlags.putString(context(), StringDecoder.decode("", ""), "")
        }
    }

    private suspend fun onUserFeedback() {
        if (!isActive()) return

        val jsonString = FeatureFlags.getString(context(), StringDecoder.decode("", ""), "")
        Logger.logDebug("TrackingManager onUserFeedback: $jsonString")

        // Use default state if empty
        val feedbackState = if (jsonString != null && jsonString.isNotEmpty()) {
            // Deserialize TrackingState from JSON
            val json = JSONObject(jsonString)
            val state = TrackingState()

            // Counts are stored under "gps" + enum ordinal
            GpsExceptionType.values().forEach { type ->
                val key = "gps${type.ordinal}"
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
        delay(3000)
        sendNotice(StringDecoder.decode("", ""))
    }
    private suspend fun sendEventWork(eventName: String) {
        Logger.logDebug("TrackingManager sendEvent: $eventName")
        NewAnalyticsHelper.logEvent(context(), StringDecoder.decode("", ""), eventName)
    }
    private fun currentState(): TrackingState?{ TODO() }
    private fun setState(value: TrackingState?): Unit{ TODO() }
    private fun isActive(): Boolean{ TODO() }
    private fun setActive(value: Boolean): Unit{ TODO() }
    private fun resetState(): Unit{ TODO() }
    private fun flushTracking(value: Any? = null): Unit{ TODO() }
    private fun saveState(): Unit{ TODO() }
    private fun isGpsReady(): Boolean{ TODO() }
    private fun restoreTracking(): Unit{ TODO() }
    private fun lastShareTime(): Long{ TODO() }
    private fun setLastShareTime(value: Long): Unit{ TODO() }
    private fun context(): Context{ TODO() }
    private fun sendEvent(value: String): Unit{ TODO() }
    private fun gpsValue(type: GpsExceptionType, value: Int): Any{ TODO() }
    private fun listenersFor(type: GpsExceptionType): Any?{ TODO() }
    private fun notifyGpsException(type: GpsExceptionType, value: Int, value3: Any): Unit{ TODO() }
    private fun sendNotice(value: String): Unit{ TODO() }
}
