/*
 * Runs a foreground step-counting service that turns hardware step-counter or step-detector
 * events, or software detection, into increments of the current day's StepInfo record. Events
 * arrive on a HandlerThread in onSensorChanged and are posted to mHandler. There, updateStepType
 * either adds detected steps or compares a cumulative hardware reading with a saved baseline, and
 * checkStepAndCost rejects implausible batches. saveStepInfo then chooses between preference
 * caching, background database writes and delayed re-checks, and notifyOtherSteps refreshes
 * listeners and the notification. SIMPLE mode only holds a keep-alive notification, while FULL
 * mode sets up data, sensors and the receiver. initData must run first, because later scheduling
 * posts to the mHandler it creates.
 */
package steptracker.stepcounter.pedometer.mapservice

import actions.ActionNames
import android.app.ActivityManager
import android.app.Application
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.PowerManager
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.text.format.DateUtils
import android.util.Log
import android.widget.RemoteViews
import android.widget.Toast
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import app.common.TimestampedPreferences
import app.music.WeakHandler
import app.water.StepInfo
import app.water.WaterLog
import app.water.Measure
import app.water.WaterStore
import org.json.JSONException
import org.json.JSONObject
import running.tracker.gps.map.R
import steptracker.stepcounter.pedometer.SettingActivity
import steptracker.stepcounter.pedometer.pkl.AlarmScheduler
import steptracker.stepcounter.pedometer.pkl.PklHelper
import steptracker.stepcounter.pedometer.pkl.PklRestarter
import app.pedometer.DateUtils as DateUtil
import app.pedometer.StepInfoDao
import app.lorlavel.TaskAsyncManager
import app.lorlavel.StepDetector
import app.lorlavel.DeviceCheck
import app.util.CommonUtil
import app.lorlavel.ForegroundServiceExceptionTracker
import util.LogWriter
import util.ProcessState
import app.lorlavel.RandomHolder
import app.lorlavel.ServiceBinder
import app.lorlavel.Logger
import app.lorlavel.StepLogger
import util.SpeedCalc
import app.lorlavel.StepUtils
import app.lorlavel.RunMetrics
import java.io.Serializable
import java.lang.ref.WeakReference
import java.util.Locale

/**
 * The service is its own sensor listener and the message listener of its WeakHandler. Static state
 * in the companion is per process, so a copy of the app in another process sees its own flags, not
 * these.
 */
@Suppress("DEPRECATION")
class CounterService : Service(), SensorEventListener, WeakHandler.MessageListener {
    companion object {
        private const val TAG = "CounterService"

        /**
         * Message codes dispatched by processMsg on mHandler. Most schedulers first check
         * hasMessages for their own code, so at most one delayed message of that kind is pending
         * at a time.
         */
        private const val MSG_UPDATE_STATUS = 0x100
        private const val MSG_UPDATE_STEP_TYPE = 0x101
        private const val MSG_CHECK_VALUE_SAVED = 0x105
        private const val MSG_KEEP_REGISTERED = 0x106
        private const val MSG_RESET_DATA = 0x107
        private const val MSG_RESTART_NOTIFICATION_SERVICE = 0x108
        private const val MSG_DATE_CHANGED = 0x109
        private const val MSG_DELAY_DATE_CHECK = 0x117
        private const val MSG_INIT_DATA = 0x110
        private const val MSG_WRITE_LOG = 0x111
        private const val MSG_UPDATE_SOFT_STEP = 0x113
        private const val MSG_LOG_NOW_STEP = 0x114
        private const val MSG_WRITE_LOG_DATA = 0x112
        private const val MSG_UPDATE_SOFT_STEP_STATUS = 0x115
        private const val MSG_PROCESS_SENSOR = 0x116
        private const val MSG_CHECK_SCREEN_OFF_SOFT = 0x121
        private const val MSG_CHECK_SCREEN_ON_SOFT = 0x122
        private const val MSG_CHECK_SCREEN_ON_SOFT_CACHE = 0x123
        private const val MSG_SAVE_CONFIG = 0x120
        private const val MSG_CHECK_SCREEN_OFF_RE_REGISTER = 0x125
        private const val MSG_DELAY_CACHE = 0x126
        private const val MSG_HAS_WRITE_TO_DB = 0x127
        private const val MSG_INIT_WRITE_NOTIFY = 0x128
        private const val MSG_UPDATE_NOTIFICATION = 0x129

        /**
         * Set when a start failed with SecurityException and a RestartCounterTask was posted.
         * While it is set, further SecurityException failures post no extra retry. Any start call
         * that returns without throwing clears it.
         */
        @Volatile
        @JvmStatic
        internal var isRetrying = false

        /**
         * Main-looper handler, created lazily on the first retry and reused for later retries.
         */
        @Volatile
        @JvmStatic
        internal var retryHandler: Handler? = null

        /**
         * Delay before MSG_CHECK_VALUE_SAVED re-checks whether the shown count reached the
         * database: 10000 ms.
         */
        private const val CHECK_WRITE_INTERVAL: Long = 10000
        /**
         * Timed database write interval, 600000 ms (ten minutes), measured from
         * mLastWriteDatabaseTime in saveStepInfo.
         */
        private const val DB_WRITE_INTERVAL: Long = 10 * 60_000
        /**
         * Five-second spacing used both for the preference cache of the record and for flushing
         * both log buffers.
         */
        private const val CACHE_WRITE_INTERVAL: Long = 5000

        /**
         * Codes for mPklHandler only. They share no queue with the MSG_ codes, so clearing one
         * handler never drops the other's messages.
         */
        private const val MSG_DELAY_CHECK_ALIVE: Int = 280
        private const val MSG_DELAY_CHECK_ALIVE_FREQ: Int = 281
        private const val FLAGS_REFRESH_INTERVAL_MS = 500L * 60

        /**
         * 300000 ms (five minutes) without a sensor event or screen change before
         * checkReRegisterListeners re-registers the sensors.
         */
        const val NO_STEP_RE_REG_DELAY = 1000 * 60 * 5

        /**
         * Process-wide foreground flag, written under FOREGROUND_STATE_LOCK and read without it.
         * isRunning trusts it only inside the service's own process.
         */
        @Volatile
        private var sIsForegroundRunning = false

        @Volatile
        private var sLastForegroundStartElapsed: Long = 0L

        private val FOREGROUND_STATE_LOCK = Any()

        /**
         * curMode starts at NONE_MODE and only moves upward (NONE -1, SIMPLE 1, FULL 2), so a
         * later SIMPLE start never downgrades a FULL service. startWithAction maps a requested
         * mode of -1 to SIMPLE.
         */
        const val SIMPLE_KEEP_ALIVE_MODE = 1
        const val FULL_MODE = 2
        private const val NONE_MODE = -1
        const val COUNTER_SERVICE_MODE = "CounterServiceModeKey"
        /**
         * Negative results of hardware processing that processHardCounterWithStatusInMain turns
         * into the minus or too-fast recovery states; non-negative results are step counts.
         */
        const val STEP_RET_MINUS = -1
        const val STEP_RET_TOO_FAST = -2
        /**
         * Wake locks are held in the companion, so they outlive a single service instance until
         * onDestroy releases and clears them.
         */
        private var mWakeLock: PowerManager.WakeLock? = null
        private var mWakeLockShort: PowerManager.WakeLock? = null
        /**
         * Notification builder cached across calls of the static getNotification and dropped by
         * releaseBuilder in onDestroy.
         */
        private var builder: NotificationCompat.Builder? = null
        /**
         * Weakly held preferences wrapper shared by all instances; getSP rebuilds it after it has
         * been collected.
         */
        private var sharedPrefsRef: WeakReference<SharedPreferences>? = null

        private fun setForegroundStopped() {
            synchronized(FOREGROUND_STATE_LOCK) { sIsForegroundRunning = false }
        }

        /**
         * Also stamps the elapsed-realtime moment of the last successful startForeground, which
         * getLastForegroundStartElapsed exposes.
         */
        private fun setForegroundStarted() {
            synchronized(FOREGROUND_STATE_LOCK) {
                sIsForegroundRunning = true
                sLastForegroundStartElapsed = SystemClock.elapsedRealtime()
            }
        }

        /**
         * Below API 28 this scans the running processes for our pid; from 28 on it asks
         * Application.getProcessName. It returns null when the ActivityManager or its process list
         * is unavailable.
         */
        private fun getCurrentProcessName(context: Context): String? {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return null
                val myPid = Process.myPid()
                val runningAppProcesses = manager.runningAppProcesses ?: return null
                return runningAppProcesses.firstOrNull { it.pid == myPid }?.processName
            }
            return Application.getProcessName()
        }

        /**
         * Calls startForegroundService unless ProcessState.isRemoteError is set. When recordStart
         * is true, the start moment is stored with the exception tracker under "counter_service"
         * before the call. SecurityException is rethrown so that startService can schedule a
         * retry; any other exception is logged and swallowed.
         */
        private fun startForegroundServiceSafely(context: Context, intent: Intent, recordStart: Boolean) {
            Log.e("CounterService", "CounterService start\uff01")
            PklRestarter.log("PKLService startService")
            try {
                if (!ProcessState.isRemoteError) {
                    if (recordStart) {
                        ForegroundServiceExceptionTracker.setLastStartElapsed(context, "counter_service", SystemClock.elapsedRealtime())
                    }
                    context.startForegroundService(intent)
                    PklRestarter.log("PKLService startService success")
                } else {
                    PklRestarter.log("PKLService startService remote error")
                }
            } catch (e: SecurityException) {
                throw e
            } catch (e: Exception) {
                Logger.logDebug("CounterService startForegroundService error: " + e.message, "LogService")
                e.printStackTrace()
            }
        }

        /**
         * Builds the explicit intent read by onStartCommand. The mode goes under
         * COUNTER_SERVICE_MODE, and a custom action goes under the key that startPkl reads to pick
         * which alive alarm to schedule.
         */
        private fun startWithAction(context: Context, action: String?, mode: Int, recordStart: Boolean) {
            Log.e("CounterService", "CounterService start\uff01")
            val intent = Intent(context, CounterService::class.java)
            intent.putExtra(COUNTER_SERVICE_MODE, if (mode == -1) SIMPLE_KEEP_ALIVE_MODE else mode)
            if (action != null) {
                intent.putExtra("pkl_bundle_key_custom_action", action)
            }
            startForegroundServiceSafely(context, intent, recordStart)
        }

        // true when running in a process other than the main app process
        private fun isServiceProcess(context: Context): Boolean {
            val processName = getCurrentProcessName(context)
            Logger.logDebug(
                "CounterService isServiceProcess currentProcessName: " + processName + ", packageName: "
                        + context.packageName, "CounterService"
            )
            // An unknown process name counts as the main process, so isRunning then falls back to
            // the provider query.
            if (!processName.isNullOrEmpty()) {
                return processName != context.packageName
            }
            return false
        }

        @JvmStatic
        fun getLastForegroundStartElapsed(): Long = sLastForegroundStartElapsed

