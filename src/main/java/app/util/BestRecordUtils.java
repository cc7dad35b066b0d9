/*
 * Computes personal-best times for nine fixed record slots and keeps them as JSON.
 * buildBestTimesJson scans a run's timed samples and emits a plain array of nine best spans.
 * mergeRecords folds such an array into a stored array of objects, replacing a slot only when the
 * new time is lower. buildBestRecordItems turns the stored array into display items. Slot index c
 * means the same record in EMPTY_INTS, both label arrays, both icon arrays and both JSON arrays,
 * and 999999999 marks an empty slot throughout.
 */
package app.util;

import android.content.Context;

import app.model.BestRecordItem;
import app.track.TrackRecorder;
import app.util2.StringDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import running.tracker.gps.map.R;

public class BestRecordUtils {
    /**
     * Sample counts per slot. Slot c measures the time between a sample and the one EMPTY_INTS[c]
     * + 1 positions earlier. The order must match the other slot arrays.
     */
    public static final int[] EMPTY_INTS = new int[]{4, 5, 10, 16, 20, 50, 100, 211, 422};
    /**
     * Label parts for each slot, which buildBestRecordItems joins as prefix + suffix. There are
     * nine entries here and in unitPrefixes, matching EMPTY_INTS.
     */
    public static final String[] unitSuffixes = {StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", "")};
    public static final String[] unitPrefixes = {StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", "")};
    /**
     * Icon for a slot that holds a record, indexed like EMPTY_INTS.
     */
    public static final int[] bestIconIds = {R.drawable.ic_best_400, R.drawable.ic_best_2_1, R.drawable.ic_best_1k, R.drawable.ic_best_1mi, R.drawable.ic_best_2k, R.drawable.ic_best_5k, R.drawable.ic_best_10k, R.drawable.ic_best_21k, R.drawable.ic_best_42k};
    /**
     * Icon for a slot with no record yet, using the same indexing.
     */
    public static final int[] noHaveIconIds = {R.drawable.ic_nohave_400m, R.drawable.ic_nohave_1_2k, R.drawable.ic_nohave_1k, R.drawable.ic_nohave_1mile, R.drawable.ic_nohave_2k, R.drawable.ic_nohave_5k, R.drawable.ic_nohave_10k, R.drawable.ic_nohave_21k, R.drawable.ic_nohave_42k};

    public BestRecordUtils() {
    }

    /**
     * Sliding window over the samples. For each sample i0 and slot width w with i0 >= w, the span
     * is time(i0) minus time(i0 - w - 1), with the start clamped to sample 0, and the smallest
     * span per width wins. Example with w = 4: i0 = 4 gives start -1, clamped to 0, so the span is
     * time(4) - time(0); i0 = 10 gives time(10) - time(5). Returns a JSON array of nine longs, one
     * per slot.
     */
    public static String buildBestTimesJson(List<TrackRecorder.AltitudeSample> locs) {
        // Best span seen so far per width. A width stays absent until a sample at least that far
        // into the list is reached.
        HashMap<Integer, Long> bestLappedTime = new HashMap<>();
        JSONArray bestTimeJsonArray = new JSONArray();

        try {
            for(int i0 = 0; i0 < locs.size(); ++i0) {
                for(int c = 0; c < EMPTY_INTS.length; ++c) {
                    // A run with no more than w samples never reaches this, so that width stays
                    // absent and later yields the sentinel.
                    if (i0 >= EMPTY_INTS[c]) {
                        long lappedTime = 0L;
                        int i = i0 - EMPTY_INTS[c] - 1;
                        if (i < 0) {
                            i = 0;
                        }

                        if (i0 < locs.size() && i < locs.size()) {
                            lappedTime = locs.get(i0).getTime() - locs.get(i).getTime();
                        } else {
                            LogUtils.notice(StringDecoder.decode("", "") + i0 + StringDecoder.decode("", "") + i + StringDecoder.decode("", "") + locs.size());
                        }

                        // The first span for a width is stored outright; later spans replace it
                        // only when strictly smaller.
                        if (bestLappedTime.containsKey(EMPTY_INTS[c])) {
                            if (lappedTime < (Long)bestLappedTime.get(EMPTY_INTS[c])) {
                                bestLappedTime.put(EMPTY_INTS[c], lappedTime);
                            }
                        } else {
                            bestLappedTime.put(EMPTY_INTS[c], lappedTime);
                        }
                    }
                }
            }

            for(int i0 = 0; i0 < EMPTY_INTS.length; ++i0) {
                // Zero or negative spans, such as equal timestamps, are reported as the 999999999
                // sentinel. So is any width that was never reached.
                long recordValue = 999999999L;
                if (bestLappedTime.containsKey(EMPTY_INTS[i0])) {
                    long t = (Long)bestLappedTime.get(EMPTY_INTS[i0]);
                    if (t > 0L) {
                        recordValue = t;
                    }
                }

                bestTimeJsonArray.put(recordValue);
            }
        } catch (Exception e) {
            // Any failure, such as a null list, is logged, and the array built so far is returned.
            // That array may be empty or partial.
            e.printStackTrace();
            LogUtils.notice(StringDecoder.decode("", "") + e.getMessage());
        }

        return bestTimeJsonArray.toString();
    }

    /**
     * Always returns nine items, one per slot, each starting at the sentinel time. Each item then
     * copies time, record id and date from the stored element with the same index.
     */
    public static List<BestRecordItem> buildBestRecordItems(Context context, JSONArray bestTimeJsonArray) {
        List<BestRecordItem> items = new ArrayList<>();
        for (int c = 0; c < EMPTY_INTS.length; ++c) {
            BestRecordItem item = new BestRecordItem();
            item.index = c;
            item.name = unitPrefixes[c] + unitSuffixes[c];
            // The title formats a string resource with the prefix, then appends the suffix.
            item.title = context.getString(2131820647, unitPrefixes[c]) + unitSuffixes[c];
            item.time = 999999999L;
            items.add(item);
        }

        try {
            // only fill in records when the stored array fits the item list
            if (bestTimeJsonArray.length() <= items.size()) {
                for (int c = 0; c < bestTimeJsonArray.length(); ++c) {
                    JSONObject bestTimeJson = bestTimeJsonArray.getJSONObject(c);
                    long time = bestTimeJson.getLong(StringDecoder.decode("", ""));
                    // A stored sentinel (999999999 or 999999) leaves the item at its defaults.
                    if (isValidTime(time)) {
                        BestRecordItem item = items.get(c);
                        item.time = time;
                        item.recordId = bestTimeJson.getLong(StringDecoder.decode("", ""));
                        item.date = bestTimeJson.getString(StringDecoder.decode("", ""));
                        item.hasRecord = true;
                    }
                }
            }
        } catch (JSONException e) {
            // A malformed element stops the loop. Items before it keep their copied values; the
            // rest stay at defaults.
            e.printStackTrace();
        }

        return items;
    }

    /**
     * Both sentinel values mean "no record". Any other value, including zero, counts as a time.
     */
    public static boolean isValidTime(long time) {
        return time != 999999999L && time != 999999L;
    }

    /**
     * Updates oldBestTimeJsonArray in place and returns that same instance. When both flags are
     * true, the stored array is returned unchanged. Otherwise each slot c is replaced with an
     * object holding the new time, date and record id when the stored array has no element at c or
     * the new time is strictly lower. For example, new 30000 against stored 32000 replaces; 32000
     * against 30000 keeps.
     */
    public static JSONArray mergeRecords(String date, boolean noHaveRecord, boolean realHaveRecord, long recordId, JSONArray locBestTimeJsonArray, JSONArray oldBestTimeJsonArray) {
        if (noHaveRecord && realHaveRecord) {
            return oldBestTimeJsonArray;
        } else {
            try {
                for(int c = 0; c < locBestTimeJsonArray.length(); ++c) {
                    // Times are read as int; the 999999999 sentinel still fits.
                    int locBestTime = locBestTimeJsonArray.getInt(c);
                    // The length check short-circuits before reading a missing element. Because c
                    // equals the length there, put appends, so a shorter stored array grows slot
                    // by slot without gaps.
                    if (c >= oldBestTimeJsonArray.length() || locBestTime < oldBestTimeJsonArray.getJSONObject(c).getInt(StringDecoder.decode("", ""))) {
                        JSONObject bestTimeJson = new JSONObject();
                        bestTimeJson.put(StringDecoder.decode("", ""), locBestTime);
                        bestTimeJson.put(StringDecoder.decode("", ""), date);
                        bestTimeJson.put(StringDecoder.decode("", ""), recordId);
                        oldBestTimeJsonArray.put(c, bestTimeJson);
                    }
                }
            } catch (JSONException e) {
                // A malformed stored element ends the merge; slots updated before it stay updated.
                e.printStackTrace();
            }

            return oldBestTimeJsonArray;
        }
    }
}
