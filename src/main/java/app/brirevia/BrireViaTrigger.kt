/*
 * Decides, on a background task, whether to open BrireViaActivity with one of three kinds of
 * achievement extras, at most once per week key. The checks run in a fixed order and the first
 * match wins: finished days against planned days, then either a run-plus-walk goal or a distance
 * goal, depending on NumberFormatter.getUserGoalUnit. All three paths share one SettingsStore
 * entry holding the week key of the last showing. The activity start is then posted back to the
 * main thread.
 */
package app.brirevia

import android.app.Activity
import android.content.Intent
import app.lorlavel.TaskAsyncManager
import math.MathUtils
import app.util.FormatHelper
import app.util.GoalPrefs
import app.util.ScaleCache
import app.util.SettingsStore
import app.util.NumberFormatter
import app.util2.StringDecoder
import app.workout.WorkoutRecordDao
import running.tracker.gps.map.activity.BrireViaActivity
import java.util.Calendar

object BrireViaTrigger {
    @JvmField
    val ACTION_SHOW = StringDecoder.decode("0CDF83D181AA144A2D323AE9880BC2639FE7609B8559ED5330792C7B749C42E152F8E54050A75AB6","eca2ec9c")

    /**
     * Each of these values is sent as the type extra, so the receiving screen can tell which of
     * the three intents it got.
     */
    private val EXTRA_COUNT_TYPE = StringDecoder.decode("3B345E6E", "641316c0")
    private val EXTRA_DISTANCE_TYPE = StringDecoder.decode("50EE029743", "c79bf4fa")
    private val EXTRA_SPLIT_TYPE = StringDecoder.decode("0A9348CC8F", "666fc267")

    private val PREF_KEY_LAST_SHOWN = StringDecoder.decode("C7788757E0AC42E1A2E17E81DC29EF6AA6935DAD8E6B193DA2F0EBE67DA21136", "0b31f88d")

    fun evaluateAndShowIfNeeded(activity: Activity) {
        // Any exception thrown anywhere below is caught by the outer catch, which ends the check
        // silently without opening anything.
        TaskAsyncManager.launchIO {
            try {
                val all = try {
                    NumberFormatter.getWorkoutDays(activity).size
                } catch (e: Throwable) {
                    0
                }
                // Without this guard, zero planned days would make finished >= all true and show
                // the achievement with nothing planned.
                if (all > 0) {
                    val finished = try {
                        WorkoutRecordDao.countDistinctDays(activity)
                    } catch (e: Throwable) {
                        0
                    }
                    if (finished >= all) {
                        val weeklyKey = currentWeekKey()
                        // A missing entry or the default 0 never equals a real key such as 202405,
                        // so the first qualifying week always shows.
                        val lastShownWeek = (SettingsStore.getValue(activity, PREF_KEY_LAST_SHOWN, 0L) ?: 0L).toInt()
                        if (lastShownWeek != weeklyKey) {
                            // Here the week is recorded before the start is posted, while the
                            // other two paths record it after.
                            SettingsStore.putValue(activity, PREF_KEY_LAST_SHOWN, weeklyKey.toLong())
                            startCountAchievement(activity, all, finished)
                            return@launchIO
                        }
                    }
                }

                if (NumberFormatter.getUserGoalUnit(activity) == 0) {
                    val weeklySums = try {
                        WorkoutRecordDao.sumThisWeek(activity)
                    } catch (e: Throwable) {
                        // The four-element fallback keeps indices 1 and 2 valid, and getOrElse
                        // also covers a shorter returned array.
                        intArrayOf(0, 0, 0, 0)
                    }
                    val runValue = weeklySums.getOrElse(1) { 0 }
                    val walkValue = weeklySums.getOrElse(2) { 0 }

                    val targetMeters = try {
                        GoalPrefs.getStepLength(activity)
                    } catch (e: Throwable) {
                        0
                    }
                    if (targetMeters > 0) {
                        val weeklyKey = currentWeekKey()
                        val lastShownWeek = (SettingsStore.getValue(activity, PREF_KEY_LAST_SHOWN, 0L) ?: 0L).toInt()
                        val run = runValue.toFloat()
                        // walking counts double towards the composite goal
                        val walk = walkValue * 2.0f
                        // Example: run 3000 and walk 1000 give 3000 + 2000 = 5000, and with a
                        // target of 4000 that is 125 percent.
                        var total = run + walk
                        val compositePercent = total / targetMeters * 100f
                        if (compositePercent >= 100f && lastShownWeek != weeklyKey) {
                            // This keeps the ratio divisions below from dividing by zero. With the
                            // numbers above the ratios are 0.6 for run and 0.4 for walk.
                            if (total <= 0f) total = 1f
                            val runRatio = MathUtils.clamp(run / total, 0f, 1f)
                            val walkRatio = MathUtils.clamp(walk / total, 0f, 1f)

                            startSplitAchievement(activity, compositePercent, runRatio, walkRatio)
                            SettingsStore.putValue(activity, PREF_KEY_LAST_SHOWN, weeklyKey.toLong())
                            return@launchIO
                        }
                    }
                } else {
                    val weeklySum = try {
                        // An array shorter than four elements throws here, and the catch turns
                        // that into 0.
                        WorkoutRecordDao.sumThisWeek(activity)[3]
                    } catch (e: Throwable) {
                        0
                    }
                    if (weeklySum > 0) {
                        val weeklyKey = currentWeekKey()
                        val lastShownWeek = (SettingsStore.getValue(activity, PREF_KEY_LAST_SHOWN, 0L) ?: 0L).toInt()

                        val targetKm = try {
                            ScaleCache.getCachedScale(activity, 0)
                        } catch (e: Throwable) {
                            0.0f
                        }
                        if (targetKm > 0f) {
                            // weeklySum is divided by 1000 and passed through roundByMode before
                            // being compared with targetKm as a percentage.
                            val percent = FormatHelper.INSTANCE.roundByMode(2, weeklySum / 1_000f) / targetKm * 100f
                            if (percent >= 100f && lastShownWeek != weeklyKey) {
                                startDistanceAchievement(activity, percent)
                                SettingsStore.putValue(activity, PREF_KEY_LAST_SHOWN, weeklyKey.toLong())
                                return@launchIO
                            }
                        }
                    }
                }
            } catch (e: Throwable) {
            }
        }
    }

