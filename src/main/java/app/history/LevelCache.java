/*
 * Builds a map from level number to sorted lists of PlanDay by reading two JSON assets, one keyed
 * by level and one listing level entries, and caches each parsed asset in a static field so later
 * loads skip the read. loadLevels runs the keyed source first and the list source second, so
 * list-source days with the same week and day replace keyed ones through mergeLevels. parseBlocks
 * turns each list-source day's blocks and actions into PlanBlock and PlanItem objects. A null
 * cache, including one cleared through a setter, makes the next load read the asset again.
 */
package app.history;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util2.StringDecoder;

import assets.AssetReader;


import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import plan.PlanBlock;
import plan.PlanDay;
import plan.PlanItem;

import kotlin.Triple;

public final class LevelCache {
    /**
     * The only LevelLoader the shown code creates, built in the static initializer.
     */
    public static final LevelLoader loader;

    /**
     * Parsed keyed asset; null means it has not yet been read successfully.
     */
    private static JSONObject levelObject;
    private static JSONArray levelArray;

    public static final JSONObject getLevelObject() {
        return levelObject;
    }
    public static final JSONArray getLevelArray() {
        return levelArray;
    }
    public static final void setLevelObject(JSONObject value) {
        levelObject = value;
    }
    public static final void setLevelArray(JSONArray value) {
        levelArray = value;
    }

    public static final class LevelLoader {
        private LevelLoader() {
        }

