/*
 * Stores one JSON object as a string under a single key in a device-protected SharedPreferences
 * file, reached through the application context. The preferences wrapper is cached behind a weak
 * reference and rebuilt on demand, so load, save and clear may share or recreate it.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.common.TimestampedPreferences;
import app.util2.StringDecoder;

import running.tracker.gps.map.base.BaseApplication;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonPrefs {

    private static final String dataKey = StringDecoder.decode("", "");
    private static final String prefsName = StringDecoder.decode("", "");

    private static SharedPreferences prefs(Context context) {
        Reference<TimestampedPreferences> ref =
                JsonPrefs.prefsRef != null ? JsonPrefs.prefsRef : null;
        TimestampedPreferences prefs = ref != null ?
                ref.get() : null;
        // The cached wrapper may have been collected; a fresh one is built and cached again.
        if (prefs == null) {
            Context deCtx = AppContexts.getDeviceProtectedContext(context, prefsName);
            SharedPreferences sp = deCtx.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            prefs = new TimestampedPreferences(sp);
            JsonPrefs.prefsRef = new WeakReference<>(prefs);
        }
        return prefs;
    }

    private static WeakReference<TimestampedPreferences> prefsRef = null;

    public static void clear() {
        // commit writes synchronously, unlike apply in save; the stored empty string later fails
        // to parse in load, which then returns an empty object.
        prefs(BaseApplication.instance).edit()
                .putString(dataKey, "")
                .commit();
    }

    public static JSONObject load() {
        String jsonStr = prefs(BaseApplication.instance).getString(dataKey, "");
        JSONObject data = null;
        try {
            data = new JSONObject(jsonStr);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        return data != null ? data : new JSONObject();
    }

    public static void save(JSONObject data) {
        if (data == null) {
            // A null argument persists as an empty object, {}.
            data = new JSONObject();
        }
        prefs(BaseApplication.instance).edit()
                .putString(dataKey, data.toString())
                .apply();
    }
}
