/*
 * Holds the fallback thresholds used when a setting is unset, in seconds, km/h and hours. It also
 * holds a counter that each running controller compares against to know when to restart its timing
 * windows.
 */
package autosuspend

import android.content.Context
import app.util.LogUtils

/** Built-in thresholds of the auto-suspend check; [reload] makes a running check start over with the saved ones. */
object AutoSuspendDefaults {
    @Volatile
    var generation = 0
        private set

    fun defaultBgGrace(): Int = 600
    fun defaultLowKph(): Float = 1.0f
    fun defaultLowWindow(): Int = 900
    fun defaultHighKph(): Float = 40.0f
    fun defaultHighWindow(): Int = 300
    fun defaultNormalReset(): Int = 60
    fun defaultMaxHours(): Float = 8.0f

    fun reload(context: Context) {
        generation++
        LogUtils.notice("AutoSuspend: reload enabled=" + AutoSuspendSettings.isEnabled(context) + " generation=" + generation)
    }
}
