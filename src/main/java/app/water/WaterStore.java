/*
 * Persists a single WaterInfo record as JSON under one key in shared preferences moved to
 * device-protected storage, and keeps a static in-memory copy. getWaterInfo parses the record on
 * first use, and creates and saves a default when nothing valid is stored. On every call it also
 * clears the drink list when the goal timestamp falls on a different day than now, and saves that
 * reset. saveWaterInfo replaces the cached copy and writes it in the background. The preferences
 * wrapper is held weakly and rebuilt once it has been collected.
 */
package app.water;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.common.TimestampedPreferences;
import app.pedometer.DateUtils;

public class WaterStore {
    /**
     * Shared by all callers, and getWaterInfo returns this same object, so a caller's edits change
     * the cache even before they are saved.
     */
    private static WaterInfo cachedInfo;
    private static WeakReference<TimestampedPreferences> prefsRef;

    public static synchronized void clearAll(Context ctx) {
        SharedPreferences storage = getPrefs(ctx);
        // commit writes synchronously, unlike apply in putString7, so the clear is on disk before
        // the cache is dropped.
        storage.edit().clear().commit();
        cachedInfo = null;
    }

    private static Context ensureDeviceProtected(Context ctx, String prefName) {
        if (!ctx.isDeviceProtectedStorage()) {
            Context deviceProtectedContext = ctx.createDeviceProtectedStorageContext();
            // Migrate existing preferences to new device protected storage area, which is
            // available during Direct Boot.
            boolean moved = deviceProtectedContext.moveSharedPreferencesFrom(ctx, prefName);
            // After a failed move the device-protected context is still returned, so preferences
            // left in the old area are not read from then on.
            if (!moved) {
                Log.w("XmlData", "Failed to migrate shared preferences.");
            }
            return deviceProtectedContext;
        }
        return ctx;
    }

    private static synchronized SharedPreferences getPrefs(Context ctx) {
        TimestampedPreferences ret = prefsRef != null ? prefsRef.get() : null;
        if (ret == null) {
            String prefName = "steplib_water_config";
            // Migration is attempted only when no live wrapper is held, meaning on first use or
            // after the weak reference has been cleared.
            ctx = ensureDeviceProtected(ctx, prefName);
            SharedPreferences pref = ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE);
            ret = new TimestampedPreferences(pref);
            prefsRef = new WeakReference<>(ret);
        }
        return ret;
    }

    private static synchronized String getString7(Context ctx, String key, String defaultValue) {
        SharedPreferences pref = getPrefs(ctx);
        return pref.getString(key, defaultValue);
    }

    public static synchronized WaterInfo getWaterInfo(Context ctx) {
        if (cachedInfo == null) {
            String json = getString7(ctx, "water_info", "");
            if (!TextUtils.isEmpty(json)) {
                try {
                    cachedInfo = WaterInfo.fromJson(new JSONObject(json));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (cachedInfo == null) {
                cachedInfo = new WaterInfo();
                saveWaterInfo(ctx, cachedInfo);
            }
        }
        if (cachedInfo != null) {
            // Day rollover: if goalTime falls yesterday, the drink list is emptied and goalTime is
            // set to now, while the goal position and unit settings are kept.
            if (!DateUtils.isSameDay(new Date(cachedInfo.goalTime), new Date())) {
                cachedInfo.drinkList.clear();
                cachedInfo.goalTime = System.currentTimeMillis();
                saveWaterInfo(ctx, cachedInfo);
            }
        }

        return cachedInfo;
    }

    public static void saveWaterInfo(Context ctx, WaterInfo nowInfo) {
        // Ignores a null context or info. Otherwise the given object becomes the cache, so later
        // getWaterInfo calls return it without reading storage again.
        if (ctx == null || nowInfo == null) {
            return;
        }
        cachedInfo = nowInfo;
        WaterStore.putString7(ctx, "water_info", WaterInfo.toJson(nowInfo).toString());
    }

    private static synchronized void putString7(Context ctx, String key, String value) {
        SharedPreferences pref = getPrefs(ctx);
        // apply queues the write in the background and reports no failure to the caller.
        pref.edit().putString(key, value).apply();
    }

    public static class WaterInfo implements Serializable{
        public ArrayList<Integer> drinkList = new ArrayList<>();
        public long goalTime = System.currentTimeMillis();
        public int goalPosition = 4;
        public int unitType = 1;
        public String unitString = "";

        public static WaterInfo fromJson(JSONObject json) throws JSONException {
            WaterInfo waterInfo = new WaterInfo();
            if (json != null) {
                // Every key is required, because getJSONArray, getInt, getLong and getString throw
                // JSONException when a key is absent, and that fails the whole parse.
                JSONArray list = json.getJSONArray("drinkList");
                for (int i = 0; i < list.length(); i++) {
                    waterInfo.drinkList.add(list.getInt(i));
                }
                waterInfo.goalPosition = json.getInt("todayGoalPosition");
                waterInfo.goalTime = json.getLong("goalTime");
                waterInfo.unitType = json.getInt("unitType");
                waterInfo.unitString = json.getString("unitString");
            }
            return waterInfo;
        }

        public static JSONObject toJson(WaterInfo waterInfo) {
            JSONObject jsonObject = new JSONObject();
            if (waterInfo != null) {
                try {
                    // Key names must match those read in fromJson, and goalPosition is stored
                    // under "todayGoalPosition".
                    jsonObject.put("todayGoalPosition", waterInfo.goalPosition);
                    jsonObject.put("goalTime", waterInfo.goalTime);
                    jsonObject.put("unitType", waterInfo.unitType);
                    jsonObject.put("unitString", waterInfo.unitString);

                    JSONArray jsonArray = new JSONArray();
                    for (Integer s : waterInfo.drinkList) {
                        jsonArray.put(s);
                    }
                    jsonObject.put("drinkList", jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return jsonObject;
        }
    }
}