    private fun finalStartActivity(activity: Activity, intent: Intent) {
        // The evaluation runs in launchIO, so the start is moved to the main dispatcher.
        TaskAsyncManager.launchMain {
            activity.startActivity(intent)
        }
    }

    // year * 100 + week of year, e.g. 202405
    private fun currentWeekKey(): Int {
        // YEAR and WEEK_OF_YEAR follow the default locale's Calendar rules. Keys are only compared
        // for equality, never ordered.
        val cal = Calendar.getInstance()
        val year = cal.get(Calendar.YEAR)
        val week = cal.get(Calendar.WEEK_OF_YEAR)
        return year * 100 + week
    }

    private fun startCountAchievement(activity: Activity, all: Int, finished: Int) {
        val intent = Intent(activity, BrireViaActivity::class.java).apply {
            // The same decoded key carries the type value in all three builders, and the percent
            // key is shared by the distance and split intents.
            putExtra(StringDecoder.decode("B260DFF9", "2997965a"), EXTRA_COUNT_TYPE)
            putExtra(StringDecoder.decode("EE7431DD", "c493c9c4"), all)
            putExtra(StringDecoder.decode("AA2F5782", "14402c6f"), finished)
        }
        finalStartActivity(activity, intent)
    }

    private fun startDistanceAchievement(activity: Activity, percent: Float) {
        val intent = Intent(activity, BrireViaActivity::class.java).apply {
            putExtra(StringDecoder.decode("B260DFF9", "2997965a"), EXTRA_DISTANCE_TYPE)
            putExtra(StringDecoder.decode("5C411350", "fb0a946b"), percent)
        }
        finalStartActivity(activity, intent)
    }

    private fun startSplitAchievement(activity: Activity, percent: Float, run: Float, walk: Float) {
        val intent = Intent(activity, BrireViaActivity::class.java).apply {
            putExtra(StringDecoder.decode("B260DFF9", "2997965a"), EXTRA_SPLIT_TYPE)
            putExtra(StringDecoder.decode("5C411350", "fb0a946b"), percent)
            putExtra(StringDecoder.decode("B48A428C", "064473a1"), run)
            putExtra(StringDecoder.decode("5F45E0F1", "b14e03cd"), walk)
        }
        finalStartActivity(activity, intent)
    }
}
