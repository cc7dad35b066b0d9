/*
 * A mutable holder filled by the split calculators. values and points start as empty lists, so
 * callers can add to them without null checks; every other field defaults to zero.
 */
package app.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One split of a workout as the split charts show it: its pace (minutes per unit), the time (s)
 * at its end, the samples inside it (values) and, for elevation splits, its elevation points,
 * with the chart's zone, bar fraction and marker value.
 */
public class ElevationSegment {
    public float pace;
    public float duration;
    public List<Float> values = new ArrayList<>();
    public List<Float> points = new ArrayList<>();
    public int zone;
    public float fraction;
    public float value;
}
