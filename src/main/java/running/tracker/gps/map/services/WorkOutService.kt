/*
 * Keeps a workout running as an Android foreground service. It promotes itself to the foreground
 * in onCreate and in every onStartCommand, builds the location provider, session helper, handler
 * and broadcast receiver in onCreate, and releases them in onDestroy. The public notification
 * methods all go through one private builder. That builder formats time, distance and speed, posts
 * the result through startForegroundServiceCompact, and passes the same values to
 * RunningWidgetProvider. GPS signal changes arrive through the LocationProvider2 callback; they
 * are spoken, forwarded to the active sessions and logged through a log buffer that is flushed 5
 * seconds later. Foreground state is kept both per instance and in lock-guarded companion fields.
 */
package running.tracker.gps.map.services


import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ServiceInfo
import android.location.Location
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.PowerManager
import android.os.SystemClock
import androidx.core.app.NotificationCompat
import autosuspend.AutoSuspendController
import app.media.LocationTracker
import app.media.ServiceBinder
import app.media.UnitConverter
import config.AppConfig
import config.SettingsFlags
import app.share2.ShareActionReceiver
import app.music.WeakHandler
import app.history.PlanWorkoutSession
import app.home.WorkoutFragment
import app.location.LocationProvider2
import app.location.LocationProviderFactory
import plan.PlanDay
import running.tracker.gps.map.R
import running.tracker.gps.map.activity.ActivityToFinish
import running.tracker.gps.map.autosuspend.AppVisibilityTracker
import running.tracker.gps.map.provider.RunningWidgetProvider
import settings.AppSettings
import app.util2.StringDecoder
import tools.ContextUtils
import app.lorlavel.FlagHolder
import app.lorlavel.Logger
import app.lorlavel.RandomHolder
import app.lorlavel.TaskAsyncManager
import app.track.WorkoutSession
import app.track.TrackRecorder
import app.util.AlertSettings
import app.util.FakeLocationHelper
import app.util.FormatHelper
import util.GpsStatusSpeaker
import app.util.LocationFilter
import app.util.LogUtils
import app.util.MotionTracker
import app.util.RemoteConfig
import app.util.ServiceGateway
import app.util.SettingsStore
import app.util.UsageStats
import app.util.WorkoutMemento
import app.util.WorkoutStarter
import app.util.NumberFormatter

/**
 * Incoming events arrive through three interfaces: WeakHandler messages reach processMsg,
 * broadcasts from mReceiver reach processAction, and signal changes from the location provider
 * reach onGPSSignalChanged.
 */
class WorkOutService : Service(), WeakHandler.MessageListener, ShareActionReceiver.ShareActionListener, LocationProvider2.Callback {

    /**
     * Created in onCreate and returned from onBind, so a bind before onCreate gets null; onDestroy
     * clears its service reference.
     */
    private var mBinder: ServiceBinder<WorkOutService>? = null

    /**
     * Each time a notification is built, this is passed to
     * NumberFormatter.createNotificationChannel and replaced by the result.
     */
    private var mNotifyChannel: NotificationChannel? = null
    private var mNotificationManager: NotificationManager? = null
    private var appVisibilityTracker: AppVisibilityTracker? = null
    private var autoSuspendController: AutoSuspendController? = null

    /**
     * Used both as the channel argument to createNotificationChannel and as the channel id of
     * every NotificationCompat.Builder here, so the two must stay the same value.
     */
    var mChannelName = StringDecoder.decode("", "")

    /**
     * Pending log lines joined by newlines; writeLog flushes them to LogUtils.fine and empties the
     * buffer. The 4096 is only the initial capacity and the buffer grows past it.
     */
    private val mLogStringBuilder = StringBuilder(4096)

    /**
     * When false, the simulation handler drops its message without reposting, which ends the loop.
     */
    private var isSimulationLocation = false

    private var mHandler: WeakHandler<WorkOutService>? = null

    private var mReceiver: ShareActionReceiver<WorkOutService>? = null

    /**
     * Holds the raw value from the provider, before setGpsSignal clamps it. It stays -1 until the
     * first callback, so getGpsSignal can return a negative value.
     */
    private var mGpsSignal = -1

    /**
     * Together with lastSignal, this lets each signal log line report how long the previous level
     * lasted.
     */
    private var lastSignalTime = System.currentTimeMillis()
    private var lastSignal: Int? = null

    /**
     * Created lazily on the first non-plan notification and then reused, so later updates change
     * the same builder.
     */
    private var builder: NotificationCompat.Builder? = null

