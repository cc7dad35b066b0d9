/*
 * Builds, caches and searches the list of workout items that the history screens show. loadItems
 * builds the top-level items in a fixed order and the two groups of sub-items keyed 10 and 20,
 * gathers every level id, loads the PlanDay lists for those ids through LevelCache and then fills
 * in done counts, next-day index and label, and time range. The result is kept in the static
 * cachedItems field and returned as-is until reset clears it. findItemById and a call to
 * findDetailByItem with no list of its own read only that cache, so they return null until
 * loadItems has run. refreshItemData recomputes the next-day fields on the cached objects without
 * reloading details.
 */
package app.history;

import android.content.Context;

import app.util.NumberFormatter;
import app.util2.StringDecoder;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import plan.PlanDay;
import plan.WorkoutPlanVo;

public final class ItemListCache {

    /**
     * Holds all build and lookup logic; the outer class reaches it through the single static
     * loader instance.
     */
    public static final class Loader {

        private Loader() {
        }

        /**
         * Flattens the ids in order: every top-level level first, then each group's sub levels in
         * map iteration order. With 12 top-level items and 3 or 4 sub-items this gives 15 or 16
         * ids, including 10 and 20 themselves.
         */
        private final int[] collectItemIds(List<WorkoutPlanVo> mainItems, Map<Integer, ? extends List<WorkoutPlanVo>> subItems) {
            List result = new ArrayList();
            Iterator<WorkoutPlanVo> it = mainItems.iterator();
            while (it.hasNext()) {
                result.add(it.next().getLevel());
            }
            for (List<WorkoutPlanVo> subs : subItems.values()) {
                Iterator<WorkoutPlanVo> it2 = subs.iterator();
                while (it2.hasNext()) {
                    result.add(it2.next().getLevel());
                }
            }
            return CollectionsKt.toIntArray(result);
        }

        /**
         * The order of these calls sets the display order and the positions that buildIndexMap
         * reports, so reordering them changes both.
         */
        private final List<WorkoutPlanVo> buildMainItems(Context context, boolean isMan) {
            ArrayList result = new ArrayList();
            result.add(LevelConfig.createState(context, 6, isMan));
            result.add(LevelConfig.createState(context, 7, isMan));
            result.add(LevelConfig.createState(context, 8, isMan));
            result.add(LevelConfig.createState(context, 9, isMan));
            result.add(LevelConfig.createState(context, 0, isMan));
            result.add(LevelConfig.createState(context, 1, isMan));
            result.add(LevelConfig.createState(context, 3, isMan));
            result.add(LevelConfig.createState(context, 2, isMan));
            result.add(LevelConfig.createState(context, 11, isMan));
            result.add(LevelConfig.createState(context, 12, isMan));
            result.add(LevelConfig.createState(context, 10, isMan));
            result.add(LevelConfig.createState(context, 20, isMan));
            return result;
        }

        /**
         * Each sub-item is marked selected and given the id of the group it belongs to (10 or 20)
         * before it is added, so the extra id always matches the map key it is stored under.
         */
        private final Map<Integer, List<WorkoutPlanVo>> buildSubItems(Context context, boolean isMan) {
            HashMap result = new HashMap();
            List yogaList = new ArrayList();
            WorkoutPlanVo yoga = LevelConfig.createState(context, 5, isMan);
            yoga.setSelected(true);
            yoga.setExtraId(10);
            Intrinsics.checkNotNull(yoga);
            yogaList.add(yoga);
            WorkoutPlanVo stretch = LevelConfig.createState(context, 4, isMan);
            stretch.setSelected(true);
            stretch.setExtraId(10);
            Intrinsics.checkNotNull(stretch);
            yogaList.add(stretch);
            result.put(10, yogaList);
            List practiceList = new ArrayList();
            WorkoutPlanVo wushu = LevelConfig.createState(context, 21, isMan);
            wushu.setSelected(true);
            wushu.setExtraId(20);
            Intrinsics.checkNotNull(wushu);
            practiceList.add(wushu);
            // Level 22 joins group 20 only when PlanUtils.isLocaleAllowed is true, so group 20
            // holds one or two entries.
            if (PlanUtils.isLocaleAllowed(context)) {
                WorkoutPlanVo zen = LevelConfig.createState(context, 22, isMan);
                zen.setSelected(true);
                zen.setExtraId(20);
                Intrinsics.checkNotNull(zen);
                practiceList.add(zen);
            }
            result.put(20, practiceList);
            return result;
        }

        /**
         * Linear scan that returns the first PlanDay whose week and day both match, or null when
         * none does or the list is empty.
         */
        private final PlanDay findDetail(List<PlanDay> details, int week, int day) {
            Object item;
            Iterator iterator = details.iterator();
            while (true) {
                if (iterator.hasNext()) {
                    item = iterator.next();
                    PlanDay detail = (PlanDay) item;
                    if (detail.getWeek() == week && detail.getDay() == day) {
                        break;
                    }
                } else {
                    item = null;
                    break;
                }
            }
            return (PlanDay) item;
        }

