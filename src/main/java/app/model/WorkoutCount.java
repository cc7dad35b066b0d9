package app.model;

public class WorkoutCount {
}
