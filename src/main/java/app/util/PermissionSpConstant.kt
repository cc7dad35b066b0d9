/*
 * Sends permission-acquisition analytics events through NewAnalyticsHelper, mostly once per
 * install. Each public report method passes a SettingsStore key to checkIsNeedSendEvent. On an IO
 * coroutine, that method first checks the install version, then checks and sets a per-key boolean,
 * and finally maps the key to an event value. The in-memory flags planPending and runPending chain
 * reports together: a first-time report in certain when branches arms a flag. reportPlanSuccessIn
 * or reportRunSuccessIn then proceeds only while that flag is set, and clears it first. dauSent
 * limits the dau event to once per process.
 */
package app.util

import android.content.Context
import app.ads.AdManager
import app.util2.StringDecoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 权限埋点上报（防止重复上报）
 */
object PermissionSpConstant {

    /**
     * Held only in memory, so it is false again after a process restart; it gates
     * reportPlanSuccessIn.
     */
    private var planPending = false

    /**
     * Plays the same role for reportRunSuccessIn.
     */
    private var runPending = false

    /**
     * A process-lifetime guard for reportDauOnce, separate from any stored flag.
     */
    private var dauSent = false

    private fun checkIsNeedSendEvent(
        context: Context,
        key: String,
        scope: CoroutineScope
    ) {
        // Everything below runs after the caller returns, on Dispatchers.IO.
        scope.launch(Dispatchers.IO) {

            // Installs below the version threshold send nothing and store no marker, so the key is
            // still unset when a later check passes.
            if (!checkInstallVersion(context)) return@launch
            // 判断是否首次上报
            if (!SettingsStore.getBoolean(context, key, false)) {
                // 标记已上报
                SettingsStore.putBoolean(context, key, true)
                // 一次性
                when(key) {
                    // The per-key flag is already set before this when, so a key that matches no
                    // branch is marked as reported but sends no event.
                    StringDecoder.decode("", "") -> reportPermissionEvent(context, StringDecoder.decode("", ""))

                    StringDecoder.decode("", "") -> reportPermissionEvent(context, StringDecoder.decode("", ""))

                    StringDecoder.decode("", "") -> reportPermissionEvent(context, StringDecoder.decode("", ""))

                    // Besides reporting, this branch arms planPending so that a later
                    // reportPlanSuccessIn call is not dropped.
                    StringDecoder.decode("", "") -> {

                        reportPermissionEvent(context, StringDecoder.decode("", ""))
                        // 设置标记表示需要补充上报
                        planPending = true
                    }

                    // This branch arms runPending so that a later reportRunSuccessIn call goes
                    // through.
                    StringDecoder.decode("", "") -> {

                        reportPermissionEvent(context, StringDecoder.decode("", ""))
                        // 设置标记表示需要补充上报
                        runPending = true
                    }

                    StringDecoder.decode("", "") -> reportPermissionEvent(context, StringDecoder.decode("", ""))

                    StringDecoder.decode("", "") -> reportPermissionEvent(context, StringDecoder.decode("", ""))

                    StringDecoder.decode("", "") -> reportPermissionEvent(context, StringDecoder.decode("", ""))

                    StringDecoder.decode("", "") -> reportPermissionEvent(context, StringDecoder.decode("", ""))

                    StringDecoder.decode("", "") -> reportPermissionEvent(context, StringDecoder.decode("", ""))
                }
            } else {
                // 已上报过，清除待补充上报标记
                if (key == StringDecoder.decode("", "")) {
                    // When the key was already reported, the matching pending flag is cleared
                    // instead, so no follow-up report stays armed.
                    runPending = false
                } else if (key == StringDecoder.decode("", "")) {
                    planPending = false
                }
            }
        }
    }

    private fun checkInstallVersion(context: Context): Boolean {
        val installVersion = SettingsStore.getString(context, "key_install_version", "")
        // Dots are stripped and the rest is parsed as an integer: "1.7.6" becomes 176 and passes,
        // "1.7.5" becomes 175 and fails, "1.10.0" becomes 1100 and passes, and non-numeric text
        // falls back to 0 and fails.
        return (Regex("\\.").replace(installVersion, "").toIntOrNull() ?: 0) >= 176 && Regex("\\.").replace(installVersion, "").isNotEmpty()
    }