        /**
         * Returns whatever the two loaders managed to add: a failure only logs and keeps entries
         * already put, and levels found in neither source get no key.
         */
        public Map<Integer, ArrayList<PlanDay>> loadLevels(Context ctx, int[] levels) {
            HashMap<Integer, ArrayList<PlanDay>> result = new HashMap<Integer, ArrayList<PlanDay>>();
            try {
                // Order matters: the list-source loader merges into lists created here, so its
                // days win on a week/day clash.
                loadObjectLevels(ctx, levels, result);
                loadArrayLevels(ctx, levels, result);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        private void loadObjectLevels(Context ctx, int[] levels, HashMap<Integer, ArrayList<PlanDay>> result) {
            try {
                JSONObject root = levelObject;
                // Reads and parses only when nothing is cached; if the asset text is null, nothing
                // is stored and the next call tries again.
                if (root == null) {
                    String json = AssetReader.readText(ctx.getAssets(), StringDecoder.decode("", ""));
                    if (json != null) {
                        root = new JSONObject(json);
                        levelObject = root;
                    }
                }
                if (root == null) {
                    return;
                }
                for (int key : levels) {
                    // Each requested level is looked up under its decimal string, so level 4 reads
                    // key "4"; missing keys are skipped.
                    JSONArray daysArray = root.optJSONArray(String.valueOf(key));
                    if (daysArray == null) {
                        continue;
                    }
                    int dayCount = daysArray.length();
                    ArrayList<PlanDay> items = new ArrayList<PlanDay>();
                    for (int i = 0; i < dayCount; i++) {
                        JSONObject dayData = daysArray.getJSONObject(i);
                        PlanDay plan;
                        // Level 4 packs seven days per week, so index 9 gives week 2, day 3; other
                        // levels pack three, so index 4 gives week 2, day 2.
                        if (key == 4) {
                            int weeksPassed = i / 7;
                            int week = weeksPassed + 1;
                            int day = (i % 7) + 1;
                            plan = PlanDay.FACTORY.parse(dayData, key, week, day);
                        } else {
                            int weeksPassed = i / 3;
                            int week = weeksPassed + 1;
                            int day = (i - weeksPassed * 3) + 1;
                            plan = PlanDay.FACTORY.parse(dayData, key, week, day);
                        }
                        // Skipping a null result does not shift later entries, because week and
                        // day come from the array index.
                        if (plan == null) {
                            continue;
                        }
                        plan.setLabel(StringDecoder.decode("", ""));
                        items.add(plan);
                    }
                    if (!items.isEmpty()) {
                        CollectionsKt.sort(items);
                        result.put(key, items);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        private void loadArrayLevels(Context ctx, int[] levels, HashMap<Integer, ArrayList<PlanDay>> result) {
            try {
                JSONArray arr = levelArray;
                if (arr == null) {
                    String json = AssetReader.readText(ctx.getAssets(), StringDecoder.decode("", ""));
                    if (json != null) {
                        arr = new JSONArray(json);
                        levelArray = arr;
                    }
                }
                if (arr == null) {
                    return;
                }
                // Walks every list-source entry and keeps those whose level is requested; a level
                // listed twice is merged into its first list.
                int count = arr.length();
                for (int i = 0; i < count; i++) {
                    JSONObject levelObj = arr.getJSONObject(i);
                    int levelKey = levelObj.getInt(StringDecoder.decode("", ""));
                    if (ArraysKt.contains(levels, levelKey)) {
                        JSONArray items = levelObj.getJSONArray(StringDecoder.decode("", ""));
                        ArrayList<PlanDay> list = new ArrayList<PlanDay>();
                        int itemCount = items.length();
                        for (int j = 0; j < itemCount; j++) {
                            JSONObject obj = items.getJSONObject(j);
                            // Subtracting 1 makes the field a zero-based index: a value of 5 gives
                            // raw 4, then week 2 and day 2 under the three-per-week split; raw is
                            // also kept as status.
                            int raw = obj.optInt(StringDecoder.decode("", "")) - 1;
                            int tier = obj.optInt(StringDecoder.decode("", ""));
                            int intensity = obj.optInt(StringDecoder.decode("", ""));
                            int week = (raw / 3) + 1;
                            int day = (raw - (raw / 3) * 3) + 1;
                            PlanDay plan = PlanDay.FACTORY.createEmpty(levelKey, week, day);
                            plan.setStatus(raw);
                            plan.setSequence(tier);
                            plan.setIntensity(intensity);
                            plan.setLabel(StringDecoder.decode("", ""));
                            parseBlocks(obj, plan);
                            list.add(plan);
                        }
                        if (!list.isEmpty()) {
                            CollectionsKt.sort(list);
                            // When the keyed source already produced this level, the new days are
                            // merged into that existing list in place.
                            if (result.containsKey(levelKey)) {
                                ArrayList<PlanDay> existing = result.get(levelKey);
                                mergeLevels(existing, list);
                                continue;
                            }
                            result.put(levelKey, list);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Adds one PlanBlock per block entry, then recalculates zones, which also runs when the
         * blocks array is missing. A block without an actions array throws JSONException, caught
         * here, so the day keeps earlier blocks and skips recalculateZones.
         */
        private void parseBlocks(JSONObject obj, PlanDay day) {
            try {
                JSONArray blocks = obj.optJSONArray(StringDecoder.decode("", ""));
                if (blocks != null) {
                    int blockCount = blocks.length();
                    for (int i = 0; i < blockCount; i++) {
                        JSONObject block = blocks.optJSONObject(i);
                        int rounds = block.optInt(StringDecoder.decode("", ""));
                        // A missing loop count defaults to 2, a missing rounds value to 0.
                        int loopCount = block.optInt(StringDecoder.decode("", ""), 2);
                        PlanBlock planBlock = new PlanBlock(rounds, loopCount, StringDecoder.decode("", ""));
                        JSONArray actions = block.getJSONArray(StringDecoder.decode("", ""));
                        int actionCount = actions.length();
                        for (int j = 0; j < actionCount; j++) {
                            JSONObject actionObj = actions.getJSONObject(j);
                            // Action types are shifted by 8, so a stored 0 becomes type 8.
                            int actionType = actionObj.optInt(StringDecoder.decode("", "")) + 8;
                            double dist = actionObj.optDouble(StringDecoder.decode("", ""), 0.0);
                            double speed = actionObj.optDouble(StringDecoder.decode("", ""), 0.0);
                            double time = actionObj.optDouble(StringDecoder.decode("", ""), 0.0);
                            // Absent values reach the conversion as 0.0; the item then uses the
                            // converted distance, speed and time rather than the raw fields.
                            Triple<Double, Double, Double> result = PaceConverter.Companion.calculatePace(dist, speed, time);
                            double distVal = ((Number) result.getFirst()).doubleValue();
                            double speedVal = ((Number) result.getSecond()).doubleValue();
                            double timeVal = ((Number) result.getThird()).doubleValue();
                            PlanItem taskItem = new PlanItem(actionType);
                            // 分钟换算为毫秒
                            taskItem.durationMs = (int) (1000 * (timeVal * 60));
                            // The timed flag follows the raw time field, not the converted time.
                            taskItem.setTimed(time > 0.0);
                            taskItem.setSpeed(speedVal);
                            taskItem.setDistance(distVal);
                            taskItem.setDescription(StringDecoder.decode("", ""));
                            planBlock.addItem(taskItem);
                        }
                        day.addUnit(planBlock);
                    }
                }
                day.recalculateZones();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Indexes existing days by week and day joined as text, then overwrites a match at its
         * index or appends, and re-sorts; an incoming week 1 day 2 replaces the existing week 1
         * day 2.
         */
        private void mergeLevels(ArrayList<PlanDay> existing, List<PlanDay> level) {
            HashMap<String, Integer> existingKeys = new HashMap<String, Integer>();
            int size = existing.size();
            for (int i = 0; i < size; i++) {
                PlanDay timeLevel = existing.get(i);
                String key = timeLevel.getWeek() + "" + timeLevel.getDay();
                existingKeys.put(key, i);
            }
            for (PlanDay newLevel : level) {
                String newKey = newLevel.getWeek() + "" + newLevel.getDay();
                if (existingKeys.containsKey(newKey)) {
                    Integer idx = existingKeys.get(newKey);
                    existing.set(idx, newLevel);
                } else {
                    existing.add(newLevel);
                }
            }
            Collections.sort(existing);
        }
    }

    static {
        loader = new LevelLoader();
    }
}
