package util;

public class WorkoutTrackers {
    public static class AverageTracker {
    }
    public static class IntervalTracker {
    }
}
