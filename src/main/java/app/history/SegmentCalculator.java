/*
 * Maps a running split index into a repeating cycle whose length comes from getSplitPace, and
 * pairs it with the unchanged total number of splits.
 */
package app.history;

import plan.WorkoutPlanVo;

public final class SegmentCalculator {
    public static final SegmentCalculator INSTANCE = new SegmentCalculator();

    private SegmentCalculator() {
    }

    public final kotlin.Pair<Integer, Integer> getSplitPair(int splitPace, int totalSplits, int visibleSplitIndex) {
        int finalSplitPace = getSplitPace(splitPace);
        if (finalSplitPace > 0 && visibleSplitIndex > 0) {
            // Example: a cycle length of 7 maps index 9 to 8 % 7 + 1 = 2 and index 7 to 7. A cycle
            // length or index of 0 or less leaves the index unchanged.
            int visibleIndex = ((visibleSplitIndex - 1) % finalSplitPace) + 1;
            return new kotlin.Pair(Integer.valueOf(totalSplits), Integer.valueOf(visibleIndex));
        } else {
            return new kotlin.Pair(Integer.valueOf(totalSplits), Integer.valueOf(visibleSplitIndex));
        }
    }

    public final int getSplitPace(int paceChoice) {
        return WorkoutPlanVo.Companion.getWeekDays(paceChoice);
    }
}
