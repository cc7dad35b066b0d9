package utils;

public class WorkoutStateUtils {
}
