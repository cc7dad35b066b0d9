package app.util;

public class WorkoutDateComparatorHelper {
}