        /**
         * Depth-first search: each item is checked before its own subPlans are searched, so a
         * match higher in the tree wins. Null or empty lists end that branch with null.
         */
        private final WorkoutPlanVo findItemRecursive(List<WorkoutPlanVo> items, int targetId) {
            Iterator it;
            if (items != null && !items.isEmpty() && (it = items.iterator()) != null) {
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    Object next = it.next();
                    WorkoutPlanVo item = (WorkoutPlanVo) next;
                    if (item.getLevel() == targetId) {
                        return (WorkoutPlanVo) next;
                    }
                    WorkoutPlanVo sub = findItemRecursive(item.getSubPlans(), targetId);
                    if (sub != null) {
                        return sub;
                    }
                }
            }
            return null;
        }

        /**
         * Points are refreshed from the freshly loaded map before it is returned, so HistoryStore
         * sees the same details that populateItems will use.
         */
        private final Map<Integer, ArrayList<PlanDay>> loadDetailMap(Context context, int[] ids) {
            Map details = LevelCache.loader.loadLevels(context, ids);
            HistoryStore.refreshPointsFromMap(context, details);
            return details;
        }

        /**
         * 10 and 20 are the only keys buildSubItems creates, so these are the top-level items that
         * carry sub-items.
         */
        private final boolean isSpecialId(int id) {
            return id == 10 || id == 20;
        }

        /**
         * Fills in the items in place. A top-level item whose level has no sub-items group gets
         * null subPlans, and its own details supply its counts and time range. For group items,
         * only the sub-items get plans and counts.
         */
        private final void populateItems(Context context, List<WorkoutPlanVo> mainItems, Map<Integer, ? extends List<WorkoutPlanVo>> subItems, Map<Integer, ? extends ArrayList<PlanDay>> detailMap) {
            for (WorkoutPlanVo item : mainItems) {
                // Always assigned, so levels other than 10 and 20 are set to null here.
                item.setSubPlans(subItems.get(item.getLevel()));
                Iterable subIterator = item.getSubPlans();
                if (subIterator != null) {
                    for (Object element : subIterator) {
                        WorkoutPlanVo sub = (WorkoutPlanVo) element;
                        ArrayList<PlanDay> subDetails = detailMap.get(sub.getLevel());
                        sub.setPlan(subDetails);
                        if (subDetails != null) {
                            Iterator it = subDetails.iterator();
                            Intrinsics.checkNotNullExpressionValue(it, StringDecoder.decode("", ""));
                            int done = 0;
                            while (it.hasNext()) {
                                Object detail = it.next();
                                Intrinsics.checkNotNullExpressionValue(detail, StringDecoder.decode("", ""));
                                PlanDay detail2 = (PlanDay) detail;
                                // done counts only days whose enabled flag is set; a sub-item with
                                // no loaded details keeps a null plan and no done count.
                                if (detail2.enabled) {
                                    done = (int) (done + 1);
                                }
                            }
                            sub.setDonePlanNum(done);
                        }
                    }
                }
                if (isSpecialId(item.getLevel())) {
                    Iterable earlyIterator = item.getSubPlans();
                    if (earlyIterator != null) {
                        for (Object element2 : earlyIterator) {
                            WorkoutPlanVo sub2 = (WorkoutPlanVo) element2;
                            // Levels 21 and 22 do not use their loaded days: their plan is
                            // replaced by one empty PlanDay carrying a warm-up list, which also
                            // drops the plan set a few lines above.
                            if (sub2.getLevel() == 21 || sub2.getLevel() == 22) {
                                ArrayList array = new ArrayList();
                                PlanDay day = PlanDay.FACTORY.createEmpty(sub2.getLevel(), 0, 0);
                                day.setPlan(sub2);
                                if (sub2.getLevel() == 21) {
                                    // 21 takes the presets list and 22 the defaults list, each
                                    // with a header prepended by PlanUtils.prependHeader.
                                    ArrayList presets = PlanUtils.prependHeader(PlanUtils.loadPresets(context));
                                    Intrinsics.checkNotNullExpressionValue(presets, StringDecoder.decode("", ""));
                                    day.setWarmUpList(presets);
                                } else if (sub2.getLevel() == 22) {
                                    ArrayList defaults = PlanUtils.prependHeader(PlanUtils.loadDefaults(context));
                                    Intrinsics.checkNotNullExpressionValue(defaults, StringDecoder.decode("", ""));
                                    day.setWarmUpList(defaults);
                                }
                                array.add(day);
                                sub2.setPlan(array);
                            } else {
                                // Other sub-items keep their loaded plan and get the first
                                // incomplete day and its label.
                                sub2.setToSelectDay(PlanUtils.firstIncompleteIndex(sub2.getPlan()));
                                sub2.setToSelectString(PlanUtils.describeItem(context, sub2.getPlan(), sub2.getToSelectDay()));
                            }
                        }
                    }
                } else {
                    ArrayList details = (ArrayList) detailMap.get(item.getLevel());
                    if (details != null) {
                        item.setToSelectDay(PlanUtils.firstIncompleteIndex(details));
                        item.setToSelectString(PlanUtils.describeItem(context, details, item.getToSelectDay()));
                        int done2 = 0;
                        // min starts at Integer.MAX_VALUE so that any positive time replaces it;
                        // days with zero or negative total time are left out of both bounds.
                        int min = Integer.MAX_VALUE;
                        int max = 0;
                        Iterator it2 = details.iterator();
                        Intrinsics.checkNotNullExpressionValue(it2, StringDecoder.decode("", ""));
                        while (it2.hasNext()) {
                            Object detail2 = it2.next();
                            Intrinsics.checkNotNullExpressionValue(detail2, StringDecoder.decode("", ""));
                            PlanDay detail3 = (PlanDay) detail2;
                            if (detail3.enabled) {
                                done2++;
                            }
                            int time = detail3.getTotalTime();
                            // Example: total times 0, 300 and 120 give min 120 and max 300. If
                            // every time is 0, min stays at MAX_VALUE, max stays 0, and neither
                            // setter below is called.
                            if (time > 0) {
                                if (time < min) {
                                    min = time;
                                }
                                if (time > max) {
                                    max = time;
                                }
                            }
                        }
                        item.setDonePlanNum(done2);
                        if (min != Integer.MAX_VALUE) item.setMinTimeMillis(min);
                        if (max > 0) item.setMaxTimeMillis(max);
                        item.setPlan(details);
                    }
                }
            }
        }

