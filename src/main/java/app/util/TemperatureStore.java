/*
 * Keeps a dated history of float readings as a JSON array in SharedPreferences, one entry per
 * calendar day, where each entry is an object mapping a millisecond timestamp string to a value
 * string. Writes go through saveReadingAt, which converts unit 1 input with UnitConverter.lbToKg,
 * rounds it to three decimals and merges it by day in timestamp order. getHistory and getLatest
 * convert stored values back with kgToLb for unit 1. When nothing is stored, getLatest saves a
 * default and returns it, so reads can create the first entry. The preferences object is cached
 * behind a WeakReference and wrapped in TimestampedPreferences.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.media.UnitConverter;
import app.common.TimestampedPreferences;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TemperatureStore {

    private static final String prefsName = app.util2.StringDecoder.decode("",
            "");
    private static final String dataKey = app.util2.StringDecoder.decode("",
            "");
    public static final String defaultKey = app.util2.StringDecoder.decode("",
            "");

    /**
     * Weak cache of the preferences wrapper; prefs rebuilds it after it has been collected.
     */
    private static WeakReference<TimestampedPreferences> prefsRef = null;

    public static void saveForUnit(Context context, float inputValue) {
        int unit = NumberFormatter.getUnitType(context);
        saveReading(context, unit, inputValue);
    }

    public static void saveReading(Context context, int unit, float inputValue) {
        long timestamp = System.currentTimeMillis();
        saveReadingAt(context, unit, timestamp, inputValue);
    }

    public static void saveReadingAt(Context context, int unit, long timestampMillis, float inputValue) {
        float floatValue = inputValue;
        // Unit 1 input is converted with lbToKg so that stored values share one unit; other units
        // are stored as given.
        if (unit == 1) {
            floatValue = UnitConverter.lbToKg(floatValue);
        }
        // Rounded HALF_UP to three places, so 70.12351 is stored as 70.124.
        BigDecimal bigDecimal = new BigDecimal(floatValue);
        bigDecimal = bigDecimal.setScale(3, RoundingMode.HALF_UP);
        float finalValue = bigDecimal.floatValue();
        JSONArray jsonArray = loadArray(context);
        JSONArray newArray = new JSONArray();
        boolean updated = false;
        // Walks the stored list in order, copying each object into newArray, and places the new
        // reading once; sorted input therefore stays sorted. Example: with days 1 and 3 stored, a
        // day-2 reading is inserted between them, while a day-3 reading overwrites day 3's value.
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject obj = jsonArray.getJSONObject(i);

                // Replace the same-day entry, or insert before the first later entry
                if (!updated) {
                    Iterator<String> it = obj.keys();
                    while (true) {
                        if (!it.hasNext()) break;
                        String key = it.next();
                        try {
                            long existingMillis = Long.valueOf(key);
                            Date existingDate = new Date(existingMillis);
                            Date newDate = new Date(timestampMillis);
                            if (CalendarUtil.isSameDay(newDate, existingDate)) {
                                // On the same calendar day, the old timestamp key is kept and only
                                // its value is replaced.
                                obj.put(key, "" + finalValue);
                                updated = true;
                            } else if (timestampMillis < existingMillis) {
                                JSONObject newObj = new JSONObject();
                                newObj.put("" + timestampMillis, "" + finalValue);
                                // The new object goes ahead of obj, which is still appended below.
                                newArray.put(newObj);
                                updated = true;
                            }
                        } catch (Exception e) {
                            // A key that is not a number is skipped, and its object is copied over
                            // unchanged.
                            e.printStackTrace();
                        }
                    }
                }
                newArray.put(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // With no same-day or later entry, the reading is appended at the end; this also covers an
        // empty store.
        if (!updated) {
            try {
                JSONObject newObj = new JSONObject();
                newObj.put("" + timestampMillis, "" + finalValue);
                newArray.put(newObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String jsonStr = newArray.toString();
        // The whole array is rewritten each time, and apply makes the write asynchronous.
        putString2(context, dataKey, jsonStr);
    }

    /**
     * Clears every key in this preferences file, not only the history, and commits synchronously.
     */
    public static void clear2(Context context) {
        SharedPreferences prefs = prefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.commit();
    }

    public static float getMonthlyChange(Context context) {
        return getChangeOverDays(context, 30);
    }

    public static float getCurrent(Context context) {
        return getLatest(context, true);
    }

    /**
     * Treats the last array element as the newest reading. With an empty store, it saves the
     * default through saveForUnit and returns it unconverted, already in the display unit,
     * whatever convert is. If the last element is malformed, it returns 70, converted with kgToLb
     * for unit 1 when convert is set.
     */
    public static float getLatest(Context context, boolean convert) {
        JSONArray array = loadArray(context);
        if (array.length() <= 0) {
            float def = getDefault(context);
            saveForUnit(context, def);
            return def;
        }
        try {
            JSONObject obj = array.getJSONObject(array.length() - 1);
            Iterator<String> keys = obj.keys();
            if (keys.hasNext()) {
                String key = keys.next();
                String val = obj.getString(key);
                float fValue = Float.valueOf(val);
                if (convert) {
                    int unit = NumberFormatter.getUnitType(context);
                    if (unit == 1) {
                        fValue = UnitConverter.kgToLb(fValue);
                    }
                }
                return fValue;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        float fallback = 70.0f;
        if (convert && NumberFormatter.getUnitType(context) == 1) {
            fallback = UnitConverter.kgToLb(fallback);
        }
        return fallback;
    }

    /**
     * Compares the newest reading before the todayStart boundary with the first reading at or
     * after a second day boundary moved back by the given number of days. Entries at or after
     * todayStart are skipped, and the last remaining entry is taken as latest. The difference is
     * in display units and rounded to two decimals, so 71.456 minus 70.0 gives 1.46. The result is
     * 0 with fewer than two entries or when no past entry qualifies.
     */
    public static float getChangeOverDays(Context context, int days) {
        Calendar cal = CalendarUtil.newCalendar();
        long todayStart = CalendarUtil.getDayBoundaryMillis(cal.getTime(), false);
        Date todayDate = new Date(CalendarUtil.getDayBoundaryMillis(cal.getTime(), true));
        cal.setTime(todayDate);
        cal.add(Calendar.DAY_OF_YEAR, -days);
        List<Entry> entries = getHistory(context);
        // getHistory never returns null, and an empty store yields one synthetic entry, so this
        // returns 0 in that case.
        if (entries == null || entries.size() < 2) {
            return 0.0f;
        }
        List<Entry> filtered = new ArrayList<>();
        boolean foundPast = false;
        float pastValue = -1.0f;
        for (Entry entry : entries) {
            if (entry.timestamp >= todayStart) continue;
            if (!foundPast && (CalendarUtil.isSameDay(new Date(entry.timestamp), cal.getTime()) || entry.timestamp > cal.getTimeInMillis())) {
                pastValue = entry.value;
                foundPast = true;
            }
            filtered.add(entry);
        }
        if (pastValue == -1.0f) {
            return 0.0f;
        }
        float latest = filtered.get(filtered.size() - 1).value;
        float diff = latest - pastValue;
        BigDecimal bd = new BigDecimal(diff);
        bd = bd.setScale(2, RoundingMode.HALF_UP);
        return bd.floatValue();
    }

    /**
     * Falls back to 70, or to 70 converted with kgToLb for any unit other than 0, when the stored
     * setting is missing or negative; the result is then rounded to a tenth.
     */
    private static float getDefault(Context context) {
        String unitKey = app.util2.StringDecoder.decode("",
                "");
        float def = -1.0f;
        def = SettingsStore.getFloat(context, unitKey, def);
        if (def < 0.0f) {
            int unit = NumberFormatter.getUnitType(context);
            if (unit == 0) {
                def = 70.0f;
            } else {
                def = UnitConverter.kgToLb(70.0f);
            }
        }
        def = UnitConverter.roundToTenth(def);
        return def;
    }

    /**
     * Synchronized so that concurrent callers share one wrapper. The file is opened through
     * AppContexts.getDeviceProtectedContext in mode 0, which is MODE_PRIVATE.
     */
    private static synchronized SharedPreferences prefs(Context context) {
        TimestampedPreferences wrapper = null;
        if (prefsRef != null) {
            wrapper = prefsRef.get();
        }
        if (wrapper == null) {
            SharedPreferences targetPrefs = AppContexts.getDeviceProtectedContext(context, prefsName).getSharedPreferences(prefsName, 0);
            wrapper = new TimestampedPreferences(targetPrefs);
            prefsRef = new WeakReference<>(wrapper);
        }
        return wrapper;
    }

    private static synchronized String getString2(Context context, String key, String defaultValue) {
        SharedPreferences prefs = prefs(context);
        return prefs.getString(key, defaultValue);
    }

    /**
     * Returns the first entry on the same calendar day as date, in display units; with no match it
     * returns getCurrent, which may save a default entry.
     */
    public static float getValueOn(Context context, Date date) {
        List<Entry> entries = getHistory(context);
        for (Entry entry : entries) {
            Date entryDate = new Date(entry.timestamp);
            if (CalendarUtil.isSameDay(entryDate, date)) {
                return entry.value;
            }
        }
        return getCurrent(context);
    }

    /**
     * Values are converted with kgToLb for unit 1, so callers get display units, and keys or
     * values that fail to parse are skipped. An empty store returns one entry stamped now with
     * getCurrent's value, and that call saves the default as a side effect.
     */
    public static List<Entry> getHistory(Context context) {
        List<Entry> list = new ArrayList<>();
        JSONArray array = loadArray(context);
        if (array.length() <= 0) {
            float current = getCurrent(context);
            Entry entry = new Entry(System.currentTimeMillis(), current);
            list.add(entry);
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject obj = array.getJSONObject(i);
                Iterator<String> keys = obj.keys();
                while (true) {
                    if (!keys.hasNext()) break;
                    String key = keys.next();
                    try {
                        String value = obj.getString(key);
                        float fValue = Float.valueOf(value);
                        int unit = NumberFormatter.getUnitType(context);
                        if (unit == 1) {
                            fValue = UnitConverter.kgToLb(fValue);
                        }
                        long timestamp = Long.valueOf(key);
                        Entry entry = new Entry(timestamp, fValue);
                        list.add(entry);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    public static String getJson(Context context) {
        JSONArray array = loadArray(context);
        String json = array.toString();
        return json;
    }

    /**
     * Missing or corrupt data yields an empty array, which callers treat as no history.
     */
    private static JSONArray loadArray(Context context) {
        String jsonStr = getString2(context, dataKey, "");
        JSONArray array = new JSONArray();
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                array = new JSONArray(jsonStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array;
    }

    private static synchronized void putString2(Context context, String key, String value) {
        SharedPreferences prefs = prefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value).apply();
    }

    /**
     * Replaces the stored history as a whole without validating it; malformed JSON later reads
     * back as an empty array.
     */
    public static void saveJson(Context context, String json) {
        putString2(context, dataKey, json);
    }

    /**
     * One reading with its millisecond timestamp; getHistory fills it in display units.
     */
    public static class Entry {
        public long timestamp;
        public float value;

        public Entry(long timestamp, float value) {
            this.timestamp = timestamp;
            this.value = value;
        }

        @Override
        public String toString() {
            String decoded = app.util2.StringDecoder.decode("",
                    "");
            String s = decoded + value + app.util2.StringDecoder.decode("",
                    "") + timestamp;
            return s;
        }
    }
}
