package app.util;

public class WorkoutModes {
    public static class WorkOutMode {
    }
}
