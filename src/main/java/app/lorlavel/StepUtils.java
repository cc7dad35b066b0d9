/*
 * Keeps per-process step-counter state in static fields and offers static helpers that read user
 * settings from device-protected preferences, pack them into intent extras, and exchange
 * broadcasts with the counter and notification services. Settings reads go through getCounterPrefs
 * and getCachePrefs. Each of these lazily builds a weakly cached preference wrapper after
 * deviceProtectedContext has moved the file. refreshTodayRecord loads the daily totals once per
 * date from resolveRecord, which weighs the service's own preference snapshot against the
 * database. It then either asks a running service for fresh data or broadcasts the totals itself.
 * Setting changes are written first and then pushed to the service through sendConfig, while
 * notifyStepsUpdate sends each step update as a package broadcast and a throttled
 * notification-service start.
 */
package app.lorlavel;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

import app.common.TimestampedPreferences;
import app.pedometer.DateUtils;
import app.pedometer.StepInfoDao;
import app.water.Measure;
import app.water.StepInfo;
import app.water.WaterStore;
import steptracker.stepcounter.pedometer.mapservice.CounterService;
import steptracker.stepcounter.pedometer.mapservice.CounterServiceStarter;
import steptracker.stepcounter.pedometer.mapservice.NotificationService;

/**
 * Every member is static, so the public fields act as process-wide shared state.
 * refreshTodayRecord and resetTodayData are the methods here that rewrite the daily totals.
 */
public class StepUtils {
    /**
     * Eight ascending values, from 100 at index 0 to 800 at index 7, are filled by the static
     * block below.
     */
    public static final float[] thresholds = new float[8];
    /**
     * This listener and the provider below stay null until their setters run. Each setter keeps a
     * strong static reference that the next call replaces.
     */
    private static StepUtils.StepListener stepListener;
    private static StepUtils.StepResultProvider resultProvider;

    static {
        thresholds[0] = 100.0F;
        thresholds[1] = 150.0F;
        thresholds[2] = 300.0F;
        thresholds[3] = 400.0F;
        thresholds[4] = 500.0F;
        thresholds[5] = 600.0F;
        thresholds[6] = 700.0F;
        thresholds[7] = 800.0F;
    }

    /**
     * The second static block fills these eight ascending values, from 3.5 at index 0 to 22 at
     * index 7.
     */
    public static final float[] speedValues = new float[8];
    /**
     * Today's totals. refreshTodayRecord sets them from the resolved record, and resetTodayData
     * zeroes them.
     */
    public static int dailySteps = 0;
    public static int dailySeconds = 0;
    public static double dailyCalories = 0.0D;
    public static double nowSpeed = 0.0D;
    /**
     * Date integer of the last refreshTodayRecord load. Any value other than today's date forces a
     * reload, so both -1 here and the 0 written by resetTodayData make the next refresh read
     * again.
     */
    public static long lastDate = -1;
    /**
     * Becomes true only after startCounter's start request returns without throwing. Nothing in
     * the code shown sets it back to false.
     */
    public static boolean serviceStarted = false;
    public static boolean pending = false;
    public static boolean paused = false;
    public static int lastCount = 0;
    public static double lastDistance = 0.0D;
    public static int lastGender = 0;
    public static double lastCalories = 0.0D;
    public static long lastTime = 0;
    /**
     * refreshTodayRecord fills this with RunMetrics.stepsToDistance of the day's steps, and
     * resetTodayData zeroes it.
     */
    public static double dailyCalorieRate = 0.0D;
    /**
     * Set to 1 when the loaded daily steps are at or above the goal, otherwise 0.
     */
    public static int goalReached = 0;
    public static int lastRecordCount = 0;
    public static int lastSteps = 0;
    /**
     * elapsedRealtime in milliseconds of the last notification-service start. notifyStepsUpdate
     * reads it for its 5-second throttle.
     */
    private static long lastBroadcastTime = 0;
    private static final byte[] lock = new byte[0];
    private static StepUtils.ConfigListener configListener;
    /**
     * Weak references let the preference wrappers be garbage collected. The getters rebuild a
     * wrapper whenever the referent is gone.
     */
    private static WeakReference<SharedPreferences> sharedPrefsRef;
    private static WeakReference<TimestampedPreferences> counterPrefsRef;
    private static WeakReference<TimestampedPreferences> cachePrefsRef;
    /**
     * -1 means the step-counter hardware has not been probed yet. getSensorType replaces it with 2
     * or 0.
     */
    private static int sensorState;
    private static final String[] preferenceKeys = new String[]{"key_gender", "key_stride_from_height", "key_step_stride", "key_unit_type", "key_height", "key_weight", "key_goal", "key_reminder_day", "key_reminder_switch", "key_reminder_time", "key_first_of_week", "key_notification", "key_history_best_badge", "key_goal_date", "key_con_goal_counter", "key_con_goal_counter_total", "key_con_not_now_counter", "key_con_not_now_goal", "key_open_times", "key_fix_issue_showed", "key_fix_issue_clicked", "key_intro_guide_steps", "key_web_guide_showed", "key_con_reminder_not_now_counter", "key_last_op_inner_ads_date", "key_quit_used", "key_water_tracker", "key_water_goal_idx", "key_water_cup_idx", "key_water_now_data", "key_water_cup_unit", "key_reminder_water_switch", "key_reminder_water_interval", "key_reminder_water_time"};
    /**
     * The static block sorts this array in place by natural string order.
     */
    public static String[] stretchKeys = new String[]{"key_stretch_count"};
    /**
     * Holds 10 to the powers 0 through 4.
     */
    private static final int[] powersOfTen;

