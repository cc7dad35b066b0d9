/*
 * Runs the cold-start splash screen and decides when and where to leave it. interceptCreate first
 * routes some launches straight to another screen, and setupContent then starts background jobs
 * such as permission handling, ad preloading, record recalculation and account sync.
 * remainWorkCount counts the jobs still pending; each completeWork call lowers it and retries
 * willIntoApp, which fills the progress bar and then calls tryGoNext only once the count reaches
 * zero. tryGoNext also waits for window focus plus a scheduling flag set in onWindowFocusChanged.
 * goNextCalled makes sure only one of these paths starts the next screen before destroyAndFinish
 * closes this one.
 */
package running.tracker.gps.map.activity.guide

import android.animation.ValueAnimator
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import app.ads2.AdManager
import app.ads2.InterstitialAdManager2
import app.audio.AudioConfig
import app.base2.BaseActivity
import app.databinding.SplashActivityBinding
import app.dialog2.ThemedAlertDialog
import app.event.Counter
import app.lorlavel.Logger
import app.lorlavel.TaskAsyncManager
import app.history.WorkoutLabels
import app.home.WorkoutFragment
import app.init.StepController
import app.music.PermissionChecker
import app.music.PermissionHelper
import app.music.ReadyFragment
import app.sync.AccountManager
import app.sync.SyncHandle
import app.sync.SyncManager
import app.util.AlertSettings
import app.util.AnalyticsHelper
import app.util.CommonUtil
import app.util.FakeLocationHelper
import app.util.NewAnalyticsHelper
import app.util.PreloadManager
import app.util.RecordStatistics
import app.util.RemoteConfig
import app.util.ReminderNotifier
import app.util.SettingsStore
import app.util.AppContexts
import app.util.WorkoutMemento
import app.util2.StringDecoder
import app.voice.TTSEngineUtils
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.firebase.analytics.FirebaseAnalytics
import iap.purchase.ConsentHelper
import iap.purchase.IabHelper
import java.math.BigDecimal
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.LogWriter
import running.tracker.gps.map.MainActivity
import running.tracker.gps.map.R
import running.tracker.gps.map.activity.ContinueWorkoutActivity
import running.tracker.gps.map.activity.FreeForLimitedTimeActivity
import running.tracker.gps.map.provider.RunningWidgetProvider
import running.tracker.gps.map.views.StepAndWaterAnalysisChart
import core.Analytics
import verify.InstallVerifier
import settings.AppSettings
import org.greenrobot.eventbus.EventBus
import startup.FirebaseInitializer

/**
 * App 启动页（冷启动显示）
 * */
class NewStartActivity : BaseActivity() {
    private var binding: SplashActivityBinding? = null
    private var showStepDialog = false
    /**
     * Set by the first tryGoNext that passes its checks, so later calls from other paths never
     * start a second screen.
     */
    private var goNextCalled = false
    private var splashAd: SyncHandle? = null
    private var isNewUser = false
    private var guideHelper: StepController? = null
    /**
     * Holds the resolved maximum stay once maxStayTme has been read; zero means it has not been
     * resolved yet.
     */
    private var cachedStayTime: Long = 0
    /**
     * Number of startup jobs still pending; incrementWorkCount raises it and completeWork lowers
     * it, and while it is above zero willIntoApp(true) returns early.
     */
    private var remainWorkCount = 0
    private var startTime: Long = 0
    private var hasFocus = false
    /**
     * Becomes true on the first tryGoNext call, even a blocked one, so a later focus callback
     * knows it should retry tryGoNext itself.
     */
    private var init = false
    /**
     * Reset on every focus change and set again only after the focus delay has passed, so a focus
     * gain has to settle before navigation.
     */
    private var isScheduled = false
    /**
     * Guards the ad wait so only the first of the timeout and the preload callback calls
     * completeWork.
     */
    private var isLoadingDone = false
    private var focusJob: Job? = null

    // 进度条动画
    private var progressAnimator: ValueAnimator? = null