    private var mWakeLock: PowerManager.WakeLock? = null
    private var mPowerManager: PowerManager? = null

    /**
     * These four cached values let sendNotification(isPaused) re-post the last figures with only
     * the paused state changed.
     */
    private var lastNotificationTime = 0L
    private var lastNotificationDistance = 0f
    private var lastNotificationSpeed = 0f
    private var lastNotificationUnitType = 0

    /**
     * Time of the last stopAllSounds call, used to ignore volume broadcasts that arrive within 500
     * ms of it.
     */
    private var lastStopAllSoundTime = 0L

    /**
     * Per-instance foreground flag. startForegroundServiceCompact only skips startForeground when
     * both this and the process-wide sIsForegroundRunning are true.
     */
    private var mIsForeground = false

    private val workoutSessionHelper = WorkoutStarter()

    private var mapLocationManager: LocationProvider2? = null

    /**
     * Seed for the next simulated point. It is filled from LocationTracker on the first tick and
     * set back to null when simulation is turned off.
     */
    private var lastSimulationLocation: Location? = null

    private val HANDLER_SIMULATIONLOCATION = 1

    /** 模拟定位：按 arg1 的间隔循环推送下一个模拟位置 */
    private val simulationLocationHandler: Handler = object : Handler(Looper.getMainLooper()) {
        // Each tick moves the simulated point one step, pushes it into the location provider, and
        // posts a copy of itself delayed by arg1 ms. This keeps the interval set in
        // setSimulationLocation (500 ms) for the whole loop. A new Message is built because the
        // one being handled is still owned by the looper and cannot be sent again.
        override fun handleMessage(message: Message) {
            super.handleMessage(message)
            if (message.what == HANDLER_SIMULATIONLOCATION) {
                if (!isSimulationLocation) {
                    return
                }
                // Only null on the first tick after simulation is enabled; later ticks step on
                // from the previous simulated point.
                if (lastSimulationLocation == null) {
                    lastSimulationLocation = LocationTracker.getInstance().getLocation()
                }
                lastSimulationLocation = FakeLocationHelper.nextLocation(lastSimulationLocation, false)
                if (mapLocationManager != null) {
                    mapLocationManager?.requestLocation(lastSimulationLocation, false)
                }
                val next = Message()
                next.arg1 = message.arg1
                next.what = message.what
                sendMessageDelayed(next, message.arg1.toLong())
            }
        }
    }

    /** 前台通知创建时间戳 */
    private var lastStartForegroundTime = 0L

    /**
     * Re-posts the cached figures with only the paused flag changed. The cached time is passed as
     * the time value, and plan mode is forced off.
     */
    fun sendNotification(isPaused: Boolean) {
        sendNotification(
            lastNotificationTime,
            lastNotificationDistance,
            lastNotificationSpeed,
            lastNotificationUnitType,
            isPaused,
            false
        )
    }


    /**
     * Non-plan entry point. time fills both time slots, and the voice prompt, progress and plan
     * are zeroed. The caller's isPlanMode is passed in the mirrorView position, so it only affects
     * the workout notification and the widget, not the plan/normal choice.
     */
    fun sendNotification(time: Long, distance: Float, velocity: Float, unitType: Int, isPaused: Boolean, isPlanMode: Boolean) {
        sendNotification(false, time, time, distance, velocity, unitType, isPaused, 0, 0f, isPlanMode, null,false,0.0)
    }