    static {
        Arrays.sort(stretchKeys);
        sharedPrefsRef = null;
        counterPrefsRef = null;
        cachePrefsRef = null;
        sensorState = -1;
        powersOfTen = new int[]{1, 10, 100, 1000, 10000};
        speedValues[0] = 3.5F;
        speedValues[1] = 7.0F;
        speedValues[2] = 8.0F;
        speedValues[3] = 9.0F;
        speedValues[4] = 12.0F;
        speedValues[5] = 16.0F;
        speedValues[6] = 20.0F;
        speedValues[7] = 22.0F;
    }

    /**
     * A null context does nothing. Any Throwable from startActivity, such as a missing target
     * activity, is printed and swallowed, so the caller gets no failure signal.
     */
    public static void startActivitySafely(Context context, Intent intent) {
        if (context != null) {
            try {
                context.startActivity(intent);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * When the stored value has another type, getBoolean throws ClassCastException. The catch then
     * returns false whatever defaultValue was.
     */
    public static boolean getCounterBoolean(Context context, String key, boolean defaultValue) {
        SharedPreferences prefs = getCounterPrefs(context);

        boolean value;
        try {
            value = prefs.getBoolean(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
            value = false;
        }

        return value;
    }

    /**
     * Defaults to 1.0 while the key has never been written.
     */
    public static float getStepDuration(Context context) {
        return getCounterPrefs(context).getFloat("key_step_duration", 1.0F);
    }

    /**
     * Returns true for every context.
     */
    public static boolean isEnabled(Context context) {
        return true;
    }

    /**
     * When key_stride_from_height is true or absent, the stride is derived from height. Otherwise
     * the stored stride is used. For example, the default height of 170 gives a stride of 68.
     */
    public static float getStepStride(Context context) {
        float stride;
        if (!getCounterBoolean(context, "key_stride_from_height", true)) {
            stride = getStoredStride(context);
        } else {
            stride = strideFromHeight(context, getHeight(context));
        }

        return stride;
    }

    /**
     * Takes 40% of the height and rounds it to a whole number in the same unit as the height. For
     * example, 175 gives 70 and 67 gives round(26.8) = 27.
     */
    public static float strideFromHeight(Context context, float height) {
        getGender(context);
        return (float) Math.round(height * 0.4F);
    }

    /**
     * 0 is the default. A non-zero value makes the weight, height and stride defaults convert to
     * pounds or inches, and makes putConfigExtras convert back to metric.
     */
    public static int getUnitType(Context context) {
        return getCounterPrefs(context).getInt("key_unit_type", 0);
    }

    /**
     * A fixed 10-second timeout for any context.
     */
    public static long getShortWakeLockTimeoutMs(Context context) {
        return 10000L;
    }

    /**
     * A missing or negative weight falls back to 70 kg, or to kgToLb(70) when the unit type is
     * non-zero. The result is rounded to one decimal either way.
     */
    public static float getWeight(Context context) {
        SharedPreferences prefs = getCounterPrefs(context);
        float weight = prefs.getFloat("key_weight", -1.0F);
        if (weight < 0.0F) {
            int unit = getUnitSetting(context);
            weight = 70.0F;
            if (unit != 0) {
                weight = RunMetrics.kgToLb(70.0F);
            }
        }

        return RunMetrics.roundOneDecimal(weight);
    }

    public static int getUnitSetting(Context context) {
        return getUnitType(context);
    }

    /**
     * Returns true only when both the counter service and the notification service appear among
     * the running services.
     */
    public static boolean isServicesRunning(Context context) {
        boolean counterOn = isServiceRunning(context, CounterService.class.getName());
        boolean notificationOn = isServiceRunning(context, NotificationService.class.getName());
        (new StringBuilder()).append("CounterService on = ").append(counterOn).append(";;").append("NotificationService On = ").append(notificationOn);
        return counterOn && notificationOn;
    }

    @SuppressWarnings("unchecked")
    public static boolean isServiceRunning(Context context, String className) {
        try {
            // Any exception, including a list that is not an ArrayList, makes this return false.
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (manager != null) {
                // The query asks for at most 1000 entries and matches on the fully qualified class
                // name.
                ArrayList<ActivityManager.RunningServiceInfo> services = (ArrayList<ActivityManager.RunningServiceInfo>) manager.getRunningServices(1000);

                for (int i = 0; i < services.size(); ++i) {
                    if (services.get(i).service.getClassName().equals(className)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * The cache store wins whenever it holds the key. Otherwise the counter store is read, and the
     * default is false.
     */
    public static boolean shouldAlive(Context context) {
        return getBooleanPreferred(getCounterPrefs(context), getCachePrefs(context), "key_should_alive", false);
    }

    /**
     * Notifications count as on until the user turns them off.
     */
    public static boolean isNotificationOn(Context context) {
        return getCounterPrefs(context).getBoolean("key_notification", true);
    }

    // Picks between the record cached by the service and the one stored in the database.
    public static StepInfo resolveRecord(Context context, long date) {
        // May be null when the service preferences hold no usable snapshot. The database lookup
        // below may also return null.
        StepInfo cached = loadRecordFromPrefs(context);
        StepInfo stored = StepInfoDao.getStepInfoByDate(context, date);
        if (stored != null) {
            (new StringBuilder()).append("DB has step ").append(stored.toStepString());
        }

        if (cached != null) {
            (new StringBuilder()).append("SP has step ").append(cached.toStepString());
            // A snapshot from another day is saved to the database only when that day has no row,
            // or has fewer steps without a newer update time. The database record for the
            // requested date is then returned.
            if (cached.date != date) {
                StepInfo existing = StepInfoDao.getStepInfoByDate(context, cached.date);
                // && binds tighter than ||, so the condition reads as "missing, or (fewer steps
                // and not newer)". The same holds on the same-day branch below.
                if (existing == null || existing.getSteps() < cached.getSteps() && existing.getUpdateTime() <= cached.getUpdateTime()) {
                    StepInfoDao.addStepInfoAsync(context, cached);
                }
            } else if (stored == null || stored.getSteps() < cached.getSteps() && stored.getUpdateTime() <= cached.getUpdateTime()) {
                return cached;
            }
        }

        return stored;
    }

    /**
     * Returns null when step_date is 0 or both strings are empty. It prefers the base string and
     * falls back to parsing step_info as a JSON array, and malformed JSON also yields null.
     */
    public static StepInfo loadRecordFromPrefs(Context context) {
        Context serviceContext = deviceProtectedContext(context, "service");
        // This reads the file the counter service writes from its own process.
        SharedPreferences prefs = new TimestampedPreferences(serviceContext.getSharedPreferences("service", Context.MODE_MULTI_PROCESS), false);
        long date = prefs.getLong("step_date", 0L);
        String info = prefs.getString("step_info", "");
        String baseInfo = prefs.getString("step_info_base", "");
        if (date != 0L && (info.length() != 0 || baseInfo.length() != 0)) {
            try {
                // When fromBaseString returns null, the code falls through and tries the JSON form
                // when it is present.
                if (baseInfo.length() != 0) {
                    StepInfo record = StepInfo.fromBaseString(context, baseInfo, date);
                    if (record != null) {
                        return record;
                    }
                }

                if (info.length() != 0) {
                    return new StepInfo(context, -1L, date, new JSONArray(info));
                }

                return null;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * The intent is built and sent on the IO executor, so the caller returns before delivery. Send
     * failures are swallowed, and the process name is only logged on API 28 and above.
     */
    private static void notifyAllSteps(final Context context, final int steps, final int seconds, final double calorie, final double nowSpeed, final boolean counterIsQuit, final boolean dateChanged, final boolean dbChanged) {
        TaskAsyncManager.executeOnIO(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    Logger.logError("StepUtils notifyAllSteps: " + Application.getProcessName(), "ProcessLog");
                }

                Intent intent = new Intent("steptracker.stepcounter.pedometer.BROADCAST_STATUS");
                // setPackage limits delivery to receivers inside this app.
                intent.setPackage(context.getPackageName());
                intent.putExtra("bundle_key_steps", steps);
                intent.putExtra("bundle_key_seconds", seconds);
                intent.putExtra("bundle_key_calorie", calorie);
                intent.putExtra("bundle_key_now_speed", nowSpeed);
                intent.putExtra("bundle_key_counter_is_quit", counterIsQuit);
                intent.putExtra("bundle_key_date_changed", dateChanged);
                intent.putExtra("bundle_key_db_changed", dbChanged);

                try {
                    context.sendBroadcast(intent);
                } catch (Exception e) {
                }

            }
        });
    }

    /**
     * -1 means no bundle_key_weight_ts extra is added.
     */
    public static void sendConfig(Context context) {
        sendConfigBroadcast(context, -1L);
    }

    /**
     * Only a timestamp of zero or more is attached. putConfigExtras also pushes stride, duration
     * and weight into RunMetrics as a side effect, before anything is sent.
     */
    public static void sendConfigBroadcast(Context context, long weightTimestamp) {
        Intent intent = new Intent("steptracker.stepcounter.pedometer.BROADCAST_CONFIG");
        putConfigExtras(context, intent);
        if (weightTimestamp >= 0L) {
            intent.putExtra("bundle_key_weight_ts", weightTimestamp);
        }

        context.sendBroadcast(intent);
    }

    /**
     * A NaN or infinite calorie value becomes 0 for both the broadcast and the notification. The
     * broadcast goes out on every call, while the notification start is throttled.
     */
    public static void notifyStepsUpdate(Context context, int steps, int seconds, double calorie, double speed, boolean counterIsQuit, boolean dateChanged, boolean dbChanged) {
        double safeCalorie = calorie;
        if (Double.isInfinite(calorie) || Double.isNaN(calorie)) {
            safeCalorie = 0.0D;
        }

        notifyAllSteps(context, steps, seconds, safeCalorie, speed, counterIsQuit, dateChanged, dbChanged);
        // The notification service is refreshed at most every 5 seconds unless the counter quits.
        if (SystemClock.elapsedRealtime() > lastBroadcastTime + 5000L || counterIsQuit) {
            // counterRunning is the negation of counterIsQuit, so the notification extra ends up
            // equal to counterIsQuit.
            startNotificationService(context, steps, safeCalorie, !counterIsQuit);
        }

    }

    /**
     * Zeroing both dates makes the stored week-record and badge dates no longer match any real
     * day.
     */
    public static void clearCachedDates(Context context) {
        getCounterPrefs(context).edit().putLong("key_last_days_in_week_record_date", 0L).putLong("key_got_badge_date", 0L).apply();
    }

    /**
     * The reset broadcast and the nearly-goal cleanup always happen. The database write,
     * service-preference wipe, static reset and step notification happen only when the two
     * services are not both running.
     */
    public static void resetTodayData(Context context, boolean markUpdated) {
        long today = DateUtils.todayDateInt();
        Intent intent = new Intent("steptracker.stepcounter.pedometer.ACTION_BROADCAST_RESET_DATA");
        intent.putExtra("bundle_key_date", today);
        context.sendBroadcast(intent);
        SharedPreferences prefs = getCounterPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        // The nearly-goal date is cleared only when it equals today, and the editor is applied
        // only in that case.
        if (prefs.getLong("key_nearly_goal_date", -1L) == today) {
            editor.putLong("key_nearly_goal_date", -1L);
            editor.apply();
        }

        if (!isServicesRunning(context)) {
            // A null data array gives an empty record for today. When markUpdated is set, its
            // update time becomes now, so later resolveRecord comparisons treat it as the newest.
            StepInfo record = new StepInfo(context, -1L, today, null);
            if (markUpdated) {
                record.setUpdateTime(System.currentTimeMillis());
            }

            StepInfoDao.addStepInfoAsync(context, record);
            SharedPreferences servicePrefs = deviceProtectedContext(context, "service").getSharedPreferences("service", Context.MODE_MULTI_PROCESS);
            // Wiping step_date and both strings makes loadRecordFromPrefs return null, so old
            // totals cannot win in resolveRecord. commit writes synchronously and reports success.
            boolean committed = servicePrefs.edit().putLong("step_date", 0L).putString("step_info", "").putString("step_info_base", "").commit();
            (new StringBuilder()).append("resetTodayData clean service sp ").append(committed);
            dailySeconds = 0;
            dailySteps = 0;
            // Setting 0 instead of today's date makes the next refreshTodayRecord reload.
            lastDate = 0L;
            nowSpeed = 0.0D;
            dailyCalorieRate = 0.0D;
            goalReached = 0;
            notifyStepsUpdate(context, 0, 0, 0.0D, 0.0D, true, false, true);
        }
    }

    /**
     * Stride and weight are read in the user's unit and converted to centimetres and kilograms
     * with inchToCm and lbToKg when the unit type is non-zero. This way the extras and
     * RunMetrics.setFactors always receive metric values.
     */
    public static void putConfigExtras(Context context, Intent intent) {
        float duration = getStepDuration(context);
        intent.putExtra("key_step_duration", duration);
        intent.putExtra("key_sensitivity_new", getSensitivity(context));
        intent.putExtra("key_save_power", getSavePower(context));
        intent.putExtra("key_notification", isNotificationOn(context));
        intent.putExtra("key_goal", getGoal(context));
        intent.putExtra("key_should_alive", shouldAlive(context));
        float stride = getStepStride(context);
        float weight = getWeight(context);
        if (getUnitTypeValue(context) != 0) {
            stride = RunMetrics.inchToCm(stride);
        }

        if (getUnitSetting(context) != 0) {
            weight = RunMetrics.lbToKg(weight);
        }

        intent.putExtra("key_step_stride", stride);
        intent.putExtra("key_weight", weight);
        RunMetrics.getInstance(context).setFactors(stride, duration, weight);
    }

    /**
     * Raising the goal also resets the consecutive counters and the nearly-goal date, and logs the
     * change. Lowering it only stores it. An unchanged goal writes and sends nothing. For example,
     * going from the default 6000 to 8000 resets the counters, while going to 5000 does not.
     */
    public static void setGoal(Context context, int goal) {
        SharedPreferences prefs = getCounterPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        int oldGoal = prefs.getInt("key_goal", 6000);
        if (goal > oldGoal) {
            editor.putInt("key_con_not_now_counter", 0);
            editor.putInt("key_con_goal_counter", 0);
            editor.putLong("key_nearly_goal_date", -1L);
            AnalyticsLogger.getInstance().log(context, "new goal " + goal + ", old goal " + oldGoal);
        }

        // Any goal edits are applied only inside this branch. A raise always differs from the old
        // goal, so its resets are never dropped.
        if (oldGoal != goal) {
            editor.putInt("key_goal", goal);
            editor.apply();
            context.sendBroadcast(new Intent("steptracker.stepcounter.pedometer.BROADCAST_EXTRA_CONFIG"));
            sendConfig(context);
        }

    }

    public static void setConfigListener(StepUtils.ConfigListener listener) {
        configListener = listener;
    }

    public static void setStepListener(StepUtils.StepListener listener) {
        stepListener = listener;
    }

    public static void setResultProvider(StepUtils.StepResultProvider provider) {
        resultProvider = provider;
    }

    /**
     * Values outside 1..5 become 2. For example, 0 and 7 both store 2, while 3 stores 3. The new
     * config is then pushed to the service.
     */
    public static void setSensitivity(Context context, int sensitivity) {
        int value = sensitivity > 5 || sensitivity < 1 ? 2 : sensitivity;

        getCounterPrefs(context).edit().putInt("key_sensitivity_new", value).apply();
        sendConfig(context);
    }

    /**
     * Failures while sending are printed and swallowed.
     */
    public static void requestServiceUpdate(Context context) {
        try {
            context.sendBroadcast(new Intent("steptracker.stepcounter.pedometer.ACTION_BROADCAST_REQ_SERVICE_UPDATE"));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Moves the key out of the counter store and into the cache store. getBooleanPreferred then
     * finds it in the cache store first.
     */
    public static void setShouldAlive(Context context, boolean shouldAlive) {
        setBooleanPreference(getCounterPrefs(context), getCachePrefs(context), "key_should_alive", shouldAlive, false);
    }

    /**
     * The global broadcast reaches the service. The LocalBroadcastManager one reaches only
     * receivers in this process.
     */
    public static void requestUpdateWithSettings(Context context) {
        try {
            context.sendBroadcast(new Intent("steptracker.stepcounter.pedometer.ACTION_BROADCAST_REQ_SERVICE_UPDATE"));
            Intent intent = new Intent("steptracker.stepcounter.pedometer.ACTION_LOCAL_BROADCAST_UPDATE_SETTING_LIST");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Any date before today clears the cached dates, so passing -1 always clears them.
     */
    public static void resetIfOutdated(Context context, long date) {
        if (date < DateUtils.todayDateInt()) {
            clearCachedDates(context);
        }

    }

    /**
     * A null action means no bundle_key_custom_action extra is added.
     */
    public static void startCounterService(Context context) {
        startCounter(context, (String) null);
    }

    // Reads the key from the preferred store when present there, otherwise from the fallback.
    public static boolean getBooleanPreferred(SharedPreferences fallback, SharedPreferences preferred, String key, boolean defaultValue) {
        SharedPreferences source;
        // If neither store has the key, the fallback returns defaultValue.
        if (preferred.contains(key)) {
            source = preferred;
        } else {
            source = fallback;
        }

        return source.getBoolean(key, defaultValue);
    }

    /**
     * shouldAlive and serviceStarted are set only after requestStart returns normally. A thrown
     * exception is swallowed and leaves both unchanged.
     */
    public static void startCounter(Context context, String customAction) {
        Intent intent = new Intent(context, CounterService.class);
        if (customAction != null) {
            intent.putExtra("bundle_key_custom_action", customAction);
        }

        putConfigExtras(context, intent);

        try {
            CounterServiceStarter.requestStart(context, intent, false);
            setShouldAlive(context, true);
            serviceStarted = true;
        } catch (Exception e) {
        }

    }

    /**
     * Runs on a new thread holding only a weak reference to the application context, and does
     * nothing if that context is gone. It deletes every stored record and then adds one record per
     * day for 1095 days back from today. Afterwards it stores the best day and the oldest date and
     * forces a reload of today's totals.
     */
    public static void generateTestData(final Context context) {
        final WeakReference<Context> contextRef = new WeakReference<>(context.getApplicationContext());
        (new Thread() {
            @Override
            public void run() {
                Context appContext = contextRef.get();
                (new StringBuilder()).append("generateTest start and context ").append(appContext);
                if (appContext != null) {
                    StepInfoDao.deleteAll(appContext);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(System.currentTimeMillis());
                    // This sets the calendar to local midnight.
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    StepInfo maxRecord = null;
                    long firstDate = 0L;

                    for (int i = 0; i < 1095; ++i) {
                        long date = DateUtils.toDateIntFromMillis(calendar.getTimeInMillis());
                        StepInfo record = new StepInfo(appContext, -1L, date);
                        if (i == 0) {
                            System.out.println(record.getSteps() + "==startDate==" + date);
                        }

                        // The calendar moves backward, so the last iteration holds the oldest
                        // date, which becomes firstDate.
                        if (i == 1094) {
                            System.out.println(record.getSteps() + "==endDate==" + date);
                            firstDate = record.date;
                        }

                        // Strict > keeps the earlier iteration on ties, which is the more recent
                        // day.
                        if (maxRecord == null || record.getSteps() > maxRecord.getSteps()) {
                            maxRecord = record;
                        }

                        if (i % 30 == 0) {
                            (new StringBuilder()).append("generateTest date ").append(date);
                        }

                        StepInfoDao.addStepInfoAsync(appContext, record);
                        // This steps back one calendar day.
                        calendar.add(Calendar.DAY_OF_YEAR, -1);
                    }

                    // maxRecord is set on the first iteration, so it is non-null after the loop.
                    System.out.println("==maxDate==" + maxRecord.date);

                    SharedPreferences prefs = StepUtils.getCounterPrefs(appContext);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putLong("key_max_record_date", maxRecord.date);
                    // The Long.MAX_VALUE default means a missing key is always written. An
                    // existing first date is only ever moved earlier.
                    if (prefs.getLong("key_first_date", Long.MAX_VALUE) > firstDate) {
                        editor.putLong("key_first_date", firstDate);
                    }

                    editor.apply();
                    // -1 is before any real date, so this always clears the cached dates.
                    StepUtils.resetIfOutdated(appContext, -1L);
                    // -1 makes refreshTodayRecord treat the day as not loaded and read the new
                    // data.
                    StepUtils.lastDate = -1L;
                    StepUtils.refreshTodayRecord(appContext);
                    StepUtils.requestServiceUpdate(appContext);
                }

            }
        }).start();
    }

    /**
     * shouldAlive is cleared before the pause broadcast. The broadcast is limited to this package.
     */
    public static void stopCount(Context context) {
        setShouldAlive(context, false);
        Intent intent = new Intent("steptracker.stepcounter.pedometer.ACTION_BROADCAST_PAUSE_STEP_COUNTER");
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
        AnalyticsLogger.getInstance().log(context, "AchievementUtils stopCount");

        Logger.logError("CountService StepUtils stopCount", "StepUtils");
    }

    /**
     * Reloads at most once per date. It returns true when the day was already loaded or a running
     * service was asked to resend. It returns false when it broadcast the loaded totals itself.
     */
    public static boolean refreshTodayRecord(final Context context) {
        long today = DateUtils.todayDateInt();
        if (lastDate != today) {
            lastDate = today;
            StepInfo record = resolveRecord(context, today);
            if (record != null) {
                dailySteps = record.getSteps();
                dailySeconds = record.getSeconds();
                dailyCalories = record.getCalories();
            } else {
                dailySteps = 0;
                dailySeconds = 0;
                dailyCalories = 0.0D;
            }

            nowSpeed = 0.0D;
            // Fills the calorie-rate field with the distance RunMetrics derives from the day's
            // steps.
            dailyCalorieRate = RunMetrics.getInstance(context).stepsToDistance(dailySteps);
            if (dailySteps >= getGoal(context)) {
                goalReached = 1;
            } else {
                goalReached = 0;
            }

            // When both services run, they are asked to resend current data instead of this method
            // broadcasting possibly stale totals.
            if (isServicesRunning(context)) {
                context.sendBroadcast(new Intent("steptracker.stepcounter.pedometer.ACTION_BROADCAST_REQ_DATA"));
                return true;
            }

            // Sent with the counter-quit and date-changed flags set, and with dbChanged cleared.
            notifyAllSteps(context, dailySteps, dailySeconds, dailyCalories, nowSpeed, true, true, false);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Wraps counter_cache with the false flag, unlike getCounterPrefs, which uses the one-argument
     * constructor.
     */
    public static SharedPreferences getCachePrefs(Context context) {
        TimestampedPreferences prefs;
        if (cachePrefsRef != null) {
            prefs = cachePrefsRef.get();
        } else {
            prefs = null;
        }

        if (prefs == null) {
            // Once the wrapper is collected, the next call builds a new one.
            SharedPreferences sharedPreferences = deviceProtectedContext(context, "counter_cache").getSharedPreferences("counter_cache", Context.MODE_PRIVATE);
            prefs = new TimestampedPreferences(sharedPreferences, false);
            cachePrefsRef = new WeakReference<>(prefs);
        }

        return prefs;
    }

    /**
     * The throttle time is recorded before the start attempt, so a failed start still delays the
     * next one by 5 seconds. A null counterRunning leaves out the quit extra, and start failures
     * are swallowed.
     */
    public static void startNotificationService(Context context, int steps, double calorie, Boolean counterRunning) {
        lastBroadcastTime = SystemClock.elapsedRealtime();
        Intent intent = new Intent(context, NotificationService.class);
        intent.putExtra("bundle_key_steps", steps);
        intent.putExtra("bundle_key_calorie", calorie);
        if (counterRunning != null) {
            intent.putExtra("bundle_key_counter_is_quit", !counterRunning.booleanValue());
        }

        try {
            context.startService(intent);
        } catch (Exception e) {
        }

    }

    /**
     * A missing or collected wrapper is rebuilt from the counter file after the device-protected
     * move, and a new weak reference is stored.
     */
    public static SharedPreferences getCounterPrefs(Context context) {
        TimestampedPreferences prefs;
        if (counterPrefsRef != null) {
            prefs = counterPrefsRef.get();
        } else {
            prefs = null;
        }

        if (prefs == null) {
            SharedPreferences sharedPreferences = deviceProtectedContext(context, "counter").getSharedPreferences("counter", Context.MODE_PRIVATE);
            prefs = new TimestampedPreferences(sharedPreferences);
            counterPrefsRef = new WeakReference<>(prefs);
        }

        return prefs;
    }

    // Drops the key from the old store and writes it to the new one only when it changes.
    public static void setBooleanPreference(SharedPreferences oldPrefs, SharedPreferences newPrefs, String key, boolean value, boolean defaultValue) {
        if (oldPrefs.contains(key)) {
            oldPrefs.edit().remove(key).apply();
        }

        // For example, if the new store already holds true and value is true, only the old key is
        // removed and no write happens.
        if (!newPrefs.contains(key) || value != newPrefs.getBoolean(key, defaultValue)) {
            newPrefs.edit().putBoolean(key, value).apply();
        }
    }

    /**
     * Uses Application.getProcessName on API 28 and above. Below that it scans the running app
     * processes for this pid. Any exception, including one from a null process list, ends with
     * "unknown".
     */
    private static String getProcessNameSafe(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return Application.getProcessName();
            } else {
                ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                if (manager != null) {
                    int pid = android.os.Process.myPid();

                    for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                        if (info.pid == pid) {
                            return info.processName;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.w("StepUtils", "获取进程名失败：" + e.getMessage());
        }

        return "unknown";
    }

    /**
     * A null context or waterInfo sends nothing. Otherwise the broadcast is limited to this
     * package.
     */
    public static void sendWaterUpdate(Context context, WaterStore.WaterInfo waterInfo) {
        if (context != null && waterInfo != null) {
            Intent intent = new Intent("steptracker.stepcounter.pedometer.UPDATE_NOTIFICATION_WATER");
            intent.setPackage(context.getPackageName());
            intent.putExtra("key_waterinfo", waterInfo);
            context.sendBroadcast(intent);
        }

    }

    /**
     * Returns the device-protected context whenever the given one is not already one. The named
     * file is moved only when the protected copy is empty, so existing protected data is never
     * overwritten. Process names are read only for logging.
     */
    public static Context ensureDeviceProtectedPrefs(Context context, String name) {
        Context result = context;
        if (!context.isDeviceProtectedStorage()) {
            Context protectedContext = context.createDeviceProtectedStorageContext();
            result = protectedContext;
            if (protectedContext.getSharedPreferences(name, Context.MODE_MULTI_PROCESS).getAll().size() > 0) {
                getProcessNameSafe(context);
            } else {
                boolean moved = protectedContext.moveSharedPreferencesFrom(context, name);
                String processName = getProcessNameSafe(context);
                if (!moved) {
                    Log.w("StepUtils", "[FSE] moveSharedPreferencesFrom失败：spName=" + name + ", processName=" + processName);
                } else {
                    (new StringBuilder()).append("[FSE] moveSharedPreferencesFrom成功：spName=").append(name).append(", processName=").append(processName);
                }
            }
        } else {
            String processName = getProcessNameSafe(context);
            (new StringBuilder()).append("[FSE] Context已经是device protected storage：spName=").append(name).append(", processName=").append(processName);
        }

        return result;
    }

    public static boolean isFeatureEnabled(Context context) {
        return true;
    }

    // Moves the named preferences into device-protected storage and returns that context.
    public static Context deviceProtectedContext(Context context, String name) {
        // Each call from a credential-storage context attempts the move. A failed move is only
        // logged, and the protected context is returned anyway.
        if (!context.isDeviceProtectedStorage()) {
            Context protectedContext = context.createDeviceProtectedStorageContext();
            if (!protectedContext.moveSharedPreferencesFrom(context, name)) {
                Log.w("StepUtils", "Failed to migrate shared preferences.");
            }
            context = protectedContext;
        }

        return context;
    }

    /**
     * Rounds to a whole number with comma grouping in threes using English symbols. For French,
     * commas are then swapped for dots. For example, 1234567.6 becomes "1,234,568", or "1.234.568"
     * for French.
     */
    public static String formatNumber(Context context, double number) {
        NumberFormat format = new DecimalFormat("###,##0", new DecimalFormatSymbols(Locale.ENGLISH));
        String language = context.getResources().getConfiguration().locale.getLanguage();
        return language.equalsIgnoreCase("fr") ? format.format(number).replaceAll(",", ".") : format.format(number);
    }

    /**
     * Any non-zero stored value reads as 1.
     */
    public static int getGender(Context context) {
        return getCounterPrefs(context).getInt("key_gender", 0) != 0 ? 1 : 0;
    }

    /**
     * 6000 is also the default that setGoal compares against.
     */
    public static int getGoal(Context context) {
        return getCounterPrefs(context).getInt("key_goal", 6000);
    }

    public static boolean isDisabledByDefault(Context context) {
        return false;
    }

    /**
     * A missing or negative height falls back to 170 cm, or cmToInch(170) for a non-zero unit
     * type. The result is rounded to a whole number, so a stored 170.6 returns 171.
     */
    public static float getHeight(Context context) {
        SharedPreferences prefs = getCounterPrefs(context);
        float height = prefs.getFloat("key_height", -1.0F);
        if (height < 0.0F) {
            int unit = getUnitTypeValue(context);
            height = 170.0F;
            if (unit != 0) {
                height = RunMetrics.cmToInch(170.0F);
            }
        }

        return (float) Math.round(height);
    }

    public static int getUnitTypeValue(Context context) {
        return getUnitType(context);
    }

    /**
     * The action is the package name plus ".MainIntent", and no component is set.
     */
    public static Intent getMainIntent(Context context) {
        return new Intent(context.getPackageName() + ".MainIntent");
    }

    public static int getMaxScreenOffWakeCount(Context context) {
        return 9999;
    }

    public static StepUtils.ConfigListener getConfigListener() {
        return configListener;
    }

    public static StepUtils.StepListener getStepListener() {
        return stepListener;
    }

    public static StepUtils.StepResultProvider getResultProvider() {
        return resultProvider;
    }

    /**
     * A missing or negative stride falls back to 68 cm, or cmToInch(68) for a non-zero unit type.
     * The result is rounded to a whole number.
     */
    public static float getStoredStride(Context context) {
        SharedPreferences prefs = getCounterPrefs(context);
        float stride = prefs.getFloat("key_step_stride", -1.0F);
        if (stride < 0.0F) {
            int unit = getUnitTypeValue(context);
            stride = 68.0F;
            if (unit != 0) {
                stride = RunMetrics.cmToInch(68.0F);
            }
        }

        return (float) Math.round(stride);
    }

    /**
     * A stored non-negative value is returned as is. Otherwise the hardware probe decides. For
     * example, with no stored key and sensorState still -1, it probes and returns 2 or 0.
     */
    public static int getSavePower(Context context) {
        int value = getCounterPrefs(context).getInt("key_save_power", sensorState);
        return value < 0 ? getSensorType(context) : value;
    }

    /**
     * The probe result is cached in the static field, so the feature check runs at most once per
     * process.
     */
    public static int getSensorType(Context context) {
        if (sensorState < 0) {
            if (context.getPackageManager().hasSystemFeature("android.hardware.sensor.stepcounter")) {
                sensorState = 2;
            } else {
                sensorState = 0;
            }
        }

        return sensorState;
    }

    /**
     * Applies the same 1..5 range as setSensitivity, so a bad stored value also reads as 2.
     */
    public static int getSensitivity(Context context) {
        int value = getCounterPrefs(context).getInt("key_sensitivity_new", 2);
        return value <= 5 && value >= 1 ? value : 2;
    }

    public interface ConfigListener {
        /**
         * The Boolean argument is boxed and may be null.
         */
        void onConfig(Context context, Boolean value);
    }

    public interface StepListener {
        void onStepChanged(int steps);
    }

    public interface StepResultProvider {
        /**
         * Maps a water record to a Measure. The getter returns null until a provider is set.
         */
        Measure provide(WaterStore.WaterInfo waterInfo);
    }
}
