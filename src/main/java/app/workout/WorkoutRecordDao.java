/*
 * Reads and writes workout rows in a content provider at contentUri, with each method opening its
 * own query, insert, update or delete through the context's ContentResolver and closing any cursor
 * it opens in a finally block. Many queries add the current user id from AccountManager, either
 * concatenated into the selection text or bound as a selection argument. Encoded track strings are
 * decoded with PolylineCodec into sample lists, and route kinds and best records are assembled
 * into ActivitySplits, ActivityTrack, BestRecordItem and report items. Writers that touch route
 * kinds load the routes JSON from RouteMapCache once, let each record change it, and save it back
 * after the loop. Most failures are caught and printed, so callers get partial or default results
 * rather than exceptions.
 */
package app.workout;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import app.home.ReportFragment;

import app.util.WorkoutRecords;
import app.util.RecordStatistics;
import app.util.PolynomialFit;
import app.util.PolylineUtils;
import app.util.LogUtils;
import app.util.PolylineRenderer;
import app.util.BestRecordUtils;
import app.util.ImageUtils2;
import app.util.PolylineCodec;
import app.util.GoalPrefs;
import app.util.NumberFormatter;
import app.util.CalendarUtil;
import app.util.MapBoundsUtil;

import app.util2.StringDecoder;

import settings.AppSettings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import running.tracker.gps.map.MainActivity;
import running.tracker.gps.map.R;
import running.tracker.gps.map.activity.ResultActivity;
import running.tracker.gps.map.provider.WorkOutProvider;

import app.model.ActivitySplits;
import app.model.ActivityTrack;
import app.model.BestRecordItem;
import app.model.WorkoutCount;
import app.model.MapRegion;
import app.model.MovementSample;

import app.history.HistoryStore;
import app.history.LevelConfig;
import app.history.ItemListCache;
import app.history.PlanUtils;

import app.track.TrackRecorder;

import app.plan.PlanCompletionStore;
import app.route.cache.RouteMapCache;
import app.sync.AccountManager;
import app.lorlavel.Logger;

/**
 * All members are static and the only class-level fields are final, so the class keeps no state of
 * its own between calls; queryEligibleKeys is the only synchronized method, and all other
 * coordination is left to the provider and to the objects callers pass in.
 */
public class WorkoutRecordDao
{
    /**
     * Key under which toJson stores its nested map from record name to note1, next to the
     * per-record entries in the same object.
     */
    public static final String statsKey = StringDecoder.decode("", "");
    /**
     * Every query, insert, update and delete in this class targets this uri, so rows written by
     * one method are the rows read by the others.
     */
    public static final Uri contentUri = WorkOutProvider.contentUri;

    /**
     * Result of queryBestSpeed; speed is not read from a column but computed as a duration divided
     * by a distance, so a duration of 1800000 over a distance of 5000 gives 360, a
     * time-per-distance value where smaller means faster.
     */
    public static class BestSpeed {
        public float speed;
        public String name;
        public long time;
    }
    /**
     * Result of queryLatestSpeed; unlike BestSpeed, speed is copied straight from a column and not
     * derived.
     */
    public static class LatestSpeed {
        public float speed;
        public String name;
        public long time;
    }
    /**
     * Result of queryRecentRun, filled from the first row of its query only.
     */
    public static class RecentRun {
        public String name;
        public long startTime;
        public long endTime;
    }