    private var permissionGranted = false
    private val mainScope: CoroutineScope = MainScope()

    // 远程配置的启动页最大停留时长
    private val maxStayTme: Long
        get() {
            // A missing or non-positive remote value falls back to 10000 ms; for example, a stored
            // 0 gives 10000, while a stored 4000 is used as is and cached.
            if (cachedStayTime > 0) return cachedStayTime
            var stayTime = RemoteConfig.getStoredLong(this)
            Logger.logError("NewStartActivityLog", "远端配置的启动页面最大停留时长 = $stayTime")
            if (stayTime <= 0) stayTime = DEFAULT_MAX_STAY_TIME
            cachedStayTime = stayTime
            return cachedStayTime
        }

    override fun getLayoutView(): View? {
        binding = SplashActivityBinding.inflate(layoutInflater)
        return binding?.root
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    override fun initData() {
    }

    override fun setupContent() {
        try {
            // If verification fails or throws, setup stops here, so nothing is counted and
            // navigation is never scheduled from this method.
            val ok = InstallVerifier.verify(
                this@NewStartActivity,
                "https://play.google.com/store/apps/details?id=running.tracker.gps.map"
            )
            if (!ok) return
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            return
        }
        val freeStorageSpace: Float = CommonUtil.getFreeStorageMb()
        // With less than 10 MB free, a dialog is shown and no startup work is started; closing the
        // dialog finishes the activity.
        if (freeStorageSpace < 10f) {
            try {
                showLowScoreDialog(freeStorageSpace)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return
        }
        tabletMode = false
        FirebaseInitializer.initialize(this)
        var isLoadAd = false
        val storagePermission = ReadyFragment.FIRST_PAGE
        // When the permission page can be shown, one job is counted, and
        // onRequestPermissionsResult completes it later.
        val needPermission = PermissionChecker.INSTANCE.canShowPage(this, storagePermission)
        if (needPermission) {
            incrementWorkCount()
        }
        if (InterstitialAdManager2.getInstance().isAdEnabled(this)) {
            if (InterstitialAdManager2.getInstance().isExpired(this)) {
                //有广告，不处理
                Logger.logError("NewStartActivityLog", "splash ads StartActivity check has ad")
                // In this branch willIntoApp(false) uses a fixed 1000 ms delay and ignores the
                // counter, while willIntoApp(true) returns early if the permission job is pending.
                willIntoApp(needPermission)
            } else {
                //无广告，预加载广告
                Logger.logError("NewStartActivityLog", "splash ads check no ad - load")
                if (InterstitialAdManager2.getInstance().isAllowed(this)) {
                    //如果允许展示,调用广告预加载接口
                    incrementWorkCount()
                    //最大等待时长 maxStayTme
                    mainScope.launch {
                        delay(maxStayTme)
                        if (!isLoadingDone) {
                            isLoadingDone = true

                            completeWork()
                        }
                    }
                    InterstitialAdManager2.getInstance()
                        .preload(this@NewStartActivity) { succeeded: Boolean ->
                            Logger.logError(
                                "NewStartActivityLog",
                                "completeWork，启动页面开屏广告加载任务完成结果 = $succeeded"
                            )
                            // The callback is posted to the main scope so isLoadingDone and the
                            // counter are only changed on the main thread.
                            mainScope.launch {
                                if (!isLoadingDone) {
                                    isLoadingDone = true

                                    completeWork()
                                }
                            }
                        }
                }
                // The record repair check runs in every branch, and its result decides below
                // whether an account sync is started.
                isLoadAd = syncFormatBugRepair();
            }
        } else {
            isLoadAd = syncFormatBugRepair();
        }
        // Sync starts only when no repair job was counted and the user is signed in; its listener
        // does nothing, and the handle is kept only so destroyAndFinish can release it.
        if (!isLoadAd && AccountManager.isSignedIn(this)) {
            val syncTask = SyncManager.getInstance().getSyncTask(this, true)
            splashAd = syncTask
            syncTask?.addListener(object : SyncManager.SyncListener {
                override fun onError(message: String) {
                }

                override fun onStatus(status: String) {
                }

                override fun onProgress(current: Int, total: Int) {
                }

                override fun onComplete() {
                }
            })
        }

        // 启动页动画逻辑
        binding?.let {
            it.imageView.alpha = 0f
            it.progressBar.alpha = 0f
            it.imageView.animate().alpha(1f).setDuration(1500L).setStartDelay(300).start()
            it.progressBar.animate().alpha(1f).setDuration(1500L).setStartDelay(300).start()

            // The 300 ms delay matches the fade-in start delay, so the bar starts filling as it
            // appears.
            mainScope.launch {
                delay(300)
                startProgressAnimation()
            }
        }
        if (guideHelper == null && StepController.isEnabled(this)) {
            guideHelper = StepController(this)
        }
    }

    private fun startProgressAnimation() {
        // Only the first call creates the 0 to 95 animation over ANIMATION_DURATION;
        // animateRemainingProgress later cancels it and finishes from the current value.
        if (progressAnimator == null) {
            progressAnimator = ValueAnimator.ofInt(0, 95).apply {
                duration = ANIMATION_DURATION
                addUpdateListener { animation ->
                    val progress = animation.animatedValue as Int
                    binding?.progressBar?.progress = progress
                }
                start()
            }
        }
    }

    /**
     * 启动页面修复格式化记录的bug
     */
    private fun syncFormatBugRepair(): Boolean {
        // When recalculation is needed, one job is counted and completed after the coroutine
        // returns, and true tells the caller that work is pending. Otherwise willIntoApp(true)
        // tries to move on and false is returned.
        if (RecordStatistics.shouldShowNotice(this)) {
            incrementWorkCount()
            mainScope.launch {
                RecordStatistics.recalculateAllRecords(this@NewStartActivity)
                Logger.logError(
                    StringDecoder.decode(
                        "",
                        ""
                    ),
                    StringDecoder.decode(
                        "",
                        ""
                    )
                )
                completeWork()
            }
        } else {
            willIntoApp(true)
            return false
        }
        return true
    }

    private fun willIntoApp(hasStarted: Boolean) {
        var delayTime = 0L
        // With hasStarted false the counter is ignored and a fixed 1000 ms delay is used.
        if (!hasStarted) {
            delayTime = 1000L
        } else if (remainWorkCount > 0) {
            Logger.logError("NewStartActivityLog", "当前remainWorkCount = $remainWorkCount")
            return
        }
        // Waits out whatever is left of ANIMATION_DURATION since startTime; for example, 800 ms
        // after interceptCreate this gives 1200 ms, animates the bar to 100 over 1200 ms and calls
        // tryGoNext after 1300 ms. If 2000 ms or more have passed, the result is zero or negative
        // and 300 ms is used instead.
        val realDelayTime = ANIMATION_DURATION - (System.currentTimeMillis() - startTime)
        if (delayTime <= 0) {
            delayTime = realDelayTime
        }
        Logger.logError(
            "NewStartActivityLog",
            delayTime.toString() + ""
        )

        mainScope.launch {
            val finalDelay = if (delayTime > 0) {
                delayTime
            } else {
                300L // 默认延迟时间

            }

            animateRemainingProgress(finalDelay)
            delay(finalDelay + 100L)
            // Several paths can reach this point, so tryGoNext, and not this method, makes sure
            // only one navigation happens.
            tryGoNext()
        }
    }

    private fun destroyAndFinish() {
        splashAd?.release()
        splashAd = null
        // Cancelling the scope also drops any pending delays, such as the ad timeout or a queued
        // tryGoNext, so none of them runs after finish.
        mainScope.cancel()
        finish()
    }

    /**
     * Returning true means the activity has already been routed elsewhere and finished, so normal
     * creation stops; false lets the splash carry on.
     */
    override fun interceptCreate(savedInstanceState: Bundle?): Boolean {
        LogWriter.logActivity("StartActivity:onCreateed")
        applyWindowSetup()
        showStepDialog = intent.getBooleanExtra("isShowStepDialog", false)

        // Handle reminder notification intents before starting main activity
        try {
            ReminderNotifier.handleNotificationIntent(this, intent)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        // Check source for reminder click tracking
        val fromReminder = intent.getBooleanExtra("from_reminder", false)
        if (fromReminder) {
            AnalyticsHelper.sendSelectContentEvent(this, "reminder", "reminder_click")
        }
        // startTime is the reference that willIntoApp uses to work out how much of the animation
        // time is left.
        startTime = System.currentTimeMillis()
        Logger.logError("NewStartActivityLog", "启动页面开启时间 = $startTime")
        mainScope.launch {
            RunningWidgetProvider.loadLabels(this@NewStartActivity)
        }
        // These loads run on an IO thread; reading the advertising ID inside initAnalyticsAndAdId
        // is a blocking call that must not run on the main thread.
        TaskAsyncManager.launchIO {
            permissionGranted = PermissionHelper.helper.isAllowed(this@NewStartActivity)
            AlertSettings.SettingsCache.ensureLoaded(
                applicationContext
            )
            AppContexts.openTtsConfig(
                applicationContext
            )
            WorkoutLabels.instance.loadLabels()
            initAnalyticsAndAdId()
            AudioConfig.setTestMode(AppSettings.isEnabled())
            TTSEngineUtils.preLoadTTS(applicationContext)
        }
        if (!ConsentHelper.hasReachedLevel(this)) {
            ConsentHelper.dismiss(this)
        }

        Analytics.trackLaunch(this, true)
        //  not launcher, finish
        //  1. Activity must be root of the task
        if (!isTaskRoot) {
            val intent = intent
            if (intent != null) {
                val action = intent.action
                //2. Intent must contain CATEGORY_LAUNCHER flag
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                    && Intent.ACTION_MAIN == action
                ) {
                    destroyAndFinish()
                    return true
                }
            }
        } // not launcher, finish

        val splashPageShown = AppContexts.isSplashPageShown(this)

        // 首次启动提示步数校准
        val isStepCalibrationDisplayed = StepAndWaterAnalysisChart.readStoredValue(this, false)
        // A stored -1 means the flag was never written; it is then set to 1 for a user who has
        // already seen the splash and 0 for a new user.
        if (isStepCalibrationDisplayed == -1) {
            StepAndWaterAnalysisChart.saveStoredValue(
                this,
                false,
                if (splashPageShown) 1 else 0
            )
        }

        // A user who has never seen the splash goes to the welcome flow in goNext, and the
        // new-user analytics events are sent here.
        if (!splashPageShown) {
            SettingsStore.putBoolean(this, "key_show_plannewuser_guide_page", true)
            FakeLocationHelper.startBackgroundTask(this)
            // 新用户
            isNewUser = true
            AppContexts.setTranslucentStatus(this)
            // 发送出现页面的日志
            NewAnalyticsHelper.sendCoreEvent(this, "Splash")
            // 新用户路径
            NewAnalyticsHelper.logEvent(this, "newuser", "show_splash")
        } else {
            isNewUser = false
            // 旧用户，初始化为解锁模式
            AppContexts.setUnlockMode(!splashPageShown)
            Logger.logError("NewStartActivityLog", "检测到非新用户，开始预加载主页数据")
            PreloadManager.getOrCreate().startPreload(this)
            // A pending workout memento, a kept-alive service or the VIP check sends the user
            // straight to ContinueWorkoutActivity without showing the splash.
            if (WorkoutMemento.getInstance()
                    .hasPendingMemento(this) || WorkoutFragment.keepServiceAlive || AppContexts.isVip()
            ) {
                ContinueWorkoutActivity.start(this)
                destroyAndFinish()
                return true
            }
            // A water reminder opens the main screen directly and posts an event on the EventBus,
            // skipping the splash.
            if (intent.getBooleanExtra("from_reminder_water", false)) {
                MainActivity.launchMainFull(this, showStepDialog, true, false, 5, -1)
                EventBus.getDefault().post(Counter(1004))
                destroyAndFinish()
                return true
            }


            AppContexts.setTranslucentStatus(this)
            AdManager.initSdk(this)
        }
        return false
    }

    override fun onAfterCreate() {
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // completeWork here settles the job counted for the permission page, and permissionGranted
        // stops onResume from reporting the result again.
        mainScope.launch {
            completeWork()
            permissionGranted = true
            PermissionChecker.INSTANCE.onPermissionResult(
                requestCode,
                this@NewStartActivity,
                StringDecoder.decode(
                    "",
                    ""
                )
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Until a permission result has arrived, every resume reports a result to the checker with
        // request code 100 and the "splash" source.
        if (!permissionGranted) {
            PermissionChecker.INSTANCE.onPermissionResult(
                100,
                this,
                "splash"
            )
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        isScheduled = false
        // On the affected devices, a focus gain only counts after a delay, 2500 ms for one decoded
        // manufacturer and 1000 ms for the others; losing focus cancels the pending delay.
        if (isAffectedDevice()) {
            super.onWindowFocusChanged(hasFocus)
            this.hasFocus = hasFocus
            if (hasFocus) {
                focusJob = mainScope.launch {
                    val brand =
                        Build.MANUFACTURER.lowercase(Locale.getDefault())
                    val delayMillis =
                        (if (brand == StringDecoder.decode("", "")) 2500L else 1000L)
                    delay(delayMillis)
                    isScheduled = true
                    // Navigation happens here only if willIntoApp already reached tryGoNext;
                    // otherwise the later tryGoNext call finds isScheduled set and goes on itself.
                    if (init) {
                        tryGoNext()
                    }
                }
            } else {
                focusJob?.cancel()
            }
        } else {
            this.hasFocus = hasFocus
            // On other devices the flag is set in a coroutine right away, so hasFocus alone
            // decides whether tryGoNext can go on.
            focusJob = mainScope.launch {
                isScheduled = true
                if (init) {
                    tryGoNext()
                }
            }
        }
    }

    private fun showLowScoreDialog(score: Float) {
        val bd = BigDecimal(score.toDouble())
        // Rounding mode 4 is BigDecimal.ROUND_HALF_UP, so for example 7.456 MB is shown as 7.46.
        val bd1 = bd.setScale(2, 4)
        val text = this.getString(R.string.storage_request_more, bd1.toString())
        val builder: ThemedAlertDialog.Builder = ThemedAlertDialog.Builder(this@NewStartActivity)
        builder.setMessage(text)
        builder.setPositiveButton(getString(R.string.start_close), object : DialogInterface.OnClickListener {
            public override fun onClick(dialog: DialogInterface?, which: Int) {
                // 关闭对话框
                if (dialog != null) {
                    try {
                        dialog.dismiss()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // Whether the user taps the button or the dialog is dismissed, the activity
                // finishes and user data is cleared.
                destroyAndFinish()
                AppContexts.clearUserData(this@NewStartActivity)
            }
        })

        builder.setOnDismissListener(object : DialogInterface.OnDismissListener {
            override fun onDismiss(dialog: DialogInterface) {
                destroyAndFinish()
                AppContexts.clearUserData(this@NewStartActivity)
            }
        })
        builder.show()
    }

    private fun tryGoNext() {
        init = true
        // tryGoNext needs both window focus and a settled focus state; if either is missing it
        // does nothing, and the focus callback retries once init is true.
        if (hasFocus && isScheduled) {
            if (!goNextCalled) {
                goNextCalled = true
                goNext()
            }
        }
    }

    private fun goNext() {
        if (isNewUser) {
            NewWelcomeActivity.STARTER.start(this)
        } else {
            // FreeForLimitedTimeActivity.start returns false when it did not open its screen, and
            // only then is the main screen launched.
            val result = FreeForLimitedTimeActivity.start(this, true, showStepDialog)
            if (!result) {
                MainActivity.launchMainFull(this, showStepDialog, false, true, 5, -1)
            }
        }
        Logger.logError("NewStartActivityLog", "NewStartActivity goNext")
        destroyAndFinish()
    }

    private fun applyWindowSetup() {
        CommonUtil.saveInstallInfo(this)
    }

    private fun incrementWorkCount() {
        remainWorkCount++
        Logger.logError("NewStartActivityLog", "addStartedWorkCount...$remainWorkCount")
    }

    private fun completeWork() {
        remainWorkCount--
        Logger.logError("NewStartActivityLog", "completeWork...$remainWorkCount")
        willIntoApp(true)
    }

    private fun initAnalyticsAndAdId() {
        FirebaseAnalytics.getInstance(this).appInstanceId.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                IabHelper.developerPayload = task.result?.toString()
                Logger.logError("NewStartActivityLog", "IabHelper.gaId = ${IabHelper.developerPayload}")
            }
        }

        IabHelper.licenseKey = AdvertisingIdClient.getAdvertisingIdInfo(this).id
        Logger.logError("NewStartActivityLog", "IabHelper.gaId = ${IabHelper.developerPayload}, IabHelper.adId = ${IabHelper.licenseKey}")
    }

    companion object Launcher {
        private val DEFAULT_MAX_STAY_TIME = 10000L
        private val ANIMATION_DURATION = 2000L

        /**
         * Starts a normal launch with no shortcut extra.
         */
        fun launch(activity: Activity, clearTopFlags: Boolean) = launchWithOptions(activity, false, clearTopFlags)

        fun launchWithOptions(
            activity: Activity, fromShortcut: Boolean,
            clearTopFlags: Boolean
        ) {
            val intent = Intent(activity, NewStartActivity::class.java)
            // These flags clear any existing task and start the splash in a new one.
            if (clearTopFlags) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            if (fromShortcut) {
                intent.putExtra(
                    StringDecoder.decode(
                        "",
                        ""
                    ), true
                )
            }
            activity.startActivity(intent)
        }
    }

    /**
     * 在 delayTime 内把进度条从当前进度推进到 100
     */
    private fun animateRemainingProgress(delayTime: Long) {
        Logger.logError("NewStartActivityLog", "启动剩余进度条动画,delayTime = $delayTime")
        progressAnimator?.cancel()
        // Falls back to 95, where the first animation stops, if the binding is not available.
        val startProgress = binding?.progressBar?.progress ?: 95
        val end = 100
        val duration = delayTime
        progressAnimator = ValueAnimator.ofInt(startProgress, end).apply {
            this.duration = duration
            addUpdateListener { animation ->
                val progress = animation.animatedValue as Int
                binding?.progressBar?.progress = progress
            }
            start()
        }
    }

    /**
     * Leaving the body empty, with no call to super, turns the back key off on this screen.
     */
    override fun onBackPressed() {
        // 禁用返回键
    }

    override fun onDestroy() {
        super.onDestroy()
        progressAnimator?.cancel()
        // The scope may already have been cancelled by destroyAndFinish; cancelling it again has
        // no effect.
        mainScope.cancel()
        guideHelper?.release()
    }

    override fun onPause() {
        super.onPause()
        // Only the affected devices clear hasFocus on pause; on other devices the next focus
        // callback updates it.
        if (isAffectedDevice()) {
            hasFocus = false
        }
    }

    private fun isAffectedDevice(): Boolean {
        // Applies only to API levels 30 to 32 and to the listed manufacturers; all other devices
        // take the path with no focus delay.
        if (Build.VERSION.SDK_INT >= 30 && Build.VERSION.SDK_INT <= 32) {
            val brand = Build.MANUFACTURER.lowercase(Locale.getDefault())
            return when (brand) {
                "oppo", "vivo", "realme", "oneplus", "meizu" -> {
                    true
                }

                else -> false
            }
        }
        return false
    }
}