    /**
     * 仅首次上报一次
     */
    fun reportNotificationPermission(context: Context, typeStr: String) {
        // The stored "get_notification" flag makes this a once-per-install event whatever typeStr
        // is passed on later calls.
        if (!SettingsStore.getBoolean(context,"get_notification", false)) {
            SettingsStore.putBoolean(context, "get_notification", true)
            reportPermissionEvent(context, "notification_$typeStr")
        }
        // Called every time; reportDauOnce itself limits the dau event to once per process.
        reportDauOnce(context)
    }

    /**
     * dau上报，
     */
    fun reportDauOnce(context: Context) {
        // Unlike the keyed events, this runs on the caller's thread and never consults
        // SettingsStore.
        if (!dauSent) {
            dauSent = true
            reportPermissionEvent(context, "notification_dau")
        }
    }

    fun reportPermissionEvent(
        context: Context,
        eventValue: String
    ) {
        // Every event here shares the name "permission_acquisition", and only eventValue tells
        // them apart.
        NewAnalyticsHelper.sendEvent(
            context,
            "permission_acquisition",
            eventValue
        )
    }

    fun reportAliveSuccess(context: Context) {
        // Each plain overload supplies AdManager.getScope(), while the In variants let the caller
        // choose the scope.
        reportAliveSuccessIn(context, AdManager.getScope())
    }

    fun reportAliveSuccessIn(context: Context, scope: CoroutineScope) {
        checkIsNeedSendEvent(context, "show_alive_success", scope)
    }

    fun reportPlanSuccess(context: Context) {
        reportPlanSuccessIn(context, AdManager.getScope())
    }

    fun reportPlanSuccessIn(context: Context, scope: CoroutineScope) {
        // Returns without touching SettingsStore unless a first-time report armed planPending;
        // clearing the flag before launching means back-to-back calls trigger at most one check.
        if (!planPending) return
        planPending = false
        checkIsNeedSendEvent(context, "show_plan_success", scope)
    }

    fun reportPlanLocationUse(context: Context) {
        reportPlanLocationUseIn(context, AdManager.getScope())
    }

    fun reportPlanLocationUseIn(context: Context, scope: CoroutineScope) {
        // The key contains a space exactly as written; renaming it would stop matching stored
        // flags and re-report on existing installs.
        checkIsNeedSendEvent(context, "show_plan_use location", scope)
    }

    fun reportRunSuccess(context: Context) {
        reportRunSuccessIn(context, AdManager.getScope())
    }

    fun reportRunSuccessIn(context: Context, scope: CoroutineScope) {
        // Follows the same arming rule as reportPlanSuccessIn, using runPending.
        if (!runPending) return
        runPending = false
        checkIsNeedSendEvent(context, "show_run_success", scope)
    }

    fun reportRunLocationUse(context: Context) {
        reportRunLocationUseIn(context, AdManager.getScope())
    }

    fun reportRunLocationUseIn(context: Context, scope: CoroutineScope) {
        checkIsNeedSendEvent(context, "show_run_use location", scope)
    }

    fun reportWeatherSuccess(context: Context) {
        reportWeatherSuccessIn(context, AdManager.getScope())
    }

    fun reportWeatherSuccessIn(context: Context, scope: CoroutineScope) {
        checkIsNeedSendEvent(context, "show_weather_success", scope)
    }

    fun reportWeatherErrorShown(context: Context) {
        // This weather report has no scope-taking overload and always uses AdManager.getScope().
        checkIsNeedSendEvent(context, "show_weather_error", AdManager.getScope())
    }

    fun reportWeatherLocationUse(context: Context) {
        reportWeatherLocationUseIn(context, AdManager.getScope())
    }

    fun reportWeatherLocationUseIn(context: Context, scope: CoroutineScope) {
        checkIsNeedSendEvent(context, "show_weather_use location", scope)
    }
}