    /**
     * Returns four totals for the current calendar week: slots 0 to 2 add up the three bucket
     * counts that GoalPrefs.countBySpeedBuckets derives from each row's decoded minute samples,
     * and slot 3 adds up the rows' distances. An exception part way through is printed and the
     * totals gathered so far are returned; with no rows or a null cursor all four stay 0.
     */
    public static int[] sumThisWeek(Context context)
    {
        int[] r = new int[4];
        r[0] = 0;
        r[1] = 0;
        r[2] = 0;
        r[3] = 0;

        String[] proj = {StringDecoder.decode("", ""), StringDecoder.decode("", "")};
        // The window runs from the start of the day on which the week begins to the end of the day
        // on which it ends, so rows from the whole last day are included.
        long weekStart = CalendarUtil.startOfDayMillis(CalendarUtil.startOfWeek(new Date()));
        long weekEnd = CalendarUtil.endOfDayMillis(CalendarUtil.endOfWeek(new Date()));
        Cursor cur = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            // Both week bounds and the user id are concatenated into the selection text as plain
            // numbers and strings, so no selection arguments are passed to the query.
            String selection = StringDecoder.decode("", "") + AccountManager.getUserId(context) + StringDecoder.decode("", "")
                + StringDecoder.decode("", "") + StringDecoder.decode("", "") + weekStart + StringDecoder.decode("", "")
                + StringDecoder.decode("", "") + StringDecoder.decode("", "") + weekEnd;
            cur = resolver.query(contentUri, proj, selection, null, StringDecoder.decode("", ""));
            if (cur != null) {
                while (cur.moveToNext()) {
                    float distance = cur.getFloat(index(cur, StringDecoder.decode("", "")));
                    String spstr = cur.getString(index(cur, StringDecoder.decode("", "")));
                    // A new codec is built for every row and decodes the row's encoded
                    // minute-sample string, using a fresh MinuteSample as the prototype for the
                    // element type.
                    PolylineCodec<TrackRecorder.MinuteSample> codec = new PolylineCodec<>();
                    List<TrackRecorder.MinuteSample> items = codec.decode(spstr, new TrackRecorder.MinuteSample());
                    int[] mm = new int[3];
                    // The three bucket counts are added only when countBySpeedBuckets reports
                    // success; the distance in slot 3 is added for every row either way.
                    if (GoalPrefs.countBySpeedBuckets(items, mm)) {
                        r[0] += mm[0];
                        r[1] += mm[1];
                        r[2] += mm[2];
                    }
                    // Compound assignment of a float into an int truncates after each addition:
                    // totals of 3, then 3 + 2.7 = 5, then 5 + 2.7 = 7, so fractions are lost row
                    // by row rather than once at the end.
                    r[3] += distance;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return r;
    }


    /**
     * Builds a week header for the week containing cal's date, and leaves cal moved to the last
     * day of that week, so callers must not reuse the calendar expecting its original date. The
     * header's q is the week start in millis, which the report loop uses to detect when a row
     * belongs to an earlier week.
     */
    private static ReportFragment.WorkoutItem buildWeekItem(Context context, String baseKey, Calendar cal, SimpleDateFormat sdf) {
        ReportFragment.WorkoutItem weekItem = new ReportFragment.WorkoutItem();
        // Setting DAY_OF_WEEK to the calendar's first day of week moves back within the same week,
        // using the first-day rule of the calendar's locale; the time fields are then zeroed to
        // get midnight.
        cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        String start = sdf.format(cal.getTime());
        weekItem.q = cal.getTimeInMillis();
        String end;
        // Adding six days makes the label span seven days inclusive, from the first day to the
        // last day of the week.
        cal.add(Calendar.DATE, 6);
        end = sdf.format(cal.getTime());
        // The match is made on formatted strings, so the header reads as this week only when
        // baseKey was produced with the same format as sdf; in buildReport a week in another year
        // uses a different format and therefore never matches.
        if (TextUtils.equals(baseKey, start)) {
            weekItem.c = context.getString(R.string.this_week);
        } else {
            weekItem.c = start + StringDecoder.decode("", "") + end;
        }
        return weekItem;
    }

    /**
     * Sets one column to name on every row returned by a fixed query, updating row by row using
     * each row's key. Returns false if any of those updates matched no rows; with no matching rows
     * it returns true, and an exception is printed and leaves the result as it stood.
     */
    public static boolean updateAll(Context context, String name)
    {
        boolean ret = true;
        Cursor cursor = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            String[] proj = {StringDecoder.decode("", "")};
            String where = StringDecoder.decode("", "");
            cursor = resolver.query(contentUri, proj, where, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String key = cursor.getString(index(cursor, StringDecoder.decode("", "")));
                    ContentValues values = new ContentValues();
                    values.put(StringDecoder.decode("", ""), name);
                    // Each update selects by the key read from the current row, so one update per
                    // row is issued rather than a single bulk update.
                    String selection = StringDecoder.decode("", "") + key + StringDecoder.decode("", "");
                    int count = resolver.update(contentUri, values, selection, null);
                    if (count <= 0) {
                        ret = false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ret;
    }

    /**
     * Returns the keys of import tasks that pass three stages: runImport after setStatus with the
     * unit type, then parseRecord against the user's rows, then canImport. A null cursor returns
     * an empty list before any task method is called; synchronized serializes calls across threads
     * because tasks are mutated here.
     */
    public static synchronized List<String> queryEligibleKeys(Context context, Map<String, MainActivity.ImportTask> map)
    {
        List<String> keylist = new ArrayList<>();
        Cursor cursor = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            String selection = StringDecoder.decode("", "") + AccountManager.getUserId(context) + StringDecoder.decode("", "");
            cursor = resolver.query(contentUri, null, selection, null, StringDecoder.decode("", ""));
            if (cursor != null) {
                int unitType = NumberFormatter.getUnitType(context);
                // Tasks whose runImport returns false are dropped here and never see the rows.
                Map<String, MainActivity.ImportTask> map1 = new ConcurrentHashMap<>();
                for (Map.Entry<String, MainActivity.ImportTask> e : map.entrySet()) {
                    e.getValue().setStatus(unitType);
                    if (e.getValue().runImport(context)) {
                        map1.put(e.getKey(), e.getValue());
                    }
                }
                Map<String, MainActivity.ImportTask> map2 = new ConcurrentHashMap<>();
                // When the user has no rows at all, every task that passed runImport moves on
                // without the per-row parse step.
                if (cursor.getCount() <= 0) {
                    try {
                        for (Map.Entry<String, MainActivity.ImportTask> e : map1.entrySet()) {
                            map2.put(e.getKey(), e.getValue());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A task enters map2 if parseRecord succeeds for at least one row; map2 is
                    // keyed, so succeeding on several rows still yields one entry. An exception
                    // while processing a row skips the remaining tasks for that row only.
                    while (cursor.moveToNext()) {
                        try {
                            for (Map.Entry<String, MainActivity.ImportTask> e : map1.entrySet()) {
                                // Each task receives the shared cursor on the current row, so a
                                // task that moves the cursor would change which row the outer loop
                                // reads next.
                                boolean ok = e.getValue().parseRecord(context, cursor);
                                if (ok) {
                                    map2.put(e.getKey(), e.getValue());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The returned order follows iteration over a ConcurrentHashMap, which does not
                // keep insertion order.
                for (Map.Entry<String, MainActivity.ImportTask> e : map2.entrySet()) {
                    boolean ok = e.getValue().canImport(context);
                    if (ok) {
                        keylist.add(e.getKey());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return keylist;
    }

    /**
     * For each key, first reads the row's earlier flag and, if it equals 1, reports that row's
     * plan id, day, month and total duration to PlanCompletionStore.markDeleted; then sets the
     * flag column to 1. Returns false if any update matched no rows, but continues with the
     * remaining keys.
     */
    public static boolean markUploaded(Context context, List<String> list)
    {
        boolean ret = true;
        ContentResolver resolver = context.getContentResolver();
        for (String key : list) {
            String[] args = {key};
            // Capture previous flags before update
            try {
                // This read binds the key as a selection argument, while the later update
                // concatenates the key into its selection text.
                String[] proj = {StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", "")};
                String where = StringDecoder.decode("", "");
                Cursor c = resolver.query(contentUri, proj, where, args, null);
                if (c != null && c.moveToFirst()) {
                    boolean wasUploaded = c.getInt(index(c, StringDecoder.decode("", ""))) == 1;
                    // The plan store is notified only for rows whose flag was already 1 before
                    // this call, so a row that becomes 1 here does not trigger markDeleted.
                    if (wasUploaded) {
                        int planId = c.getInt(index(c, StringDecoder.decode("", "")));
                        int day = c.getInt(index(c, StringDecoder.decode("", "")));
                        int month = c.getInt(index(c, StringDecoder.decode("", "")));
                        long totalDuration = c.getLong(index(c, StringDecoder.decode("", "")));
                        PlanCompletionStore.instance.markDeleted(context, planId, day, month, totalDuration);
                    }
                }
                if (c != null) c.close();
            } catch (Exception ignored) {
            }
            ContentValues values = new ContentValues();
            values.put(StringDecoder.decode("", ""), 1);
            String selection = StringDecoder.decode("", "") + key + StringDecoder.decode("", "");
            // Unlike the read above, this update is outside any try, so an exception from the
            // provider propagates to the caller and stops the remaining keys.
            int count = resolver.update(contentUri, values, selection, null);
            if (count <= 0) {
                ret = false;
            }
        }
        return ret;
    }

    /**
     * Writes status, note1, remark and the imported flag to the row matching name, storing the
     * flag as the string form of booleanToInt's result. The payload is written only when
     * non-empty, so a null or empty payload keeps the stored value. Any update count of zero or
     * more returns true, so a name that matches no row still reports success.
     */
    public static boolean updateRecord(Context context, String name, int status, boolean imported, String remark, String note1, String payload)
    {
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(StringDecoder.decode("", ""), status);
        values.put(StringDecoder.decode("", ""), note1);
        values.put(StringDecoder.decode("", ""), remark);
        values.put(StringDecoder.decode("", ""), ImageUtils2.booleanToInt(imported) + "");
        if (!TextUtils.isEmpty(payload)) {
            values.put(StringDecoder.decode("", ""), payload);
        }
        String selection = StringDecoder.decode("", "") + name + StringDecoder.decode("", "");
        int i = resolver.update(contentUri, values, selection, null);
        return i >= 0;
    }
    /**
     * Same pattern as updateRecord for a single flag: a name that matches no row still returns
     * true because only a negative count fails.
     */
    public static boolean updateFlag(Context context, String name, boolean uploaded)
    {
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(StringDecoder.decode("", ""), ImageUtils2.booleanToInt(uploaded) + "");
        String selection = StringDecoder.decode("", "") + name + StringDecoder.decode("", "");
        int i = resolver.update(contentUri, values, selection, null);
        return i >= 0;
    }
    /**
     * For each item, writes pace, distance and the average of its points, then lets
     * WorkoutRecords.putTrackValues add more columns and update the shared routes JSON. The JSON
     * is saved once after the loop, even when some updates matched no rows; the return is false if
     * any did.
     */
    public static boolean updateSummaries(Context context, List<RecordStatistics.RecordItem> list)
    {
        ContentResolver resolver = context.getContentResolver();
        boolean ret = true;
        JSONObject root = RouteMapCache.getRoutesJson(context);
        for (RecordStatistics.RecordItem item : list) {
            ContentValues values = new ContentValues();
            values.put(StringDecoder.decode("", ""), item.pace);
            values.put(StringDecoder.decode("", ""), item.distance);
            values.put(StringDecoder.decode("", ""), TrackRecorder.averageList(item.points));
            WorkoutRecords.putTrackValues(values, item.remark, item.name, item.pace, root);
            String selection = StringDecoder.decode("", "") + item.name + StringDecoder.decode("", "");
            int i = resolver.update(contentUri, values, selection, null);
            if (i <= 0) {
                ret = false;
            }
        }
        RouteMapCache.saveCache(context, root);
        return ret;
    }
    /**
     * Reads seven columns of the user's rows into RecordItem objects, in the order given by the
     * sort string, decoding each row's encoded string into minute samples. An exception stops
     * reading and returns the items gathered so far.
     */
    public static List<RecordStatistics.RecordItem> queryRecords(Context context)
    {
        List<RecordStatistics.RecordItem> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            String[] proj = {StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
                StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", "")};
            String where = StringDecoder.decode("", "") + AccountManager.getUserId(context) + StringDecoder.decode("", "");
            String sort = StringDecoder.decode("", "");
            cursor = resolver.query(contentUri, proj, where, null, sort);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    RecordStatistics.RecordItem item = new RecordStatistics.RecordItem();
                    item.name = cursor.getString(index(cursor, StringDecoder.decode("", "")));
                    item.pace = cursor.getFloat(index(cursor, StringDecoder.decode("", "")));
                    item.distance = cursor.getFloat(index(cursor, StringDecoder.decode("", "")));
                    // Dividing the long by 1000 with integer arithmetic drops the remainder, so
                    // 90500 becomes 90.
                    item.startTime = cursor.getLong(index(cursor, StringDecoder.decode("", ""))) / 1000l;
                    item.elapsedTime = cursor.getLong(index(cursor, StringDecoder.decode("", ""))) / 1000l;
                    item.remark = cursor.getString(index(cursor, StringDecoder.decode("", "")));
                    String spstr = cursor.getString(index(cursor, StringDecoder.decode("", "")));
                    PolylineCodec<TrackRecorder.MinuteSample> codec = new PolylineCodec<>();
                    List<TrackRecorder.MinuteSample> items = codec.decode(spstr, new TrackRecorder.MinuteSample());
                    item.points = items;
                    list.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * A null selection deletes every row the provider exposes at this uri, with no user filter.
     * Returns true only when at least one row was removed, so an already empty table gives false,
     * and so does any exception.
     */
    public static boolean deleteAll(Context context)
    {
        try {
            ContentResolver resolver = context.getContentResolver();
            int rowsDeleted = resolver.delete(contentUri, null, null);
            LogUtils.fine2(StringDecoder.decode("", "") + rowsDeleted + StringDecoder.decode("", "") + System.currentTimeMillis());
            return rowsDeleted > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Inserts each record after WorkoutRecords.toValues has filled its values and updated the
     * routes JSON. Returns false if any insert returned a null uri but keeps inserting the rest;
     * the routes JSON is saved once after the loop whatever the outcome.
     */
    public static boolean insertRecords(Context context, String gxuid, List<WorkoutRecords.WorkoutRecord> list)
    {
        if (list == null || context == null) {
            return false;
        }
        JSONObject root = RouteMapCache.getRoutesJson(context);
        ContentResolver resolver = context.getContentResolver();
        boolean ret = true;
        for (WorkoutRecords.WorkoutRecord workoutRecord : list) {
            ContentValues values = new ContentValues();
            WorkoutRecords.toValues(values, workoutRecord, root);
            // Put after toValues, so gxuid replaces any value toValues stored under the same
            // column.
            values.put(StringDecoder.decode("", ""), gxuid);
            Uri uri = resolver.insert(contentUri, values);
            LogUtils.fine2(StringDecoder.decode("", "") + workoutRecord.startTime + StringDecoder.decode("", "") + System.currentTimeMillis());
            if (uri == null) {
                ret = false;
            }
        }
        RouteMapCache.saveCache(context, root);
        return ret;
    }

    /**
     * Returns false only when one column equals 1 and LevelConfig.getTierIdOrDefault maps a second
     * column to -1; for example a first column of 0 is always countable, whatever the second
     * holds. Any exception while reading makes the row countable.
     */
    public static boolean isCountable(Cursor cursor) {
        try {
            int c = cursor.getInt(index(cursor, StringDecoder.decode("", "")));
            if (c == 1) {
                int family = LevelConfig.getTierIdOrDefault(cursor.getInt(index(cursor, StringDecoder.decode("", ""))));
                if (family == -1) {
                    return false;
                }
            }
        } catch (Exception ignored) {
        }
        return true;
    }

    /**
     * An empty or null name returns false without touching the provider. Otherwise sets one column
     * to 1 on the matching row and returns true for any non-negative count, including a name that
     * matched nothing; provider exceptions are not caught here.
     */
    public static boolean markSyncPending(Context context, String name)
    {
        if (TextUtils.isEmpty(name)) return false;
        ContentValues values = new ContentValues();
        values.put(StringDecoder.decode("", ""), 1);
        int affected = context.getContentResolver().update(contentUri, values, StringDecoder.decode("", "") + name + StringDecoder.decode("", ""), null);
        LogUtils.fine2(StringDecoder.decode("", "") + name + StringDecoder.decode("", "") + affected + StringDecoder.decode("", "") + System.currentTimeMillis());
        return affected >= 0;
    }

    /**
     * Inserts one finished tracking session and returns a two-element array of the new row id and
     * the generated name, or null when tracker or context is null or the insert returns no uri.
     * When result is given, plan fields are added and the plan completion and item caches are
     * updated first.
     */
    public static String[] insertRecord(Context context, TrackRecorder tracker, ResultActivity.ResultTimeInfo result)
    {
        if (tracker ==null || context == null) {
            return null;
        }
        ContentResolver resolver = context.getContentResolver();
        // The generated name is a fixed prefix plus a random UUID, and this name is what later
        // queries use to find the row.
        String name = StringDecoder.decode("", "") + UUID.randomUUID().toString();

        ContentValues values = new ContentValues();
        values.put(StringDecoder.decode("", ""), tracker.lastTimestamp);
        values.put(StringDecoder.decode("", ""), tracker.pauseTime);
        values.put(StringDecoder.decode("", ""), tracker.getLastSample());
        values.put(StringDecoder.decode("", ""), tracker.getMeanSpeed());
        values.put(StringDecoder.decode("", ""), tracker.getCalories());
        values.put(StringDecoder.decode("", ""), tracker.getTotalTime());
        values.put(StringDecoder.decode("", ""), tracker.getMoveTime());
        values.put(StringDecoder.decode("", ""), 0);
        values.put(StringDecoder.decode("", ""), name);
        values.put(StringDecoder.decode("", ""), AccountManager.getUserId(context));

        if (result != null) {
            values.put(StringDecoder.decode("", ""), 1);
            values.put(StringDecoder.decode("", ""), result.workoutType);
            values.put(StringDecoder.decode("", ""), result.planId);
            values.put(StringDecoder.decode("", ""), result.dayIndex);

            // The completion store and item cache are updated before the insert, so they keep the
            // completion even if the insert below returns null.
            PlanCompletionStore.instance.upsertRealComplete(context, result.workoutType, result.planId, result.dayIndex, tracker.pauseTime);

            ItemListCache.refreshItems(context);
        }

        // saveToValues runs after all the explicit puts above, so any column it writes replaces
        // the value set earlier.
        tracker.saveToValues(context, name, tracker.pauseTime, values);

        // A missing or non-positive timestamp falls back to the current time
        Object gmtValue = values.get(StringDecoder.decode("", ""));
        // Only a positive Long is kept; any other type, including an Integer, is treated as
        // missing and replaced with the current time.
        if (gmtValue == null || !(gmtValue instanceof Long) || (Long)gmtValue <= 0) {
            values.put(StringDecoder.decode("", ""), System.currentTimeMillis());
            LogUtils.fine2(StringDecoder.decode("", "") + name + StringDecoder.decode("", "") + System.currentTimeMillis());
        }

        Uri uri = resolver.insert(contentUri, values);
        LogUtils.fine2(StringDecoder.decode("", "") + name + StringDecoder.decode("", "") + System.currentTimeMillis());
        if (uri == null) {
            return null;
        } else {
            // The row id is the numeric last path segment of the returned uri, as parsed by
            // ContentUris.parseId, converted to a string.
            return new String[] {String.valueOf(ContentUris.parseId(uri)), name};
        }
    }

    /**
     * Builds one JSON object keyed by record name, each value the record's own JSON from
     * WorkoutRecords.fromCursor, plus the nested note1 map under statsKey. A null context returns
     * an empty object; a row that fails to convert is skipped and the rest are kept.
     */
    public static JSONObject toJson(Context context)
    {
        JSONObject obj = new JSONObject();
        if (context == null) return obj;
        Cursor cursor = null;
        try {
            JSONObject obj2 = new JSONObject();
            ContentResolver resolver = context.getContentResolver();
            String selection = StringDecoder.decode("", "")+ AccountManager.getUserId(context)+ StringDecoder.decode("", "");
            cursor = resolver.query(contentUri, null, selection, null, StringDecoder.decode("", ""));
            if (cursor != null) {
                // The route name map is loaded once and shared by every row's conversion.
                Map<String, String> map = RouteMapCache.getNameMap(context);
                while (cursor.moveToNext()) {
                    try {
                        String name = cursor.getString(index(cursor, StringDecoder.decode("", "")));
                        WorkoutRecords.WorkoutRecord record = WorkoutRecords.fromCursor(cursor, map);
                        obj.put(name, record.toJson());
                        obj2.put(name, record.note1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                cursor.close();
            }
            // The nested map is put last, so it replaces any record entry that happens to use the
            // same key.
            obj.put(statsKey, obj2);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return obj;
    }

    // Loads a single workout with its route group and best records
    public static ActivityTrack queryWorkout(Activity activity, String uuid)
    {
        // Returns null for a null activity, an empty uuid, a null cursor or a match count other
        // than exactly one. An exception after the track object is created is printed and the
        // partly filled track is still returned.
        if (activity == null || TextUtils.isEmpty(uuid)) {
            return null;
        }
        ActivityTrack r = null;
        Cursor cursor = null;
        try {
            ContentResolver resolver = activity.getContentResolver();
            cursor = resolver.query(contentUri, null, StringDecoder.decode("", "") + uuid + StringDecoder.decode("", ""), null, null);
            // A uuid that matches two or more rows is treated like no match and yields null.
            if (cursor != null && cursor.getCount() == 1) {
                if (cursor.moveToNext()) {
                    r = new ActivityTrack();
                    r.name = cursor.getString(index(cursor, StringDecoder.decode("", "")));
                    r.startTime = cursor.getLong(index(cursor, StringDecoder.decode("", "")));
                    r.distance = cursor.getFloat(index(cursor, StringDecoder.decode("", "")));
                    r.movingTime = cursor.getLong(index(cursor, StringDecoder.decode("", "")));
                    r.elapsedTime = cursor.getLong(index(cursor, StringDecoder.decode("", "")));
                    int flag = cursor.getInt(index(cursor, StringDecoder.decode("", "")));
                    // finished is true only for the value 1; it also decides whether the plan-only
                    // columns below are read.
                    r.finished = (flag == 1);
                    r.maxSpeed = cursor.getFloat(index(cursor, StringDecoder.decode("", "")));
                    boolean flag2 = ImageUtils2.parseFlag(cursor.getString(index(cursor, StringDecoder.decode("", ""))));
                    r.paused = flag2;
                    r.ascent = cursor.getFloat(index(cursor, StringDecoder.decode("", "")));
                    r.state = cursor.getInt(index(cursor, StringDecoder.decode("", "")));
                    r.notes = cursor.getString(index(cursor, StringDecoder.decode("", "")));
                    r.settings = PolylineUtils.decodeToGeometry(cursor.getString(index(cursor, StringDecoder.decode("", ""))));
                    // Only finished rows carry plan indices and timings; the timing entry at key
                    // -1, when present, replaces the distance and ascent read earlier.
                    if (r.finished) {
                        r.startIndex = cursor.getInt(index(cursor, StringDecoder.decode("", "")));
                        r.lapIndex = cursor.getInt(index(cursor, StringDecoder.decode("", "")));
                        r.sampleIndex = cursor.getInt(index(cursor, StringDecoder.decode("", "")));
                        String str = cursor.getString(index(cursor, StringDecoder.decode("", "")));
                        r.zones = PlanUtils.parseTimings(str);
                        if (r.zones.containsKey(-1)) {
                            TrackRecorder.RouteSegment segment = r.zones.get(-1);
                            if (segment != null) {
                                r.distance = segment.distance;
                                r.ascent = segment.altitudeGain;
                            }
                        }
                    }
                    // movingTime is divided by 1000 as a long before the float division, so
                    // 1800999 becomes 1800 and a distance of 5000 gives about 2.78; a moving time
                    // below 1000 makes the divisor 0, which in float arithmetic yields Infinity or
                    // NaN instead of throwing.
                    r.avgSpeed = r.distance / (r.movingTime / 1000l);
                    String vt = cursor.getString(index(cursor, StringDecoder.decode("", "")));
                    // Bounds are decoded only from a non-empty string, so otherwise r.bounds keeps
                    // its default.
                    if (!TextUtils.isEmpty(vt)) {
                        r.bounds = MapBoundsUtil.decodeBounds(vt);
                    }
                    // Three codecs decode three separate encoded columns into altitude, minute and
                    // speed samples, each using a fresh prototype instance of its sample type.
                    PolylineCodec<TrackRecorder.AltitudeSample> altitudeCodec = new PolylineCodec<>();
                    r.events = altitudeCodec.decode(cursor.getString(index(cursor, StringDecoder.decode("", ""))), new TrackRecorder.AltitudeSample());
                    PolylineCodec<TrackRecorder.MinuteSample> minuteCodec = new PolylineCodec<>();
                    r.points = minuteCodec.decode(cursor.getString(index(cursor, StringDecoder.decode("", ""))), new TrackRecorder.MinuteSample());
                    PolylineCodec<TrackRecorder.SpeedSample> speedCodec = new PolylineCodec<>();
                    r.markers = speedCodec.decode(cursor.getString(index(cursor, StringDecoder.decode("", ""))), new TrackRecorder.SpeedSample());
                    r.fromJson(cursor.getString(index(cursor, StringDecoder.decode("", ""))));
                    int p = cursor.getInt(index(cursor, StringDecoder.decode("", "")));
                    // A negative value skips the group lookup; otherwise queryGroupByKind may
                    // still return null when fewer than two rows share the kind.
                    if (p >= 0) {
                        r.summary = queryGroupByKind(activity, resolver, p, r.name);
                    }
                    // notices is cleared before refilling, so the result holds only best-record
                    // items whose name equals this track's name.
                    r.notices.clear();
                    List<BestRecordItem> tp = queryPendingSegments(activity, resolver);
                    for (BestRecordItem item2 : tp)
                    {
                        // Items with time 999999999 are left out of the notices.
                        if (item2.time == 999999999L)
                        {
                            continue;
                        }

                        if (TextUtils.equals(item2.name, r.name))
                        {
                            r.notices.add(item2);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return r;
    }

    /**
     * Builds best-record items for the user by folding every row into one JSONArray: each
     * BestRecordUtils.mergeRecords call receives the array built so far and returns the next one,
     * and the final array goes to buildBestRecordItems. A row whose stored string is not valid
     * JSON is skipped and leaves the array unchanged.
     */
    public static List<BestRecordItem> queryPendingSegments(Context context, ContentResolver resolver)
    {
        List<BestRecordItem> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            String[] proj = {StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", "")};
            String where = StringDecoder.decode("", "") + AccountManager.getUserId(context) + StringDecoder.decode("", "");
            cursor = resolver.query(contentUri, proj, where, null, StringDecoder.decode("", ""));
            if (cursor != null) {
                JSONArray array = new JSONArray();
                while (cursor.moveToNext()) {
                    try {
                        String name = cursor.getString(index(cursor, StringDecoder.decode("", "")));
                        long time = cursor.getLong(index(cursor, StringDecoder.decode("", "")));
                        boolean isPlan = cursor.getInt(index(cursor, StringDecoder.decode("", ""))) == 1;
                        // noExtra can be true only for plan rows whose extra column is empty; for
                        // other rows it is false whatever that column holds.
                        boolean noExtra = isPlan && TextUtils.isEmpty(cursor.getString(index(cursor, StringDecoder.decode("", ""))));
                        array = BestRecordUtils.mergeRecords(name, isPlan, noExtra, time,
                            new JSONArray(cursor.getString(index(cursor, StringDecoder.decode("", "")))), array);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                list.addAll(BestRecordUtils.buildBestRecordItems(context, array));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return list;
    }

    /**
     * Returns the first row of an ordered query as a BestSpeed, or null. If the first query finds
     * no row, a second selection is tried with the same projection and order; a first row with
     * zero or negative distance returns null without that retry.
     */
    public static BestSpeed queryBestSpeed(Context context)
    {
        BestSpeed result = null;
        Cursor cursor = null;
        try {
            if (context == null) {
                Logger.logError(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                return null;
            }
            ContentResolver resolver = context.getContentResolver();
            String[] proj = {StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
                StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", "")};
            String where = StringDecoder.decode("", "");
            String[] args = {AccountManager.getUserId(context)};
            String order = StringDecoder.decode("", "");
            cursor = resolver.query(contentUri, proj, where, args, order);
            if (cursor != null && cursor.moveToFirst()) {
                long duration = cursor.getLong(index(cursor, StringDecoder.decode("", "")));
                float distance = cursor.getFloat(index(cursor, StringDecoder.decode("", "")));
                if (distance > 0.0F) {
                    result = new BestSpeed();
                    result.name = cursor.getString(index(cursor, StringDecoder.decode("", "")));
                    // A long divided by a float is computed in float, so 1500000 over 4000.0 gives
                    // 375.0.
                    result.speed = duration / distance;
                    result.time = cursor.getLong(index(cursor, StringDecoder.decode("", "")));
                    Logger.logError(StringDecoder.decode("", "") + result.name + StringDecoder.decode("", "") + result.speed
                        + StringDecoder.decode("", "") + result.time, StringDecoder.decode("", ""));
                } else {
                    Logger.logError(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                }
            } else {
                // Retry with the second selection
                Logger.logError(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                // The first cursor is closed before the variable is reassigned, because finally
                // only closes whatever cursor the variable holds last.
                if (cursor != null) {
                    cursor.close();
                }
                cursor = resolver.query(contentUri, proj, StringDecoder.decode("", ""), new String[]{AccountManager.getUserId(context)}, order);
                if (cursor != null && cursor.moveToFirst()) {
                    long duration = cursor.getLong(index(cursor, StringDecoder.decode("", "")));
                    float distance = cursor.getFloat(index(cursor, StringDecoder.decode("", "")));
                    if (distance > 0.0F) {
                        result = new BestSpeed();
                        result.name = cursor.getString(index(cursor, StringDecoder.decode("", "")));
                        result.speed = duration / distance;
                        result.time = cursor.getLong(index(cursor, StringDecoder.decode("", "")));
                        Logger.logError(StringDecoder.decode("", "") + result.name + StringDecoder.decode("", "") + result.speed,
                            StringDecoder.decode("", ""));
                    }
                } else {
                    Logger.logError(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return result;
    }

    /**
     * Like queryBestSpeed, but the speed comes straight from a column, so any first row is
     * accepted without a distance check; the second selection is tried only when the first query
     * returns no row.
     */
    public static LatestSpeed queryLatestSpeed(Context context)
    {
        LatestSpeed result = null;
        Cursor cursor = null;
        try {
            if (context == null) {
                Logger.logError(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                return null;
            }
            ContentResolver resolver = context.getContentResolver();
            String[] proj = {StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
                StringDecoder.decode("", ""), StringDecoder.decode("", "")};
            String where = StringDecoder.decode("", "");
            String[] args = {AccountManager.getUserId(context)};
            cursor = resolver.query(contentUri, proj, where, args, StringDecoder.decode("", ""));
            if (cursor != null && cursor.moveToFirst()) {
                result = new LatestSpeed();
                result.name = cursor.getString(index(cursor, StringDecoder.decode("", "")));
                result.speed = cursor.getFloat(index(cursor, StringDecoder.decode("", "")));
                result.time = cursor.getLong(index(cursor, StringDecoder.decode("", "")));
                Logger.logError(StringDecoder.decode("", "") + result.name + StringDecoder.decode("", "") + result.speed
                    + StringDecoder.decode("", "") + result.time, StringDecoder.decode("", ""));
            } else {
                // Retry with the second selection
                Logger.logError(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                // Closed here because the variable is about to hold the retry cursor, and finally
                // would otherwise never see this one.
                if (cursor != null) {
                    cursor.close();
                }
                cursor = resolver.query(contentUri, proj, StringDecoder.decode("", ""),
                    new String[]{AccountManager.getUserId(context)}, StringDecoder.decode("", ""));
                if (cursor == null || !cursor.moveToFirst()) {
                    Logger.logError(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                } else {
                    result = new LatestSpeed();
                    result.name = cursor.getString(index(cursor, StringDecoder.decode("", "")));
                    result.speed = cursor.getFloat(index(cursor, StringDecoder.decode("", "")));
                    result.time = cursor.getLong(index(cursor, StringDecoder.decode("", "")));
                    Logger.logError(StringDecoder.decode("", "") + result.name + StringDecoder.decode("", "") + result.speed,
                        StringDecoder.decode("", ""));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return result;
    }

    /**
     * Reads only the first row of an ordered query for the user; unlike the two speed queries
     * there is no retry, so no match returns null.
     */
    public static RecentRun queryRecentRun(Context context)
    {
        RecentRun result = null;
        Cursor cursor = null;
        try {
            if (context == null) {
                Logger.logError(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                return null;
            }
            ContentResolver resolver = context.getContentResolver();
            String[] proj = {StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", "")};
            String where = StringDecoder.decode("", "");
            String[] args = {AccountManager.getUserId(context)};
            cursor = resolver.query(contentUri, proj, where, args, StringDecoder.decode("", ""));
            if (cursor != null && cursor.moveToFirst()) {
                result = new RecentRun();
                result.name = cursor.getString(index(cursor, StringDecoder.decode("", "")));
                result.startTime = cursor.getLong(index(cursor, StringDecoder.decode("", "")));
                result.endTime = cursor.getLong(index(cursor, StringDecoder.decode("", "")));
                Logger.logError(StringDecoder.decode("", "") + result.name + StringDecoder.decode("", "") + result.startTime
                    + StringDecoder.decode("", "") + result.endTime, StringDecoder.decode("", ""));
            } else {
                Logger.logError(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return result;
    }

    // Collects every workout's time for one of the standard distances and marks the best one
    public static ActivitySplits queryDistanceRecords(Context context, int distanceIndex)
    {
        // Returns an empty group with no name set when distanceIndex is out of range for the label
        // arrays, because the exception is printed and reading continues; the later EMPTY_INTS
        // lookup then throws inside the main try and no routes are added.
        ActivitySplits group = new ActivitySplits();
        try {
            group.name = BestRecordUtils.unitPrefixes[distanceIndex] + BestRecordUtils.unitSuffixes[distanceIndex];
        } catch (Exception e) {
            e.printStackTrace();
        }
        Cursor cursor = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            String selection = StringDecoder.decode("", "") + AccountManager.getUserId(context) + StringDecoder.decode("", "");
            cursor = resolver.query(contentUri, null, selection, null, StringDecoder.decode("", ""));
            if (cursor != null) {
                // version ends as the position in routes of the fastest record, and stays 0 when
                // no row qualifies.
                group.version = 0;
                float best = 0.0F;
                while (cursor.moveToNext()) {
                    JSONArray array = new JSONArray(cursor.getString(index(cursor, StringDecoder.decode("", ""))));
                    // Rows whose array is too short or whose entry equals 999999999 are skipped;
                    // an entry that is not a number makes getInt throw, which ends the whole loop
                    // at that row and leaves sampleCount unset.
                    if (array.length() > distanceIndex && array.getInt(distanceIndex) != 999999999L) {
                        ActivitySplits.RouteRecord record = new ActivitySplits.RouteRecord();
                        record.label = cursor.getString(index(cursor, StringDecoder.decode("", "")));
                        record.startTime = cursor.getLong(index(cursor, StringDecoder.decode("", "")));
                        // The distance comes from the standard-distance table, scaled by 100,
                        // rather than from the row's own distance.
                        record.distance = BestRecordUtils.EMPTY_INTS[distanceIndex] * 100;
                        long elapsed = record.endTime = array.getInt(distanceIndex);
                        try {
                            // With an EMPTY_INTS entry of 50 the distance is 5000, so a time of
                            // 1500 gives about 3.33 and a later 1400 gives about 3.57, which moves
                            // version to that record; a time of 0 gives Infinity and becomes the
                            // best.
                            float speed = record.distance / elapsed;
                            if (speed > best) {
                                group.version = group.routes.size();
                                best = speed;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        group.routes.add(record);
                    }
                }
                // sampleCount is the index of the last record added, or -1 when no row qualified.
                group.sampleCount = group.routes.size() - 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return group;
    }

    // Groups workouts by route kind; only kinds with more than one workout are returned
    public static List<ActivitySplits> queryGroups(Context context, int acvt) {
        List<ActivitySplits> gls = new ArrayList<>();
        if (context == null) return gls;
        Cursor cursor = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            String where = StringDecoder.decode("", "") + AccountManager.getUserId(context) + StringDecoder.decode("", "");
            cursor = resolver.query(contentUri, null, where, null, StringDecoder.decode("", ""));
            if (cursor != null) {
                Map<Integer, ActivitySplits> gs = new HashMap<>();
                Map<Integer, Float> vm = new HashMap<>();
                JSONObject jsonObject = RouteMapCache.getRoutesJson(context);
                while (cursor.moveToNext()) {
                    int kind = cursor.getInt(index(cursor, StringDecoder.decode("", "")));
                    // Kinds are looked up in the routes JSON by their string form, so a kind
                    // absent from that JSON, or any negative kind, never forms a group.
                    if (!jsonObject.has(kind + "") || kind < 0) continue;
                    ActivitySplits t;
                    if (gs.containsKey(kind)) {
                        t = gs.get(kind);
                    } else {
                        t = new ActivitySplits();
                        t.lapCount = kind;
                        t.sampleCount = 0;
                        gs.put(kind, t);
                        gls.add(t);
                        // The minimum starts at 999999, so the first record marks the group unless
                        // its value is not below that.
                        vm.put(kind, 999999f);
                    }
                    if (t == null) continue;
                    ActivitySplits.RouteRecord rec = ActivitySplits.RouteRecord.fromCursor(context, cursor);
                    t.routes.add(rec);
                    Float av = vm.get(kind);
                    // The value is whole seconds over distance: an end time of 1500000 over 5000
                    // gives 0.3. The comparison is strict, so on a tie the earlier record keeps
                    // the mark.
                    if (av != null && (av > (rec.endTime / 1000l) / rec.distance)) {
                        vm.put(kind, (rec.endTime / 1000l) / rec.distance);
                        t.version = t.routes.size() - 1;
                    }
                }
                List<ActivitySplits> complete = new ArrayList<>();
                List<ActivitySplits.RouteRecord> temp = new ArrayList<>();
                for (ActivitySplits g : gls) {
                    // Groups with a single record are left out of the result even though they were
                    // added to gls while grouping.
                    if (!(g.routes.size() > 1)) continue;
                    temp.clear();
                    int minvt = g.version;
                    int maxvt = g.sampleCount;
                    // Reverse the records and remap the marked indices
                    for (int j = g.routes.size() - 1; j >= 0; --j) {
                        if (g.version == j) {
                            minvt = temp.size();
                        }
                        if (g.sampleCount == j) {
                            maxvt = temp.size();
                        }
                        temp.add(g.routes.get(j));
                    }
                    g.version = minvt;
                    g.sampleCount = maxvt;
                    g.name = RouteMapCache.readRouteName(context, jsonObject, g.lapCount);
                    g.routes.clear();
                    g.routes.addAll(temp);
                    // acvt is passed through to the smoothing step unchanged; the records are
                    // already in their reversed order at this point.
                    g.paceValues = PolynomialFit.smoothPaces(acvt, g.routes);
                    complete.add(g);
                }
                // gls is replaced only once all groups have been processed, which is why an
                // exception earlier returns the raw groups.
                gls = complete;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return gls;
    }

    /**
     * getColumnIndex returns -1 for a column the cursor lacks, and max maps that to 0, so reading
     * a missing column silently returns the first column's value instead of throwing.
     */
    public static int index(Cursor c, String col)
    {
        return Math.max(0, c.getColumnIndex(col));
    }

    /**
     * Returns one MovementSample per countable row for the user from beginTime onward, in the
     * order string's order, binding both values as selection arguments. A row that throws is
     * skipped and reading continues with the next one.
     */
    public static ArrayList<MovementSample> queryRecordsSince(Context context, long beginTime)
    {
        ArrayList<MovementSample> items = new ArrayList<>();
        Cursor cursor = null;
        try {
            ContentResolver cr = context.getContentResolver();
            String[] columns = {StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", "")};
            String where = StringDecoder.decode("", "");
            String[] args = {AccountManager.getUserId(context), String.valueOf(beginTime)};
            String order = StringDecoder.decode("", "");
            cursor = cr.query(contentUri, columns, where, args, order);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    try {
                        if (!isCountable(cursor)) continue;
                        MovementSample it = new MovementSample();
                        it.setDistance(cursor.getFloat(index(cursor, StringDecoder.decode("", ""))));
                        it.setTimestampMillis(cursor.getLong(index(cursor, StringDecoder.decode("", ""))));
                        it.setAltitude(cursor.getFloat(index(cursor, StringDecoder.decode("", ""))));
                        // Speed is the distance over the whole thousands of the long value: 5000
                        // over 1800999 gives 5000 / 1800, about 2.78; a value below 1000 gives a
                        // zero divisor, which in float yields Infinity or NaN.
                        it.setSpeed(it.getDistance() / (it.getTimestampMillis() / 1000l));
                        items.add(it);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return items;
    }

    /**
     * Fills out with one entry per user row, keyed by HistoryStore.makeKey of three int columns
     * and valued by a duration, and returns the same object. Rows producing the same key overwrite
     * earlier ones, so the last row in cursor order wins; an exception stops filling but keeps
     * what was already written.
     */
    public static JSONObject collectDurations(Context context, JSONObject out)
    {
        Cursor cursor = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            String[] cols = {StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", "")};
            String selection = StringDecoder.decode("", "") + AccountManager.getUserId(context) + StringDecoder.decode("", "");
            cursor = resolver.query(contentUri, cols, selection, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Column indices are looked up once before the loop, since every row has the same
                // columns.
                int icnum = index(cursor, StringDecoder.decode("", ""));
                int dnum = index(cursor, StringDecoder.decode("", ""));
                int mnum = index(cursor, StringDecoder.decode("", ""));
                int durIdx = index(cursor, StringDecoder.decode("", ""));
                do {
                    int cn = cursor.getInt(icnum);
                    int dn = cursor.getInt(dnum);
                    int mn = cursor.getInt(mnum);
                    long dur = cursor.getLong(durIdx);
                    // The third index column is passed first to makeKey, so the argument order
                    // here must match how readers build the same key.
                    out.put(HistoryStore.makeKey(mn, cn, dn), dur);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return out;
    }

    /**
     * Counts distinct days this week, up to the end of yesterday, that have a completed countable
     * row and, separately, days with a countable row that is not completed. A day with both kinds
     * of row is counted in both sets.
     */
    public static WorkoutCount countActiveDays(Context context)
    {
        Logger.logError(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        Set<String> done = new HashSet<>();
        Set<String> skip = new HashSet<>();
        Cursor cursor = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            // From the start of this week up to the end of yesterday
            long now = System.currentTimeMillis();
            Date today = new Date(now);
            Date weekStart = CalendarUtil.startOfWeekIso(today);
            long startTs = CalendarUtil.startOfDayMillis(weekStart);
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(now);
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            // End of yesterday is today's midnight minus one millisecond; on the first day of the
            // week this falls before startTs, so the range is empty and both counts are 0.
            long endTs = cal.getTimeInMillis() - 1L;

            String[] proj = {StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", "")};
            String where = StringDecoder.decode("", "");

            String[] args = {AccountManager.getUserId(context), String.valueOf(startTs), String.valueOf(endTs)};
            cursor = resolver.query(contentUri, proj, where, args, null);
            if (cursor != null) {
                // Rows are grouped by their formatted timestamp, so two rows whose timestamps
                // format to the same string count once.
                SimpleDateFormat fmt = new SimpleDateFormat(StringDecoder.decode("", ""), Locale.getDefault());
                while (cursor.moveToNext()) {
                    if (!isCountable(cursor)) continue;
                    int flag = cursor.getInt(index(cursor, StringDecoder.decode("", "")));
                    boolean completed = (flag == 1);
                    long ts = cursor.getLong(index(cursor, StringDecoder.decode("", "")));
                    String day = fmt.format(new Date(ts));
                    if (completed) {
                        done.add(day);
                    } else {
                        skip.add(day);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        WorkoutCount dc = new WorkoutCount(done.size(), skip.size());
        Logger.logError(StringDecoder.decode("", "") + dc, StringDecoder.decode("", ""));
        return dc;
    }

    /**
     * Counts how many distinct formatted days this week, up to now, have at least one countable
     * row; unlike countActiveDays today is included and completion is ignored.
     */
    public static int countDistinctDays(Context context)
    {
        Set<String> dayset = new HashSet<>();
        Cursor cursor = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            // From the start of this week up to now
            long now = System.currentTimeMillis();
            Date today = new Date(now);
            Date weekStart = CalendarUtil.startOfWeekIso(today);
            long startTs = CalendarUtil.startOfDayMillis(weekStart);
            long endTs = now;

            String[] proj = {StringDecoder.decode("", "")};
            String where = StringDecoder.decode("", "");

            String[] args = {AccountManager.getUserId(context), String.valueOf(startTs), String.valueOf(endTs)};

            cursor = resolver.query(contentUri, proj, where, args, null);
            if (cursor != null) {
                SimpleDateFormat fmt = new SimpleDateFormat(StringDecoder.decode("", ""), Locale.getDefault());
                while (cursor.moveToNext()) {
                    if (!isCountable(cursor)) continue;
                    long ts = cursor.getLong(index(cursor, StringDecoder.decode("", "")));
                    dayset.add(fmt.format(new Date(ts)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return dayset.size();
    }

    /**
     * Returns the number of rows matched by a fixed selection using getCount on a one-column
     * projection; a null cursor or any exception returns 0.
     */
    public static int countRecords(Context context)
    {
        Cursor cursor = null;
        int num = 0;
        try {
            ContentResolver resolver = context.getContentResolver();
            String[] proj = {StringDecoder.decode("", "")};
            String where = StringDecoder.decode("", "");
            cursor = resolver.query(contentUri, proj, where, null, null);
            if (cursor != null) {
                num = cursor.getCount();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return num;
    }

    // Query group by kind
    private static ActivitySplits queryGroupByKind(Context context,ContentResolver resolver, int kind,String name) {
        // Returns the rows of one route kind for the user as a group in query order, with
        // sampleCount at the last row whose label equals name and version at the row with the
        // lowest whole seconds per distance. Returns null when fewer than two rows match; unlike
        // queryGroups, the order is not reversed.
        ActivitySplits g = null;
        Cursor cursor = null;
        try {
            String where = StringDecoder.decode("", "") + kind +
                StringDecoder.decode("", "") + StringDecoder.decode("", "") +
                StringDecoder.decode("", "") + StringDecoder.decode("", "") +
                StringDecoder.decode("", "") + AccountManager.getUserId(context) + StringDecoder.decode("", "");
            cursor = resolver.query(contentUri, null, where, null, StringDecoder.decode("", ""));
            g = new ActivitySplits();
            if (cursor != null) {
                float vm = 999999f;
                while (cursor.moveToNext()) {
                    ActivitySplits.RouteRecord rec = ActivitySplits.RouteRecord.fromCursor(context, cursor);
                    g.routes.add(rec);
                    if(TextUtils.equals(rec.label,name)){
                        g.sampleCount = g.routes.size()-1;
                    }
                    long endTime = rec.endTime;
                    // endTime / 1000l is computed in long arithmetic before widening, so 1500999
                    // gives 1500.0 seconds.
                    float seconds = endTime / 1000l;
                    float distance = rec.distance;
                    // Strict less-than against a start of 999999 means ties keep the earlier row
                    // and a value not below the start leaves version at 0.
                    if (vm > seconds / distance) {
                        vm = endTime / 1000l / distance;
                        g.version = g.routes.size()-1;
                    }
                }
            }
            // Returning from inside try still runs finally, so the cursor is closed on this path
            // too.
            if (!(g.routes.size() > 1)) return null;
            int acvt = NumberFormatter.getUnitType(context);
            g.name = RouteMapCache.getRouteName(context, kind);
            g.lapCount = kind;
            g.paceValues = PolynomialFit.smoothPaces(acvt, g.routes);
        } catch (Exception e) {
            e.printStackTrace();
            // After an exception a group that already has two or more routes is returned, possibly
            // without its name, kind or pace values set.
            if (g != null && g.routes.size() <= 1) {
                g = null;
            }
        } finally {
            if (cursor != null) cursor.close();
        }
        return g;
    }

    /**
     * Maps each of the user's rows from one string column to one int column; a repeated string
     * keeps the last row's value because JSONObject.put replaces. An empty object comes back for a
     * null cursor, and null when the query itself throws.
     */
    public static JSONObject queryKindMap(Context context)
    {
        JSONObject object = null;
        Cursor cursor = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            String selection = StringDecoder.decode("", "") + AccountManager.getUserId(context) + StringDecoder.decode("", "");
            cursor = resolver.query(contentUri, null, selection, null, StringDecoder.decode("", ""));
            object = new JSONObject();
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    object.put(cursor.getString(index(cursor, StringDecoder.decode("", ""))),
                        cursor.getInt(index(cursor, StringDecoder.decode("", ""))));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return object;
    }

    // Builds the report grouped by week; rows past the page limit only add to the totals
    public static ReportFragment.ReportData buildReport(Context context, Map<Integer, ReportFragment.WorkoutItem> rm, int pageSize, int currentPage)
    {
        // Builds a flat list for the report where each week header is followed by its rows, adds
        // duration, distance and a second float total over every countable row, and fills full
        // item fields only up to pageSize1 rows. Items already present in rm are copied from there
        // instead of being decoded again.
        ReportFragment.ReportData report = new ReportFragment.ReportData();
        // With 20 cached items and a page size of 10, skipCount is 30.
        int skipCount = rm.size() + pageSize;
        // pageSize1 is the larger of skipCount and currentPage: 30 against 5 gives 30, 30 against
        // 40 gives 40.
        int pageSize1 = skipCount < currentPage ? currentPage : skipCount;
        if (context == null) return report;
        Cursor cursor = null;
        try {
            int gender = NumberFormatter.getGender(context);
            // Passed to LevelConfig.getLevelValue below for plan rows only.
            boolean s = (gender == 1);

            ContentResolver resolver = context.getContentResolver();
            String selection = StringDecoder.decode("", "") + AccountManager.getUserId(context) + StringDecoder.decode("", "");
            cursor = resolver.query(contentUri, null, selection, null, StringDecoder.decode("", ""));
            int gc = 0, tc = 0, added = 0;
            if (cursor != null) {
                tc = cursor.getCount();
                ReportFragment.WorkoutItem add = null;
                long lastStart = -1;
                int num = 0;
                Date today = new Date();
                // The format for dates in the current week uses the app's locale, while the other
                // two formats come from CalendarUtil.
                SimpleDateFormat dateFormat1 = new SimpleDateFormat(StringDecoder.decode("", ""), AppSettings.getInstance(context).getLocale());
                SimpleDateFormat dateFormat2 = CalendarUtil.getFullDateFormat(context);
                SimpleDateFormat dateFormat3 = CalendarUtil.getLongDateFormat(context);
                // The dimension is truncated to whole pixels and used as both width and height of
                // the decoded route image.
                int wm = (int) context.getResources().getDimension(R.dimen.report_map_size);
                String description_length = context.getString(R.string.units_plural_days);
                String description_day = context.getString(R.string.units_day);
                final Calendar thisYearCal = CalendarUtil.newCalendar();
                long l = System.currentTimeMillis();
                thisYearCal.setTime(new Date(l));
                // The year is read before the calendar is moved to the first day of the week,
                // because that move can cross into the previous year.
                int thisYear = thisYearCal.get(Calendar.YEAR);
                thisYearCal.set(Calendar.DAY_OF_WEEK, thisYearCal.getFirstDayOfWeek());
                // This string is the baseKey that buildWeekItem compares against, so the current
                // week's header is labelled this week only when formatted with dateFormat3.
                String startDate = dateFormat3.format(thisYearCal.getTime());

                while (cursor.moveToNext()) {
                    try {
                        // Non-countable rows are counted in gc so the has-next-page check compares
                        // only against countable rows; they get no header and add to no total.
                        if (!isCountable(cursor)) {
                            gc++;
                            continue;
                        }
                        ReportFragment.WorkoutItem item = new ReportFragment.WorkoutItem();
                        item.d = cursor.getLong(index(cursor, StringDecoder.decode("", "")));
                        Calendar finishDateCal = CalendarUtil.newCalendar();
                        finishDateCal.setTime(new Date(item.d));
                        int finishDateYear = finishDateCal.get(Calendar.YEAR);

                        // A new week header starts when the row is older than the current week
                        if (lastStart == -1 || item.d < lastStart) {
                            SimpleDateFormat sdf;
                            if (finishDateYear == thisYear) {
                                sdf = dateFormat3;
                            } else {
                                sdf = dateFormat2;
                            }
                            // Headers and day counts are built before the page-limit check below,
                            // so weeks whose rows fall past the limit still appear as headers with
                            // their counts.
                            add = buildWeekItem(context, startDate, finishDateCal, sdf);
                            lastStart = add.q;

                            report.a.add(add);
                            num = 0;
                        }
                        num++;
                        if (add != null) {
                            // The label is rewritten for every row, so it ends with that week's
                            // final count, such as 3 followed by the plural unit, or 1 with the
                            // singular.
                            add.l = num + " " + (num > 1 ? description_length : description_day);
                        }

                        item.k = cursor.getInt(index(cursor, StringDecoder.decode("", ""))) == 1;
                        item.A = cursor.getString(index(cursor, StringDecoder.decode("", "")));

                        // Rows past the limit add only to the totals and are not listed.
                        if (added >= pageSize1) {
                            report.c += cursor.getLong(index(cursor, StringDecoder.decode("", "")));
                            if (!item.k || !item.isAddressEmpty()) {
                                report.b += cursor.getFloat(index(cursor, StringDecoder.decode("", "")));
                                report.d += cursor.getFloat(index(cursor, StringDecoder.decode("", "")));
                            }
                            continue;
                        }

                        item.a = cursor.getInt(index(cursor, StringDecoder.decode("", "")));
                        item.b = cursor.getString(index(cursor, StringDecoder.decode("", "")));
                        item.r = ImageUtils2.parseFlag(cursor.getString(index(cursor, StringDecoder.decode("", ""))));
                        item.j = cursor.getInt(index(cursor, StringDecoder.decode("", "")));
                        item.m = cursor.getString(index(cursor, StringDecoder.decode("", "")));

                        Date finishDate = new Date(item.d);
                        // Today's rows get the today label; other rows this week use the short
                        // format, rows from another year the full format, and the rest the long
                        // format.
                        if (CalendarUtil.isSameDay(finishDate, today)) {
                            item.n = context.getString(R.string.time_today);
                        } else {
                            if (CalendarUtil.isSameWeek(finishDate, today)) {
                                item.n = dateFormat1.format(finishDate);
                            } else if (finishDateYear != thisYear) {
                                item.n = dateFormat2.format(finishDate);
                            } else {
                                item.n = dateFormat3.format(finishDate);
                            }
                        }

                        // rm is keyed by the int read into item.a and is only read here, so a
                        // cache hit skips the polyline decoding and timing parse.
                        ReportFragment.WorkoutItem it = rm.get(item.a);
                        if (it == null) {
                            item.e = cursor.getFloat(index(cursor, StringDecoder.decode("", "")));
                            item.h = cursor.getLong(index(cursor, StringDecoder.decode("", "")));
                            item.i = cursor.getLong(index(cursor, StringDecoder.decode("", "")));
                            item.g = cursor.getFloat(index(cursor, StringDecoder.decode("", "")));
                            // Plan rows get their level from the normalized mode and the gender
                            // flag, and the timing entry at key -1 replaces distance and altitude
                            // gain.
                            if (item.k) {
                                item.B = cursor.getInt(index(cursor, StringDecoder.decode("", "")));
                                item.C = cursor.getInt(index(cursor, StringDecoder.decode("", "")));
                                item.D = cursor.getInt(index(cursor, StringDecoder.decode("", "")));
                                int n = LevelConfig.normalizeMode(item.D);
                                item.s = LevelConfig.getLevelValue(n, s, false);
                                Map<Integer, TrackRecorder.RouteSegment> segmentMap = PlanUtils.parseTimings(cursor.getString(index(cursor, StringDecoder.decode("", ""))));
                                if (segmentMap.containsKey(-1)) {
                                    TrackRecorder.RouteSegment segment = segmentMap.get(-1);
                                    if (segment != null) {
                                        item.e = segment.distance;
                                        item.g = segment.altitudeGain;
                                    }
                                }
                            } else {
                                try {
                                    String sp = cursor.getString(index(cursor, StringDecoder.decode("", "")));
                                    // A decoding failure keeps the item with its route fields at
                                    // their defaults instead of dropping it.
                                    MapRegion bounds = PolylineRenderer.decodePolyline(sp, wm, wm);
                                    item.v = bounds.start;
                                    item.w = bounds.end;
                                    item.x = bounds.offsetX;
                                    item.y = bounds.offsetY;
                                    item.t = bounds.points;
                                    item.z = bounds.bounds;
                                    item.u = bounds.path;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Same truncation as elsewhere: a duration of 1800999 over a distance
                            // of 5000 gives 5000 / 1800, about 2.78.
                            item.f = item.e / (item.h / 1000l);
                            report.c += item.h;
                            if (!item.k || !item.isAddressEmpty()) {
                                report.b += item.g;
                                report.d += item.e;
                            }
                            report.a.add(item);
                            added++;
                        } else {
                            item.e = it.e;
                            item.h = it.h;
                            item.i = it.i;
                            item.f = it.f;
                            item.g = it.g;

                            report.c += item.h;
                            if (item.k = it.k) {
                                item.D = it.D;
                                item.B = it.B;
                                item.C = it.C;
                                item.s = it.s;
                            } else {
                                item.v = it.v;
                                item.w = it.w;
                                item.x = it.x;
                                item.y = it.y;
                                item.t = it.t;
                                item.z = it.z;
                                item.u = it.u;
                            }
                            if (!item.k || !item.isAddressEmpty()) {
                                report.b += item.g;
                                report.d += item.e;
                            }
                            report.a.add(item);
                            added++;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // There is a next page when fewer items were added than countable rows: with 50 rows,
            // 2 skipped and 30 added, 30 < 48 is true.
            report.f = added < tc - gc; // has next page
            // A placeholder this-week header with p set is added only when the list is still
            // empty, which happens when no countable row was read.
            if (report.a.size() == 0) {
                ReportFragment.WorkoutItem add1 = new ReportFragment.WorkoutItem();
                add1.c = context.getString(R.string.this_week);
                add1.l = StringDecoder.decode("", "");
                add1.p = true;
                report.a.add(add1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return report;
    }
}
