/*
 * Static helpers for workout plans and runs: converting route segments to and from JSON, building
 * lists of workout steps from asset files, tracking which index pairs were shown today, and
 * formatting history labels. Step lists come from parseItems, which reads a locale-specific
 * catalogue keyed by caption, and from loadFromAssets, which picks catalogue entries named in a
 * preset file and clones them with their own durations. Shown-times live in a lazily loaded static
 * map that markShown saves and isRecentlyShown reads. The other members read or write single
 * settings through SettingsStore.
 */
package app.history;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.TextView;

import app.track.TrackRecorder;
import app.util.AlertSettings;
import app.util.LocaleUtil;
import app.util.SettingsStore;
import app.util.AppContexts;
import app.util.UnlockChecker;
import app.util.NumberFormatter;
import app.util2.StringDecoder;
import assets.AssetReader;
import iap.purchase.ConsentHelper;
import plan.Item;
import plan.ItemList;
import plan.PlanDay;
import plan.PlanVariantItem;
import plan.WorkoutPlanVo;
import running.tracker.gps.map.R;
import running.tracker.gps.map.views.FontCache;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlanUtils {

    /**
     * Loaded on first use by getTimestampCache and kept for the life of the process; it is
     * separate from HistoryStore's map and has no lock.
     */
    private static Map<String, Long> timestampCache = null;

    /**
     * Keys are the map's integer keys written as decimal strings, which parseTimings turns back
     * into integers. A null map gives an empty string, and an entry whose conversion throws
     * JSONException is left out.
     */
    public static String toJson(Map<Integer, TrackRecorder.RouteSegment> segments) {
        if (segments == null) {
            return "";
        }
        JSONObject root = new JSONObject();
        for (Map.Entry<Integer, TrackRecorder.RouteSegment> entry : segments.entrySet()) {
            try {
                Integer key = entry.getKey();
                TrackRecorder.RouteSegment segment = entry.getValue();
                JSONObject segJson = segment.toCompactJson();
                root.put(key + "", segJson);
            } catch (JSONException jex) {
                jex.printStackTrace();
            }
        }
        return root.toString();
    }

    /**
     * Passing null only reads the flag, with default false; otherwise the new value is written
     * only when it differs, and it is returned either way.
     */
    public static boolean syncFlag(Context ctx, Boolean newValue) {
        String key = StringDecoder.decode("", "");
        boolean currentValue = SettingsStore.getBoolean(ctx, key, false);
        if (newValue == null) {
            return currentValue;
        }
        if (currentValue != newValue) {
            SettingsStore.setBoolean(ctx, key, newValue);
        }
        return newValue;
    }

    /**
     * For a non-empty list this returns a copy of the first item as a header of type 6 lasting 20
     * seconds, then all items, then an optional new footer of type 7 lasting 60 seconds; e.g.
     * three items with addFooter true give five. An empty list returns an empty list with no
     * footer. The items themselves are shared, not copied.
     */
    public static ArrayList<PlanVariantItem> prependHeaderWithExtra(ArrayList<PlanVariantItem> items, boolean addFooter) {
        ArrayList<PlanVariantItem> result = new ArrayList<>();
        if (items.size() > 0) {
            PlanVariantItem header = items.get(0).clone();
            header.type = 6;
            header.setDurationSec(20);
            result.add(header);
            result.addAll(items);
            if (addFooter) {
                PlanVariantItem footer = new PlanVariantItem();
                footer.type = 7;
                footer.setDurationSec(60);
                result.add(footer);
            }
        }
        return result;
    }

    /**
     * Same as prependHeaderWithExtra without the footer, e.g. two items in give three out.
     */
    public static ArrayList<PlanVariantItem> prependHeader(ArrayList<PlanVariantItem> items) {
        ArrayList<PlanVariantItem> result = new ArrayList<>();
        if (items.size() > 0) {
            PlanVariantItem header = items.get(0).clone();
            header.type = 6;
            header.setDurationSec(20);
            result.add(header);
            result.addAll(items);
        }
        return result;
    }

    /**
     * Loads a step list from one asset file; loadPresets uses the same loader with a different
     * file key.
     */
    public static ArrayList<PlanVariantItem> loadDefaults(Context ctx) {
        String assetFile = StringDecoder.decode("", "");
        return loadFromAssets(ctx, assetFile);
    }

    private static ArrayList<PlanVariantItem> loadFromAssets(Context ctx, String assetFile) {
        ArrayList<PlanVariantItem> result = new ArrayList<>();
        AssetManager am = ctx.getAssets();
        // The lookup holds one template per caption from the locale catalogue, and preset entries
        // refer to those captions by name.
        HashMap<String, PlanVariantItem> lookup = parseItems(ctx, am);
        String rawJson = AssetReader.readText(am, assetFile);
        try {
            JSONArray root = new JSONArray(rawJson);
            // Only the first object of the asset's top-level array is read.
            JSONObject firstObj = root.getJSONObject(0);
            String presetsKey = StringDecoder.decode("", "");
            JSONArray presetsArr = firstObj.getJSONArray(presetsKey);
            int count = presetsArr.length();
            // result is replaced here, so items added before a later exception are still returned,
            // and a failure before this line returns the empty list.
            result = new ArrayList<>(count);
            int i = 0;
            while (i < count) {
                JSONObject itemObj = presetsArr.getJSONObject(i);
                String keyName = StringDecoder.decode("", "");
                String itemName = itemObj.getString(keyName);
                // Names with no template are skipped without error.
                PlanVariantItem item = lookup.get(itemName);
                if (item != null) {
                    // Cloning leaves the shared template's duration unchanged when the same name
                    // appears several times with different durations.
                    item = item.clone();
                    String durKey = StringDecoder.decode("", "");
                    int duration = itemObj.getInt(durKey);
                    item.setDurationSec(duration);
                    result.add(item);
                }
                i++;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Builds one template per catalogue entry, keyed by caption, so a later entry with the same
     * caption replaces an earlier one. A JSONException stops parsing and keeps the entries built
     * so far, and a missing or empty catalogue gives an empty map.
     */
    private static HashMap<String, PlanVariantItem> parseItems(Context ctx, AssetManager am) {
        String locale = LocaleUtil.getLocaleCode(ctx);
        int gender = NumberFormatter.getGender(ctx);
        HashMap<String, PlanVariantItem> map = new HashMap<>();
        String subdir = StringDecoder.decode("", "");
        // The catalogue file is chosen by locale code under a fixed subdirectory.
        String listFile = subdir + File.separator + locale;
        String rawItems = AssetReader.readText(am, listFile);
        if (rawItems != null && !rawItems.isEmpty()) {
            try {
                JSONArray itemsArr = new JSONArray(rawItems);
                int itemCount = itemsArr.length();
                int idx = 0;
                while (idx < itemCount) {
                    JSONObject entry = itemsArr.getJSONObject(idx);
                    PlanVariantItem planItem = new PlanVariantItem();
                    planItem.setCaption(entry.getString(StringDecoder.decode("", "")));
                    String locKey = StringDecoder.decode("", "");
                    String defVal = StringDecoder.decode("", "");
                    String localeVal = entry.optString(locKey, defVal).trim();
                    String def1 = StringDecoder.decode("", "");
                    String def2 = StringDecoder.decode("", "");
                    // The locale value may match either of two accepted values; a missing key
                    // falls back to a default before trimming.
                    boolean isDefaultLocale = def1.equals(localeVal) || def2.equals(localeVal);
                    String hintKey = StringDecoder.decode("", "");
                    planItem.setHint(entry.getString(hintKey));
                    String prefix = StringDecoder.decode("", "");
                    // Image folders are named by a prefix plus the caption.
                    String folderName = prefix + planItem.getCaption();
                    String imgKey = StringDecoder.decode("", "");
                    JSONObject imageInfo = entry.optJSONObject(imgKey);
                    String zoneKey = StringDecoder.decode("", "");
                    int zoneVal = entry.getInt(zoneKey);
                    planItem.setTargetZone(zoneVal);
                    JSONArray imageArray = null;
                    String path = "";
                    // The image group and its folder depend on the gender setting and the locale value.
                    if (gender == 0 && isDefaultLocale) {
                        String groupKey = StringDecoder.decode("", "");
                        imageArray = imageInfo.getJSONArray(groupKey);
                        String p1 = StringDecoder.decode("", "");
                        String sep1 = File.separator;
                        String p3 = StringDecoder.decode("", "");
                        String p5 = StringDecoder.decode("", "");
                        path = p1 + sep1 + p3 + sep1 + p5 + sep1;
                    } else {
                        String groupKey = StringDecoder.decode("", "");
                        imageArray = imageInfo.getJSONArray(groupKey);
                        String p1 = StringDecoder.decode("", "");
                        String sep1 = File.separator;
                        String p3 = StringDecoder.decode("", "");
                        String p5 = StringDecoder.decode("", "");
                        path = p1 + sep1 + p3 + sep1 + p5 + sep1;
                    }
                    String optKey = StringDecoder.decode("", "");
                    JSONArray optArray = entry.getJSONArray(optKey);
                    int optCount = optArray.length();
                    // Option names are kept in array order.
                    planItem.setOptions(new ArrayList<>(optCount));
                    int j = 0;
                    while (j < optCount) {
                        JSONObject optObj = optArray.getJSONObject(j);
                        String nameKey = StringDecoder.decode("", "");
                        String optName = optObj.getString(nameKey);
                        planItem.getOptions().add(optName);
                        j++;
                    }
                    // Without an image array the item gets no target list.
                    if (imageArray != null) {
                        int imgCount = imageArray.length();
                        ArrayList<Item> targetList = new ArrayList<>(imgCount);
                        int k = 0;
                        while (k < imgCount) {
                            JSONObject imgEntry = imageArray.getJSONObject(k);
                            String fileKey = StringDecoder.decode("", "");
                            int fileIndex = imgEntry.getInt(fileKey);
                            String dirKey = StringDecoder.decode("", "");
                            int dirIndex = imgEntry.getInt(dirKey);
                            // Each frame path is the chosen group folder, then the caption folder,
                            // then the numeric file index; the second index is passed alongside
                            // it.
                            Item chartItem = new Item(path + folderName + File.separator + fileIndex, dirIndex);
                            targetList.add(chartItem);
                            k++;
                        }
                        ItemList itemList = new ItemList(targetList);
                        planItem.setTarget(itemList);
                    }
                    String captionKey = planItem.getCaption();
                    map.put(captionKey, planItem);
                    idx++;
                }
            } catch (JSONException jex) {
                jex.printStackTrace();
            }
        }
        return map;
    }

    private static Map<String, Long> getTimestampCache(Context ctx) {
        // Runs only on the first call. Malformed stored JSON leaves the object empty, so the map
        // starts empty, and values that cannot be read as a long are skipped one by one.
        if (timestampCache == null) {
            timestampCache = new HashMap<>();
            JSONObject rootObj = new JSONObject();
            String storageKey = StringDecoder.decode("", "");
            String storedValue = SettingsStore.getString(ctx, storageKey, "");
            if (!TextUtils.isEmpty(storedValue)) {
                try {
                    rootObj = new JSONObject(storedValue);
                } catch (JSONException jex) {
                    jex.printStackTrace();
                }
            }
            Iterator<String> iter = rootObj.keys();
            while (iter.hasNext()) {
                String jsonKey = iter.next();
                try {
                    long ts = rootObj.getLong(jsonKey);
                    timestampCache.put(jsonKey, ts);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return timestampCache;
    }

    /**
     * Returns the index of the first day whose enabled flag is false, which HistoryStore sets from
     * completion state. If every day is enabled the last index is returned, e.g. [true, true,
     * false, true] gives 2 and [true, true] gives 1; null or empty gives 0.
     */
    public static int firstIncompleteIndex(List<PlanDay> planDays) {
        int result = 0;
        if (planDays == null) {
            return result;
        }
        if (planDays.size() == 0) {
            return result;
        }
        result = planDays.size() - 1;
        int count = planDays.size();
        int i = 0;
        while (i < count) {
            PlanDay day = planDays.get(i);
            boolean isOpen = !day.enabled;
            if (isOpen) {
                result = i;
                break;
            }
            i++;
        }
        return result;
    }

    /**
     * Joins the week label and the day label, both formatted from string resources, with a
     * separator; a null context or list, or an index outside the list, gives an empty string.
     */
    public static String describeItem(Context ctx, List<PlanDay> planDays, int index) {
        if (ctx == null) {
            return "";
        }
        if (planDays == null) {
            return "";
        }
        if (index < 0 || index >= planDays.size()) {
            return "";
        }
        PlanDay day = planDays.get(index);
        int weekNum = day.getWeek();
        String weekStr = weekNum + "";
        Object[] weekArgs = new Object[]{weekStr};
        String weekText = ctx.getString(R.string.weeks_unit_default, weekArgs);
        StringBuilder sb = new StringBuilder();
        sb.append(weekText);
        String sep = StringDecoder.decode("", "");
        sb.append(sep);
        int dayNum = day.getDay();
        String dayStr = dayNum + "";
        Object[] dayArgs = new Object[]{dayStr};
        String dayLabel = ctx.getString(R.string.nav_history, dayArgs);
        sb.append(dayLabel);
        return sb.toString();
    }

    public static ArrayList<PlanVariantItem> loadPresets(Context ctx) {
        String assetFile = StringDecoder.decode("", "");
        return loadFromAssets(ctx, assetFile);
    }

    /**
     * periodType 0 gives the morning label, a comma and the date. Any other value gives the
     * evening label, a comma and the date when it is not empty, and that prefix becomes the first
     * format argument, followed by the duration.
     */
    public static String formatTime(Context ctx, int periodType, String dateStr, int totalMinutes) {
        StringBuilder sb = new StringBuilder();
        if (periodType == 0) {
            String morning = ctx.getString(R.string.history_morning);
            sb.append(morning);
            sb.append(',');
            sb.append(dateStr);
            return sb.toString();
        } else {
            String evening = ctx.getString(R.string.history_evening);
            sb.append(evening);
            sb.append(',');
            if (!TextUtils.isEmpty(dateStr)) {
                sb.append(dateStr);
            }
            int hours;
            int minutes;
            String textFormat;
            // Above 60 minutes the total is split into hours and minutes, e.g. 135 gives 2 and 15.
            if (totalMinutes > 60) {
                int hoursVal = totalMinutes / 60;
                int minsVal = totalMinutes % 60;
                hours = hoursVal;
                minutes = minsVal;
                textFormat = ctx.getString(R.string.bar_seconds);
                Object[] args = new Object[3];
                args[0] = sb.toString();
                args[1] = String.valueOf(hours);
                args[2] = String.valueOf(minutes);
                return String.format(Locale.getDefault(), textFormat, args);
            } else if (totalMinutes == 60) {
                hours = 1;
                int promptId = 18;
                int minimumVal = -1;
                textFormat = AlertSettings.VoicePromptTable.getRotatingPromptText(ctx, minimumVal, promptId);
                Object[] args = new Object[2];
                args[0] = sb.toString();
                args[1] = String.valueOf(hours);
                return String.format(Locale.getDefault(), textFormat, args);
            } else {
                // Below 60 the remainder equals the input, e.g. 45 gives 45.
                minutes = totalMinutes % 60;
                textFormat = ctx.getString(R.string.bar_heart);
                Object[] args = new Object[2];
                args[0] = sb.toString();
                args[1] = String.valueOf(minutes);
                return String.format(Locale.getDefault(), textFormat, args);
            }
        }
    }

    /**
     * Gives -1 when the setting was never stored; readStoredInt gives 0 instead.
     */
    public static int readTrackingMode(Context ctx) {
        String key = StringDecoder.decode("", "");
        return SettingsStore.getInt(ctx, key, -1);
    }

    public static int readStoredInt(Context ctx) {
        String key = StringDecoder.decode("", "");
        return SettingsStore.getInt(ctx, key, 0);
    }

    public static List<WorkoutPlanVo> loadPlans(Context ctx) {
        // Returns the plan list from ItemListCache, the same source that
        // HistoryStore.refreshPoints updates.
        return ItemListCache.getItems(ctx);
    }

    /**
     * True only for codes 0 to 3.
     */
    public static boolean isValidCode(int code) {
        boolean result = false;
        if (code == 0) {
            result = true;
        }
        if (code == 1) {
            result = true;
        }
        if (code == 2) {
            result = true;
        }
        if (code == 3) {
            result = true;
        }
        return result;
    }

    public static boolean isLocaleAllowed(Context ctx) {
        String nameOne = StringDecoder.decode("", "");
        String nameTwo = StringDecoder.decode("", "");
        String nameThree = StringDecoder.decode("", "");
        String nameFour = StringDecoder.decode("", "");
        String currentLocale = LocaleUtil.getCountryCode(ctx);
        // Returns false when the country code from LocaleUtil equals any of the four names, and
        // true otherwise.
        boolean excluded = TextUtils.equals(nameOne, currentLocale)
                || TextUtils.equals(nameTwo, currentLocale)
                || TextUtils.equals(nameThree, currentLocale)
                || TextUtils.equals(nameFour, currentLocale);
        return !excluded;
    }

    // True when either access check passes, for index 0, for a second index below 7,
    // or when a timestamp from today is stored for the pair.
    public static boolean isRecentlyShown(Context ctx, int idxOne, int idxTwo) {
        // The access checks come first, so passing either of them skips the timestamp lookup.
        if (ConsentHelper.shouldPromptFirst(ctx)) {
            return true;
        }
        if (UnlockChecker.isTodayOrPast(ctx)) {
            return true;
        }
        if (idxOne == 0) {
            return true;
        }
        if (idxTwo < 7) {
            return true;
        }
        // The key joins both indices with a separator, the same layout that markShown writes.
        String timestampKey = idxOne + StringDecoder.decode("", "") + idxTwo;
        boolean hasEntry = getTimestampCache(ctx).containsKey(timestampKey);
        if (!hasEntry) {
            return false;
        }
        // The separate get guards against a null value stored under an existing key.
        Long cachedValue = getTimestampCache(ctx).get(timestampKey);
        if (cachedValue == null) {
            return false;
        }
        long now = System.currentTimeMillis();
        long stored = cachedValue.longValue();
        // The day comparison is done by AppContexts.isSameDay against the current time.
        boolean sameDay = AppContexts.isSameDay(now, stored);
        return sameDay;
    }

    /**
     * Rebuilds the map written by toJson: keys must be decimal integers, and each becomes both the
     * map key and the segment type. A missing distance or gain reads as NaN and a missing start
     * time as 0. A JSONException ends parsing and returns the segments read so far, and empty
     * input returns an empty map.
     */
    public static Map<Integer, TrackRecorder.RouteSegment> parseTimings(String payload) {
        Map<Integer, TrackRecorder.RouteSegment> result = new HashMap<>();
        if (TextUtils.isEmpty(payload)) {
            return result;
        }
        try {
            JSONObject root = new JSONObject(payload);
            Iterator<String> iter = root.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                JSONObject segJson = root.getJSONObject(key);
                TrackRecorder.RouteSegment segment = new TrackRecorder.RouteSegment();
                int typeId = Integer.parseInt(key);
                segment.type = typeId;
                String distanceKey = StringDecoder.decode("", "");
                double distance = segJson.optDouble(distanceKey);
                segment.distance = (float) distance;
                String gainKey = StringDecoder.decode("", "");
                double gain = segJson.optDouble(gainKey);
                segment.altitudeGain = (float) gain;
                String startKey = StringDecoder.decode("", "");
                long startTime = segJson.optLong(startKey);
                segment.startTime = startTime;
                Integer mapKey = Integer.valueOf(key);
                result.put(mapKey, segment);
            }
        } catch (JSONException jex) {
            jex.printStackTrace();
        }
        return result;
    }

    // Only entries from the current day are persisted.
    public static void markShown(Context ctx, int idxOne, int idxTwo) {
        long nowMillis = System.currentTimeMillis();
        String timestampKey = idxOne + StringDecoder.decode("", "") + idxTwo;
        long stampValue = System.currentTimeMillis();
        Long stampObj = Long.valueOf(stampValue);
        // The in-memory map keeps entries from earlier days for the rest of the process; only the
        // saved copy is pruned.
        getTimestampCache(ctx).put(timestampKey, stampObj);
        JSONObject serializable = new JSONObject();
        Iterator<Map.Entry<String, Long>> iter = getTimestampCache(ctx).entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, Long> entry = iter.next();
            Long tsValue = entry.getValue();
            long tsLong = tsValue.longValue();
            // Entries are compared with the clock reading taken at the start of the call.
            boolean sameDay = AppContexts.isSameDay(tsLong, nowMillis);
            if (sameDay) {
                String entryKey = entry.getKey();
                Object entryVal = entry.getValue();
                try {
                    serializable.put(entryKey, entryVal);
                } catch (JSONException jex) {
                    jex.printStackTrace();
                }
            }
        }
        String storageKey = StringDecoder.decode("", "");
        SettingsStore.setString(ctx, storageKey, serializable.toString());
    }

    /**
     * When bold is requested and the locale's font variant is not 0, the view's typeface is left
     * unchanged. Otherwise the cached typeface from FontCache is applied, and the bold flag itself
     * is never applied.
     */
    public static void applyTypeface(TextView textView, boolean bold) {
        Context context = textView.getContext();
        if (bold) {
            int fontVariant = LocaleUtil.getFontVariant(context);
            if (fontVariant != 0) {
                return;
            }
        }
        FontCache cache = FontCache.getInstance();
        Typeface typeface = cache.getBebasNeue(context);
        textView.setTypeface(typeface);
    }

    public static void saveSetting(Context ctx, int code) {
        // Stores any value with no range check.
        String key = StringDecoder.decode("", "");
        SettingsStore.setInt(ctx, key, code);
    }

    public static void saveValidatedSetting(Context ctx, int code) {
        // Only 0 to 11 are stored, since 0x0c is 12; e.g. 12 or -1 is ignored without error.
        if (code >= 0 && code < 0x0c) {
            String key = StringDecoder.decode("", "");
            SettingsStore.setInt(ctx, key, code);
        }
    }
}