        /**
         * Builds the step and water notification from RemoteViews. The layout depends on the API
         * level, and a device that CommonUtil.isTargetDevice reports gets the older layout on API
         * 31 exactly. The water bar is scaled to 100: an amount of 0.45 shows as 45 of 100.
         * Without a result provider, the water values come from the default Measure. Returns null
         * if building throws.
         */
        @JvmStatic
        fun getNotification(
            context: Context,
            channel: String,
            step: Int,
            goal: Int,
            calorie: Double,
            contentIntent: PendingIntent?,
            guideCloseIntent: PendingIntent?
        ): Notification? {
            var water = Measure("0", "ml", 0.0f)
            val formatter = StepUtils.getResultProvider()
            if (formatter != null) {
                water = formatter.provide(WaterStore.getWaterInfo(context))
            }
            val sdkInt = Build.VERSION.SDK_INT
            val views = if (sdkInt >= Build.VERSION_CODES.S) {
                if (sdkInt == Build.VERSION_CODES.S && CommonUtil.isTargetDevice()) {
                    RemoteViews(context.packageName, R.layout.notification_step)
                } else {
                    RemoteViews(context.packageName, R.layout.notification_step_v31)
                }
            } else {
                RemoteViews(context.packageName, R.layout.notification_step)
            }
            // The step bar uses the goal as its maximum, so 3000 steps against a goal of 6000
            // shows half full.
            views.setProgressBar(R.id.step_progress, goal, step, false)
            views.setProgressBar(R.id.water_progress, 100, (water.amount * 100).toInt(), false)
            views.setTextViewText(R.id.step_text, step.toString())
            views.setTextViewText(R.id.water_text, water.unit)
            views.setTextViewText(R.id.water_unit, water.name)
            return try {
                // the cached builder is only reused for the same context
                if (builder == null || builder?.mContext != context) {
                    builder = NotificationCompat.Builder(context, channel)
                }
                builder?.setSmallIcon(R.drawable.ic_notification)
                    ?.setCustomContentView(views)
                    ?.setCustomBigContentView(views)
                    ?.setContentIntent(contentIntent)
                    ?.setAutoCancel(false)
                    ?.setOngoing(true)
                    ?.build()
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        @JvmStatic
        fun isForeground(): Boolean = sIsForegroundRunning

        /**
         * In the service process the static flag is read directly. Elsewhere it holds nothing
         * useful, because statics are per process, so ServiceStatusProvider is asked instead.
         */
        @JvmStatic
        fun isRunning(context: Context): Boolean {
            if (isServiceProcess(context)) {
                Logger.logDebug(
                    "CounterService isForegroundRunning in service process: $sIsForegroundRunning",
                    "CounterService"
                )
                return sIsForegroundRunning
            }
            val running = ServiceStatusProvider.queryForegroundRunning(context)
            Logger.logDebug("CounterService isForegroundRunning from Provider: $running", "CounterService")
            return running
        }

        @JvmStatic
        fun releaseBuilder() {
            builder = null
        }

        /**
         * All start policy, background checks included, is handed to CounterServiceStarter.
         */
        @JvmStatic
        fun start(ctx: Context, action: String?, allowInBackground: Boolean) {
            CounterServiceStarter.INSTANCE.requestStart(ctx, action, -1, false, allowInBackground)
        }

        @JvmStatic
        fun startServiceInternal(ctx: Context, intent: Intent?) {
            startServiceWithIntent(ctx, intent, true)
        }

        /**
         * Copies the caller's intent before starting, so the caller's object is not changed. An
         * intent without COUNTER_SERVICE_MODE, such as the fallback built here, is treated as FULL
         * mode by onStartCommand because that is the default of getIntExtra. When the tracker
         * blocks the service, the call returns without starting anything.
         */
        @JvmStatic
        fun startServiceWithIntent(ctx: Context, intent: Intent?, allowInBackground: Boolean) {
            if (ForegroundServiceExceptionTracker.isBlocked(ctx, "counter_service")) {
                Logger.logDebug(
                    "[FSE] CounterService\u542f\u52a8\u88ab\u963b\u65ad\uff1astartServiceInternal(Intent)\u9632\u7ebf",
                    "CounterService"
                )
                return
            }
            try {
                startForegroundServiceSafely(
                    ctx,
                    if (intent != null) Intent(intent) else Intent(ctx, CounterService::class.java),
                    allowInBackground
                )
                isRetrying = false
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * logType is passed on as the service mode, and allowInBackground becomes the recordStart
         * flag of startForegroundServiceSafely. Only a SecurityException leads to a retry, and
         * only one retry chain runs while isRetrying is set.
         */
        @JvmStatic
        fun startService(
            context: Context,
            action: String?,
            logType: Int,
            allowInBackground: Boolean
        ) {
            if (ForegroundServiceExceptionTracker.isBlocked(context, "counter_service")) {
                Logger.logDebug(
                    "[FSE] CounterService\u542f\u52a8\u88ab\u963b\u65ad\uff1astartServiceInternal\u9632\u7ebf",
                    "CounterService"
                )
                return
            }
            try {
                startWithAction(context, action, logType, allowInBackground)
                isRetrying = false
            } catch (e: SecurityException) {
                Log.e("PKLService", "PKLService start fail\uff1a" + e.message + ";isRetrying = " + isRetrying)
                if (isRetrying) {
                    return
                }
                val applicationContext = context.applicationContext
                Log.e("PKLService", "PKLService try restart\u3002\u3002\u3002 appContext")
                if (applicationContext != null) {
                    isRetrying = true
                    if (retryHandler == null) {
                        retryHandler = Handler(Looper.getMainLooper())
                    }
                    // The retry uses the application context and passes a null action, so a custom
                    // action from the failed call is not repeated. It repeats every 5 s until a start
                    // succeeds.
                    retryHandler?.postDelayed(RestartCounterTask(applicationContext, logType, allowInBackground), 5000L)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Accuracy changes are only logged.
     */
    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
        delayWriteLog("onAccuracyChanged ${sensor.type}, $accuracy")
    }

    /**
     * Each bind returns a new ServiceBinder wrapping this instance.
     */
    override fun onBind(intent: Intent): IBinder {
        return ServiceBinder(this)
    }

    /**
     * Recovery state for hardware readings. The minus pair remembers the first reading that
     * dropped below the baseline, and the too-fast pair remembers the first reading rejected by
     * checkStepAndCost.
     */
    private var mLastMinus = false
    private var mLastMinusStep = 0
    private var mLastTooFast = false
    private var mLastTooFastStep = 0

    /**
     * Counts long wake-lock acquisitions during one screen-off period. acquireWakeLock resets it
     * whenever the screen is on and stops acquiring once it exceeds the configured maximum.
     */
    private var mScreenOffWakeCount = 0

    /**
     * Volatile because background database save threads read it to abandon writes after onDestroy.
     */
    @Volatile
    private var mDestroyed = false
    /**
     * Non-null only while that software counter runs. unregisterListeners resets it natively and
     * clears it.
     */
    private var mCounterType1: SettingActivity? = null
    /**
     * 0 while nothing is registered. registerSensors sets it to the step counter, the step
     * detector or the accelerometer type, and acquireWakeLock and the step detector read it.
     */
    private var mSensorType: Int = 0
    private var mSensorThread: HandlerThread? = null
    private var mSensorHandler: Handler? = null

    private var mStepInfo: StepInfo? = null
    private var curMode: Int = NONE_MODE

    /**
     * Bookkeeping for mCounterType1. mShowSteps is the part of its count already consumed, and
     * mLastStepTime is when steps were last taken from it; initSteps resets all three.
     */
    private var mStartTime: Long = 0
    private var mShowSteps = 0
    private var mLastStepTime: Long = 0

    private var mInitialised = false

    /**
     * Latest database save thread and the date it saves. An older thread for the same date skips
     * its write.
     */
    @Volatile
    var mSaveDbThread: Thread? = null
    @Volatile
    private var mSaveDbDate: Long = -1L
    /**
     * -1 means no value yet. saveStepInfo schedules MSG_CHECK_VALUE_SAVED while the shown count
     * differs from the last saved one.
     */
    private var mLastNotifySteps = -1
    private var mLastDbSavedSteps = -1

    /**
     * Tri-state caches: null makes acquireWakeLock ask PowerManager. updateIdleStatus clears
     * mIsIdle, and the screen broadcasts set mScreenIsOff.
     */
    private var mIsIdle: Boolean? = null
    private var mScreenIsOff: Boolean? = null
    private var mLastIsOff: Boolean? = null
    var mLastLogSteps = 0
    var mLastLogSoftSteps = 0
    private var mLastOnStart = 0L
    /**
     * Created in initData. Before that, calls that post through a null handler use ?. and send
     * nothing.
     */
    private var mHandler: WeakHandler<CounterService>? = null
    /**
     * Thread that ran initData; step results produced on any other thread are posted to mHandler
     * instead of being handled inline.
     */
    private var mUiThread: Thread? = null
    /**
     * Set by registerSensors when DeviceCheck enables it. Hardware readings then go through
     * HardStepProcessor instead of processHardCounterInMain.
     */
    private var mTypeMiMax = false
    private var miMaxStepDetector: HardStepProcessor? = null
    private var mGuideCloseIntent: PendingIntent? = null
    private var mContentIntent: PendingIntent? = null

    /**
     * True once initData has run and false after closeSelf. onDestroy uses it to choose between
     * broadcasting an unexpected close and calling markDestroy.
     */
    private var mShouldAlive = false
    private var mLastNotifyTime: Long = 0
    private var mNotificationManager: NotificationManager? = null
    private var mNotificationChannel: NotificationChannel? = null

    /**
     * Set when a database write finishes, passed once to notifyStepsUpdate, then cleared.
     */
    private var mDbWriteMark = false
    /**
     * Number of step-bearing hardware readings in a row. After more than five, the accumulated
     * zero-step time is dropped.
     */
    private var mConsecutiveStepReadings = 0

    /**
     * mUseSoftWhenScreenOff collects software steps in a separate log while the screen is off.
     * mForceUseSoft skips hardware sensors entirely in registerSensors.
     */
    private var mUseSoftWhenScreenOff = false
    private var mForceUseSoft = false

    // soft steps counted while the screen is off
    private var mLockScreenSoftStepInfo: WaterLog? = null
    /**
     * Wall time of the last persisted screen-off log, used to space preference writes at least
     * 3000 ms apart.
     */
    private var mLastSaveSoftTime = 0L
    /**
     * False while a screen-off soft log is waiting to be compared with the hardware delta;
     * processScreenOffSteps sets it.
     */
    private var mScreenOffStepProcessed: Boolean = false
    /**
     * Per-instance foreground flag. Notification-only updates need both this and the static flag
     * to be true.
     */
    private var mIsForeground = false

    private var mShowNotification = true
    /**
     * Starts at construction time, so the first timed database write comes ten minutes later or at
     * a date change, unless init finds an existing record and resets it.
     */
    private var mLastWriteDatabaseTime: Long = System.currentTimeMillis()
    /**
     * True from onCreate until startPkl or the upgrade path in onStartCommand clears it. While
     * set, startPkl schedules both alive checks.
     */
    private var mIsFromOnCreate: Boolean = true

    @JvmField
    var mLastCacheTime: Long = System.currentTimeMillis()

    /**
     * Defaults until updateConfig runs. 2.96f is the limit that the sensitivity table in
     * updateConfig gives for level 4.
     */
    private var mGoal = 6000
    private var mLimit: Float = 2.96f
    private var mSensitivity = 2
    /**
     * Always true; passed to setRecording of each new StepDetector.
     */
    private val mInWhiteList: Boolean = true
    /**
     * Zero-length array used only as the monitor that serialises database save threads.
     */
    private val mDbWriteLock = ByteArray(0)

    /**
     * Hardware baseline: elapsed time, wall time and counter value of the last accepted reading,
     * plus the cached milliseconds-per-step pace. Any negative value makes loadStepCalcFactor
     * reload all four from preferences.
     */
    private var mHardSaveTime: Long = -1
    private var mHardSaveDateTime: Long = -1
    private var mHardSaveStep = -1
    private var mSavedCacheSpeed = -1f

    /**
     * Zero-step time accounting from hardware readings. The interval milliseconds of readings
     * without steps add up here and are passed as extraA/extraB to checkStepAndCost as extra time
     * for the next batch.
     */
    private var mRecentHasStep = false
    private var mOnceZeroStepTime = 0
    private var mLastZeroStepTime = 0
    /**
     * Elapsed time of the last sensor event or screen change; 0 means none yet.
     * checkReRegisterListeners measures silence from it.
     */
    private var mLastSensorShouldReturn: Long = 0

    private var hasInit = false
    private var stepDetector: StepDetector? = null

    /**
     * Log buffers and the times of their last flush; they are filled and flushed from processMsg
     * and doWriteLog.
     */
    var mLogTime: Long = 0
    var mLogDataTime: Long = 0
    var mLogBuffer = StringBuilder(4096)
    var mLogDataBuffer = StringBuilder(4096)

    /**
     * Main-looper handler for the two alive-check messages, kept apart from mHandler so that
     * pklDestroy can clear it without touching step messages.
     */
    private val mPklHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val whatCheckType = msg.what
            if (whatCheckType == MSG_DELAY_CHECK_ALIVE_FREQ) {
                doCheckAliveFreq()
            } else if (whatCheckType == MSG_DELAY_CHECK_ALIVE) {
                doCheckAlive()
            }
        }
    }

    private val mReceiver: ActionReceiver = ActionReceiver()

    /**
     * Posted by directUpdateNotification to apply a throttled notification update once the
     * one-second spacing has passed.
     */
    private val mUpdateRunnable: Runnable = Runnable {
        Logger.logDebug("CounterService update notification via Runnable", "CounterService")
        mLastNotifyTime = SystemClock.elapsedRealtime()
        val notification: Notification? = getNotification()
        notification?.apply { startForegroundOrNotify(this) }
    }

    /**
     * True for SIMPLE and also for NONE_MODE, so a service whose mode was never set behaves as
     * keep-alive only.
     */
    private fun isSimplePklMode(): Boolean = curMode != FULL_MODE

    /**
     * Android requires a service started with startForegroundService to call startForeground soon,
     * so the simple notification is shown here, forced, before any mode is known.
     */
    override fun onCreate() {
        super.onCreate()
        PklRestarter.log("PKLService onCreate")
        mIsFromOnCreate = true
        try {
            checkNotificationChannel()
            startForegroundOrNotify(simplePklNotify(), 1, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Teardown. The listener is unregistered before the sensor thread quits, so no events go to a
     * dead looper. Wake locks are released, and in FULL mode the record is saved and a restart is
     * requested if the close was unexpected.
     */
    override fun onDestroy() {
        super.onDestroy()
        releaseBuilder()
        pklDestroy()
        try {
            unregisterReceiver(mReceiver)
        } catch (e: IllegalArgumentException) { //not registered
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            val mgr = getSystemService(SENSOR_SERVICE) as? SensorManager
            mgr?.apply { unregisterListener(this@CounterService) }
            Logger.logDebug("CounterService: unregisterListener success", "CounterService")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        shutdownSensorThread()
        mWakeLock?.apply {
            if (isHeld) release()
        }
        mWakeLock = null

        mWakeLockShort?.apply {
            if (isHeld) release()
        }
        mWakeLockShort = null

        mHandler?.removeCallbacksAndMessages(null)
        // In SIMPLE mode nothing was counted, so the pending saves and restart logic below are
        // skipped.
        if (isSimplePklMode()) {
            setForegroundStopped()
            Logger.logDebug("CounterService: onDestroy completed (SIMPLE mode)", "CounterService")
            return
        }
        // Pending background save threads see this flag and return, so the final record is cached
        // and saved synchronously just below.
        mDestroyed = true
        delayWriteLog("onDestroy $mShouldAlive")
        // Forces out buffered log lines; buffered sensor-dump data is discarded.
        doWriteLog(true, mLogBuffer)
        mLogDataBuffer.setLength(0)
        unregisterListeners()
        val stepInfo = mStepInfo
        if (null != stepInfo) {
            cacheStepInfo(stepInfo)
            StepInfoDao.saveStepInfo(this, stepInfo)
        }
        notifyOtherSteps(
            getStep(),
            getSeconds(),
            getCalorie(),
            getNowSpeed(),
            true
        )

        if (mShouldAlive) {
            // unexpected close: ask for a restart
            val intent = Intent("steptracker.stepcounter.pedometer.ACTION_BROADCAST_UNEXPECTED_CLOSE")
            intent.setPackage(packageName)
            sendBroadcast(intent)
        } else {
            // closed on purpose
            markDestroy()
        }

        // Cleared again because delayWriteLog and notifyOtherSteps above may have queued new
        // messages.
        mHandler?.removeCallbacksAndMessages(null)

        StepUtils.getConfigListener()?.onConfig(this, mShouldAlive)

        setForegroundStopped()
        Logger.logDebug("CounterService: onDestroy completed (FULL mode)", "CounterService")
    }

    /**
     * Runs on the sensor HandlerThread when one exists. A ready detector means software detection
     * from raw samples, and the per-window statistics in StepLogger are logged as well. Otherwise
     * buildStepData wraps the hardware event. The result is then sent on to main-thread
     * processing.
     */
    override fun onSensorChanged(event: SensorEvent) {
        Logger.logDebug("CounterService onSensorChanged", "CounterService")
        val sensor = event.sensor
        var result: StepDetector.StepData? = null
        val cnt = getStepDetector()
        stepDetector = cnt
        cnt?.apply {
            if (isReady()) {
                //软件计步
                result = detectStep(sensor, event)
                result?.let {
                    delayWriteLog("Soft Step:" + it.steps)
                    val data = dumpHistory(this@CounterService)
                    delayWriteLogData(data)
                }
                if (StepLogger.hasData()) {
                    checkSoftDataAndGA(StepLogger.poll())
                }
            } else {
                //硬件计步
                result = buildStepData(sensor, event)
                result?.let {
                    val real = getEventSteps(event)
                    delayWriteLog("Hard Step:" + it.steps + " real:" + real + " stamp " + (event.timestamp / 1000000))
                    Logger.logDebug("CounterService Hard Step:" + it.steps + " real:" + real, "CounterService")
                }
            }
        }
        result?.let { sensorInnerUpdateStep(it) }
        // Every event, even one without a result, resets the silence timer used by
        // checkReRegisterListeners.
        mLastSensorShouldReturn = SystemClock.elapsedRealtime()
    }

    /**
     * Labels a window of detection statistics once it holds more than 10 samples. The first rule
     * that matches wins: for a count of 20 with earlier rules not matching, 3 irregular samples
     * give 27 > 20 and pick the irregular label. Any window with samples is logged, with or
     * without a label.
     */
    private fun checkSoftDataAndGA(info: StepLogger.Data?) {
        info?.let {
            val step = info.toString()
            val sb = StringBuilder()
            val count = it.count
            if (count > 10) {
                if (it.peak < 1.5f || it.noise > it.validCount * 10) {
                    sb.append("dong zuo guo xiao guo duo")
                } else if (it.fastCount > count && it.fastCount < count * 2) {
                    sb.append("dong zuo jiao kuai")
                } else if (it.incompleteCount * 9 > count) {
                    sb.append("bu zi bu wan zheng")
                } else if (it.irregularCount * 9 > count) {
                    sb.append("dong zuo bu gui lv")
                } else if (it.overLimitCount * 3 > count) {
                    sb.append("chao chu min gan du ")
                } else if (it.fastSampleCount * 9 > count) {
                    sb.append("cai yang guo kuai")
                }
            }
            if (count > 0) {
                delayWriteLog(sb.toString() + "," + step)
            }
        }
    }

    /**
     * Queues a timestamped line for the data log; the MSG_WRITE_LOG_DATA branch decides when to
     * write it.
     */
    private fun delayWriteLogData(data: String) {
        val msg = LogWriter.getInstance().getTimePrefix() + "->" + data
        Message.obtain(mHandler, MSG_WRITE_LOG_DATA, msg).sendToTarget()
    }

    /**
     * Empty or null text is ignored. Other text gets a time prefix and is handed to mHandler, so
     * buffer writes happen on its thread.
     */
    @Synchronized
    fun delayWriteLog(str: String?) {
        if (!str.isNullOrEmpty()) {
            val msg = LogWriter.getInstance().getTimePrefix() + "->" + str
            Message.obtain(mHandler, MSG_WRITE_LOG, msg).sendToTarget()
        }
    }

    /**
     * Always re-enters the foreground first, forced, to satisfy startForegroundService, using the
     * step notification once data exists. Returns START_NOT_STICKY while the exception tracker
     * blocks the service, otherwise START_STICKY.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        try {
            val notification = if (hasInit && this.mStepInfo != null) {
                getNotification()
            } else {
                null
            }
            startForegroundOrNotify(notification ?: simplePklNotify(), 1, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val isBlocked = ForegroundServiceExceptionTracker.isBlocked(this, "counter_service")
        Logger.logDebug("[FSE] CounterService.onStartCommand: isBlocked=$isBlocked", "CounterService")
        val result = if (isBlocked) {
            Logger.logDebug("[FSE] CounterService被阻断，返回START_NOT_STICKY", "CounterService")
            START_NOT_STICKY
        } else {
            START_STICKY
        }
        // A null intent, as in a system restart of a sticky service, means SIMPLE. An intent
        // without the mode extra means FULL.
        val tempMode = intent?.getIntExtra(COUNTER_SERVICE_MODE, FULL_MODE) ?: SIMPLE_KEEP_ALIVE_MODE
        // 如果是升级场景（SIMPLE -> FULL），需要同步初始化FULL模式组件
        if (tempMode == FULL_MODE && curMode == SIMPLE_KEEP_ALIVE_MODE) {
            Logger.logDebug("CounterService: mode upgrade SIMPLE -> FULL (synchronous)", "CounterService")
            curMode = FULL_MODE

            if (hasInit && mStepInfo != null) {
                Logger.logDebug("CounterService: FULL mode components already initialized", "CounterService")
            } else {
                Logger.logDebug("CounterService: initializing FULL mode components", "CounterService")
                initData()
            }

            // 加载配置
            delayWriteLog("onStart CounterService (mode upgraded to FULL)")
            if (!mIsFromOnCreate && null == intent) {
                mShowNotification = true
                directUpdateNotification(true)
            }
            // Settings come from the intent's extras. When those are missing, updateConfig returns
            // false and the cached settings from loadInitConfig are applied, without saving them
            // again.
            if (mIsFromOnCreate || null == intent) {
                if (!updateConfig(intent, true, false)) {
                    updateConfig(loadInitConfig(), false, false)
                }
            }
            mIsFromOnCreate = false
            acquireWakeLock()
            delayUpdateStatus(0)
            checkReRegisterListeners()
            mLastOnStart = SystemClock.elapsedRealtime()
            Logger.logDebug("CounterService: mode upgrade completed", "CounterService")
            return result
        }
        if (tempMode > curMode) {
            curMode = tempMode
        }
        // startPkl clears mIsFromOnCreate, so the checks on it further down see false and react
        // only to a null intent.
        startPkl(intent)
        if (isSimplePklMode()) {
            if (!hasInit || mStepInfo == null) {
                initData()
            }
            return result
        }

        if (!hasInit || mStepInfo == null) {
            initData()
        }
        delayWriteLog("onStart CounterService")
        if (!mIsFromOnCreate && null == intent) {
            mShowNotification = true
            directUpdateNotification(true)
        }
        if (mIsFromOnCreate || null == intent) {
            if (!updateConfig(intent, true, false)) {
                updateConfig(loadInitConfig(), false, false)
            }
        }
        mIsFromOnCreate = false
        acquireWakeLock()
        delayUpdateStatus(0)
        checkReRegisterListeners()
        mLastOnStart = SystemClock.elapsedRealtime()
        return result
    }

    /**
     * Handles every MSG_ code on mHandler's thread. Unknown codes are ignored.
     */
    override fun processMsg(msg: Message) {
        Logger.logDebug("CounterService processMsg ${msg.what}", "CounterService")

        when (msg.what) {
            MSG_UPDATE_STATUS -> {
                addStepsInMain(0, 0)
            }

            MSG_UPDATE_STEP_TYPE -> {
                val obj = msg.obj
                if (obj is StepDetector.StepData) {
                    updateStepType(obj)
                }
            }

            MSG_CHECK_VALUE_SAVED -> {
                saveDataInMain(0, 0, false)
            }

            MSG_RESET_DATA -> {
                resetData(msg.arg1)
            }

            MSG_RESTART_NOTIFICATION_SERVICE -> {
                startNotificationService()
            }

            MSG_DATE_CHANGED -> {
                addStepsInMain(0, 0)
                doDateCheck()
            }

            MSG_INIT_DATA -> {
                init()
            }

            MSG_WRITE_LOG -> {
                val obj = msg.obj
                if (obj is String) {
                    val data = obj.toString()
                    // Keeps each log entry on its own line. The delayed flush scheduled by
                    // doWriteLog arrives with no object and only re-runs the flush check.
                    if (mLogBuffer.isEmpty() || mLogBuffer[mLogBuffer.length - 1] != '\n')
                        mLogBuffer.append('\n')
                    mLogBuffer.append(data)
                }
                doWriteLog(false, mLogBuffer)
            }

            MSG_WRITE_LOG_DATA -> {
                val obj = msg.obj
                obj?.let { mLogDataBuffer.append(it) }
                val now = SystemClock.elapsedRealtime()
                val len = mLogDataBuffer.length
                // Writes the data buffer when it holds more than 4096 characters, when 5000 ms
                // have passed since the last write, or when its second-to-last character is a
                // newline. Otherwise it ends the entry with a newline and makes sure a flush is
                // queued five seconds later.
                if (len > 4096 || mLogDataTime + CACHE_WRITE_INTERVAL < now
                    || len > 2 && mLogDataBuffer[len - 2] == '\n'
                ) {
                    mLogDataTime = now
                    LogWriter.getInstance().writeData(this@CounterService, mLogDataBuffer.toString())
                    mLogDataBuffer.setLength(0)
                } else {
                    if (len > 0) {
                        mLogDataBuffer.append('\n')
                        mHandler?.run {
                            if (!hasMessages(MSG_WRITE_LOG_DATA)) {
                                sendEmptyMessageDelayed(MSG_WRITE_LOG_DATA, CACHE_WRITE_INTERVAL)
                            }
                        }
                    }
                }
            }

            MSG_UPDATE_SOFT_STEP -> checkSoftStep(false)
            MSG_LOG_NOW_STEP -> logNowSteps()
            MSG_UPDATE_SOFT_STEP_STATUS -> checkSoftStep(true)
            MSG_PROCESS_SENSOR -> {
                // A true object marks the start-up pass from initData; false comes from a
                // forced-soft change in updateConfig.
                doSensorProcess(msg.obj as? Boolean ?: false)
            }

            MSG_DELAY_DATE_CHECK -> doDateCheck()

            MSG_SAVE_CONFIG -> {
                val config = msg.obj as? Bundle
                config?.apply { cacheInitConfig(this) }
            }

            MSG_CHECK_SCREEN_OFF_SOFT -> {
                doCheckScreenOffSoft()
            }

            MSG_CHECK_SCREEN_ON_SOFT -> {
                doCheckScreenOnSoft()
            }

            MSG_CHECK_SCREEN_ON_SOFT_CACHE -> {
                screenOffSoftSaveSteps(0, 0)
            }

            MSG_CHECK_SCREEN_OFF_RE_REGISTER -> doReRegisterListeners()
            MSG_DELAY_CACHE -> {
                cacheStepInfo(mStepInfo)
            }

            MSG_HAS_WRITE_TO_DB -> {
                val info = msg.obj
                // The object is non-null only when the background save stored a merged record or
                // was asked to report back. For the same date, the in-memory record is merged into
                // that copy, which then replaces it. addStepsInMain(0, 0) then refreshes listeners
                // with mDbWriteMark set.
                if (info is StepInfo && info.date == mStepInfo?.date) {
                    info.mergeFrom(mStepInfo)
                    mStepInfo = info
                }
                mDbWriteMark = true
                delayWriteLog(mStepInfo?.toLogString())
                addStepsInMain(0, 0)
            }

            MSG_INIT_WRITE_NOTIFY -> {
                // Sent 100 ms after init. It forces a merged save and asks for the result back, so
                // the record in memory matches the database.
                saveStepInfoToDb(mStepInfo, true, true)
            }

            MSG_UPDATE_NOTIFICATION -> {
                val notification = msg.obj
                if (notification is Notification) {
                    notifyNotification(notification)
                }
            }

            else -> {
            }
        }
    }

    /**
     * Skipped while the software counter runs or soft screen-off counting is on, because
     * unregisterListeners would reset and drop the software counter.
     */
    private fun doReRegisterListeners() {
        if (mCounterType1 == null && !mUseSoftWhenScreenOff) {
            unregisterListeners()
            registerSensors(false)
        }
    }

    /**
     * Registered in doSensorProcess without a handler, so onReceive runs on the main thread.
     */
    private inner class ActionReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            Logger.logDebug("CounterService MyBroadcastReceiver onReceive $action", "CounterService")

            action?.apply {
                when (this) {
                    "steptracker.stepcounter.pedometer.BROADCAST_CONFIG" -> {
                        processConfig(intent)
                    }

                    "steptracker.stepcounter.pedometer.ACTION_BROADCAST_REQ_DATA" -> {
                        delayUpdateStatus(0)
                    }

                    "steptracker.stepcounter.pedometer.UPDATE_NOTIFICATION_WATER" -> {
                        try {
                            if (intent.hasExtra("key_waterinfo")) {
                                var waterInfo: WaterStore.WaterInfo? = null
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                    waterInfo = intent.getSerializableExtra(
                                        "key_waterinfo",
                                        WaterStore.WaterInfo::class.java
                                    )
                                } else {
                                    val extra: Serializable? = intent.getSerializableExtra("key_waterinfo")
                                    if (extra is WaterStore.WaterInfo) {
                                        waterInfo = extra
                                    }
                                }
                                waterInfo?.apply {
                                    WaterStore.saveWaterInfo(context, this)
                                }
                            }
                            val notification = getNotification()
                            notification?.let { startForegroundOrNotify(it) }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    "steptracker.stepcounter.pedometer.ACTION_BROADCAST_RESET_DATA" -> {
                        val msg = Message.obtain()
                        msg.what = MSG_RESET_DATA
                        // The date is cut to Int for arg1, and resetData ignores 0, the value used
                        // when the extra is missing.
                        val date = intent.getLongExtra("bundle_key_date", 0L)
                        msg.arg1 = date.toInt()
                        sendSelfMsg(msg, 0)
                    }

                    "steptracker.stepcounter.pedometer.ACTION_BROADCAST_PAUSE_STEP_COUNTER" -> closeSelf()
                    "steptracker.stepcounter.pedometer.ACTION_BROADCAST_UNEXPECTED_CLOSE" -> {
                        sendSelfEmptyMsg(MSG_RESTART_NOTIFICATION_SERVICE, 0)
                    }

                    "steptracker.stepcounter.pedometer.ACTION_BROADCAST_SET_STEPS" -> {
                        setSteps(intent)
                    }

                    ActionNames.of(context, ".ACTION_BROADCAST_DATE_CHANGED") -> {
                        sendSelfEmptyMsg(MSG_DATE_CHANGED, 0)
                    }

                    // On screen off: re-registration is scheduled 500 ms later, soft screen-off
                    // counting starts if enabled, the wake lock is re-evaluated and the silence
                    // timer is reset.
                    Intent.ACTION_SCREEN_OFF -> {
                        delayCheckReRegisterListeners()
                        delayCheckScreenOffSoft()
                        acquireWakeLock()
                        mLastSensorShouldReturn = SystemClock.elapsedRealtime()
                    }

                    Intent.ACTION_SCREEN_ON -> {
                        delayCheckScreenOnSoft()
                        acquireWakeLock()
                        mLastSensorShouldReturn = SystemClock.elapsedRealtime()
                    }

                    "steptracker.stepcounter.pedometer.ACTION_BROADCAST_REQ_SERVICE_UPDATE" -> {
                        saveDataInMain(0, 0, true)
                    }

                    Intent.ACTION_TIMEZONE_CHANGED -> {
                        DateUtil.clearCache()
                    }

                    "android.os.action.DEVICE_IDLE_MODE_CHANGED" -> {
                        updateIdleStatus()
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * The wake lock is re-evaluated only when the forced-soft setting changed, since that changes
     * the sensor type that acquireWakeLock depends on.
     */
    private fun processConfig(intent: Intent) {
        val forceSoft = mForceUseSoft
        updateConfig(intent, true, true)
        if (forceSoft != mForceUseSoft) {
            acquireWakeLock()
        }
    }

    /**
     * A negative counter marks a detected-step result carrying a step delta and its interval. A
     * counter of 0 or more is a cumulative hardware reading. loadStepCalcFactor makes sure the
     * baseline is loaded before the first reading is compared with it.
     */
    private fun updateStepType(result: StepDetector.StepData?) {
        loadStepCalcFactor()
        result?.let {
            if (it.counter < 0) {
                addStepsInMain(it.steps, it.intervalMs)
            } else {
                processHardCounterWithStatusInMain(it)
            }
        }
    }

    /**
     * Despite its name, hardTotalSteps holds the reading's interval in milliseconds. Zero-step
     * readings add it to mLastZeroStepTime: two idle readings of 3000 ms and 2000 ms give 5000.
     * Step-bearing readings keep adding while that total is non-zero, and more than five of them
     * in a row clear it. Any minus or too-fast state resets the total.
     */
    private fun processHardCounterWithStatusInMain(step: StepDetector.StepData) {
        val hardTotalSteps = step.intervalMs
        if (mLastTooFast || mLastMinus) {
            this.mLastZeroStepTime = 0
            mConsecutiveStepReadings = 0
        } else {
            when {
                step.steps == 0 && step.counter == mHardSaveStep && mRecentHasStep -> {
                    mLastZeroStepTime = hardTotalSteps
                    mConsecutiveStepReadings = 0
                }

                step.steps == 0 -> {
                    mRecentHasStep = false
                    mLastZeroStepTime += hardTotalSteps
                    mConsecutiveStepReadings = 0
                }

                step.steps > 0 -> {
                    mRecentHasStep = true
                    mConsecutiveStepReadings++
                    if (mConsecutiveStepReadings > 5) {
                        mLastZeroStepTime = 0
                    }
                    if (mLastZeroStepTime != 0) {
                        mLastZeroStepTime += hardTotalSteps
                    }
                }
            }
        }
        step.extraA = mOnceZeroStepTime
        step.extraB = mLastZeroStepTime
        // A rejected too-fast reading is given up once the counter reaches it again: with baseline
        // 1000, rejected 1500 and next reading 1510, the baseline jumps to 1500, the 500 steps are
        // dropped and only 10 are counted.
        if (mLastTooFast) {
            if (step.counter >= mLastTooFastStep) {
                delayWriteLog("drop too fast saved $mHardSaveStep last $mLastTooFastStep now ${step.counter}")
                mHardSaveStep = mLastTooFastStep
                mLastTooFast = false
            }
        }
        if (mLastMinus) {
            // While the counter stays at the lowered value, steps become negative (baseline 5000,
            // reading 200 gives -4800), so processing returns STEP_RET_MINUS again. Any other
            // value ends the minus state, and a reading below the baseline with non-negative steps
            // later re-bases to it without adding steps.
            if (step.counter < mHardSaveStep && step.counter == mLastMinusStep) {
                // still at the decreased value: keep the minus state
                step.steps = mLastMinusStep - mHardSaveStep
                delayWriteLog("keep to minus, saved $mHardSaveStep now $mLastMinusStep")
            } else {
                delayWriteLog("step changed, drop minus state, saved:$mHardSaveStep"
                        + " last $mLastMinusStep now ${step.counter}")
                mLastMinus = false
            }
        }

        var ret: Int?
        if (mTypeMiMax) {
            ret = getHardStepProcessor()?.processHardStep(step, this)
        } else {
            ret = processHardCounterInMain(step)
        }
        ret = ret ?: 0
        // Remembers the interval of this reading when it had no steps, so the next batch can use
        // it as extra time in checkStepAndCost.
        mOnceZeroStepTime = if (step.steps != 0) 0 else hardTotalSteps

        when (ret) {
            STEP_RET_TOO_FAST -> {
                if (!mLastTooFast) {
                    mLastTooFast = true
                    mLastTooFastStep = step.counter
                }
            }

            STEP_RET_MINUS -> {
                if (!mLastMinus) {
                    mLastMinus = true
                    mLastMinusStep = step.counter
                }
            }

            else -> {
                if (ret > 0) {
                    mLastTooFast = false
                    mLastMinus = false
                }
            }
        }
    }

    /**
     * Turns a cumulative reading into a delta against the saved baseline. With baseline 1000,
     * reading 1030, no hardware interval and 20000 ms elapsed, this gives 30 steps over 20000 ms,
     * which checkStepAndCost accepts. A too-fast rejection returns before the baseline moves. Any
     * other outcome stores this reading as the new baseline.
     */
    private fun processHardCounterInMain(info: StepDetector.StepData): Int {
        val now = SystemClock.elapsedRealtime()
        val realNow: Long = System.currentTimeMillis()
        val nowDate = DateUtil.toDateIntFromMillis(realNow)
        val hardSavedTime = mHardSaveTime
        val hardSavedDateTime = mHardSaveDateTime
        val savedHardStep = mHardSaveStep
        val savedDate = DateUtil.toDateIntFromMillis(hardSavedDateTime)

        val steps: Int
        // When hard_save_time holds Long.MAX_VALUE, as after markDestroy, this test fails, so the
        // first reading after a deliberate stop only re-bases and adds no steps.
        if (now > hardSavedTime && info.counter > savedHardStep) {
            val hardMs = info.intervalMs.toLong()
            val delay = if (hardMs <= 0) now - hardSavedTime else hardMs
            val calcStep = StepDelta((info.counter - savedHardStep).toLong(), delay, info)
            if (!checkStepAndCost(calcStep, "device counter")) {
                return STEP_RET_TOO_FAST
            }
            steps = calcStep.steps.toInt()
            val ms = calcStep.duration
            // steps already taken from the screen-off soft counter are not added again
            val stepPrepared = if (mUseSoftWhenScreenOff && !mScreenOffStepProcessed) {
                !processScreenOffSteps(steps, ms.toInt())
            } else {
                true
            }
            if (stepPrepared) {
                delayWriteLog("step $steps, ms $ms, hard ms ${info.intervalMs}")
                // When the day changed since the baseline, steps go to the old record if it is
                // still current, and saveStepInfo then rolls over. With exactly one day between,
                // they go to a new record for the previous day that is saved at once. -1 adds them
                // to the current record, and larger gaps drop them.
                if (nowDate != savedDate) {
                    val stepInfo = mStepInfo
                    if (stepInfo != null && stepInfo.date == savedDate) {
                        addStepsInMain(steps, ms.toInt())
                    } else {
                        when (DateUtil.daysBetween(savedDate, nowDate)) {
                            1 -> {
                                val oldInfo = StepInfo(this, hardSavedDateTime)
                                oldInfo.addSteps(this, hardSavedDateTime, steps, ms.toInt())
                                saveStepInfoToDb(oldInfo, true)
                            }

                            -1 -> addStepsInMain(steps, ms.toInt())
                            else -> {}
                        }
                    }
                } else {
                    addStepsInMain(steps, ms.toInt())
                }
            }
        } else {
            val delta = info.steps
            if (delta < 0) {
                delayWriteLog("drop $delta")
                return STEP_RET_MINUS
            }
            addStepsInMain(0, 0)
            steps = 0
        }

        mHardSaveTime = now
        mHardSaveDateTime = realNow
        mHardSaveStep = info.counter
        return steps
    }

    /**
     * Compares the hardware delta with the soft log kept while the screen was off. With hard 40
     * and soft 55, the soft log is merged into today's record and true tells the caller to skip
     * the 40 hardware steps. With hard 60 and soft 55, it returns false and the log is discarded.
     * Either way, the persisted log is removed and the log is marked processed.
     */
    fun processScreenOffSteps(hard: Int, milli: Int): Boolean {
        var merged = false
        val lockInfo = mLockScreenSoftStepInfo
        if (lockInfo != null) {
            val screenOffSteps = lockInfo.totalAmount()
            val existStep = mStepInfo?.getStepCount()
            delayWriteLog("processScreenOffSteps soft step $screenOffSteps, hard $hard, now $existStep")
            if (hard < screenOffSteps) {
                // soft counter saw more steps than the hardware: take the soft ones
                mStepInfo = lockInfo.mergeAndGetToday(this, mStepInfo)
                delayUpdateStatus(0)
                merged = true
            }
            getSP().edit().remove("step_info_container").apply()
        }
        mScreenOffStepProcessed = true
        mLockScreenSoftStepInfo = null
        return merged
    }

    private fun doDateCheck() {
    }

    /**
     * Alarm ids 11 and 12 belong to the two alive checks; doCheckAlive and doCheckAliveFreq cancel
     * and re-arm them.
     */
    private fun cancelCheckAlive() {
        mPklHandler.removeMessages(MSG_DELAY_CHECK_ALIVE)
        AlarmScheduler.cancelAll(this, 11)
    }

    private fun cancelCheckAliveFreq() {
        mPklHandler.removeMessages(MSG_DELAY_CHECK_ALIVE_FREQ)
        AlarmScheduler.cancelAll(this, 12)
    }

    private fun doCheckAlive() {
        PklRestarter.log("PKLService doCheckAlive")
        cancelCheckAlive()
        // Re-arms the alive alarm 1800000 ms (30 minutes) ahead.
        AlarmScheduler.setAlarm(this, 11, 1800000L)
    }

    private fun doCheckAliveFreq() {
        PklRestarter.log("PKLService doCheckAliveFreq")
        cancelCheckAliveFreq()
        // Re-arms the frequent alive alarm 60000 ms ahead.
        AlarmScheduler.setAlarmFreq(this, 12, 60000L)
    }

    /**
     * Coalesces requests: only one delayed check is queued, 200 ms for the frequent check and 100
     * ms for the plain one.
     */
    private fun delayCheckAliveFreq() {
        PklRestarter.log("PKLService delayCheckAliveFreq")
        mPklHandler.run {
            if (!hasMessages(MSG_DELAY_CHECK_ALIVE_FREQ)) {
                sendEmptyMessageDelayed(MSG_DELAY_CHECK_ALIVE_FREQ, 200)
            }
        }
    }

    private fun delayCheckAlive() {
        PklRestarter.log("PKLService delayCheckAlive")
        mPklHandler.run {
            if (!hasMessages(MSG_DELAY_CHECK_ALIVE)) {
                sendEmptyMessageDelayed(MSG_DELAY_CHECK_ALIVE, 100)
            }
        }
    }

    /**
     * Writes and clears the buffer when forced, when it holds more than 4096 characters, or when
     * 5000 ms have passed since the last write. Otherwise it queues one empty MSG_WRITE_LOG five
     * seconds later to re-check.
     */
    @Synchronized
    private fun doWriteLog(forced: Boolean, logBuffer: StringBuilder) {
        val now = SystemClock.elapsedRealtime()
        val len = logBuffer.length
        if (forced || len > 4096 || mLogTime + CACHE_WRITE_INTERVAL < now) {
            mLogTime = now
            if (len > 0) {
                LogWriter.getInstance().writeLog(this@CounterService, logBuffer.toString())
            }
            logBuffer.setLength(0)
        } else {
            if (len > 0) {
                if (logBuffer[len - 1] != '\n') {
                    logBuffer.append('\n')
                }
                mHandler?.run {
                    if (!hasMessages(MSG_WRITE_LOG)) {
                        sendEmptyMessageDelayed(MSG_WRITE_LOG, CACHE_WRITE_INTERVAL)
                    }
                }
            }
        }
    }

    /**
     * Passes on results with new steps and every hardware reading; detected results without steps
     * stop here. Results from another thread, such as the sensor HandlerThread, are posted so that
     * all step bookkeeping runs on mUiThread.
     */
    private fun sensorInnerUpdateStep(result: StepDetector.StepData) {
        result.apply {
            if (steps > 0 || counter >= 0) {
                val currentThread = Thread.currentThread()
                if (mUiThread != currentThread) {
                    Message.obtain(mHandler, MSG_UPDATE_STEP_TYPE, this).sendToTarget()
                } else {
                    updateStepType(this)
                }
            }
        }
    }

    /**
     * Chooses between an untimed long wake lock and a timed short one. The long lock is requested
     * only while the screen is off, per StepUtils flags for the sensor type. In device idle, or
     * when it is not needed, the long lock is released, and outside idle a short lock is taken if
     * it has a positive timeout. The long lock is taken at most max+1 times per screen-off period:
     * with a maximum of 2, the counts 0, 1 and 2 acquire and 3 stops.
     */
    private fun acquireWakeLock() {
        var powerManager: PowerManager? = null
        val idle: Boolean
        if (mIsIdle == null) {
            powerManager = getSystemService(POWER_SERVICE) as PowerManager
            mIsIdle = powerManager.isDeviceIdleMode
            idle = mIsIdle == true
        } else {
            idle = mIsIdle == true
        }
        var off = mScreenIsOff == true
        if (null == mScreenIsOff) {
            if (powerManager == null) {
                powerManager = getSystemService(POWER_SERVICE) as PowerManager
            }
            mScreenIsOff = !powerManager.isInteractive
            off = mScreenIsOff == true
            if (null == mLastIsOff) {
                mLastIsOff = !off
            }
        }
        if (!off) {
            mScreenOffWakeCount = 0
        }
        var needLongLock: Boolean
        if (mSensorType == Sensor.TYPE_STEP_COUNTER && (!mUseSoftWhenScreenOff || !off)) {
            needLongLock = StepUtils.isDisabledByDefault(this)
        } else {
            needLongLock = StepUtils.isEnabled(this)
        }
        // the long wake lock is only kept while the screen is off
        if (needLongLock && !off) {
            needLongLock = false
        }
        if (!needLongLock || idle) {
            try {
                if (mWakeLock?.isHeld == true) {
                    mWakeLock?.release()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (!idle) {
                try {
                    if (mWakeLockShort?.isHeld != true) {
                        val shortLockTimeout = StepUtils.getShortWakeLockTimeoutMs(this)
                        if (shortLockTimeout > 0L) {
                            if (powerManager == null) {
                                powerManager = getSystemService(POWER_SERVICE) as PowerManager
                            }
                            mWakeLockShort = powerManager.newWakeLock(
                                PowerManager.PARTIAL_WAKE_LOCK, "CounterService:WakeShort"
                            )
                            mWakeLockShort?.acquire(shortLockTimeout)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return
        }
        try {
            if (mWakeLock?.isHeld != true) {
                mLastIsOff = mScreenIsOff
                val times = StepUtils.getMaxScreenOffWakeCount(this)
                if (mScreenOffWakeCount > times) {
                    return
                }
                if (powerManager == null) {
                    powerManager = getSystemService(POWER_SERVICE) as PowerManager
                }
                mWakeLock = powerManager.newWakeLock(
                    PowerManager.PARTIAL_WAKE_LOCK, "CounterService:WakeLong"
                )
                mWakeLock?.acquire()
                if (mScreenIsOff == true) {
                    mScreenOffWakeCount++
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs through MSG_INIT_DATA after initData. It replaces the placeholder with today's resolved
     * record, or a new one, and seeds the notify and log counters. A resolved record counts as
     * freshly written, which postpones the next timed database write.
     */
    private fun init() {
        val currentTimeMillis = System.currentTimeMillis()
        var result1 = StepUtils.resolveRecord(this, DateUtil.toDateIntFromMillis(currentTimeMillis))
        if (result1 == null) {
            result1 = StepInfo(this, currentTimeMillis)
        } else {
            mLastWriteDatabaseTime = currentTimeMillis
        }
        mStepInfo = result1

        mLastNotifySteps = result1.getStepCount()
        delayWriteLog("init steps " + mLastNotifySteps + ", " + (mStepInfo?.toLogString()))
        mLastLogSteps = mLastNotifySteps
        logNowSteps()
        loadStepCalcFactor()
        mInitialised = true
        mHandler?.run { sendEmptyMessageDelayed(MSG_INIT_WRITE_NOTIFY, 100) }
    }

    /**
     * Reloads all four values if any is negative. Defaults: Long.MAX_VALUE for the time, so the
     * next reading re-bases; 0 for the counter; 550 ms per step for the pace.
     */
    private fun loadStepCalcFactor() {
        if (mHardSaveTime < 0 || mHardSaveDateTime < 0 || mHardSaveStep < 0
            || mSavedCacheSpeed < 0) {
            val sp = getSP()
            mHardSaveTime = sp.getLong("hard_save_time", Long.MAX_VALUE)
            mHardSaveDateTime = sp.getLong("hard_save_date_time", 0)
            mHardSaveStep = sp.getInt("hard_save_step", 0)
            mSavedCacheSpeed = sp.getFloat("cache_save_speed", 550f)
        }
    }

    /**
     * Logs the count every ten minutes through a self-rescheduling message. A direct call while
     * one is pending does nothing. When the message itself fires, it has already left the queue,
     * so the check passes.
     */
    private fun logNowSteps() {
        if (mHandler?.hasMessages(MSG_LOG_NOW_STEP) != true) {
            if (mLastLogSteps != mLastNotifySteps) {
                delayWriteLog("now steps $mLastNotifySteps, ${mStepInfo?.toLogString()}")
                mLastLogSteps = mLastNotifySteps
            }
            if (mUseSoftWhenScreenOff) {
                mLockScreenSoftStepInfo?.apply {
                    val step = totalAmount()
                    if (mLastLogSoftSteps != step) {
                        delayWriteLog("now screen off soft steps $step")
                        mLastLogSoftSteps = step
                    }
                }
            }
            mHandler?.sendEmptyMessageDelayed(MSG_LOG_NOW_STEP, 1000 * 60 * 10)
        }
    }

    /**
     * Only preferences are written. The next load re-bases, so steps taken while the service was
     * stopped or switched to soft counting are not added.
     */
    private fun markDestroy() {
        val editor = getSP().edit()
        editor.putLong("hard_save_time", Long.MAX_VALUE)
        editor.apply()
    }

    @Synchronized
    private fun saveDataInMain(steps: Int, delayMs: Int, forced: Boolean) {
        mStepInfo = saveStepInfo(forced, mStepInfo, steps, delayMs)
    }

    /**
     * Drops a pending status update, since this call does the same work now.
     */
    @Synchronized
    fun addStepsInMain(steps: Int, delayMs: Int) {
        mHandler?.removeMessages(MSG_UPDATE_STATUS)
        addStepsInMain(steps, delayMs, false)
    }

    @Synchronized
    private fun addStepsInMain(steps: Int, delayMs: Int, forced: Boolean) {
        // Steps added before init finishes still go to the placeholder record, which init then
        // replaces, so they are only logged as lost.
        if (!mInitialised && steps != 0) {
            delayWriteLog("lost $steps steps when init")
        }
        saveDataInMain(steps, delayMs, forced)
        val step = mStepInfo?.getStepCount() ?: 0
        val seconds = mStepInfo?.getSeconds() ?: 0
        val calorie = mStepInfo?.getCalorie() ?: 0.0
        val speed = SpeedCalc.calcSpeed(this, steps, delayMs)
        notifyOtherSteps(step, seconds, calorie, speed)
    }

    /**
     * Order matters: mHandler comes first because everything else posts to it. A placeholder
     * record gives getters and the notification a value. MSG_INIT_DATA is queued ahead of
     * MSG_PROCESS_SENSOR, so the real record loads before sensors register.
     */
    private fun initData() {
        Logger.logDebug("CounterService initData", "CounterService")
        mHandler = WeakHandler(this@CounterService)
        mUiThread = Thread.currentThread()
        mStepInfo = StepInfo(this, System.currentTimeMillis())
        mHandler?.sendEmptyMessage(MSG_INIT_DATA)
        SpeedCalc.reset()
        Message.obtain(mHandler, MSG_PROCESS_SENSOR, true).sendToTarget()
        checkNotificationChannel()

        val notification: Notification? = getNotification(
            this,
            "step_counter_channel", 0, 0, 0.0, null, null
        )
        notification?.apply { startForegroundOrNotify(this) }
        delayDateCheck()
        mShouldAlive = true
        hasInit = true
    }

    /**
     * mShouldAlive is cleared before stopping, so onDestroy treats the close as deliberate and
     * calls markDestroy instead of asking for a restart.
     */
    private fun closeSelf() {
        mShouldAlive = false
        try {
            stopForeground(STOP_FOREGROUND_REMOVE)
            mIsForeground = false
            setForegroundStopped()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        stopSelf()
    }

    private fun getStep() = mStepInfo?.getStepCount() ?: 0
    private fun getSeconds() = mStepInfo?.getSeconds() ?: 0
    private fun getCalorie() = mStepInfo?.getCalorie() ?: 0.0
    private fun getNowSpeed(): Double = SpeedCalc.nowSpeed

    // Checks the step count against the elapsed time and drops or corrects implausible values.
    fun checkStepAndCost(info: StepDelta, tag: String): Boolean {
        val sp = getSP()
        var onceZeroTime = 0
        var totalZeroTime = 0
        val result = info.result
        if (result != null) {
            onceZeroTime = result.extraA
            totalZeroTime = result.extraB
        }
        if (mSavedCacheSpeed < 0) {
            mSavedCacheSpeed = sp.getFloat("cache_save_speed", 550f)
            delayWriteLog("load cached speed $mSavedCacheSpeed")
        }
        var speed = mSavedCacheSpeed
        if (speed > 1500) {
            speed = 1500f
        }
        var accepted = true
        // The single-reading idle time is always added, and is taken out of the total so it is not
        // counted twice.
        if (onceZeroTime > 0) {
            info.duration = info.duration + onceZeroTime
            totalZeroTime -= onceZeroTime
        }
        while (true) {
            if (info.duration > info.steps * 1500) {
                info.duration = (info.steps * speed).toLong()
                break
            }
            if (info.duration <= info.steps * 50 && info.steps > 20) {
                if (totalZeroTime <= 0) {
                    delayWriteLog("$tag Drop step ${info.steps} ms ${info.duration}")
                    info.steps = 0
                    info.duration = 0
                    accepted = false
                    break
                }
                info.duration = info.duration + totalZeroTime
            } else {
                if (info.duration >= info.steps * 200 || info.steps <= 1000) {
                    if (info.steps < 10 && info.duration > info.steps * 50) {
                        // weighted average of the cached speed
                        speed = (speed * 100 + info.duration) / (info.steps + 100)
                        mSavedCacheSpeed = speed
                    }
                    break
                }
                if (totalZeroTime <= 0) {
                    delayWriteLog("$tag Drop one time steps ${info.steps} ms ${info.duration}")
                    info.steps = 0
                    info.duration = 0
                    accepted = false
                    continue
                }
                info.duration = info.duration + totalZeroTime
            }
            // The spare time is used at most once, so the second pass ends the loop.
            totalZeroTime = 0
        }
        return accepted
    }

    private fun saveStepInfoToDb(stepInfo: StepInfo?, forced: Boolean) {
        saveStepInfoToDb(stepInfo, forced, false)
    }

    /**
     * Starts a new thread for each save and writes a clone, so later changes to the live record do
     * not reach this write. Under mDbWriteLock the thread returns if the service was destroyed or
     * a newer thread saves the same date. When forced, the snapshot is merged into the stored
     * record, and a differing result is saved and reported back through MSG_HAS_WRITE_TO_DB.
     */
    private fun saveStepInfoToDb(stepInfo: StepInfo?, forced: Boolean, write: Boolean) {
        val serviceRef = WeakReference(this)
        val infoBak = stepInfo?.clone()
        val saveDate = infoBak?.date ?: 0L
        mSaveDbDate = saveDate
        mSaveDbThread = Thread(Runnable {
            val service = serviceRef.get() ?: return@Runnable
            synchronized(service.mDbWriteLock) {
                if (mDestroyed) {
                    return@Runnable
                }
                // only the latest save thread for a date writes
                if (Thread.currentThread() !== mSaveDbThread && saveDate == mSaveDbDate) {
                    return@Runnable
                }
                var ret = infoBak
                var saved = false
                if (forced) {
                    val inDbData = StepInfoDao.getStepInfoByDate(service, saveDate)
                    if (null != inDbData) {
                        inDbData.mergeFrom(infoBak)
                        if (inDbData != infoBak) {
                            ret = inDbData
                            saved = true
                        }
                    }
                }
                StepInfoDao.saveStepInfo(service, ret)
                service.mLastWriteDatabaseTime = System.currentTimeMillis()
                service.mHandler?.let {
                    Message.obtain(it, MSG_HAS_WRITE_TO_DB, if (saved || write) ret else null).sendToTarget()
                }
            }
        })
        mSaveDbThread?.start()
    }

    /**
     * Adds steps and returns the record to keep. A database write happens when forced, when ten
     * minutes have passed since the last one, or when its calendar date differs. On a day change
     * the old record is force-saved, and the new day's record is loaded or created, receives this
     * call's steps and sets the date-changed flag. Finally it queues a re-check 10 s later, which
     * re-runs this with no steps if the shown count is not yet saved.
     */
    private fun saveStepInfo(forced: Boolean, step: StepInfo?, steps: Int, delayMs: Int): StepInfo? {
        var stepInfo = step
        val realNow = System.currentTimeMillis()

        val keepSteps = step?.addSteps(this, realNow, steps, delayMs) ?: true
        delayWriteLog(step?.getDetailLog())
        var intent = forced
        if (!forced) {
            if (mLastWriteDatabaseTime + DB_WRITE_INTERVAL < realNow
                || DateUtil.toDateIntFromMillis(realNow) != DateUtil.toDateIntFromMillis(mLastWriteDatabaseTime)) {
                intent = true
            }
        }
        if (!keepSteps) {
            // the day changed: continue with the record of the new day
            val infoV2 = StepInfoDao.getStepInfoByDate(this, DateUtil.toDateIntFromMillis(realNow))
            val newInfo = infoV2 ?: StepInfo(this, realNow)
            stepInfo = newInfo
            mLastDbSavedSteps = newInfo.getStepCount()
            newInfo.addSteps(this, realNow, steps, delayMs)
            saveStepInfoToDb(step, true)
            delayWriteLog("save to db for diff day " + step?.getStepCount())
            setDateChangedStatus(true)
            if (intent) {
                saveStepInfoToDb(newInfo, true)
                delayWriteLog("save to db forced after diff day " + newInfo.getStepCount())
                mLastDbSavedSteps = newInfo.getStepCount()
            }
            mHandler?.removeMessages(MSG_CHECK_VALUE_SAVED)
        } else if (intent) {
            saveStepInfoToDb(step, true)
            step?.apply {
                delayWriteLog("save to db forced " + step.getStepCount())
                mLastDbSavedSteps = step.getStepCount()
            }
            mHandler?.removeMessages(MSG_CHECK_VALUE_SAVED)
        }
        val cacheStepInfo: Boolean
        val interval = realNow - mLastCacheTime
        // Caches at once on a day change, on a database write, or when steps arrived more than
        // 5000 ms after the last cache. Otherwise steps schedule a delayed cache for the
        // remainder: 2000 ms since the last cache gives a 3000 ms delay.
        if (!keepSteps || (steps != 0 && Math.abs(interval.toDouble()) > CACHE_WRITE_INTERVAL)
            || intent) {
            cacheStepInfo = true
        } else {
            cacheStepInfo = false
        }
        if (cacheStepInfo) {
            cacheStepInfo(stepInfo)
        } else {
            // 延迟缓存
            if (steps != 0) {
                val hasMsg = mHandler?.hasMessages(MSG_DELAY_CACHE) ?: false
                if (!hasMsg) {
                    val delay = if (interval > 0 && interval < CACHE_WRITE_INTERVAL) {
                        (CACHE_WRITE_INTERVAL - interval)
                    } else {
                        CACHE_WRITE_INTERVAL
                    }
                    mHandler?.sendEmptyMessageDelayed(MSG_DELAY_CACHE, delay)
                }
            }
        }
        mLastNotifySteps = stepInfo?.getStepCount() ?: -1
        if (mHandler?.hasMessages(MSG_CHECK_VALUE_SAVED) != true && mLastDbSavedSteps != mLastNotifySteps) {
            val msg = Message.obtain()
            msg.what = MSG_CHECK_VALUE_SAVED
            msg.arg1 = mLastNotifySteps
            mHandler?.sendMessageDelayed(msg, CHECK_WRITE_INTERVAL)
        }
        return stepInfo
    }

    /**
     * The day's record, the hardware baseline and the cached pace go to preferences here
     * (CacheStepInfoAction), where StepUtils.resolveRecord reads the record back.
     */
    private fun cacheStepInfo(stepInfo: StepInfo?) {
        if (stepInfo != null) {
            // A pending delayed cache is dropped because this write replaces it.
            mHandler?.removeMessages(MSG_DELAY_CACHE)
            TaskAsyncManager.executeOnIO { CacheStepInfoAction(stepInfo, this).invoke() }
        }
    }

    /**
     * Date 0 is ignored. Otherwise the current record is saved, speed tracking is reset, listeners
     * get zeros, and an empty record for the given date takes over.
     */
    private fun resetData(date: Int) {
        if (0 != date) {
            val oldStepInfo = mStepInfo
            val weight = oldStepInfo?.getWeight() ?: 0.0f
            val lastTs = oldStepInfo?.getWeightTime() ?: 0L
            val newInfo = StepInfo(this, -1L, date.toLong(), null)
            mStepInfo?.setWeight(weight, lastTs)
            mStepInfo?.setUpdateTime(System.currentTimeMillis())
            saveStepInfoToDb(mStepInfo, false)
            SpeedCalc.reset()
            notifyOtherSteps(0, 0, 0.0, 0.0)
            delayWriteLog("reset Step")
            mStepInfo = newInfo
        }
    }

    /**
     * The pending intents are built once per instance. The content intent gets a random request
     * code and the close intent request code 2.
     */
    private fun getNotification(): Notification? {
        if (null == mContentIntent) {
            val intent = StepUtils.getMainIntent(this)
            intent.setPackage(packageName)
            mContentIntent =
                PendingIntent.getActivity(this, RandomHolder.getRandom().nextInt(), intent, PendingIntent.FLAG_IMMUTABLE)
        }
        if (null == mGuideCloseIntent) {
            val guideCloseIntent = Intent(
                "steptracker.stepcounter.pedometer.ACTION_BROADCAST_GUIDE_CLOSE_NOTIFICATION"
            )
            guideCloseIntent.setPackage(packageName)
            mGuideCloseIntent = PendingIntent.getBroadcast(
                this, 2, guideCloseIntent,
                PendingIntent.FLAG_IMMUTABLE
            )
        }
        checkNotificationChannel()
        return getNotification(
            this, "step_counter_channel", getStep(),
            mGoal, getCalorie(), mContentIntent, mGuideCloseIntent
        )
    }

    private fun startForegroundOrNotify(notification: Notification) {
        startForegroundOrNotify(notification, 1)
    }

    private fun startForegroundOrNotify(notification: Notification, notificationId: Int) {
        startForegroundOrNotify(notification, notificationId, false)
    }

    /**
     * If the service is already in the foreground and forceStart is false, only the
     * notification is updated. Otherwise startForeground runs again, with the special-use type on
     * API 34 and above.
     */
    private fun startForegroundOrNotify(notification: Notification, notificationId: Int, forceStart: Boolean) {
        // While the debug preference is set, startForeground is skipped entirely. notify() goes
        // through mNotificationManager, which stays null until checkNotificationChannel or
        // notifyNotification sets it.
        if (shouldForceException()) {
            Logger.logDebug("CounterService: DEBUG_FORCE_FOREGROUND_SERVICE_EXCEPTION enabled, skipping startForeground to trigger exception", "CounterService")
            return
        }
        // already in the foreground: only update the notification
        if (!forceStart && isForeground() && mIsForeground) {
            TaskAsyncManager.executeOnMain {
                try {
                    mNotificationManager?.notify(notificationId, notification)
                    Logger.logDebug("CounterService update notification via notify()", "CounterService")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return
        }
        Logger.logDebug("CounterService innerSF startForeground, force=$forceStart", "CounterService")
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                startForeground(notificationId, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE)
            } else {
                startForeground(notificationId, notification)
            }
            setForegroundStarted()
            mIsForeground = true
        } catch (e: Exception) {
            e.printStackTrace()
            val err = "CounterService innerSF error: " + e.message
            Logger.logDebug(err, "LogService")
            setForegroundStopped()
            mIsForeground = false
        }
    }

    /**
     * Read on every call from multi-process preferences. Any error counts as false.
     */
    private fun shouldForceException(): Boolean {
        var force = false
        try {
            force = StepUtils.deviceProtectedContext(this, "service_debug")
                .getSharedPreferences("service_debug", MODE_MULTI_PROCESS)
                .getBoolean("debug_force_foreground_service_exception", false)
        } catch (e: Exception) {
            Logger.logDebug("CounterService shouldForceException error: " + e.message, "CounterService")
        }
        return force
    }

    /**
     * Queues at most one status refresh, which runs addStepsInMain(0, 0).
     */
    private fun delayUpdateStatus(delay: Long) {
        mHandler?.run {
            if (!hasMessages(MSG_UPDATE_STATUS)) {
                sendEmptyMessageDelayed(MSG_UPDATE_STATUS, delay)
            }
        }
    }

    private fun delayDateCheck() {
        if (mHandler?.hasMessages(MSG_DELAY_DATE_CHECK) != true) {
            val message = Message.obtain()
            message.what = MSG_DELAY_DATE_CHECK
            mHandler?.sendMessageDelayed(message, 20)
        }
    }

    private fun sendSelfMsg(msg: Message, delay: Long) {
        (mHandler)?.sendMessageDelayed(msg, delay)
    }

    private fun sendSelfEmptyMsg(what: Int, delay: Long) {
        (mHandler)?.sendEmptyMessageDelayed(what, delay)
    }

    // re-register the sensors when nothing has arrived for too long
    private fun checkReRegisterListeners() {
        val mCheckTime = SystemClock.elapsedRealtime()
        // With the last event 6 minutes ago, 360000 > 300000 triggers a re-registration now. On
        // the HardStepProcessor path the silent duration is passed to setMaxSpeed first.
        if (mLastSensorShouldReturn != 0L &&
            (mCheckTime - mLastSensorShouldReturn) > NO_STEP_RE_REG_DELAY) {
            if (mHandler?.hasMessages(MSG_CHECK_SCREEN_OFF_RE_REGISTER) != true) {
                if (mTypeMiMax) {
                    getHardStepProcessor()?.setMaxSpeed(mCheckTime - mLastSensorShouldReturn)
                }
                delayWriteLog("checkReRegisterListeners at ${mStepInfo?.getStepCount()}")
                mHandler?.sendEmptyMessageDelayed(MSG_CHECK_SCREEN_OFF_RE_REGISTER, 0)
            }
        }
    }

    /**
     * Each screen-off restarts the 500 ms timer, so a quick off/on/off re-registers only once.
     */
    private fun delayCheckReRegisterListeners() {
        mHandler?.removeMessages(MSG_CHECK_SCREEN_OFF_RE_REGISTER)
        mHandler?.sendEmptyMessageDelayed(MSG_CHECK_SCREEN_OFF_RE_REGISTER, 500)
    }

    /**
     * Records the transition that acquireWakeLock uses. Soft counting reacts only when screen-off
     * soft mode is on.
     */
    private fun delayCheckScreenOffSoft() {
        mLastIsOff = mScreenIsOff
        mScreenIsOff = true
        if (mUseSoftWhenScreenOff)
            mHandler?.sendEmptyMessage(MSG_CHECK_SCREEN_OFF_SOFT)
    }

    private fun delayCheckScreenOnSoft() {
        mLastIsOff = mScreenIsOff
        mScreenIsOff = false
        if (mUseSoftWhenScreenOff)
            mHandler?.sendEmptyMessageDelayed(MSG_CHECK_SCREEN_ON_SOFT, 500)
    }

    /**
     * Any log from an earlier screen-off that was not yet compared is merged first, with a
     * hardware delta of 0. Then a fresh log starts and the software counter starts if it is not
     * running, alongside the hardware sensor.
     */
    private fun doCheckScreenOffSoft() {
        if (mUseSoftWhenScreenOff) {
            if (mLockScreenSoftStepInfo != null && !mScreenOffStepProcessed) {
                processScreenOffSteps(0, 0)
            }
            mLockScreenSoftStepInfo = WaterLog(this, System.currentTimeMillis())
            if (mCounterType1 == null && SettingActivity.isLibraryLoaded()) {
                mCounterType1 = SettingActivity()
                initSteps(mCounterType1!!, mSensitivity - 1)
                checkSoftStep(true)
                delayWriteLog("Screen Soft Start")
            }
            mScreenOffStepProcessed = false
        }
    }

    private fun doCheckScreenOnSoft() {
        if (mUseSoftWhenScreenOff) {
            if (!mScreenOffStepProcessed) {
                processScreenOffSteps(0, 0)
            }
        }
    }

    /**
     * Polls the software counter: every 400 ms through getUpdateSteps and every 1000 ms through
     * getStatusUpdate. Each message reschedules itself when handled.
     */
    private fun checkSoftStep(only: Boolean) {
        if (only) {
            getStatusUpdate()
        } else {
            getUpdateSteps()
        }
        mHandler?.run {
            if (!hasMessages(MSG_UPDATE_SOFT_STEP)) {
                sendEmptyMessageDelayed(MSG_UPDATE_SOFT_STEP, 400)
            }
            if (!hasMessages(MSG_UPDATE_SOFT_STEP_STATUS)) {
                sendEmptyMessageDelayed(MSG_UPDATE_SOFT_STEP_STATUS, 1000)
            }
        }
    }

    /**
     * Adds software steps to the screen-off log and restarts a 3000 ms timer that calls back with
     * 0 steps, so the last steps of a burst still get persisted. Persisting to preferences happens
     * at most once per 3000 ms.
     */
    @Synchronized
    private fun screenOffSoftSaveSteps(step: Int, delayMs: Int) {
        mLockScreenSoftStepInfo?.apply {
            val nowTs = System.currentTimeMillis()
            if (step != 0) {
                addAmount(this@CounterService, nowTs, step, delayMs)
                this@CounterService.mHandler?.removeMessages(MSG_CHECK_SCREEN_ON_SOFT_CACHE)
                this@CounterService.mHandler?.sendEmptyMessageDelayed(
                    MSG_CHECK_SCREEN_ON_SOFT_CACHE,
                    3000
                )
            }
            if (nowTs >= mLastSaveSoftTime + 3000) {
                mLastSaveSoftTime = nowTs
                val editor = getSP().edit()
                editor.putString(
                    "step_info_container",
                    mLockScreenSoftStepInfo?.serialize()
                ).apply()
            }
        }
    }

    private fun notifyOtherSteps(step: Int, seconds: Int, calorie: Double, speed: Double) {
        notifyOtherSteps(step, seconds, calorie, speed, false)
    }

    /**
     * The date-changed flag is consumed here, so only one update signals recreate. mDbWriteMark is
     * reported once and then cleared.
     */
    private fun notifyOtherSteps(
        step: Int,
        seconds: Int,
        calorie: Double,
        speed: Double,
        updateNotification: Boolean
    ) {
        var recreate = false
        if (isDateChanged()) {
            setDateChangedStatus(false)
            recreate = true
        }
        updateNotification(updateNotification)
        StepUtils.notifyStepsUpdate(
            this@CounterService,
            step,
            seconds,
            calorie,
            speed,
            updateNotification,
            recreate,
            mDbWriteMark
        )
        mDbWriteMark = false
    }

    private fun isDateChanged(): Boolean {
        return getSP().getBoolean("step_date_changed", false)
    }

    private fun setDateChangedStatus(changed: Boolean) {
        val editor = getSP().edit()
        editor.putBoolean("step_date_changed", changed)
        editor.apply()
    }

    /**
     * DATE, HOUR and STEP must all be present and non-negative. The hour count goes into the
     * current record when the date matches, otherwise into the stored record or a new one for that
     * date. A toast confirms the change.
     */
    private fun setSteps(intent: Intent) {
        val date = intent.getLongExtra("DATE", -1L)
        val hour = intent.getLongExtra("HOUR", -1L)
        val step = intent.getLongExtra("STEP", -1L)
        if (date >= 0L && hour >= 0L && step >= 0L) {
            val stepInfo = mStepInfo
            if (stepInfo != null && date == stepInfo.date) {
                stepInfo.setHourSteps(this, hour.toInt(), step.toInt())
                saveStepInfoToDb(mStepInfo, false)
            } else {
                var info = StepInfoDao.getStepInfoByDate(this, date)
                if (info == null) {
                    info = StepInfo(this, -1L, date, null)
                }
                info.setHourSteps(this, hour.toInt(), step.toInt())
                saveStepInfoToDb(info, false)
            }
            val message = String.format(Locale.ENGLISH, "set step %d at %d on %d", step, hour, date)
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        }
    }

    private fun startNotificationService() {
        StepUtils.startNotificationService(this, getStep(), getCalorie(), true)
    }

    /**
     * Asks for a restart with a broadcast that also reaches stopped packages, after clearing the
     * alive-check messages.
     */
    private fun pklDestroy() {
        mIsForeground = false
        PklRestarter.log("PKLService onDestroy")
        mPklHandler.removeCallbacksAndMessages(null)
        val intent = Intent()
        intent.setAction(PklHelper.getPackageName() + ".PKL_ACTION_BROADCAST_RESTART")
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
        sendBroadcast(intent)
    }

    /**
     * Mutable so that checkStepAndCost can rewrite steps and duration in place.
     */
    class StepDelta(var steps: Long, var duration: Long, val result: StepDetector.StepData?)

    /**
     * The custom action picks which alive alarm to refresh; the first start after onCreate
     * schedules both. In SIMPLE mode the notification is refreshed without forcing
     * startForeground.
     */
    private fun startPkl(intent: Intent?) {
        PklRestarter.log("PKLService onStartCommand")
        val bundleKeyCustomAction = intent?.getStringExtra("pkl_bundle_key_custom_action")

        var aliveAlarm: Boolean = false
        var freq: Boolean = false
        if (null != bundleKeyCustomAction) {
            if ("bundle_value_alive_alarm" == bundleKeyCustomAction) {
                aliveAlarm = true
            } else if ("bundle_value_alive_alarm_freq" == bundleKeyCustomAction) {
                freq = true
            }
        }
        if (aliveAlarm || mIsFromOnCreate) {
            delayCheckAlive()
        }
        if (freq || mIsFromOnCreate) {
            delayCheckAliveFreq()
        }
        mIsFromOnCreate = false
        try {
            if (curMode == SIMPLE_KEEP_ALIVE_MODE) {
                val notification = if (hasInit && this.mStepInfo != null) {
                    getNotification()
                } else {
                    null
                }
                startForegroundOrNotify(notification ?: simplePklNotify(), 1, false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds a new keep-alive notification each time, not through the cached builder. It opens the
     * package's ActivityToFinish action.
     */
    private fun simplePklNotify(): Notification {
        Logger.logDebug("CounterService simplePklNotify", "CounterService")
        val intent = Intent(packageName + ".ActivityToFinish")
        intent.setPackage(packageName)
        val pendingIntent = PendingIntent.getActivity(
            this,
            RandomHolder.getRandom().nextInt(),
            intent,
            PendingIntent.FLAG_IMMUTABLE
        )
        val builder = NotificationCompat.Builder(this, "step_counter_channel")
            .setSmallIcon(R.drawable.ic_notification_simple)
            .setContentIntent(pendingIntent)
            .setContentTitle(getString(R.string.keep_alive_title))
            .setAutoCancel(false)
            .setOngoing(true)
            .setContentText(getString(R.string.keep_alive_content))
        return builder.build()
    }

    /**
     * On failure the manager is dropped, so the next call fetches it again.
     */
    private fun notifyNotification(notification: Notification) {
        if (mNotificationManager == null) {
            mNotificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        }
        try {
            mNotificationManager?.notify(1, notification)
        } catch (e: Throwable) {
            mNotificationManager = null
            e.printStackTrace()
        }
    }

    /**
     * One HandlerThread serves all sensor callbacks; unregisterListeners quits it and
     * registerSensors recreates it.
     */
    private fun ensureSensorThread() {
        if (mSensorThread == null) {
            val thread = HandlerThread("CounterSensorThread").apply { start() }
            mSensorHandler = Handler(thread.looper)
            mSensorThread = thread
        }
    }

    private fun shutdownSensorThread() {
        try {
            mSensorThread?.quitSafely()
        } catch (_: Throwable) {
        }
        mSensorThread = null
        mSensorHandler = null
    }

    /**
     * Always registers sensors. On the start-up pass it also stores the device model, restores a
     * persisted screen-off soft log (which then still needs comparing) and registers the receiver,
     * non-exported on API 33 and above.
     */
    private fun doSensorProcess(init: Boolean) {
        Logger.logDebug("CounterService doSensorProcess $init", "CounterService")
        registerSensors(init)
        if (init) {
            checkModelAndType(mSensorType)
            if (mUseSoftWhenScreenOff) {
                mLockScreenSoftStepInfo = WaterLog.fromString(this, getSP().getString("step_info_container", ""))
                if (null != mLockScreenSoftStepInfo) {
                    mScreenOffStepProcessed = false
                }
            }
            val intentFilter = IntentFilter("steptracker.stepcounter.pedometer.BROADCAST_CONFIG")
            intentFilter.apply {
                addAction("steptracker.stepcounter.pedometer.ACTION_BROADCAST_REQ_DATA")
                addAction("steptracker.stepcounter.pedometer.UPDATE_NOTIFICATION_WATER")
                addAction("steptracker.stepcounter.pedometer.ACTION_BROADCAST_RESET_DATA")
                addAction("steptracker.stepcounter.pedometer.ACTION_BROADCAST_PAUSE_STEP_COUNTER")
                addAction("steptracker.stepcounter.pedometer.ACTION_BROADCAST_UNEXPECTED_CLOSE")
                addAction("steptracker.stepcounter.pedometer.ACTION_BROADCAST_SET_STEPS")
                addAction(ActionNames.of(this@CounterService, ".ACTION_BROADCAST_DATE_CHANGED"))
                addAction(Intent.ACTION_SCREEN_OFF)
                addAction(Intent.ACTION_SCREEN_ON)
                addAction("steptracker.stepcounter.pedometer.ACTION_BROADCAST_REQ_SERVICE_UPDATE")
                addAction(Intent.ACTION_TIMEZONE_CHANGED)
                addAction("android.os.action.DEVICE_IDLE_MODE_CHANGED")
            }
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    registerReceiver(mReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
                } else {
                    registerReceiver(mReceiver, intentFilter, "$packageName.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Stores a quoted manufacturer, device and model string whenever it differs, ignoring case,
     * from the saved one.
     */
    private fun checkModelAndType(sensorType: Int) {
        val sp = getSP()
        //按型号归档
        val curType =
            "\"" + Build.MANUFACTURER + "\" \"" + Build.DEVICE + "\" \"" + Build.MODEL
        val saved = sp.getString("model_info", "")
        if (saved == null || !saved.equals(curType, ignoreCase = true)) {
            sp.edit().putString("model_info", curType).apply()
        }
    }

    private fun checkInWhiteList(config: String?, defaultValue: Boolean): Boolean {
        try {
            if (TextUtils.isEmpty(config)) {
                return defaultValue
            }
            val json = JSONObject(config ?: "")
            val model = Build.MODEL
            val intent = Intent(Intent.ACTION_MAIN)
            intent.addCategory(Intent.CATEGORY_HOME)
            val info = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
            // models are listed per launcher package
            var launcher = "NONE_LAUNCHER_MODEL"
            info?.activityInfo?.let { launcher = it.packageName }
            val models = json.getJSONArray(launcher)
            for (i in 0 until models.length()) {
                if (models.getString(i).equals(model, ignoreCase = true)) {
                    return true
                }
            }
            return defaultValue
        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return defaultValue
    }

    /**
     * Writes only values that differ from stored ones. A key missing from the bundle reads as 0 or
     * false and is written if the stored value differs.
     */
    private fun cacheInitConfig(bundle: Bundle?) {
        if (bundle == null) {
            return
        }
        val sp = getSP()
        val editor = sp.edit()
        checkSaveFloat(sp, editor, bundle, "key_step_stride")
        checkSaveFloat(sp, editor, bundle, "key_step_duration")
        checkSaveFloat(sp, editor, bundle, "key_weight")
        checkSaveBoolean(sp, editor, bundle, "key_notification")
        checkSaveInt(sp, editor, bundle, "key_sensitivity_new")
        checkSaveInt(sp, editor, bundle, "key_save_power")
        checkSaveInt(sp, editor, bundle, "key_goal")
        editor.apply()
    }

    private fun checkSaveBoolean(preferences: SharedPreferences, editor: SharedPreferences.Editor, bundle: Bundle, key: String) {
        val value = bundle.getBoolean(key)
        if (value != preferences.getBoolean(key, false)) {
            editor.putBoolean(key, value)
        }
    }

    private fun checkSaveFloat(preferences: SharedPreferences, editor: SharedPreferences.Editor, bundle: Bundle, key: String) {
        val value = bundle.getFloat(key)
        if (value != preferences.getFloat(key, 0.0f)) {
            editor.putFloat(key, value)
        }
    }

    private fun checkSaveInt(preferences: SharedPreferences, editor: SharedPreferences.Editor, bundle: Bundle, key: String) {
        val value = bundle.getInt(key)
        if (value != preferences.getInt(key, 0)) {
            editor.putInt(key, value)
        }
    }

    /**
     * Rebuilds settings from the cache with defaults of a 68 stride, a 1.0 duration, a weight of
     * 70, notification on and sensitivity 2.
     */
    private fun loadInitConfig(): Intent {
        val intent = Intent()
        val sp = getSP()
        intent.putExtra("key_step_stride", sp.getFloat("key_step_stride", 68.0f))
        intent.putExtra("key_step_duration", sp.getFloat("key_step_duration", 1.0f))
        intent.putExtra("key_weight", sp.getFloat("key_weight", 70.0f))
        intent.putExtra("key_notification", sp.getBoolean("key_notification", true))
        intent.putExtra("key_sensitivity_new", sp.getInt("key_sensitivity_new", 2))
        intent.putExtra("key_save_power", sp.getInt("key_save_power", StepUtils.getSavePower(this)))
        return intent
    }

    /**
     * Returns false only when the intent has no extras. A goal of 0 or less becomes 6000. A weight
     * timestamp above 0 sets weight with that time, 0 updates it, and a missing one (-1) leaves it
     * alone. Sensitivity 1 to 5 maps to limits of 15 down to 1.1, and other values keep the
     * current limit.
     */
    private fun updateConfig(intent: Intent?, saveConfig: Boolean, fromBroadcast: Boolean): Boolean {
        var updated = false
        val extras = intent?.extras
        if (extras != null) {
            val stride = extras.getFloat("key_step_stride")
            val duration = extras.getFloat("key_step_duration")
            val weight = extras.getFloat("key_weight")
            val weightTs = extras.getLong("bundle_key_weight_ts", -1L)
            mGoal = extras.getInt("key_goal", 6000)
            if (mGoal <= 0) {
                mGoal = 6000
            }
            RunMetrics.getInstance(this).setFactors(stride, duration, weight)
            mStepInfo?.let {
                it.reloadConfig(this)
                if (weightTs > 0L) {
                    it.setWeight(weight, weightTs)
                } else if (weightTs == 0L) {
                    it.updateWeight(weight, false)
                }
            }
            val lastShowNotification = mShowNotification
            mShowNotification = extras.getBoolean("key_notification")
            // the notification cannot be switched off
            if (!mShowNotification) {
                mShowNotification = true
            }
            if (!lastShowNotification) {
                updateNotification(true)
            }
            val sensitivity = extras.getInt("key_sensitivity_new")
            val limit = when (sensitivity) {
                1 -> 15.0f
                2 -> 10.0f
                3 -> 6.66f
                4 -> 2.96f
                5 -> 1.1f
                else -> mLimit
            }
            val counterType1 = mCounterType1
            // A running software counter is reset and restarted at level minus one when
            // sensitivity changes; otherwise only the limit and a level in 1..5 are stored.
            if (counterType1 != null) {
                if (mSensitivity != sensitivity) {
                    mSensitivity = sensitivity
                    counterType1.resetNative()
                    initSteps(counterType1, mSensitivity - 1)
                }
            } else {
                if (limit != mLimit) {
                    mLimit = limit
                }
                if (sensitivity in 1..5) {
                    mSensitivity = sensitivity
                }
            }
            getStepDetector()?.setThreshold(mLimit)
            extras.getInt("key_save_power")
            val forceSoft = extras.getBoolean("key_force_use_soft", false)
            // Switching forced-soft drops all listeners and re-registers through the handler.
            // Turning it on while a hardware sensor is active also calls markDestroy, so a later
            // hardware reading re-bases.
            if (forceSoft != mForceUseSoft) {
                mForceUseSoft = forceSoft
                if (mSensorType > 0 && forceSoft) {
                    markDestroy()
                }
                unregisterListeners()
                Message.obtain(mHandler, MSG_PROCESS_SENSOR, false).sendToTarget()
            }
            if (saveConfig) {
                Message.obtain(mHandler, MSG_SAVE_CONFIG, extras).sendToTarget()
            }
            updated = true
        }
        return updated
    }

    /**
     * Reuses an existing channel, or creates a silent, non-vibrating channel with default
     * importance, then caches it for the instance.
     */
    private fun checkNotificationChannel() {
        if (null == mNotificationChannel) {
            if (null == mNotificationManager) {
                mNotificationManager =
                    getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            }
            mNotificationChannel =
                mNotificationManager?.getNotificationChannel("step_counter_channel")
            if (null == mNotificationChannel) {
                val channel = NotificationChannel(
                    "step_counter_channel", getString(R.string.step_channel_name),
                    NotificationManager.IMPORTANCE_DEFAULT
                )
                channel.vibrationPattern = longArrayOf(0)
                channel.enableVibration(false)
                channel.setSound(null, null)
                mNotificationManager?.createNotificationChannel(channel)
                mNotificationChannel = channel
            }
        }
    }

    /**
     * Unforced updates are spaced one second apart: an update 300 ms after the last one is posted
     * 700 ms later.
     */
    private fun directUpdateNotification(force: Boolean) {
        val now = SystemClock.elapsedRealtime()
        mHandler?.removeCallbacks(mUpdateRunnable)
        // at most one update per second unless forced
        if (!force && now - mLastNotifyTime < DateUtils.SECOND_IN_MILLIS) {
            var delay = DateUtils.SECOND_IN_MILLIS - (now - mLastNotifyTime)
            if (delay < 0) {
                delay = 0
            }
            mHandler?.postDelayed(mUpdateRunnable, delay)
            return
        }
        mLastNotifyTime = now
        val notification: Notification? = getNotification()
        mHandler?.removeMessages(MSG_UPDATE_NOTIFICATION)
        Logger.logDebug("CounterService update notification directly", "CounterService")
        notification?.apply {
            startForegroundOrNotify(this)
        }
    }

    /**
     * Takes only the increase over mShowSteps: a count of 12 with 9 consumed gives 3 steps over
     * the time since the last increase. mShowSteps advances even when checkStepAndCost rejects the
     * batch, so rejected steps are not offered again. Accepted steps go to the screen-off log in
     * that mode, otherwise to the record.
     */
    @Synchronized
    private fun getStatusUpdate(): Boolean {
        if (null != mCounterType1 && SettingActivity.isLibraryLoaded()) {
            val passedSeconds = (SystemClock.elapsedRealtime() - mStartTime) / 1000
            val steps = mCounterType1?.u(passedSeconds.toInt(), mShowSteps) ?: 0.0f
            val diffSteps = (steps - mShowSteps).toInt()
            if (diffSteps > 0) {
                mShowSteps += diffSteps
                val currentMill = SystemClock.elapsedRealtime()
                val milliSeconds: Long = currentMill - mLastStepTime
                delayWriteLog("Type1 Step " + diffSteps + " in " + milliSeconds)
                val step = StepDelta(diffSteps.toLong(), milliSeconds, null)
                if (checkStepAndCost(step, "ruanjian jibu 1")) {
                    if (mUseSoftWhenScreenOff) {
                        screenOffSoftSaveSteps(step.steps.toInt(), step.duration.toInt())
                    } else {
                        addStepsInMain(step.steps.toInt(), step.duration.toInt())
                    }
                }
                mLastStepTime = currentMill
            }
            return true
        }
        return false
    }

    @Synchronized
    fun getUpdateSteps(): Boolean {
        if (null != mCounterType1 && SettingActivity.isLibraryLoaded()) {
            val phoneSteps = mCounterType1?.g() ?: 0.0f
            val nowSteps = (phoneSteps - mShowSteps).toInt()
            if (nowSteps > 0) {
                mShowSteps += nowSteps
                val currentMill = SystemClock.elapsedRealtime()
                val milliSeconds: Long = currentMill - mLastStepTime

                delayWriteLog("Type1 Step " + nowSteps + " in " + milliSeconds)
                val step = StepDelta(nowSteps.toLong(), milliSeconds, null)
                if (checkStepAndCost(step, "ruanjian jibu 1")) {
                    if (mUseSoftWhenScreenOff) {
                        screenOffSoftSaveSteps(step.steps.toInt(), step.duration.toInt())
                    } else {
                        addStepsInMain(step.steps.toInt(), step.duration.toInt())
                    }
                }
                mLastStepTime = currentMill
            }
            return true
        }
        return false
    }

    /**
     * Resets the consumed count and both timestamps before configuring the counter with the given
     * level.
     */
    private fun initSteps(activity: SettingActivity, sensitivity: Int) {
        mStartTime = SystemClock.elapsedRealtime()
        mShowSteps = 0
        mLastStepTime = mStartTime
        activity.updateSteps(sensitivity)
    }

    /**
     * Also quits the sensor thread and sets the sensor type to 0.
     */
    private fun unregisterListeners() {
        mCounterType1?.resetNative()
        mCounterType1 = null
        val sensorManager = getSystemService(SENSOR_SERVICE) as SensorManager
        sensorManager.unregisterListener(this)
        mSensorType = 0
        shutdownSensorThread()
    }

    /**
     * Clears the cached idle state and re-queries it, then forces out the log. On leaving idle it
     * checks re-registration and refreshes status 100 ms later.
     */
    private fun updateIdleStatus() {
        mIsIdle = null
        acquireWakeLock()
        delayWriteLog("updateIdleStatus $mIsIdle")
        doWriteLog(true, mLogBuffer)
        if (mIsIdle == false) {
            checkReRegisterListeners()
            delayUpdateStatus(100)
        }
    }

    /**
     * Before init the request waits as a status update 1000 ms later.
     */
    private fun updateNotification(force: Boolean) {
        if (!mInitialised) {
            delayUpdateStatus(1000)
            return
        }
        directUpdateNotification(force)
    }

    /**
     * Device-protected "service" preferences wrapped in TimestampedPreferences and cached weakly
     * in the companion, so every instance shares one wrapper while it lives.
     */
    fun getSP(): SharedPreferences {
        var preferences = sharedPrefsRef?.get()
        if (preferences == null) {
            val ctx: Context = StepUtils.deviceProtectedContext(this, "service")
            val wrapped = TimestampedPreferences(ctx.getSharedPreferences("service", MODE_PRIVATE), false)
            sharedPrefsRef = WeakReference(wrapped)
            preferences = wrapped
        }
        return preferences
    }

    fun getHardStepProcessor(): HardStepProcessor? {
        if (null == miMaxStepDetector) {
            miMaxStepDetector = HardStepProcessor()
        }
        return miMaxStepDetector
    }

    /**
     * Created lazily with the current threshold, recording flag and sensor type; later changes
     * reach it through setThreshold and setSensorType.
     */
    fun getStepDetector(): StepDetector? {
        if (stepDetector == null) {
            val result = StepDetector()
            result.setThreshold(mLimit)
            result.setRecording(mInWhiteList)
            result.setSensorType(mSensorType)
            stepDetector = result
        }
        return stepDetector
    }

    fun getHardSaveDateTime(): Long = mHardSaveDateTime

    fun getHardSaveStep(): Int = mHardSaveStep

    fun getHardSaveTime(): Long = mHardSaveTime

    fun getSavedCacheSpeed(): Float = mSavedCacheSpeed

    fun getStepInfo(): StepInfo? = mStepInfo

    fun isScreenOffStepProcessed(): Boolean = mScreenOffStepProcessed

    fun isUseSoftWhenScreenOff(): Boolean = mUseSoftWhenScreenOff

    fun setHardSaveDateTime(mHardSaveDateTime: Long) {
        this.mHardSaveDateTime = mHardSaveDateTime
    }

    fun setHardSaveStep(mHardSaveStep: Int) {
        this.mHardSaveStep = mHardSaveStep
    }

    fun setHardSaveTime(mHardSaveTime: Long) {
        this.mHardSaveTime = mHardSaveTime
    }

    /**
     * Prefers the step counter, then the step detector, at the fastest rate on the sensor thread,
     * unless forced-soft skips both. Without one, the software counter is used when enabled and
     * loaded, otherwise the accelerometer, and the type becomes ACCELEROMETER either way. With a
     * hardware sensor, DeviceCheck picks screen-off soft counting or the HardStepProcessor path.
     */
    private fun registerSensors(init: Boolean) {
        val sensorManager = getSystemService(SENSOR_SERVICE) as SensorManager
        delayWriteLog("Start register init $init")
        ensureSensorThread()
        if (!mForceUseSoft) {
            if (packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER)) {
                sensorManager.apply {
                    (getDefaultSensor(Sensor.TYPE_STEP_COUNTER)).run {
                        mSensorHandler?.let {
                            registerListener(this@CounterService, this, SensorManager.SENSOR_DELAY_FASTEST, it)
                        } ?: registerListener(this@CounterService, this, SensorManager.SENSOR_DELAY_FASTEST)
                    }
                }
                mSensorType = Sensor.TYPE_STEP_COUNTER
                delayWriteLog("Register COUNTER")
            } else if (packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_DETECTOR)) {
                sensorManager.apply {
                    (getDefaultSensor(Sensor.TYPE_STEP_DETECTOR)).run {
                        mSensorHandler?.let {
                            registerListener(this@CounterService, this, SensorManager.SENSOR_DELAY_FASTEST, it)
                        } ?: registerListener(this@CounterService, this, SensorManager.SENSOR_DELAY_FASTEST)
                    }
                }
                mSensorType = Sensor.TYPE_STEP_DETECTOR
                delayWriteLog("Register DETECTOR")
            }
        }
        mUseSoftWhenScreenOff = false
        if (mSensorType == 0) {
            // no step sensor: count in software
            if (StepUtils.isFeatureEnabled(this) && null == mCounterType1 && SettingActivity.isLibraryLoaded()) {
                mCounterType1 = SettingActivity()
                initSteps(mCounterType1!!, mSensitivity - 1)
                checkSoftStep(true)
                delayWriteLog("Register Type1")
            }
            if (null == mCounterType1) {
                sensorManager.apply {
                    (getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).run {
                        mSensorHandler?.let {
                            registerListener(this@CounterService, this, SensorManager.SENSOR_DELAY_FASTEST, it)
                        } ?: registerListener(this@CounterService, this, SensorManager.SENSOR_DELAY_FASTEST)
                    }
                }
                delayWriteLog("Register Type0")
            }
            mSensorType = Sensor.TYPE_ACCELEROMETER
        } else {
            if (DeviceCheck.isSoftLockEnabled(this, getSP())) {
                mUseSoftWhenScreenOff = true
            } else if (DeviceCheck.isMiTypeMaxEnabled(this, getSP())) {
                mTypeMiMax = true
            }
        }
        getStepDetector()?.setSensorType(mSensorType)
    }
}