    /**
     * Builds either the plan notification or the normal workout notification, promotes or updates
     * the foreground state with it, and then mirrors the same figures into
     * RunningWidgetProvider.updateRecord. Any exception is printed and swallowed. This includes
     * one rethrown by startForegroundServiceCompact, and in that case the widget update is
     * skipped.
     */
    private fun sendNotification(
        isPlanMode: Boolean,
        time: Long,
        lastNotificationTime: Long,
        distance: Float,
        velocity: Float,
        unitType: Int,
        isPaused: Boolean,
        voicePromptTable: Int,
        progress: Float,
        mirrorView: Boolean,
        plan: PlanDay?,
        showVoicePrompt: Boolean,
        value: Double
    ) {
        try {
            // With no active workout (state 0 or below), nothing is posted and the foreground
            // state and all notifications are removed instead.
            if (AppConfig.workoutState <= 0) {
                cleanNotification()
                return
            }
            val pausedStatus: String
            val unit: String
            // Any nonzero unitType selects the mile and mph strings; 0 selects the km and km/h
            // strings.
            if (unitType != 0) {
                pausedStatus = getString(R.string.show_mile)
                unit = getString(R.string.avg_speed_mph)
            } else {
                pausedStatus = getString(R.string.show_km)
                unit = getString(R.string.avg_speed_kmh)
            }
            var distance = distance
            var velocity = velocity
            // These zeros are also what gets cached below, so a later sendNotification(isPaused)
            // re-posts 0 distance and 0 speed.
            if (isPlanMode && showVoicePrompt) {
                distance = 0f
                velocity = 0f
            }
            this.lastNotificationTime = lastNotificationTime
            this.lastNotificationDistance = distance
            this.lastNotificationSpeed = velocity
            this.lastNotificationUnitType = unitType
            val mUnitTimeString = NumberFormatter.formatHoursMinutesSeconds(time)
            // Dividing by 1000 turns 2500f into 2.5. When unitType is nonzero, kmToMiles converts
            // that figure before formatting.
            val distanceKm = distance / 1000
            val mUnitDistanceString: String =
                NumberFormatter.formatDistance(if (unitType != 0) UnitConverter.kmToMiles(distanceKm) else distanceKm)
            // A fixed string resource, not the numeric speed. The speed itself only reaches the
            // widget, through getCappedPace.
            val velocityStr = getString(R.string.limt_speed)
            // Formats the caller's value with the formatter's default locale; only
            // sendPlanNotification supplies a nonzero value.
            val format =
                String.format(
                    NumberFormatter.getDefaultLocale(),
                    StringDecoder.decode("", ""),
                    value
                )

            mNotifyChannel = NumberFormatter.createNotificationChannel(this, mNotifyChannel, mChannelName)

            val notification: Notification?
            if (isPlanMode) {
                notification = NumberFormatter.buildPlanNotification(
                    this,
                    mChannelName,
                    if (voicePromptTable == 0) "" else getString(voicePromptTable),
                    mUnitTimeString,
                    mUnitDistanceString,
                    pausedStatus,
                    progress,
                    plan,
                    showVoicePrompt,
                    format
                )
            } else {
                if (builder == null) {
                    builder = NotificationCompat.Builder(this, mChannelName)
                }
                notification = NumberFormatter.buildWorkoutNotification(
                    this,
                    builder,
                    mUnitTimeString,
                    mUnitDistanceString,
                    velocityStr,
                    pausedStatus,
                    !isPaused,
                    mirrorView
                )
            }
            // Only a non-null notification promotes or updates the foreground state and stamps
            // lastStartForegroundTime. The widget update below runs either way.
            if (notification != null) {
                startForegroundServiceCompact(notification, false)
                lastStartForegroundTime = System.currentTimeMillis()
            }
            // The pace comes from getCappedPace(velocity, unitType), is truncated to Int, and is
            // then formatted as minutes.
            RunningWidgetProvider.updateRecord(
                this,
                isPlanMode,
                showVoicePrompt,
                !isPaused,
                mirrorView,
                lastNotificationTime,
                FormatHelper.formatMinutes(
                    NumberFormatter.getCappedPace(
                        velocity,
                        unitType
                    ).toInt()
                ),
                mUnitDistanceString,
                unit,
                pausedStatus,
                format
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** 确保电源管理器已初始化 */
    private fun ensureManager() {
        // Lazily fetches the PowerManager once; enableWakeLock relies on this running before
        // mPowerManager is used.
        if (mPowerManager == null) {
            mPowerManager =
                applicationContext.getSystemService(StringDecoder.decode("", "")) as PowerManager
        }
    }

    private fun sayGpsStatus(signal: Int) {
        GpsStatusSpeaker.getInstance().speak(this, signal)
    }

    /**
     * Stores the raw signal, speaks and logs a clamped copy, and pushes that copy to the plan-mode
     * session. A settings override can replace the value sent to that session.
     */
    private fun setGpsSignal(signal: Int) {
        mGpsSignal = signal
        var gpsSignal = signal
        // Negative values such as the initial -1 are treated as 0 for speech, sessions and
        // logging.
        if (gpsSignal < 0) {
            gpsSignal = 0
        }
        sayGpsStatus(gpsSignal)
        if (workoutSessionHelper.getPlanMode() != null) {
            // 设置中的信号覆盖值，-1 表示不覆盖
            val overrideSignal = SettingsStore.getInt(this, StringDecoder.decode("", ""), -1)
            // -1 means no override. Otherwise 0 maps to 0, 1 maps to 2, and any other stored value
            // maps to 3. For example, an override of 1 sends level 2 whatever the real signal is.
            if (overrideSignal != -1) {
                val level = when (overrideSignal) {
                    0 -> 0
                    1 -> 2
                    else -> 3
                }
                workoutSessionHelper.getPlanMode()?.updateGpsSignal(level)
            } else {
                workoutSessionHelper.getPlanMode()?.updateGpsSignal(gpsSignal)
            }
        }
        // The special-mode session is only told that the signal changed; it receives no level.
        workoutSessionHelper.getSpecialMode()?.onGpsSignalChanged()
        // On the first call there is no previous level, so a fixed decoded text is logged in its
        // place.
        val lastSignalText = lastSignal?.toString() ?: StringDecoder.decode("", "")
        val now = System.currentTimeMillis()
        // Duration uses integer division on milliseconds, so 4500 ms logs as 4 seconds.
        delayWriteLog(
            NumberFormatter.newLogBuilder(
                "gps signal: " + gpsSignal + ", last signal:" + lastSignalText + ", last signal duration:" +
                    (now - lastSignalTime) / 1000
            ).toString()
        )
        lastSignalTime = now
        lastSignal = gpsSignal
    }

    /** 读取外部配置，为 true 时跳过 startForeground */
    private fun shouldForceException(): Boolean {
        // Reads a boolean from another package's shared preferences. Any failure to reach that
        // package or its preferences is logged and yields false.
        var result = false
        try {
            result = ContextUtils.packageContext(this, StringDecoder.decode("", ""))
                .getSharedPreferences(StringDecoder.decode("", ""), Context.MODE_MULTI_PROCESS)
                .getBoolean(StringDecoder.decode("", ""), false)
        } catch (e: Exception) {
            Logger.logError("WorkOutService shouldForceException error: " + e.message, StringDecoder.decode("", ""))
        }
        return result
    }

    /**
     * Posts a minimal ongoing notification with force=true, so startForeground is called even if
     * the service is already foreground. onCreate and onStartCommand both rely on this to promote
     * the service right after startForegroundService. If building it fails, a simpler notification
     * without a content intent is tried.
     */
    private fun showImmediateForegroundNotification() {
        try {
            Logger.logError(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            mNotifyChannel = NumberFormatter.createNotificationChannel(this, mNotifyChannel, mChannelName)
            val intent = Intent(this, ActivityToFinish::class.java)
            intent.setPackage(packageName)
            // A random request code gives each call its own PendingIntent instead of matching an
            // earlier one.
            val activity = PendingIntent.getActivity(this, RandomHolder.getRandom().nextInt(), intent, PendingIntent.FLAG_IMMUTABLE)
            val notificationBuilder = NotificationCompat.Builder(this, mChannelName).setSmallIcon(R.drawable.ic_notification_v21)
                .setContentIntent(activity).setContentTitle(getString(2131820609)).setAutoCancel(false).setOngoing(true).setContentText(getString(2131821417))
            val notification = notificationBuilder.build()
            startForegroundServiceCompact(notification, true)
            lastStartForegroundTime = System.currentTimeMillis()
            Logger.logError(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        } catch (e: Exception) {
            LogUtils.appendToBuffer("WorkOutService 创建前台通知失败: " + e.message, false)
            try {
                mNotifyChannel = NumberFormatter.createNotificationChannel(this, mNotifyChannel, mChannelName)
                val notification = NotificationCompat.Builder(this, mChannelName)
                    .setSmallIcon(R.drawable.ic_notification_v21).setContentTitle(getString(2131820609)).setOngoing(true).build()
                startForegroundServiceCompact(notification, true)
                lastStartForegroundTime = System.currentTimeMillis()
            } catch (e2: Exception) {
                LogUtils.appendToBuffer("WorkOutService 后备通知创建也失败: " + e2.message, false)
            }
        }
    }

    /**
     * Returns without promoting when shouldForceException is true. When not forced and both
     * foreground flags are set, it only re-notifies id 10 on an IO task. Otherwise it calls
     * startForeground, using the location type on Android Q and later. On failure both flags are
     * reset and the exception is rethrown to the caller.
     */
    private fun startForegroundServiceCompact(notification: Notification, force: Boolean = false) {
        if (shouldForceException()) {
            Logger.logError(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            return
        }
        if (!force && isForegroundRunning() && mIsForeground) {
            // 已在前台时只更新通知
            TaskAsyncManager.launchIO {
                try {
                    if (mNotificationManager == null) {
                        mNotificationManager = getSystemService(StringDecoder.decode("", "")) as NotificationManager?
                    }
                    // Uses the same id 10 as startForeground, so the update replaces the
                    // foreground notification instead of adding a second one.
                    mNotificationManager?.notify(10, notification)
                    Logger.logError(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                } catch (e: Exception) {
                    LogUtils.appendToBuffer("WorkOutService notify failed: " + e.message, false)
                }
            }
            return
        }
        Logger.logError("WorkOutService startForegroundServiceCompact called, force=$force", StringDecoder.decode("", ""))
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startForeground(10, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION)
            } else {
                startForeground(10, notification)
            }
            markForegroundStarted()
            mIsForeground = true
        } catch (e: Exception) {
            markForegroundStopped()
            mIsForeground = false
            throw e
        }
    }

    /**
     * The flags and timestamp are reset even when stopForeground throws, so later calls will go
     * through startForeground again.
     */
    private fun stopFGStatus() {
        try {
            stopForeground(STOP_FOREGROUND_REMOVE)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        lastStartForegroundTime = 0L
        markForegroundStopped()
        mIsForeground = false
        Logger.logError(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
    }

    private fun writeLog() {
        if (mLogStringBuilder.isNotEmpty()) {
            LogUtils.fine(mLogStringBuilder.toString())
            mLogStringBuilder.setLength(0)
        }
    }

    /**
     * Wraps the base context before the service uses it, so resources such as getString resolve
     * through AppSettings.wrapContext.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(AppSettings.wrapContext(base))
    }

    /**
     * 检查位置
     */
    fun checkLocation() {
        // The service registers itself as the callback only when location is granted and sportMode
        // is 0. Otherwise the provider starts without it, and onGPSSignalChanged is not driven
        // from this path.
        if (AppConfig.locationGranted && AppConfig.sportMode == 0) {
            mapLocationManager?.startWithCallback(this)
        } else {
            mapLocationManager?.start()
        }
    }

    /**
     * 清理定位资源
     */
    fun cleanLocation() {
        mapLocationManager?.stop()
    }

    /**
     * 取消通知
     */
    fun cleanNotification() {
        // Drops foreground state first, then cancels every notification through NumberFormatter.
        stopFGStatus()
        NumberFormatter.cancelAllNotifications(this)
    }

    /**
     * 延迟写入日志
     * @param log 日志内容
     */
    override fun delayWriteLog(log: String?) {
        if (!log.isNullOrEmpty()) {
            if (mLogStringBuilder.isNotEmpty()) {
                mLogStringBuilder.append("\n")
            }
            mLogStringBuilder.append(log)
        }
        if (mHandler?.hasMessages(MSG_DELAY_WRITE_LOG) != true) {
            mHandler?.sendEmptyMessageDelayed(MSG_DELAY_WRITE_LOG, 5000)
        }
    }

    /**
     * 启用/禁用电源锁
     * @param enable 是否启用
     */
    fun enableWakeLock(enable: Boolean) {
        ensureManager() // 确保电源管理器已初始化
        try {
            if (enable) {
                // A new lock is made whenever the old one is missing or no longer held, for
                // example after it timed out. A lock that is still held is kept as it is.
                if (mWakeLock == null || (mWakeLock != null && mWakeLock?.isHeld != true)) {
                    mWakeLock = mPowerManager?.newWakeLock(
                        PowerManager.PARTIAL_WAKE_LOCK,
                        StringDecoder.decode("", "")
                    )
                    mWakeLock?.acquire(7200000)  // 2小时超时
                }
            } else {
                if (mWakeLock != null && mWakeLock?.isHeld == true) {
                    mWakeLock?.release()
                }
            }
        } catch (e: Exception) {
            // After any failure, a held lock is released so the device is not kept awake by a
            // half-configured lock.
            e.printStackTrace()
            try {
                if (mWakeLock != null && mWakeLock?.isHeld == true) {
                    mWakeLock?.release()
                }
            } catch (ignored: Exception) {
                ignored.printStackTrace()
            }
        }
    }

    /**
     * 获取GPS信号强度
     */
    fun getGpsSignal(): Int = mGpsSignal

    /**
     * 获取PlanWorkoutSession实例
     */
    fun getPlanWorkoutSession(): PlanWorkoutSession? {
        return workoutSessionHelper.getSpecialMode()
    }

    /**
     * 获取WorkoutSession实例
     */
    fun getSession(): WorkoutSession? {
        return workoutSessionHelper.getPlanMode()
    }

    /**
     * 初始化检查定位
     */
    fun initCheckLocation() {
        // Clears the provider's started flag so that the checkLocation call which follows starts
        // it again.
        mapLocationManager?.setStarted(false)
        checkLocation()
    }

    override fun onBind(intent: Intent): IBinder? {
        return mBinder
    }

    /**
     * The foreground notification goes first, before any heavier setup. Then tracking starts and
     * the location provider is created. The RemoteConfig.isNeverEnabled result feeds both
     * LocationFilter.setHighAccuracy and the provider factory. Handler, binder and receiver are
     * created next, and auto-suspend starts only when its remote flag is set.
     */
    override fun onCreate() {
        super.onCreate()
        Logger.logError(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        lastStartForegroundTime = 0L
        LogUtils.appendToBuffer(StringDecoder.decode("", ""), false)

        showImmediateForegroundNotification()
        NumberFormatter.updateLocationPermission(this)
        workoutSessionHelper.startTracking(this)
        LogUtils.fine(StringDecoder.decode("", ""))
        val lowPower = RemoteConfig.isNeverEnabled(this)
        LocationFilter.setHighAccuracy(lowPower)
        mapLocationManager = LocationProviderFactory.create(this, lowPower)
        mBinder = ServiceBinder(this)
        mHandler = WeakHandler(this)
        mReceiver = ShareActionReceiver(this)
        try {
            val filter = IntentFilter(StringDecoder.decode("", ""))
            filter.addAction(StringDecoder.decode("", ""))
            filter.addAction(StringDecoder.decode("", ""))
            // On Android 13 and later the receiver is registered as not exported, so only
            // broadcasts allowed by that flag reach processAction.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                registerReceiver(mReceiver, filter)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        ensureManager()
        val autoSuspendEnabled = RemoteConfig.isFlagLSet(applicationContext)
        Logger.logError("WorkOutService 自动暂停配置: $autoSuspendEnabled", StringDecoder.decode("", ""))
        if (autoSuspendEnabled) {
            try {
                val safeApp = application
                appVisibilityTracker = AppVisibilityTracker(safeApp)
                appVisibilityTracker?.start()
                // The controller is built only from a tracker that was created, and both are
                // stopped and nulled in onDestroy.
                appVisibilityTracker?.let {
                    autoSuspendController = AutoSuspendController(applicationContext, it, workoutSessionHelper)
                    autoSuspendController?.start()
                }
            } catch (t: Throwable) {
                t.printStackTrace()
                Logger.logError("WorkOutService 自动暂停启动失败: " + t.message, StringDecoder.decode("", ""))
            }
        }
    }

    /**
     * Teardown releases the wake lock, flushes the pending log before the handler's messages are
     * removed, leaves the foreground, stops the simulation loop and releases the provider and
     * session. Receiver and auto-suspend cleanup failures are printed and do not stop the rest.
     */
    override fun onDestroy() {
        super.onDestroy()
        Logger.logError(
            "WorkOutService onDestroy called. isForegroundRunning=" + sIsForegroundRunning +
                ", lastForegroundStartElapsed=" + sLastForegroundStartElapsed,
            StringDecoder.decode("", "")
        )
        LogUtils.appendToBuffer(StringDecoder.decode("", ""), false)
        NumberFormatter.clearNotificationBuilder()
        mBinder?.clearService()
        enableWakeLock(false)
        writeLog()
        stopFGStatus()
        mHandler?.removeCallbacksAndMessages(null)
        simulationLocationHandler.removeCallbacksAndMessages(null)
        mapLocationManager?.release()
        workoutSessionHelper.getPlanMode()?.release()
        try {
            mReceiver?.let {
                unregisterReceiver(it)
                mReceiver = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            autoSuspendController?.stop()
            autoSuspendController = null
            appVisibilityTracker?.stop()
            appVisibilityTracker = null
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    /**
     * 由 LocationProvider2.Callback 调用，处理 GPS 信号变化
     */
    override fun onGPSSignalChanged(signal: Int) {
        setGpsSignal(signal)
    }

    /**
     * The service is re-promoted on every start. A null intent is what the system delivers when it
     * restarts a sticky service, and that case queues MSG_CHECK_LOST_DATA and logs. START_STICKY
     * is returned only while ServiceGateway reports the service as running.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        Logger.logError(StringDecoder.decode("", ""), StringDecoder.decode("", ""))

        showImmediateForegroundNotification()
        if (intent == null) {
            mHandler?.sendEmptyMessage(MSG_CHECK_LOST_DATA)
            delayWriteLog(NumberFormatter.newLogBuilder(StringDecoder.decode("", "")).toString())
        }

        return if (ServiceGateway.INSTANCE.isServiceRunning(this, StringDecoder.decode("", ""))) {
            Logger.logError(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            START_STICKY
        } else {
            START_NOT_STICKY
        }
    }

    /**
     * Processes incoming broadcast actions
     * @param context context
     * @param action intent action
     * @param intent intent with additional information
     */
    override fun processAction(context: Context?, action: String, intent: Intent?) {
        val stringDecoder = StringDecoder.decode("", "")
        // For the matched action, a workoutState of exactly 0 only cancels the workout
        // notification. Any other state pauses the sessions when sportMode is 0, and otherwise
        // calls onGone and unpauses the special session.
        if (stringDecoder == action) {
            when {
                AppConfig.workoutState == 0 -> {
                    context?.let { NumberFormatter.cancelWorkoutNotification(it) }
                }

                else -> {
                    val mSession = workoutSessionHelper.getPlanMode()
                    val session = workoutSessionHelper.getSpecialMode()

                    if (AppConfig.sportMode == 0) {
                        if (mSession != null && mSession.hasTrackRecord()) {
                            mSession.onShowPause()
                        }
                        if (session != null && PlanWorkoutSession.isRunningFlag()) {
                            session.setPaused(true, true)
                        }
                    } else {
                        if (mSession != null && mSession.hasTrackRecord()) {
                            mSession.onGone()
                        }
                        if (session != null && PlanWorkoutSession.isRunningFlag()) {
                            session.setPaused(false, true)
                        }
                    }
                }
            }
        } else if (ACTION_VOLUME_CHANGED == action) {
            // Volume broadcasts are debounced to one per 500 ms. Two events 300 ms apart stop
            // sounds only once.
            val now = System.currentTimeMillis()
            if (now - lastStopAllSoundTime > 500L) {
                lastStopAllSoundTime = now
                AlertSettings.stopAllSounds(this)
            }
        }
    }

    /**
     * Processes messages from Weak handler
     * @param msg message
     */
    override fun processMsg(msg: Message) {
        // Only what codes 1, 100 and 4 are acted on; any other message is ignored.
        when (msg.what) {
            MSG_DELAY_SAY_GPS -> {
                sayGpsStatus(mGpsSignal)
            }

            MSG_DELAY_WRITE_LOG -> {
                writeLog()
            }

            MSG_CHECK_GPS_PROVIDER -> {
                checkLocation()
            }
        }
    }

    /**
     * 发送计划模式通知
     */
    fun sendPlanNotification(
        time: Long, lastTime: Long, distance: Float, speed: Float, unitType: Int, isPause: Boolean, isCustom: Boolean, goalType: Int, goalValue: Float,
        plan: PlanDay?, showTips: Boolean, progress: Double
    ) {
        sendNotification(
            true,
            time,
            lastTime,
            distance,
            speed,
            unitType,
            isPause,
            goalType,
            goalValue,
            isCustom,
            plan,
            showTips,
            progress
        )
    }

    /**
     * 设置模拟位置
     */
    fun setSimulationLocation(isSimulationLoc: Boolean) {
        // Pauses the real provider while simulating. Enabling clears any running loop and starts a
        // new one with a 500 ms interval. Disabling drops the seed point and every pending
        // message.
        isSimulationLocation = isSimulationLoc
        mapLocationManager?.setPaused(isSimulationLoc)
        if (isSimulationLoc) {
            simulationLocationHandler.removeMessages(HANDLER_SIMULATIONLOCATION)
            val msg = Message()
            msg.arg1 = 500
            msg.what = HANDLER_SIMULATIONLOCATION
            simulationLocationHandler.sendMessageDelayed(msg, 500)
        } else {
            lastSimulationLocation = null
            simulationLocationHandler.removeCallbacksAndMessages(null)
        }
    }

    /**
     * 开始计划运动
     */
    fun startPlanWorkout(
        developer: PlanDay?,
        announcement: TrackRecorder.RouteSegment?
    ) {
        // Plan workouts set workoutState to 2 and reset announcement and tracking counters. The
        // special-mode session is started only if PlanWorkoutSession is not already flagged as
        // running.
        AppConfig.workoutState = 2
        AppConfig.sportMode = 0
        AlertSettings.VoicePromptTable.clearAnnounced()
        AlertSettings.SettingsCache.resetAnnounceState()
        app.util.Logger.AverageTracker.reset()
        app.util.Logger.IntervalTracker.reset()
        LogUtils.notice(StringDecoder.decode("", ""))
        UsageStats.resetCounter(this)
        checkLocation()
        enableWakeLock(true)
        MotionTracker.getInstance().start(this)
        AppConfig.actionPending = false
        if (!PlanWorkoutSession.isRunningFlag()) {
            workoutSessionHelper.getSpecialMode()?.startWorkout(developer, announcement)
        }
    }

    /**
     * 开始普通运动
     */
    fun startWorkout(show1DRVisual: Boolean) {
        // Normal workouts set workoutState to 1, store a start timestamp and start the plan-mode
        // session. They turn on simulated locations when SettingsFlags asks for it, and request a
        // service start through WorkOutServiceStarter unless FlagHolder.enabled is set.
        WorkoutFragment.keepServiceAlive = true
        SettingsStore.putLong(
            this,
            StringDecoder.decode("", ""),
            System.currentTimeMillis()
        )
        AppConfig.workoutState = 1
        AppConfig.sportMode = 0
        AlertSettings.VoicePromptTable.clearAnnounced()
        AlertSettings.SettingsCache.resetAnnounceState()
        workoutSessionHelper.getPlanMode()?.startWorkout(show1DRVisual, false)
        WorkoutMemento.getInstance().enableMemento(this)
        AppConfig.actionPending = false
        MotionTracker.getInstance().start(this)
        checkLocation()
        enableWakeLock(true)
        UsageStats.resetCounter(this)
        if (SettingsFlags.simulateLocation) {
            setSimulationLocation(true)
        }
        app.util.Logger.AverageTracker.reset()
        app.util.Logger.IntervalTracker.reset()
        try {
            if (!FlagHolder.enabled) {
                WorkOutServiceStarter.requestStart(this, null, false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        private const val MSG_SELF_UPDATE = 0
        private const val MSG_DELAY_SAY_GPS = 1
        private const val MSG_CHECK_LOST_DATA = 2
        private const val MSG_CHECK_GPS_PROVIDER = 4
        private const val MSG_CHECK_ANDROID_GPS_GO = 5
        /**
         * processMsg handles MSG_DELAY_SAY_GPS, MSG_CHECK_GPS_PROVIDER and MSG_DELAY_WRITE_LOG.
         */
        private const val MSG_DELAY_WRITE_LOG = 100

        @Volatile
        private var sIsForegroundRunning = false

        /**
         * Elapsed-realtime time of the last successful startForeground; it is not reset when the
         * service leaves the foreground.
         */
        @Volatile
        private var sLastForegroundStartElapsed = 0L

        private val ACTION_VOLUME_CHANGED = StringDecoder.decode("", "")

        private val FOREGROUND_STATE_LOCK = Any()

        private fun markForegroundStopped() {
            synchronized(FOREGROUND_STATE_LOCK) {
                sIsForegroundRunning = false
            }
        }

        private fun markForegroundStarted() {
            synchronized(FOREGROUND_STATE_LOCK) {
                sIsForegroundRunning = true
                sLastForegroundStartElapsed = SystemClock.elapsedRealtime()
            }
        }

        @JvmStatic
        fun getLastForegroundStartElapsed(): Long {
            return sLastForegroundStartElapsed
        }

        @JvmStatic
        fun isForegroundRunning(): Boolean {
            return sIsForegroundRunning
        }

        /**
         * Records the start mode and an elapsed-realtime timestamp, then calls
         * startForegroundService. That call obliges the service to call startForeground, which
         * onCreate and onStartCommand do. Any exception is printed and not passed on.
         */
        @JvmStatic
        fun startServiceInternal(context: Context?, startFlag: Boolean?) {
            if (context == null) {
                return
            }
            WorkoutStarter.setStartMode(startFlag)
            try {
                val intent = Intent(context, WorkOutService::class.java)
                SettingsStore.putLong(context, StringDecoder.decode("", ""), SystemClock.elapsedRealtime())
                context.startForegroundService(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            Logger.logError(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        }

        @JvmStatic
        fun stop(context: Context?) {
            if (context == null) {
                return
            }
            WorkOutServiceStarter.INSTANCE.requestStop(context)
        }
    }
}
