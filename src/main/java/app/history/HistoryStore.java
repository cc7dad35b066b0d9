/*
 * Keeps a JSON history that maps a plan type, week and day key to a completion time, and saves it
 * as a string in a private preferences file through PrefsCache. Writes go through store, which
 * also reports the completion to PlanHistoryBridge. loadHistory asks that bridge for the current
 * history and falls back to the last saved string if the bridge throws. refreshPoints and
 * refreshPointsFromMap copy completion state from PlanCompletionStore into each PlanDay's enabled
 * flag. A static timestamp map guarded by cacheLock is patched only while cacheReady is true, and
 * calls that replace the whole history clear that flag instead.
 */
package app.history;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.lorlavel.Logger;
import app.common.TimestampedPreferences;
import app.plan.PlanCompletionStore;
import app.util.AppContexts;
import app.util2.StringDecoder;
import plan.PlanDay;
import plan.WorkoutPlanVo;
import running.tracker.gps.map.plan.history.PlanHistoryBridge;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HistoryStore  {

    /**
     * Mirror of history keys to timestamps; store and removeEntries touch it only inside cacheLock
     * and only while cacheReady is set.
     */
    private static final Map<String, Long> timestampCache = new HashMap<>();

    /**
     * False means the map may be stale; a forced loadHistory and a changed mergeHistory reset it
     * after replacing the stored history.
     */
    private static boolean cacheReady = false;

    private static final Object cacheLock = new Object();

    /**
     * Records the current time with status 0 for the given plan type, week and day.
     */
    public static void storeNow(Context ctx, int planType, int week, int day) {
        store(ctx, planType, week, day, System.currentTimeMillis(), 0);
    }

    public static void refreshPoints(Context context) {
        if (context == null) {
            return;
        }
        // Plans with sub-plans are handled through their sub-plans only: each sub-plan's own level
        // is passed as the plan type, and the continue skips the parent's own day list.
        List<WorkoutPlanVo> plans = ItemListCache.getItems(context);
        Logger.logError(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        for (WorkoutPlanVo plan : plans) {
            int planType = plan.getLevel();
            if (plan.getSubPlans() != null && !plan.getSubPlans().isEmpty()) {
                for (WorkoutPlanVo subPlan : plan.getSubPlans()) {
                    List<PlanDay> days = subPlan.getPlan();
                    if (days != null) {
                        for (PlanDay day : days) {
                            boolean completed = PlanCompletionStore.instance.isCompleted(
                                    context,
                                    subPlan.getLevel(),
                                    day.getWeek(),
                                    day.getDay());
                            // enabled is reused to mean completed, and
                            // PlanUtils.firstIncompleteIndex reads it to find the next open day.
                            day.enabled = completed;
                        }
                    }
                }
                continue;
            }
            // Plans without sub-plans use their own level as the plan type, and a null day list is
            // skipped.
            List<PlanDay> planDays = plan.getPlan();
            if (planDays != null) {
                for (PlanDay day : planDays) {
                    boolean completed = PlanCompletionStore.instance.isCompleted(
                            context,
                            planType,
                            day.getWeek(),
                            day.getDay());
                    day.enabled = completed;
                }
            }
        }
        Logger.logError(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
    }

    public static void refreshPointsFromMap(Context context, Map<Integer, ArrayList<PlanDay>> planMap) {
        if (context == null) {
            return;
        }
        if (planMap == null) {
            return;
        }
        Logger.logError(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        // Each map key is used directly as the plan type; every value list is iterated without a
        // null check, so the map must not hold null lists.
        for (Map.Entry<Integer, ArrayList<PlanDay>> entry : planMap.entrySet()) {
            int key = entry.getKey();
            ArrayList<PlanDay> days = entry.getValue();
            for (PlanDay day : days) {
                boolean completed = PlanCompletionStore.instance.isCompleted(
                        context,
                        key,
                        day.getWeek(),
                        day.getDay());
                day.enabled = completed;
            }
        }
        Logger.logError(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
    }

    /**
     * Joins the three numbers in order with decoded separators, e.g. makeKey(2, 3, 4) puts 2, then
     * 3, then 4; removeEntries relies on the plan type coming first in this layout.
     */
    public static String makeKey(int planType, int week, int day) {
        return planType + StringDecoder.decode("", "") + week + StringDecoder.decode("", "") + day;
    }

    public static JSONObject loadHistory(Context ctx, boolean forceRefresh) {
        try {
            // The bridge supplies the current history; if it throws, the catch below falls back to
            // the copy last written to preferences.
            JSONObject json = PlanHistoryBridge.buildConfigJsonSync(ctx);
            // A forced refresh saves the fresh JSON and sets a boolean marker, then invalidates
            // the timestamp map because any key may have changed.
            if (forceRefresh) {
                PrefsCache.putString(ctx, StringDecoder.decode("", ""), json.toString());
                PrefsCache.putBoolean(ctx, StringDecoder.decode("", ""), true);
                synchronized (cacheLock) {
                    cacheReady = false;
                }
            }
            return json;
        } catch (Exception e) {
            e.printStackTrace();
            // An empty stored string gives an empty object, and so does unparsable text, so
            // callers never see an exception from this path.
            String cached = PrefsCache.getString(ctx, StringDecoder.decode("", ""), "");
            try {
                if (android.text.TextUtils.isEmpty(cached)) {
                    return new JSONObject();
                } else {
                    return new JSONObject(cached);
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
                return new JSONObject();
            }
        }
    }

    public static void mergeHistory(Context ctx, JSONObject history) {
        if (history == null) {
            return;
        }
        if (ctx == null) {
            return;
        }
        // Incoming keys are added only if absent, so local timestamps win when both sides hold the
        // same key; nothing is written when no key was added.
        JSONObject childHistory = loadHistory(ctx, true);
        boolean changed = false;
        Iterator<String> iter = history.keys();
        while (iter.hasNext()) {
            String key = iter.next();
            try {
                if (!childHistory.has(key)) {
                    Object val = history.get(key);
                    childHistory.put(key, val);
                    changed = true;
                }
            } catch (JSONException jex) {
                jex.printStackTrace();
            }
        }
        if (changed) {
            PrefsCache.putString(ctx, StringDecoder.decode("", ""), childHistory.toString());
            synchronized (cacheLock) {
                cacheReady = false;
            }
        }
    }

    public static void removeEntries(Context ctx, int planType) {
        // Rebuilds the history without the keys that begin with the plan type and its separator,
        // while empty keys are always kept; the stored string is rewritten even when nothing
        // matched.
        JSONObject history = loadHistory(ctx, true);
        Iterator<String> iter = history.keys();
        JSONObject newRoot = new JSONObject();
        List<String> removedKeys = new ArrayList<>();
        while (iter.hasNext()) {
            String key = iter.next();
            if (!TextUtils.isEmpty(key)) {
                String prefix = planType + StringDecoder.decode("", "");
                if (key.indexOf(prefix) == 0) {
                    removedKeys.add(key);
                    continue;
                }
            }
            try {
                Object val = history.get(key);
                newRoot.put(key, val);
            } catch (JSONException jex) {
                jex.printStackTrace();
            }
        }
        PrefsCache.putString(ctx, StringDecoder.decode("", ""), newRoot.toString());
        // Removed keys are dropped from the timestamp map only while it is valid; a stale map is
        // left as it is.
        synchronized (cacheLock) {
            if (cacheReady) {
                for (String key2 : removedKeys) {
                    timestampCache.remove(key2);
                }
            }
        }
    }

    private static void store(Context ctx, int planType, int week, int day, long timestamp, int status) {
        String key = makeKey(planType, week, day);
        // Loads without forcing a refresh, so the bridge result is not written to preferences
        // before the new key is added.
        JSONObject history = loadHistory(ctx, false);
        try {
            history.put(key, timestamp);
            PrefsCache.putString(ctx, StringDecoder.decode("", ""), history.toString());
            synchronized (cacheLock) {
                if (cacheReady) {
                    timestampCache.put(key, timestamp);
                }
            }
        } catch (JSONException jex) {
            jex.printStackTrace();
        }
        try {
            // The bridge is notified even if the local JSON update failed, and any exception it
            // throws is ignored so the local write stands.
            PlanHistoryBridge.markCompleted(ctx, planType, week, day, timestamp, status);
        } catch (Exception e) {
        }
    }

    /**
     * Synchronized wrapper over one preferences file; every access goes through getPrefs, so the
     * file is opened lazily.
     */
    public static class PrefsCache {

        private static final String prefsName = StringDecoder.decode("", "");

        /**
         * Public key names for stored values; their text comes from StringDecoder.
         */
        public static final String keyFirst = StringDecoder.decode("", "");

        public static final String keySecond = StringDecoder.decode("", "");

        public static final String keyThird = StringDecoder.decode("", "");

        /**
         * Cleared by the garbage collector once no caller still holds the wrapper, after which
         * getPrefs reopens the file.
         */
        private static WeakReference<TimestampedPreferences> prefsRef = null;

        public static void clearPrefs(Context ctx) {
            // Unlike the other accessors this is not synchronized, and it uses commit, so it
            // blocks until the cleared file is written.
            getPrefs(ctx).edit().clear().commit();
        }

        public static synchronized boolean getBoolean(Context ctx, String key, boolean fallback) {
            return getPrefs(ctx).getBoolean(key, fallback);
        }

        public static synchronized long getLong(Context ctx, String key, long fallback) {
            return getPrefs(ctx).getLong(key, fallback);
        }

        // The wrapper is held weakly and rebuilt once it has been collected.
        private static synchronized SharedPreferences getPrefs(Context ctx) {
            // Only the Context of the call that creates the wrapper matters; contexts passed later
            // are ignored while the wrapper is alive.
            TimestampedPreferences prefsWrapper = prefsRef != null ? prefsRef.get() : null;
            if (prefsWrapper == null) {
                String name = prefsName;
                // The file is opened through the context returned by
                // AppContexts.getDeviceProtectedContext, in private mode 0.
                Context deviceProtectedContext = AppContexts.getDeviceProtectedContext(ctx, name);
                SharedPreferences rawPrefs = deviceProtectedContext
                        .getSharedPreferences(name, 0);
                prefsWrapper = new TimestampedPreferences(rawPrefs);
                prefsRef = new WeakReference<>(prefsWrapper);
            }
            return prefsWrapper;
        }

        public static synchronized String getString(Context ctx, String key, String fallback) {
            return getPrefs(ctx).getString(key, fallback);
        }

        public static synchronized void putBoolean(Context ctx, String key, boolean value) {
            // apply writes to disk asynchronously, but the new value is visible to readers in this
            // process at once.
            getPrefs(ctx).edit().putBoolean(key, value).apply();
        }

        public static synchronized void putString(Context ctx, String key, String value) {
            getPrefs(ctx).edit().putString(key, value).apply();
        }
    }
}
