/*
 * Keeps map route metadata as one JSON document in a private shared-preferences file and hands out
 * sequential numbers for integer keys. saveRoute loads the document and lets findOrAddRoute reuse
 * the key of a stored route whose zoom and bounds are close enough, judged by isSimilarRoute with
 * intersectBounds and computeBoundsArea. Otherwise it adds a route under an incremented counter,
 * then writes the document back. Route names come from the routes object; when a name is missing,
 * a label made of a string resource plus a number from getOrCreateId is returned. getOrCreateId
 * keeps its key-to-number map in a lazily loaded static cache that is also persisted as JSON.
 */
package app.route.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.maps.android.SphericalUtil;
import app.common.TimestampedPreferences;
import app.util.MapBoundsUtil;
import app.util.AppContexts;
import app.util2.StringDecoder;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import running.tracker.gps.map.R;

public class RouteMapCache {

    private static final String scaleKey = StringDecoder.decode("", "");

    private static final String titleKey = StringDecoder.decode("", "");

    private static final String boundsKey = StringDecoder.decode("", "");

    private static final String nameKey = StringDecoder.decode("", "");

    /**
     * In-memory copy of the persisted key-to-number map; null until the first getOrCreateId call
     * loads it.
     */
    private static Map<Integer, Integer> idCache;

    private static final String counterKey = StringDecoder.decode("", "");

    private static final String routesKey = StringDecoder.decode("", "");

    /**
     * Highest number handed out so far; the next new key receives maxId + 1.
     */
    private static int maxId = 0;
    /**
     * Static access to the preferences file used by every method above; each accessor is
     * synchronized on this class.
     */
    public static class PreferenceStore {
        private static final String prefsFileName = StringDecoder.decode("", "");
        public static final String cacheKey = StringDecoder.decode("", "");
        public static final String cacheDataKey = StringDecoder.decode("", "");
        /**
         * Weakly held, so the wrapper may be collected when unused and is rebuilt on the next
         * getPrefs call.
         */
        private static WeakReference<TimestampedPreferences> prefsRef = null;

        public static void clearAll(Context context) {
            // commit writes synchronously, unlike putString5, which uses apply.
            getPrefs(context).edit().clear().commit();
        }

        private static synchronized SharedPreferences getPrefs(Context context) {
            TimestampedPreferences prefs = prefsRef != null ? (TimestampedPreferences) prefsRef.get() : null;
            if (prefs == null) {
                prefs = new TimestampedPreferences(AppContexts.getDeviceProtectedContext(context, prefsFileName).getSharedPreferences(prefsFileName, Context.MODE_PRIVATE));
                prefsRef = new WeakReference<>(prefs);
            }

            return prefs;
        }

        public static synchronized String getString5(Context context, final String key, final String defaultValue) {
            return getPrefs(context).getString(key, defaultValue);
        }

        public static synchronized void putString5(Context context, final String key, final String v) {
            getPrefs(context).edit().putString(key, v).apply();
        }
    }

    public RouteMapCache() {
    }

    /**
     * Builds a closed ring of the four corners, repeating the first at the end, and lets
     * SphericalUtil compute its area in square metres on the Earth's sphere.
     */
    private static double computeBoundsArea(LatLngBounds bounds) {
        List<LatLng> p = new ArrayList<>();
        p.add(bounds.northeast);
        p.add(new LatLng(bounds.northeast.latitude, bounds.southwest.longitude));
        p.add(bounds.southwest);
        p.add(new LatLng(bounds.southwest.latitude, bounds.northeast.longitude));
        p.add(bounds.northeast);
        return SphericalUtil.computeArea(p);
    }

