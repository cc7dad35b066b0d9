/*
 * Starts the app's core services in a fixed order: shared context, logging and crash capture,
 * consent and Firebase, an optional user id hand-off, then analytics. Firebase is set up before
 * the user id is pushed to Crashlytics and Analytics.
 */
package core

import app.northstar.NorthStarManager
import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import consent.AnalyticsConsent
import kotlinx.coroutines.launch
import log.Logger
import logging.LogWriter
import startup.FirebaseInitializer

object CoreInitHelper {

    @JvmStatic
    fun init(
        context: Context,
        debugMode: Boolean,
        loggerConfig: Logger.Config,
        analyticsConfig: Analytics.Config,
        logSaveConfig: LogWriter.Settings,
        oldUserId: String,
        shouldMigrate: Boolean,
        adjustConfig: NorthStarManager.NorthStarConfig?,
    ) {
        // 1. 初始化核心
        AppContext.init()
        AppContext.setApplicationContext(context.applicationContext)
        AppContext.setContext(AppContext.getContext())

        // 2. 初始化日志
        Logger.init(loggerConfig)
        NorthStarManager.INSTANCE.setConfig(adjustConfig, debugMode)
        LogWriter.setDebug(logSaveConfig.isEnabled())
        LogWriter.installCrashHandler(AppContext.getContext(), logSaveConfig.limit())

        // 3. 初始化用户id
        AnalyticsConsent.setConsent(!debugMode)
        resetLegacyState()
        // The id is set only when migration is requested and the process name equals the package
        // name, the default name of the main process, so other processes skip it.
        if (shouldMigrate && AppContext.getContext().packageName == AppContext.getProcessName(AppContext.getContext())) {
            initUserId(oldUserId)
        }
        // Analytics.init reads this flag, so it must be set before that call.
        analyticsConfig.enabled = !debugMode

        // 4. 初始化埋点
        Analytics.init(analyticsConfig)
    }

    private fun resetLegacyState() {
        // Only an IllegalStateException from the default path triggers the context-based retry;
        // anything else thrown propagates out of init.
        try {
            // 尝试直接初始化默认实例
            FirebaseInitializer.initializeDefault()
        } catch (e: IllegalStateException) {
            try {
                // 如果上面失败了，使用应用上下文初始化
                FirebaseInitializer.initializeWithContext(AppContext.getContext())
            } catch (fallbackError: Throwable) {
                // 最终容错
                e.printStackTrace()
            }
        }
    }

    fun initUserId(tempUserId: String) {
        UserIdUtil.setUserId(tempUserId)
        // The Firebase calls run later on the shared scope, so they use whatever UserIdUtil holds
        // then, not tempUserId itself; errors are only printed.
        AppContext.scope.launch {
            try {
                FirebaseCrashlytics.getInstance().setUserId(UserIdUtil.getUserId())
                FirebaseAnalytics.getInstance(AppContext.getContext()).setUserId(UserIdUtil.getUserId())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
