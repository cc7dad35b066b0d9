/*
 * Reads and writes each guide answer under its own key in the app settings through SettingsStore,
 * using the context from AppContext on every call. Ints and strings are kept separately, and the
 * readers tell a missing key apart from a stored value.
 */
package app.goal

import android.content.Context
import app.util.SettingsStore
import core.AppContext

/**
 * The answers given in the onboarding guide (gender, main goal, how often and where the user
 * runs, and the workout days), kept until the guide's plan step saves them to the profile.
 * A value not answered yet is null.
 */
object GoalRepository {
    private const val KEY_GENDER = "guide_gender"
    private const val KEY_MAIN_GOAL = "guide_main_goal"
    private const val KEY_RUN_TIMES = "guide_run_times"
    private const val KEY_RUN_WHERE = "guide_run_where"
    private const val KEY_DAYS = "guide_workout_days"

    private fun context(): Context = AppContext.getContext()

    private fun getInt(key: String): Int? {
        val prefs = SettingsStore.getPrefs(context())
        // Checking contains first gives null for an unanswered question instead of the 0 default,
        // which could be a real answer.
        return if (prefs.contains(key)) prefs.getInt(key, 0) else null
    }

    private fun putInt(key: String, value: Int) {
        SettingsStore.putInt(context(), key, value)
    }

    private fun getString(key: String): String? {
        val prefs = SettingsStore.getPrefs(context())
        // Same rule for strings: no key means null.
        return if (prefs.contains(key)) prefs.getString(key, null) else null
    }

    fun saveGender(gender: Int) = putInt(KEY_GENDER, gender)

    fun getGender(): Int? = getInt(KEY_GENDER)

    fun saveSelectedIndex(index: Int) = putInt(KEY_MAIN_GOAL, index)

    fun getSelectedIndex(): Int? = getInt(KEY_MAIN_GOAL)

    fun saveRunTimes(index: Int) = putInt(KEY_RUN_TIMES, index)

    fun getRunTimes(): Int? = getInt(KEY_RUN_TIMES)

    /**
     * Places and days are stored as one string each, in whatever form the caller builds.
     */
    fun saveRunWhere(places: String) = SettingsStore.putString(context(), KEY_RUN_WHERE, places)

    fun getRunWhere(): String? = getString(KEY_RUN_WHERE)

    fun setSelectedDays(days: String) = SettingsStore.putString(context(), KEY_DAYS, days)

    fun getSelectedDays(): String? = getString(KEY_DAYS)
}
