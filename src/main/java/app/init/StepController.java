/*
 * Keeps the step settings in the private step_settings file and hands counting itself to
 * StepUtils. Each setter of the enabled state, goal or sensitivity also stamps the current time
 * under its own key. An instance registers a local receiver for the step update action on creation
 * and, on each broadcast, passes StepUtils.dailySteps to its listener. release must be called to
 * unregister it. StepDataSync moves stored step days to and from JSON.
 */
package app.init;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.lorlavel.StepUtils;
import app.pedometer.DateUtils;
import app.pedometer.StepInfoDao;
import app.util.RunKeeperHelper;
import app.water.StepInfo;
import running.tracker.gps.map.provider.MapRunnerStepWidget;
import running.tracker.gps.map.views.StepAndWaterAnalysisChart;

/**
 * The app side of step counting: the step-tracker switch, goal and sensitivity (each with the time
 * it last changed, for cloud sync), starting the counter service, and today's steps. An instance
 * follows today's steps while it lives: NotificationService posts a local broadcast each time the
 * counter reports.
 */
public class StepController {
    /**
     * Keys in the step_settings file. The three time keys hold the millis of the last change, or 0
     * when never set.
     */
    private static final String KEY_ENABLED = "step_tracker_enabled";
    private static final String KEY_OPEN_TIME = "step_tracker_open_time";
    private static final String KEY_SENSITIVITY_TIME = "step_sensitivity_time";
    private static final String KEY_GOAL_TIME = "step_goal_time";
    private static final String KEY_REMINDER = "step_reminder_config";
    private static final String ACTION_STEP_UPDATE = "ACTION_LOCAL_BROADCAST_STEP_UPDATE";
    /**
     * Goal options run from GOAL_MIN to GOAL_MAX in GOAL_STEP steps: (40000 - 1000) / 500 = 78
     * steps, so there are 79 options.
     */
    private static final int GOAL_MIN = 1000;
    private static final int GOAL_STEP = 500;
    private static final int GOAL_MAX = 40000;

    private final Context context;
    private StepListener listener;
    private BroadcastReceiver receiver;

    public interface StepListener {
        void onStepChanged(int steps);
    }