        /**
         * Clears the shared cache so that the next loadItems rebuilds from scratch.
         */
        public final void reset() {
            ItemListCache.setCachedItems(null);
        }

        /**
         * Uses the passed list when it has entries, otherwise the cache. A top-level item with the
         * id is tried first and its plan searched for week and day. Only when no top-level item
         * matches are the sub-items searched, one level deep, and the first one with that id and a
         * non-null plan is used.
         */
        public final PlanDay findDetailByItem(List<WorkoutPlanVo> items, int itemId, int week, int day) {
            List effectiveItems = (items == null || items.isEmpty()) ? ItemListCache.getCachedItems() : items;
            if (effectiveItems == null || effectiveItems.isEmpty()) {
                return null;
            }
            Iterator it = effectiveItems.iterator();
            Object found = null;
            while (true) {
                if (it.hasNext()) {
                    Object next = it.next();
                    WorkoutPlanVo item = (WorkoutPlanVo) next;
                    if (item.getLevel() == itemId) {
                        found = next;
                        break;
                    } else {
                        found = null;
                    }
                } else {
                    break;
                }
            }
            WorkoutPlanVo matched = (WorkoutPlanVo) found;
            // No top-level match: the fallback below searches sub-items, not deeper levels.
            if (matched == null) {
                Iterator outerIterator = effectiveItems.iterator();
                while (outerIterator.hasNext()) {
                    WorkoutPlanVo sub = (WorkoutPlanVo) outerIterator.next();
                    if (sub.getSubPlans() != null) {
                        Iterable subIterator = sub.getSubPlans();
                        Intrinsics.checkNotNull(subIterator);
                        Iterator it2 = subIterator.iterator();
                        Object foundSub = null;
                        while (true) {
                            if (it2.hasNext()) {
                                Object next2 = it2.next();
                                WorkoutPlanVo subItem = (WorkoutPlanVo) next2;
                                if (subItem.getLevel() == itemId) {
                                    foundSub = next2;
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                        WorkoutPlanVo matched2 = (WorkoutPlanVo) foundSub;
                        if (matched2 != null && matched2.getPlan() != null) {
                            List details = matched2.getPlan();
                            Intrinsics.checkNotNull(details);
                            return findDetail(details, week, day);
                        }
                    }
                }
                return null;
            } else if (matched.getPlan() != null && !matched.getPlan().isEmpty()) {
                List details2 = matched.getPlan();
                Intrinsics.checkNotNull(details2);
                return findDetail(details2, week, day);
            } else {
                return null;
            }
        }

        /**
         * Checks the cached top-level items first, then each one's sub-plans recursively, so a
         * top-level item wins over a sub-item with the same id. Returns null while nothing is
         * cached.
         */
        public final WorkoutPlanVo findItemById(int id) {
            List items = ItemListCache.getCachedItems();
            if (items == null) {
                return null;
            }
            Iterator it = items.iterator();
            while (true) {
                WorkoutPlanVo workoutPlanVo = null;
                if (!it.hasNext()) {
                    break;
                }
                Object next = it.next();
                WorkoutPlanVo item = (WorkoutPlanVo) next;
                if (item.getLevel() == id) {
                    workoutPlanVo = item;
                }
                if (workoutPlanVo != null) {
                    return (WorkoutPlanVo) next;
                }
            }
            Iterator iterator = items.iterator();
            while (iterator.hasNext()) {
                WorkoutPlanVo item2 = (WorkoutPlanVo) iterator.next();
                WorkoutPlanVo sub = findItemRecursive(item2.getSubPlans(), id);
                if (sub != null) {
                    return sub;
                }
            }
            return null;
        }

        /**
         * Maps each top-level level to its position in display order, for example 6 to 0 and 20 to
         * 11. Level 4 is then added at index + 1, which is 13 for 12 items, leaving position 12
         * unused. Details are not loaded here.
         */
        public final Map<Integer, Integer> buildIndexMap(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            // A gender value of 1 selects the male variants for every item built below; any other
            // value selects the other variants.
            boolean isMale = 1 == NumberFormatter.getGender(context);
            List items = buildMainItems(context, isMale);
            LinkedHashMap map = new LinkedHashMap();
            int index = 0;
            for (Object element : items) {
                WorkoutPlanVo item = (WorkoutPlanVo) element;
                map.put(Integer.valueOf(item.getLevel()), Integer.valueOf(index));
                index++;
            }
            map.put(4, Integer.valueOf(index + 1));
            return map;
        }

        public final List<WorkoutPlanVo> loadItems(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            List cached = ItemListCache.getCachedItems();
            // A cached list is returned as it is, even when it was cached after a failed build.
            if (cached != null) {
                return cached;
            }
            // Items are added before details are loaded, so if a later step throws, the list
            // already holds the top-level items without details. It is still cached and returned,
            // and is not rebuilt until reset is called.
            ArrayList items = new ArrayList();
            try {
                boolean isMale = 1 == NumberFormatter.getGender(context);
                List mainItems = buildMainItems(context, isMale);
                items.addAll(mainItems);
                Map subItems = buildSubItems(context, isMale);
                int[] itemIds = collectItemIds(items, subItems);
                Map detailMap = loadDetailMap(context, itemIds);
                populateItems(context, items, subItems, detailMap);
            } catch (Exception e2) {
                try {
                    // Reporting is wrapped in its own try so that a failure to record the
                    // exception still lets the list be cached and returned.
                    FirebaseCrashlytics.getInstance().recordException(e2);
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
                e2.printStackTrace();
            }
            ItemListCache.setCachedItems(items);
            return items;
        }

        /**
         * Refreshes points first, then updates only the next-day index and label, using the plans
         * already stored on the cached items. Items with sub-items update only their subs; the
         * rest update themselves. Does nothing if no list is cached.
         */
        public final void refreshItemData(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            HistoryStore.refreshPoints(context);
            Iterable items = ItemListCache.getCachedItems();
            if (items == null) {
                return;
            }
            Iterator it = items.iterator();
            while (it.hasNext()) {
                WorkoutPlanVo item = (WorkoutPlanVo) it.next();
                Collection hasSubs = item.getSubPlans();
                if (hasSubs == null || hasSubs.isEmpty()) {
                    item.setToSelectDay(PlanUtils.firstIncompleteIndex(item.getPlan()));
                    item.setToSelectString(PlanUtils.describeItem(context, item.getPlan(), item.getToSelectDay()));
                } else {
                    Iterable subIterator = item.getSubPlans();
                    if (subIterator != null) {
                        for (Object element : subIterator) {
                            WorkoutPlanVo sub = (WorkoutPlanVo) element;
                            sub.setToSelectDay(PlanUtils.firstIncompleteIndex(sub.getPlan()));
                            sub.setToSelectString(PlanUtils.describeItem(context, sub.getPlan(), sub.getToSelectDay()));
                        }
                    }
                }
            }
        }

        /**
         * Delegates to the private constructor; the marker argument is ignored, and the static
         * loader field passes null.
         */
        public Loader(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * Shared by every caller. Being volatile makes a list written on one thread visible to reads
     * on other threads.
     */
    private static volatile List<WorkoutPlanVo> cachedItems;

    public static final Loader loader = new Loader(null);

    /**
     * Returns the cached list itself, so changes made through it change the cache.
     */
    public static final List getCachedItems() {
        return cachedItems;
    }

    public static final void setCachedItems(List items) {
        cachedItems = items;
    }

    public static final void resetCache() {
        loader.reset();
    }

    public static final List<WorkoutPlanVo> getItems(Context context) {
        return loader.loadItems(context);
    }

    public static final void refreshItems(Context context) {
        loader.refreshItemData(context);
    }
}
