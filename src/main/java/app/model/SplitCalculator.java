/*
 * Serves as a template for split builders: buildSplits turns the unit type into the length of one
 * unit in metres and passes it to the subclass's computeSplits, which calls addSegment to append
 * each finished split.
 */
package app.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Cuts a workout's samples into splits (kilometres, or miles when the unit type is not 0) and
 * collects one segment per split.
 */
public abstract class SplitCalculator<T> {
    private static final float METERS_PER_KM = 1000f;
    private static final float METERS_PER_MILE = 1609.344f;

    /** The splits of the samples, unitMeters being the length of one distance unit. */
    public abstract List<ElevationSegment> computeSplits(float unitMeters, List<T> samples);

    public List<ElevationSegment> buildSplits(int unitType, List<T> samples) {
        // Unit type 0 means 1000 m; every other value means a statute mile of 1609.344 m.
        return computeSplits(unitType == 0 ? METERS_PER_KM : METERS_PER_MILE, samples);
    }

    /** Adds a split: its pace (minutes per unit), the speeds inside it, and the time (s) at its end. */
    protected void addSegment(List<ElevationSegment> segments, float pace, List<Float> values, long endSeconds) {
        ElevationSegment segment = new ElevationSegment();
        segment.pace = pace;
        // The values are copied, so the caller may clear and reuse its list for the next split.
        segment.values = new ArrayList<>(values);
        segment.duration = endSeconds;
        segments.add(segment);
    }
}