    public StepController(Context context) {
        // Holds the application context, so an instance does not keep an Activity alive.
        this.context = context.getApplicationContext();
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (listener != null) {
                    // The intent's contents are not read; the count is the static
                    // StepUtils.dailySteps.
                    listener.onStepChanged(StepUtils.dailySteps);
                }
            }
        };
        LocalBroadcastManager.getInstance(this.context).registerReceiver(receiver, new IntentFilter(ACTION_STEP_UPDATE));
        // Asks the running counter to report now, or loads today's record when it is not running.
        StepUtils.refreshTodayRecord(this.context);
        // setPackage limits this request broadcast to this app's own receivers.
        this.context.sendBroadcast(new Intent("steptracker.stepcounter.pedometer.ACTION_BROADCAST_REQ_DATA")
                .setPackage(this.context.getPackageName()));
    }

    public void setListener(StepListener listener) {
        this.listener = listener;
    }

    public void setStepListener(StepListener listener) {
        setListener(listener);
    }

    public void release() {
        // A second call does nothing more, because the receiver is nulled after unregistering.
        // After release the instance gets no more updates.
        listener = null;
        if (receiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public static boolean isEnabled(Context context) {
        // Off until setEnabled(true) has been called.
        return StepPrefs.getBoolean(context, KEY_ENABLED, false);
    }

    /** Turns step counting on or off, for the counter service and its keep-alive. */
    public static void setEnabled(Context context, boolean enabled) {
        StepPrefs.putBoolean(context, KEY_ENABLED, enabled);
        // The time is stamped both when counting is switched on and when it is switched off.
        StepPrefs.putLong(context, KEY_OPEN_TIME, System.currentTimeMillis());
        if (enabled) {
            startStepService(context);
        } else {
            StepUtils.stopCount(context);
        }
        // The keep-alive state follows the switch in either direction.
        RunKeeperHelper.updateKeepState(context, enabled);
    }

    public static long getOpenTime(Context context) {
        return StepPrefs.getLong(context, KEY_OPEN_TIME, 0L);
    }

    /** True when counting is on and, if asked, the activity-recognition permission is granted. */
    public static boolean checkStepOpen(Context context, boolean checkPermission) {
        if (!isEnabled(context)) {
            return false;
        }
        // Activity recognition is a runtime permission from API 29. Below that, or when
        // checkPermission is false, the switch alone decides.
        if (checkPermission && Build.VERSION.SDK_INT >= 29) {
            return ContextCompat.checkSelfPermission(context, Manifest.permission.ACTIVITY_RECOGNITION)
                    == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }

    public static void startStepService(Context context) {
        StepUtils.startCounterService(context);
    }

    public static void resumeStepService(Context context) {
        // Starts the service only when counting is on and, on API 29 and up, the permission is
        // granted.
        if (checkStepOpen(context, true)) {
            startStepService(context);
        }
    }

    public static int getSensitivity(Context context) {
        // Sensitivity and goal values live in StepUtils; only their change times are kept here.
        return StepUtils.getSensitivity(context);
    }

    public static void setSensitivity(Context context, int sensitivity) {
        StepUtils.setSensitivity(context, sensitivity);
        // The new value goes to StepUtils first, then its change time is stamped.
        StepPrefs.putLong(context, KEY_SENSITIVITY_TIME, System.currentTimeMillis());
    }

    public static long getSensitivityTime(Context context) {
        return StepPrefs.getLong(context, KEY_SENSITIVITY_TIME, 0L);
    }

    public static int getGoal(Context context) {
        return StepUtils.getGoal(context);
    }

    public static void setGoal(Context context, int goal) {
        StepUtils.setGoal(context, goal);
        // Same order as setSensitivity: store the goal, then stamp its time.
        StepPrefs.putLong(context, KEY_GOAL_TIME, System.currentTimeMillis());
    }

    public static long getGoalTime(Context context) {
        return StepPrefs.getLong(context, KEY_GOAL_TIME, 0L);
    }

    /** Goals from 1000 to 40000 steps, 500 apart. */
    public static String[] getGoalOptions() {
        // Length is 78 + 1 = 79, and index i holds goalForIndex(i). For example, index 0 is 1000
        // and index 78 is 40000.
        String[] options = new String[(GOAL_MAX - GOAL_MIN) / GOAL_STEP + 1];
        for (int i = 0; i < options.length; i++) {
            options[i] = String.valueOf(goalForIndex(i));
        }
        return options;
    }

    public static int goalForIndex(int index) {
        int count = (GOAL_MAX - GOAL_MIN) / GOAL_STEP;
        // The index is clamped to 0..78 first: 5 gives 1000 + 5 * 500 = 3500, -3 gives 1000, and
        // 100 gives 40000.
        return GOAL_MIN + Math.max(0, Math.min(count, index)) * GOAL_STEP;
    }

    /** The option nearest to the current goal. */
    public static int getGoalIndex(Context context) {
        // Rounds to the nearest option and clamps. A goal of 3740 gives 2740 / 500 = 5.48, so
        // index 5 (3500). A goal of 500 gives -1, which is clamped to 0.
        int index = Math.round((getGoal(context) - GOAL_MIN) / (float) GOAL_STEP);
        return Math.max(0, Math.min((GOAL_MAX - GOAL_MIN) / GOAL_STEP, index));
    }

    /** Today's steps as last reported by the counter. */
    public static int getStepCount() {
        // Reads the shared value without refreshing it, unlike getTodaySteps.
        return StepUtils.dailySteps;
    }

    public static int getTodaySteps(Context context) {
        // Asks StepUtils to refresh today's record before reading the shared count.
        StepUtils.refreshTodayRecord(context);
        return StepUtils.dailySteps;
    }

    public static void resetSteps(Context context) {
        StepUtils.resetTodayData(context, true);
    }

    public static void updateWidget(Context context) {
        // The widget gets the last reported count, with no refresh.
        MapRunnerStepWidget.setSteps(context, getStepCount());
    }

    /** Every stored day with steps, keyed by its date (yyyyMMdd). */
    public static Map<Long, StepAndWaterAnalysisChart.DayRecord> getStepRecordMap(Context context) {
        Map<Long, StepAndWaterAnalysisChart.DayRecord> map = new HashMap<>();
        for (StepInfo info : StepInfoDao.getStepInfoList(context, false)) {
            // Each record keeps the millis from DateUtils.toCalendar along with the date key and
            // the day's step count. A repeated date overwrites the earlier entry.
            long time = DateUtils.toCalendar(info.date).getTimeInMillis();
            map.put(info.date, new StepAndWaterAnalysisChart.DayRecord(time, info.date, info.getStepCount()));
        }
        return map;
    }

    public static String getReminderConfig(Context context) {
        // An empty string when no reminder config was saved.
        return StepPrefs.getString(context, KEY_REMINDER, "");
    }

    public static void setReminderConfig(Context context, String config) {
        StepPrefs.putString(context, KEY_REMINDER, config);
    }

    /** The step settings file. */
    public static class StepPrefs {
        private static SharedPreferences prefs(Context context) {
            // Opened by name on each call, private to the app.
            return context.getSharedPreferences("step_settings", Context.MODE_PRIVATE);
        }

        public static boolean getBoolean(Context context, String key, boolean defValue) {
            return prefs(context).getBoolean(key, defValue);
        }

        public static void putBoolean(Context context, String key, boolean value) {
            // Writes use apply, which saves in the background. clearPrefs uses commit and returns
            // only after the write.
            prefs(context).edit().putBoolean(key, value).apply();
        }

        public static int getInt(Context context, String key, int defValue) {
            return prefs(context).getInt(key, defValue);
        }

        public static void putInt(Context context, String key, int value) {
            prefs(context).edit().putInt(key, value).apply();
        }

        public static long getLong(Context context, String key, long defValue) {
            return prefs(context).getLong(key, defValue);
        }

        public static void putLong(Context context, String key, long value) {
            prefs(context).edit().putLong(key, value).apply();
        }

        public static String getString(Context context, String key, String defValue) {
            return prefs(context).getString(key, defValue);
        }

        public static void putString(Context context, String key, String value) {
            prefs(context).edit().putString(key, value).apply();
        }

        /**
         * The numbered variants below only forward to the plain getters and setters with the same
         * key and default.
         */
        public static boolean getBoolean3(Context context, String key, boolean defValue) {
            return getBoolean(context, key, defValue);
        }

        public static void putBoolean3(Context context, String key, boolean value) {
            putBoolean(context, key, value);
        }

        public static int getInt4(Context context, String key, int defValue) {
            return getInt(context, key, defValue);
        }

        public static void putInt4(Context context, String key, int value) {
            putInt(context, key, value);
        }

        public static void putLong2(Context context, String key, long value) {
            putLong(context, key, value);
        }

        public static String getString6(Context context, String key, String defValue) {
            return getString(context, key, defValue);
        }

        public static void putString6(Context context, String key, String value) {
            putString(context, key, value);
        }

        public static void clearPrefs(Context context) {
            // Removes every key in the file, including the switch and the time stamps.
            prefs(context).edit().clear().commit();
        }
    }

    /** Step records in the cloud backup: one {date, info} object per stored day. */
    public static class StepDataSync {
        public static JSONArray exportRecords(Context context) {
            JSONArray array = new JSONArray();
            ArrayList<StepInfo> list = StepInfoDao.getStepInfoList(context, false);
            for (StepInfo info : list) {
                // A day that fails to serialise is skipped; the others are still exported.
                try {
                    JSONObject item = new JSONObject();
                    // Each item holds the day's date key and its info as a JSON string, which
                    // syncRecords parses back into a JSONArray.
                    item.put("date", info.date);
                    item.put("info", info.toJsonString());
                    array.put(item);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return array;
        }

        /** Merges the backup into the stored days; true when any stored day changed. */
        public static boolean syncRecords(Context context, JSONArray records) {
            boolean updated = false;
            for (int i = 0; i < records.length(); i++) {
                try {
                    JSONObject item = records.getJSONObject(i);
                    long date = item.getLong("date");
                    StepInfo cloud = new StepInfo(context, -1L, date, new JSONArray(item.getString("info")));
                    StepInfo local = StepInfoDao.getStepInfoByDate(context, date);
                    // A day missing locally is saved as it came from the backup.
                    if (local == null) {
                        StepInfoDao.saveStepInfo(context, cloud);
                        updated = true;
                    } else {
                        // Merging into a clone keeps local unchanged for the comparison, so a day
                        // is saved only when the merge changed it.
                        StepInfo merged = local.clone();
                        merged.mergeFrom(cloud);
                        if (!merged.equals(local)) {
                            StepInfoDao.saveStepInfo(context, merged);
                            updated = true;
                        }
                    }
                } catch (Exception e) {
                    // A malformed item is skipped and the loop goes on with the next one.
                    e.printStackTrace();
                }
            }
            return updated;
        }
    }
}