    /**
     * Synchronized on the class so loading the cache and incrementing maxId cannot interleave
     * between threads.
     */
    public synchronized static int getOrCreateId(Context ctx, int fileStart) {
        if (idCache == null) {
            idCache = new ConcurrentHashMap<>();
            maxId = 0;
            JSONObject jObj = new JSONObject();
            try {
                // An empty stored string makes the JSONObject constructor throw, which leaves the
                // empty object and an empty map.
                jObj = new JSONObject(PreferenceStore.getString5(ctx, StringDecoder.decode("", ""), ""));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Iterator<String> keys = jObj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    int id = jObj.getInt(key);
                    if (id > maxId) {
                        maxId = id;
                    }
                    // Entries whose key is not an integer or whose value is not a number are
                    // logged and skipped.
                    idCache.put(Integer.valueOf(key), id);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
        if (idCache.containsKey(fileStart)) {
            return ((Integer) idCache.get(fileStart)).intValue();
        }
        // For a stored map of 5 to 1 and 9 to 2, an unseen key 12 gets 3. The whole map is then
        // rewritten, not just the new entry.
        maxId++;
        idCache.put(fileStart, maxId);
        try {
            JSONObject jObj2 = new JSONObject();
            for (Map.Entry entry : idCache.entrySet()) {
                jObj2.put(entry.getKey() + "", entry.getValue());
            }
            PreferenceStore.putString5(ctx, StringDecoder.decode("", ""), jObj2.toString());
        } catch (JSONException e3) {
            e3.printStackTrace();
        }
        return maxId;
    }

    public static JSONObject getRoutesJson(Context context) {
        // loadCache parses a fresh object on each call, so edits to the returned routes only
        // persist if passed to saveCache.
        JSONObject cache = loadCache(context);
        try {
            if (cache.has(routesKey)) {
                return cache.getJSONObject(routesKey);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }

    public static Map<String, String> getNameMap(Context context) {
        // Values are all empty strings, so the map serves as a set of titles read from top-level
        // entries that are JSON objects with a title field.
        Map<String, String> nameMap = new HashMap<>();
        JSONObject cache = loadCache(context);
        Iterator<String> keys = cache.keys();
        while (keys.hasNext()) {
            try {
                String key = keys.next();
                JSONObject route = cache.optJSONObject(key);
                if (route != null && route.has(titleKey)) {
                    String title = route.getString(titleKey);
                    nameMap.put(title, "");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return nameMap;
    }

    public static String getRouteName(Context ctx, int gpsStart) {
        JSONObject jObj = loadCache(ctx);
        if (jObj == null || !jObj.has(routesKey)) {
            // Fallback label, the resource text, a space and the number; the first such call for a
            // key also assigns and persists that number.
            return ctx.getString(R.string.upload_track_name) + " " + getOrCreateId(ctx, gpsStart);
        }
        try {
            return readRouteName(ctx, jObj.getJSONObject(routesKey), gpsStart);
        } catch (JSONException e) {
            e.printStackTrace();
            return ctx.getString(R.string.upload_track_name) + " " + getOrCreateId(ctx, gpsStart);
        }
    }

    public static String readRouteName(Context ctx, JSONObject routesJObj, int trackKey) {
        try {
            if (routesJObj.has(trackKey + "")) {
                JSONObject rObj = routesJObj.getJSONObject(trackKey + "");
                if (rObj.has(nameKey)) {
                    return rObj.getString(nameKey);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached when the route is absent, has no name, or cannot be read.
        return ctx.getString(R.string.upload_track_name) + " " + getOrCreateId(ctx, trackKey);
    }

    public static JSONObject loadCache(Context ctx) {
        JSONObject jObj = new JSONObject();
        // Never returns null: an empty or unparsable stored string yields an empty object.
        String savedString = PreferenceStore.getString5(ctx, StringDecoder.decode("", ""), "");
        try {
            if (!TextUtils.isEmpty(savedString)) {
                jObj = new JSONObject(savedString);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jObj;
    }

    public static int saveRoute(Context ctx, String bmp, float title, LatLngBounds gpsStart) {
        // -1 is returned when the document cannot be read or written; in that case nothing is
        // saved.
        int rKey = -1;
        try {
            JSONObject jObj = loadCache(ctx);
            // bmp, title and gpsStart are passed on as the file, zoom and bounds of
            // findOrAddRoute.
            rKey = findOrAddRoute(jObj, bmp, title, gpsStart);
            saveCache(ctx, jObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rKey;
    }

    // Returns the key of a stored similar route, or stores a new route under the next counter value.
    public static int findOrAddRoute(JSONObject jObj, String file, float zoom, LatLngBounds ne) throws JSONException {
        JSONObject routesObj;
        if (jObj.has(routesKey)) {
            routesObj = jObj.getJSONObject(routesKey);
        } else {
            routesObj = new JSONObject();
            jObj.put(routesKey, routesObj);
        }
        Iterator<String> keys = routesObj.keys();
        // The first similar route in the object's key order wins, and its string key is parsed
        // back to an int.
        while (keys.hasNext()) {
            String key = keys.next();
            JSONObject rObj = routesObj.getJSONObject(key);
            if (isSimilarRoute(zoom, (float) rObj.getDouble(scaleKey), ne, MapBoundsUtil.decodeBounds(rObj.getString(boundsKey)))) {
                return Integer.valueOf(key).intValue();
            }
        }
        // With no stored counter the first key is 1; a counter of 4 gives key 5. The counter is
        // stored even if routes are later removed.
        int rKey = 1;
        if (jObj.has(counterKey)) {
            rKey = 1 + jObj.getInt(counterKey);
        }
        jObj.put(counterKey, rKey);
        JSONObject rObj2 = new JSONObject();
        rObj2.put(titleKey, file);
        rObj2.put(scaleKey, zoom);
        rObj2.put(boundsKey, MapBoundsUtil.encodeBounds(ne));
        // Only jObj is changed here; the caller must save it.
        routesObj.put(rKey + "", rObj2);
        return rKey;
    }

    // Similar when the scales differ less than threefold and the areas match or overlap enough.
    private static boolean isSimilarRoute(float newScale, float oldScale, LatLngBounds newBounds, LatLngBounds oldBounds) {
        // Example: scales 15 and 14 give 1.07 and pass, while 15 and 5 give exactly 3 and fail.
        float ratio = newScale / oldScale;
        if (ratio >= 3.0f || ratio <= 0.33333334f) {
            return false;
        }
        double newArea = computeBoundsArea(newBounds);
        double oldArea = computeBoundsArea(oldBounds);
        // Containment is tested through both corners of the other bounds.
        boolean newContains = newBounds.contains(oldBounds.northeast) && newBounds.contains(oldBounds.southwest);
        boolean oldContains = oldBounds.contains(newBounds.northeast) && oldBounds.contains(newBounds.southwest);
        double overlapRatio;
        if (newContains || oldContains) {
            // When one box contains the other, the larger must have under 1.6 times the smaller's
            // area: 1.2 against 1.0 passes, 1.0 against 2.0 fails.
            overlapRatio = newArea / oldArea;
            if (overlapRatio >= 1.0d && overlapRatio < 1.6d) {
                return true;
            }
            overlapRatio = 1.0d / overlapRatio;
            return overlapRatio > 1.0d && overlapRatio < 1.6d;
        } else {
            LatLngBounds intersection = intersectBounds(newBounds, oldBounds);
            boolean similar = false;
            if (intersection == null) {
                return false;
            }
            double intersectionArea = computeBoundsArea(intersection);
            // Otherwise the overlap must cover at least 70% of the smaller area and 50% of the
            // larger one: areas 10 and 8 with overlap 6 give 0.75 and 0.6, so they match.
            if (intersectionArea / (newArea > oldArea ? oldArea : newArea) >= 0.7d && intersectionArea / (newArea > oldArea ? newArea : oldArea) >= 0.5d) {
                similar = true;
            }
            return similar;
        }
    }

    // Overlapping rectangle of two bounds, or null when they don't overlap.
    private static LatLngBounds intersectBounds(LatLngBounds newBounds, LatLngBounds oldBounds) {
        // Latitude and longitude ranges are compared as plain numbers; both must overlap or there
        // is no intersection.
        boolean intersectsLatitude = newBounds.northeast.latitude >= oldBounds.southwest.latitude && newBounds.southwest.latitude <= oldBounds.northeast.latitude;
        boolean intersectsLongitude = newBounds.northeast.longitude >= oldBounds.southwest.longitude && newBounds.southwest.longitude <= oldBounds.northeast.longitude;
        if (!intersectsLatitude || !intersectsLongitude) {
            return null;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        boolean maxLatitude = newBounds.northeast.latitude > oldBounds.northeast.latitude;
        boolean maxLongitude = newBounds.northeast.longitude > oldBounds.northeast.longitude;
        // The north-east corner takes the lower of the two north-east values; the south-west
        // corner is chosen with the same two flags, and the builder makes the smallest box holding
        // both points.
        builder.include(new LatLng(maxLatitude ? oldBounds.northeast.latitude : newBounds.northeast.latitude, maxLongitude ? oldBounds.northeast.longitude : newBounds.northeast.longitude));
        builder.include(new LatLng(maxLatitude ? newBounds.southwest.latitude : oldBounds.southwest.latitude, maxLongitude ? newBounds.southwest.longitude : oldBounds.southwest.longitude));
        return builder.build();
    }

    public static void saveCache(Context ctx, JSONObject jObj) {
        // Written with apply, so the call returns before the file is written to disk.
        PreferenceStore.putString5(ctx, StringDecoder.decode("", ""), jObj.toString());
    }


    public static boolean renameRoute(Context ctx, int trackKey, String value) {
        JSONObject jObj = loadCache(ctx);
        if (jObj == null || !jObj.has(routesKey)) {
            return false;
        }
        try {
            JSONObject routesObj = jObj.getJSONObject(routesKey);
            Iterator<String> keys = routesObj.keys();
            while (keys.hasNext()) {
                JSONObject rObj = routesObj.getJSONObject(keys.next());
                // Any route already carrying this name, including the target itself, blocks the
                // rename.
                if (rObj.has(nameKey) && TextUtils.equals(rObj.getString(nameKey), value)) {
                    return false;
                }
            }
            // A missing trackKey makes getJSONObject throw, which returns false without saving.
            routesObj.getJSONObject(trackKey + "").put(nameKey, value);
            saveCache(ctx, jObj);
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }
}
