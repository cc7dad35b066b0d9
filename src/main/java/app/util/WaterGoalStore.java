/*
 * Stores the day's water-intake state and a per-day history in the SharedPreferences file
 * "user_water", which is opened through AppContexts. The current state (cup list, daily goal
 * index, selected cup index and timestamps) is cached in the singleton's goal field and loaded
 * lazily from JSON by getGoalState, which also empties the cups when the day changes. Mutators
 * change the state through getGoalState, record history when the cups change, and then call
 * saveState, which persists the JSON and refreshes the notification. History is a JSON array of
 * single-key objects, each mapping a timestamp to a list of cup indices; the readers turn these
 * indices into volumes with the oz or ml tables of WaterGoalProgressFragment.
 */
package app.util;

import android.content.Context;

import running.tracker.gps.map.R;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.lorlavel.StepUtils;
import app.home.WaterGoalProgressFragment;
import app.music.PermissionHelper;
import app.common.TimestampedPreferences;
import app.util2.StringDecoder;
import app.water.WaterStore;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WaterGoalStore {
    private static WaterGoalStore instance;
    /**
     * Held weakly, so getPrefs rebuilds the wrapper whenever it has been collected.
     */
    private static WeakReference<TimestampedPreferences> prefsRef;
    /**
     * In-memory current state; it stays null until the first getGoalState call loads it.
     */
    private WaterGoalState goal;

    /**
     * One drink in a history lookup: its index into the unit's volume table and the volume that
     * index maps to.
     */
    public static class CupRecord {
        public int amount;
        public int index;

        public CupRecord(int cupIndex, int cupAmount) {
            index = cupIndex;
            amount = cupAmount;
        }
    }

    /**
     * Answer of getHistoryForDay; hasData is true only when an entry for that day was found, even
     * if that entry holds no valid cups.
     */
    public static class HistoryResult {
        public List<CupRecord> cups = new ArrayList();
        public long dayMillis;

        public boolean hasData = false;
        public int total = 0;
        public int type;
    }

    /**
     * Today's state. cups, dailyGoal and selectedIndex hold indices, not volumes: cups and
     * selectedIndex index the oz or ml tables, and dailyGoal feeds calcVolume.
     */
    public static class WaterGoalState {
        public List<Integer> cups = new ArrayList();
        public int dailyGoal;
        public long lastIndexTime = 0;
        public long lastRecordTime = 0;
        public long lastUpdate;
        public int selectedIndex;

        public static WaterGoalState fromJson(JSONObject jSONObject) throws JSONException {
            WaterGoalState waterGoalState = new WaterGoalState();
            // A null object gives the reset defaults; a missing key throws JSONException, which
            // getGoalState catches before falling back to reset.
            if (jSONObject == null) {
                return reset(waterGoalState);
            }
            JSONArray jSONArray = jSONObject.getJSONArray(StringDecoder.decode("", ""));
            for (int i = 0; i < jSONArray.length(); i++) {
                waterGoalState.cups.add(Integer.valueOf(jSONArray.getInt(i)));
            }
            waterGoalState.dailyGoal = jSONObject.getInt(StringDecoder.decode("", ""));
            waterGoalState.lastUpdate = jSONObject.getLong(StringDecoder.decode("", ""));
            waterGoalState.selectedIndex = jSONObject.getInt(StringDecoder.decode("", ""));
            waterGoalState.lastRecordTime = jSONObject.getLong(StringDecoder.decode("", ""));
            waterGoalState.lastIndexTime = jSONObject.getLong(StringDecoder.decode("", ""));
            return waterGoalState;
        }

        public static WaterGoalState reset(WaterGoalState waterGoalState) {
            waterGoalState.cups.clear();
            // Default goal index 4 gives calcVolume(0, 4) = 4 × 250 + 1000 = 2000, or 4 × 8 + 32 =
            // 64 for other types. The two index times are left unchanged.
            waterGoalState.dailyGoal = 4;
            waterGoalState.selectedIndex = 4;
            waterGoalState.lastUpdate = System.currentTimeMillis();
            return waterGoalState;
        }

        public static JSONObject toJson(WaterGoalState waterGoalState) {
            JSONObject jSONObject = new JSONObject();
            // A null state becomes an empty object, which fromJson would reject on its first key
            // lookup.
            if (waterGoalState == null) {
                return jSONObject;
            }
            try {
                jSONObject.put(StringDecoder.decode("", ""), waterGoalState.dailyGoal);
                jSONObject.put(StringDecoder.decode("", ""), waterGoalState.lastUpdate);
                jSONObject.put(StringDecoder.decode("", ""), waterGoalState.selectedIndex);
                JSONArray jSONArray = new JSONArray();
                for (Integer put : waterGoalState.cups) {
                    jSONArray.put((Object) put);
                }
                jSONObject.put(StringDecoder.decode("", ""), (Object) jSONArray);
                jSONObject.put(StringDecoder.decode("", ""), waterGoalState.lastRecordTime);
                jSONObject.put(StringDecoder.decode("", ""), waterGoalState.lastIndexTime);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jSONObject;
        }
    }

    /**
     * These helpers lock on the class; writes use apply(), which updates memory at once and writes
     * to disk in the background.
     */
    private static synchronized void putBoolean2(Context context, String str, boolean z) {
        getPrefs(context).edit().putBoolean(str, z).apply();
    }

    private static synchronized void putString3(Context context, String str, String str2) {
        getPrefs(context).edit().putString(str, str2).apply();
    }

    public static void refreshNotification(Context context) {
        // The unit type is read from NumberFormatter on each call.
        showWaterNotification(context, NumberFormatter.getUnitType(context));
    }

    /**
     * Copies today's cups, goal index and update time into a WaterInfo and sends it with a unit
     * label picked by type, where 0 chooses unit_container. Any failure is printed, not thrown.
     */
    public static void showWaterNotification(Context context, int i) {
        try {
            WaterStore.WaterInfo waterInfo = new WaterStore.WaterInfo();
            WaterGoalState goalState = getInstance().getGoalState(context);
            waterInfo.drinkList.addAll(goalState.cups);
            waterInfo.goalTime = goalState.lastUpdate;
            waterInfo.goalPosition = goalState.dailyGoal;
            waterInfo.unitType = i;
            waterInfo.unitString = context.getString(i == 0 ? R.string.unit_container : R.string.container_2);
            StepUtils.sendWaterUpdate(context, waterInfo);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    // Stores the cup list under its timestamp, replacing the same day's entry or inserting before a later one.
    private void recordHistory(Context context, long j, List<Integer> list) {
        if (this.goal != null && list != null) {
            JSONArray jSONArray = new JSONArray();
            for (Integer put : list) {
                jSONArray.put((Object) put);
            }
            Date date = new Date(j);
            Date date2 = new Date();
            // A timestamp from today is swapped for the current time, so today's key tracks the
            // latest write.
            if (CalendarUtil.isSameDay(date, date2)) {
                j = System.currentTimeMillis();
            }
            // Unparseable history is printed and treated as empty, so the saved history then holds
            // only this entry.
            String historyJson = getHistoryJson(context);
            JSONArray jSONArray2 = new JSONArray();
            try {
                jSONArray2 = new JSONArray(historyJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONArray jSONArray3 = new JSONArray();
            boolean z = false;
            for (int i = 0; i < jSONArray2.length(); i++) {
                try {
                    JSONObject jSONObject = null;
                    JSONObject jSONObject2 = jSONArray2.getJSONObject(i);
                    long parseEntryTime = parseEntryTime(jSONObject2);
                    // Entries are copied in order. An entry on the same day is replaced by the new
                    // entry, and an entry with a later timestamp gets the new entry inserted ahead
                    // of it. E.g. entries for days 1 and 3 plus a write on day 2 give 1, 2, 3.
                    if (CalendarUtil.isSameDay(new Date(j), new Date(parseEntryTime))) {
                        jSONObject = new JSONObject();
                        jSONObject.put("" + j, jSONArray);
                        z = true;
                    } else if (Long.MAX_VALUE != parseEntryTime && j < parseEntryTime) {
                        JSONObject jSONObject3 = new JSONObject();
                        jSONObject3.put("" + j, jSONArray);
                        jSONArray3.put((Object) jSONObject3);
                        z = true;
                    }
                    if (jSONObject != null) {
                        jSONObject2 = jSONObject;
                    }
                    jSONArray3.put((Object) jSONObject2);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            // With no same-day or later entry, the new entry goes at the end.
            if (!z) {
                try {
                    JSONObject jSONObject4 = new JSONObject();
                    jSONObject4.put("" + j, jSONArray);
                    jSONArray3.put((Object) jSONObject4);
                } catch (JSONException e3) {
                    e3.printStackTrace();
                }
            }
            putString3(context, "water_goal_history_save", jSONArray3.toString());
        }
    }

    /**
     * Clears every key synchronously with commit(); the singleton's cached goal is not reset here.
     */
    public static void clearPrefs(Context context) {
        getPrefs(context).edit().clear().commit();
    }

    private static synchronized boolean getBoolean2(Context context, String str, boolean z) {
        return getPrefs(context).getBoolean(str, z);
    }

    /**
     * Created on first use; every caller shares this one instance and its cached goal.
     */
    public static WaterGoalStore getInstance() {
        if (instance == null) {
            instance = new WaterGoalStore();
        }
        return instance;
    }

    /**
     * Reuses the wrapper while the weak reference still holds it. Otherwise it reopens the
     * "user_water" file in private mode through the AppContexts context and wraps it again.
     */
    private static synchronized SharedPreferences getPrefs(Context context) {
        TimestampedPreferences preferencesWrapper;
        if (prefsRef != null) {
            preferencesWrapper = (TimestampedPreferences) prefsRef.get();
        } else {
            preferencesWrapper = null;
        }
        if (preferencesWrapper == null) {
            SharedPreferences sharedPreferences = AppContexts.getDeviceProtectedContext(context, "user_water").getSharedPreferences("user_water", 0);
            preferencesWrapper = new TimestampedPreferences(sharedPreferences);
            prefsRef = new WeakReference<>(preferencesWrapper);
        }
        return preferencesWrapper;
    }

    private static synchronized String getString3(Context context, String str, String str2) {
        return getPrefs(context).getString(str, str2);
    }

    /**
     * The first key is the entry's timestamp; an empty object or a non-numeric key yields
     * Long.MAX_VALUE.
     */
    public static long parseEntryTime(JSONObject jSONObject) {
        try {
            Iterator keys = jSONObject.keys();
            if (keys.hasNext()) {
                return Long.valueOf((String) keys.next()).longValue();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Long.MAX_VALUE;
    }

    /**
     * Truncates to local midnight: fields 11 to 14 are Calendar.HOUR_OF_DAY, MINUTE, SECOND and
     * MILLISECOND.
     */
    private static long startOfDay(long j) {
        Calendar instance2 = Calendar.getInstance();
        instance2.setTimeInMillis(j);
        instance2.set(11, 0);
        instance2.set(12, 0);
        instance2.set(13, 0);
        instance2.set(14, 0);
        return instance2.getTimeInMillis();
    }

    private WaterGoalState getGoalState(Context context) {
        if (this.goal == null) {
            // Loads once from "water_goal_save". Empty or broken JSON leaves goal null, so
            // defaults are built and saved at once.
            String string3 = getString3(context, "water_goal_save", "");
            if (!TextUtils.isEmpty(string3)) {
                try {
                    this.goal = WaterGoalState.fromJson(new JSONObject(string3));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (this.goal == null) {
                WaterGoalState waterGoalState = new WaterGoalState();
                this.goal = waterGoalState;
                this.goal = WaterGoalState.reset(waterGoalState);
                // saveState reads this.goal, so the field must be set before this call.
                saveState(context);
            }
        }
        // A new day starts with an empty cup list.
        if (!CalendarUtil.isSameDay(new Date(this.goal.lastUpdate), new Date())) {
            this.goal.cups.clear();
            this.goal.lastUpdate = System.currentTimeMillis();
            saveState(context);
        }
        return this.goal;
    }

    public void setDailyGoal(Context context, int i) {
        // Each getGoalState call may first roll the day over; lastRecordTime marks when the goal
        // was changed.
        getGoalState(context).dailyGoal = i;
        getGoalState(context).lastRecordTime = System.currentTimeMillis();
        saveState(context);
    }

    public void setReminderConfig(Context context, String str) {
        putString3(context, "watergoal_reminder_config", str);
    }

    public void setReminderOpen(Context context, boolean z) {
        putBoolean2(context, "is_watergoal_reminder_open", z);
    }

    public void setSelectedIndex(Context context, int i) {
        // Clamped to the oz table's bounds, e.g. -2 becomes 0, and an index past the end becomes
        // the last one.
        int i2 = i < 0 ? 0 : i;
        int[] iArr = WaterGoalProgressFragment.ozValues;
        if (i2 >= iArr.length) {
            i2 = iArr.length - 1;
        }
        getGoalState(context).selectedIndex = i2;
        getGoalState(context).lastIndexTime = System.currentTimeMillis();
        saveState(context);
    }

    public void setCupRecords(Context context, JSONArray jSONArray) {
        // A null array or context does nothing. Otherwise today's cups are replaced by the array's
        // ints, skipping non-int items, and then history and state are saved.
        if (jSONArray != null && context != null) {
            getGoalState(context).cups = new ArrayList();
            for (int i = 0; i < jSONArray.length(); i++) {
                try {
                    getGoalState(context).cups.add(Integer.valueOf(jSONArray.getInt(i)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            recordHistory(context, this.goal.lastUpdate, getGoalState(context).cups);
            saveState(context);
        }
    }

    public void setHistory(Context context, String str) {
        putString3(context, "water_goal_history_save", str);
    }

    public void updateCupCount(Context context, int i, int i2) {
        int i3;
        // A negative position changes nothing.
        if (i2 < 0) {
            return;
        }
        // Picking the last cup's position removes that cup; any other position sets the count to
        // position + 1. E.g. with 3 cups, position 2 leaves 2, position 4 gives 5 and position 0
        // leaves 1.
        if (i2 + 1 != getGoalState(context).cups.size()) {
            i3 = i2 + 1;
        } else {
            i3 = i2;
        }
        ArrayList arrayList = new ArrayList();
        int selectedIndexValue = getSelectedIndexValue(context);
        for (int i4 = 0; i4 < i3; i4++) {
            if (i4 >= getGoalState(context).cups.size()) {
                // Added cups take the selected cup index.
                arrayList.add(Integer.valueOf(selectedIndexValue));
            } else {
                arrayList.add(getGoalState(context).cups.get(i4));
            }
        }
        getGoalState(context).cups.clear();
        getGoalState(context).cups.addAll(arrayList);
        recordHistory(context, this.goal.lastUpdate, arrayList);
        saveState(context);
    }

    public void saveState(Context context) {
        // Every state change ends here: the whole state is rewritten as JSON and the notification
        // is refreshed.
        putString3(context, "water_goal_save", WaterGoalState.toJson(this.goal).toString());
        refreshNotification(context);
    }

    public HistoryResult getHistoryForDay(Context context, long j, int i) {
        HistoryResult historyResult;
        // Returns the first history key on the same day as j, as index and volume pairs with their
        // total; type 0 reads the oz table and other types the ml table.
        HistoryResult historyResult2 = new HistoryResult();
        historyResult2.dayMillis = j;
        historyResult2.type = i;
        String string3 = getString3(context, "water_goal_history_save", "");
        JSONArray jSONArray = new JSONArray();
        try {
            // Empty or broken history leaves an empty array, so hasData stays false.
            jSONArray = new JSONArray(string3);
            historyResult = historyResult2;
        } catch (JSONException e) {
            e.printStackTrace();
            historyResult = historyResult2;
        }
        int[] iArr = i == 0 ? WaterGoalProgressFragment.ozValues : WaterGoalProgressFragment.mlValues;
        for (int i2 = 0; i2 < jSONArray.length(); i2++) {
            try {
                JSONObject jSONObject = jSONArray.getJSONObject(i2);
                Iterator keys = jSONObject.keys();
                while (true) {
                    if (keys.hasNext()) {
                        String str = (String) keys.next();
                        // A non-numeric key throws; the catch below then skips the rest of that
                        // entry.
                        long parseLong = Long.parseLong(str);
                        if (CalendarUtil.isSameDay(new Date(j), new Date(parseLong))) {
                            JSONArray jSONArray2 = jSONObject.getJSONArray(str);
                            for (int i3 = 0; i3 < jSONArray2.length(); i3++) {
                                int i4 = jSONArray2.getInt(i3);
                                // Indices outside the table are skipped and add nothing to total.
                                if (i4 >= 0 && i4 < iArr.length) {
                                    int i5 = iArr[i4];
                                    historyResult.cups.add(new CupRecord(i4, i5));
                                    historyResult.total += i5;
                                }
                            }
                            historyResult.hasData = true;
                            return historyResult;
                        }
                    } else {
                        break;
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return historyResult;
    }

    public List<Integer> getCups(Context context) {
        return getGoalState(context).cups;
    }

    public int getVolume(int i, int i2) {
        return calcVolume(i, i2);
    }

    public int getVolumeForGoal(Context context, int i) {
        return getVolume(i, getDailyGoal(context));
    }

    public int getDailyGoal(Context context) {
        return getGoalState(context).dailyGoal;
    }

    public long getLastRecordTime(Context context) {
        return getGoalState(context).lastRecordTime;
    }

    public String getReminderConfig(Context context) {
        return getString3(context, "watergoal_reminder_config", "");
    }

    public int getSelectedIndexValue(Context context) {
        return getGoalState(context).selectedIndex;
    }

    public long getLastIndexTime(Context context) {
        return getGoalState(context).lastIndexTime;
    }

    public int sumVolume(int i, List<Integer> list) {
        int i2 = 0;
        if (list != null) {
            // Each cup must be a valid index into the chosen table, e.g. cups [1, 1] add table[1]
            // twice.
            int[] iArr = i == 0 ? WaterGoalProgressFragment.ozValues : WaterGoalProgressFragment.mlValues;
            for (Integer intValue : list) {
                i2 += iArr[intValue.intValue()];
            }
        }
        return i2;
    }

    public int getTotalVolume(Context context, int i) {
        return sumVolume(i, getInstance().getCups(context));
    }

    // Maps each day's latest entry timestamp to that entry's total volume.
    public HashMap<Long, Float> getHistoryMap(Context context, int i) {
        HashMap<Long, Float> hashMap = new HashMap<>();
        String string3 = getString3(context, "water_goal_history_save", "");
        if (string3 != null && !string3.isEmpty()) {
            JSONArray jSONArray = new JSONArray();
            try {
                jSONArray = new JSONArray(string3);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HashMap hashMap2 = new HashMap();
            HashMap hashMap3 = new HashMap();
            int[] iArr = i == 0 ? WaterGoalProgressFragment.ozValues : WaterGoalProgressFragment.mlValues;
            for (int i2 = 0; i2 < jSONArray.length(); i2++) {
                try {
                    JSONObject jSONObject = jSONArray.getJSONObject(i2);
                    Iterator keys = jSONObject.keys();
                    while (keys.hasNext()) {
                        String str = (String) keys.next();
                        try {
                            long parseLong = Long.parseLong(str);
                            long startOfDay = startOfDay(parseLong);
                            try {
                                JSONArray jSONArray2 = jSONObject.getJSONArray(str);
                                int i3 = 0;
                                for (int i4 = 0; i4 < jSONArray2.length(); i4++) {
                                    // Non-int or out-of-range values count as 0, and an entry
                                    // totaling 0 is left out entirely.
                                    int optInt = jSONArray2.optInt(i4, -1);
                                    if (optInt >= 0 && optInt < iArr.length) {
                                        i3 += iArr[optInt];
                                    }
                                }
                                if (i3 > 0) {
                                    Long l = (Long) hashMap2.get(Long.valueOf(startOfDay));
                                    // For each day the entry with the latest timestamp wins, with
                                    // ties going to the later one in the array. E.g. keys at 08:00
                                    // (total 500) and 20:00 (total 300) on one day give a single
                                    // pair, 20:00 to 300.
                                    if (l == null || parseLong >= l.longValue()) {
                                        hashMap2.put(Long.valueOf(startOfDay), Long.valueOf(parseLong));
                                        hashMap3.put(Long.valueOf(startOfDay), Float.valueOf((float) i3));
                                    }
                                }
                            } catch (Throwable th) {
                            }
                        } catch (Throwable th2) {
                        }
                    }
                } catch (Throwable th3) {
                }
            }
            // Re-keys each day from its midnight to the winning entry's own timestamp.
            for (Long l2 : (Set<Long>) hashMap2.keySet()) {
                Long l3 = (Long) hashMap2.get(l2);
                Float f = (Float) hashMap3.get(l2);
                if (!(l3 == null || f == null)) {
                    hashMap.put(l3, f);
                }
            }
        }
        return hashMap;
    }

    public String getHistoryJson(Context context) {
        return getString3(context, "water_goal_history_save", "");
    }

    public int calcVolume(int i, int i2) {
        // Type 0 gives 250 per goal step above 1000, and other types give 8 per step above 32,
        // e.g. index 4 gives 2000 or 64.
        return i == 0 ? (i2 * 250) + 1000 : (i2 * 8) + 32;
    }

    public boolean isReminderEnabled(Context context) {
        // True only when the stored flag is set and PermissionHelper reports that alarms can be
        // scheduled.
        return getBoolean2(context, "is_watergoal_reminder_open", false) && PermissionHelper.canScheduleAlarms(context);
    }
}
