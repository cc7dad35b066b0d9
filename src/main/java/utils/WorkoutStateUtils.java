/*
 * A singleton whose only answer comes from WorkoutMemento, so a workout left pending after the app
 * was killed also counts as under way.
 */
package utils;

import android.content.Context;

import app.util.WorkoutMemento;

/** Whether a workout is under way (saved by the workout screen while it runs). */
public class WorkoutStateUtils {
    private static final WorkoutStateUtils instance = new WorkoutStateUtils();

    public static WorkoutStateUtils getInstance() {
        return instance;
    }

    public boolean hasActiveWorkout(Context context) {
        return WorkoutMemento.getInstance().hasPendingMemento(context);
    }
}
