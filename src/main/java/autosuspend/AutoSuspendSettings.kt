/*
 * Keeps every auto-suspend option in one private SharedPreferences file. Each getter reads fresh,
 * so AutoSuspendController sees a change at its next check. Writes go through apply, which updates
 * the in-memory values at once and saves to disk later. For the inject values and the force flag,
 * presence alone decides whether they are used.
 */
package autosuspend

import android.content.Context
import android.content.SharedPreferences

/** The auto-suspend options set on the debug screen; unset values fall back to [AutoSuspendDefaults]. */
object AutoSuspendSettings {
    /**
     * Name of the preferences file; renaming it leaves every saved option behind under the old
     * name.
     */
    private const val PREFS = "auto_suspend"
    private const val ENABLED = "enabled"
    private const val VERBOSE = "verbose"
    private const val BG_GRACE = "bg_grace"
    private const val LOW_KPH = "low_kph"
    private const val LOW_WINDOW = "low_window"
    private const val HIGH_KPH = "high_kph"
    private const val HIGH_WINDOW = "high_window"
    private const val NORMAL_RESET = "normal_reset"
    private const val MAX_HOURS = "max_hours"
    private const val INJECT_SPEED = "inject_speed"
    private const val INJECT_BG = "inject_bg"
    private const val FORCE_SUSPEND = "force_suspend"

    /**
     * Goes through the application context, so any Context passed in reaches the same file.
     */
    private fun prefs(context: Context): SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /**
     * With no saved value the check is on and verbose logging is off.
     */
    fun isEnabled(context: Context): Boolean = prefs(context).getBoolean(ENABLED, true)
    fun setEnabled(context: Context, enabled: Boolean) = prefs(context).edit().putBoolean(ENABLED, enabled).apply()

    fun isVerbose(context: Context): Boolean = prefs(context).getBoolean(VERBOSE, false)
    fun setVerbose(context: Context, verbose: Boolean) = prefs(context).edit().putBoolean(VERBOSE, verbose).apply()

    /**
     * Each getter returns the stored value if the key exists, otherwise the AutoSuspendDefaults
     * value. A stored value wins even when it equals the default, until clear removes it.
     */
    fun getBgGrace(context: Context): Int = prefs(context).getInt(BG_GRACE, AutoSuspendDefaults.defaultBgGrace())
    fun setBgGrace(context: Context, seconds: Int) = prefs(context).edit().putInt(BG_GRACE, seconds).apply()

    fun getLowKph(context: Context): Float = prefs(context).getFloat(LOW_KPH, AutoSuspendDefaults.defaultLowKph())
    fun setLowKph(context: Context, kph: Float) = prefs(context).edit().putFloat(LOW_KPH, kph).apply()

    fun getLowWindow(context: Context): Int = prefs(context).getInt(LOW_WINDOW, AutoSuspendDefaults.defaultLowWindow())
    fun setLowWindow(context: Context, seconds: Int) = prefs(context).edit().putInt(LOW_WINDOW, seconds).apply()

    fun getHighKph(context: Context): Float = prefs(context).getFloat(HIGH_KPH, AutoSuspendDefaults.defaultHighKph())
    fun setHighKph(context: Context, kph: Float) = prefs(context).edit().putFloat(HIGH_KPH, kph).apply()

    fun getHighWindow(context: Context): Int = prefs(context).getInt(HIGH_WINDOW, AutoSuspendDefaults.defaultHighWindow())
    fun setHighWindow(context: Context, seconds: Int) = prefs(context).edit().putInt(HIGH_WINDOW, seconds).apply()

    fun getNormalReset(context: Context): Int = prefs(context).getInt(NORMAL_RESET, AutoSuspendDefaults.defaultNormalReset())
    fun setNormalReset(context: Context, seconds: Int) = prefs(context).edit().putInt(NORMAL_RESET, seconds).apply()

    fun getMaxHours(context: Context): Float = prefs(context).getFloat(MAX_HOURS, AutoSuspendDefaults.defaultMaxHours())
    fun setMaxHours(context: Context, hours: Float) = prefs(context).edit().putFloat(MAX_HOURS, hours).apply()

    /** A speed (km/h) used instead of the measured one, for testing. */
    fun getInjectSpeed(context: Context): Float? =
        if (prefs(context).contains(INJECT_SPEED)) prefs(context).getFloat(INJECT_SPEED, 0f) else null

    /**
     * Null removes the key, so getInjectSpeed returns null and the measured speed is used. Any
     * number, 0 included, is then used as the speed, and 0 falls under the default low threshold.
     */
    fun setInjectSpeed(context: Context, kph: Float?) {
        val editor = prefs(context).edit()
        if (kph == null) editor.remove(INJECT_SPEED) else editor.putFloat(INJECT_SPEED, kph)
        editor.apply()
    }

    /** A time in the background (seconds) used instead of the measured one, for testing. */
    fun getInjectBg(context: Context): Int? =
        if (prefs(context).contains(INJECT_BG)) prefs(context).getInt(INJECT_BG, 0) else null

    /**
     * Null removes the key. 0 s is a real value that sits below the grace and ends every check at
     * that point.
     */
    fun setInjectBg(context: Context, seconds: Int?) {
        val editor = prefs(context).edit()
        if (seconds == null) editor.remove(INJECT_BG) else editor.putInt(INJECT_BG, seconds)
        editor.apply()
    }

    /** Asks the running controller to suspend the workout at its next check. */
    fun forceSuspend(context: Context) = prefs(context).edit().putBoolean(FORCE_SUSPEND, true).apply()

    /**
     * Reads, then removes the flag, so only the first caller after forceSuspend gets true.
     */
    fun consumeForceSuspend(context: Context): Boolean {
        val forced = prefs(context).getBoolean(FORCE_SUSPEND, false)
        if (forced) prefs(context).edit().remove(FORCE_SUSPEND).apply()
        return forced
    }

    /**
     * Removes every key, test values and the force flag included, so all getters fall back to the
     * defaults and the check is enabled again.
     */
    fun clear(context: Context) = prefs(context).edit().clear().apply()
}
