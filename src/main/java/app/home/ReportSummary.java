/*
 * Holds aggregated report values: scalars, lists of workout items and plan entries, and a map from
 * integer keys to long values. updateMax records the largest value seen per key, and
 * getOrderedKeys turns the map into a display order.
 */
package app.home;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import plan.WorkoutPlanVo;

public class ReportSummary {
    String a = "";
    public float b = 0.0F;
    long c = 0;
    String d = "";
    long e = 0;
    long f = 0;
    String g = "";
    float h = -1;
    long i = 0;
    public List<ReportFragment.WorkoutItem> j = new CopyOnWriteArrayList<>();
    public List<WorkoutPlanVo> k = new CopyOnWriteArrayList<>();

    public Map<Integer, Long> l = new ConcurrentHashMap<>();
    int m = 0;
    int n = 0;
    int o = 0;
    float p = 0.0f;
    /**
     * The arguments are swapped in Long.compare, so a sort puts larger values first.
     */
    private static int compareByValueDesc(Map.Entry<Integer, Long> e1, Map.Entry<Integer, Long> e2) {
        return Long.compare(e2.getValue(), e1.getValue()); // descending
    }

    @Override
    public ReportSummary clone() {
        // Fields are copied one by one. The copy's j, k and l are its own containers holding the
        // same elements, so adding to one summary's list leaves the other unchanged.
        ReportSummary copy = new ReportSummary();
        copy.a = this.a;
        copy.b = this.b;
        copy.c = this.c;
        copy.d = this.d;
        copy.e = this.e;
        copy.f = this.f;
        copy.g = this.g;
        copy.h = this.h;
        copy.i = this.i;

        // Shallow copy of the lists
        copy.j.addAll(this.j);
        copy.k.addAll(this.k);
        copy.m = this.m;
        copy.n = this.n;
        copy.o = this.o;
        copy.p = this.p;

        // Copy map entries
        copy.l.clear();
        copy.l.putAll(this.l);
        return copy;
    }

    /**
     * Keys 21 and 22 come first when present, then the other keys by value, largest first. The
     * sort is stable, so ties keep the map's iteration order. For example, {5:10, 21:3, 7:40}
     * gives [21, 7, 5].
     */
    public List<Integer> getOrderedKeys() {
        List<Integer> orderedKeys = new ArrayList<>();

        if (l.containsKey(21)) {
            orderedKeys.add(21);
        }
        if (l.containsKey(22)) {
            orderedKeys.add(22);
        }

        // Collect remaining keys (excluding 21, 22)
        List<Map.Entry<Integer, Long>> entryList = new ArrayList<>(l.entrySet());
        Collections.sort(entryList, (e1, e2) -> compareByValueDesc(e1, e2));
        for (Map.Entry<Integer, Long> e : entryList) {
            int key = e.getKey();
            if (key != 21 && key != 22) {
                orderedKeys.add(key);
            }
        }

        return orderedKeys;
    }

    /**
     * A missing key is stored as given, and an existing value is only ever raised. For example, 40
     * followed by 30 keeps 40.
     */
    public void updateMax(int key, long value) {
        Long current = l.get(key);
        if (current == null || value > current) {
            l.put(key, value);
        }
    }

}
