/*
 * The launch flag lives in SettingsStore and survives restarts, while the new-user flag is only a
 * static field for this process. hasPendingWorkout needs init to have stored a context first.
 */
package utils;

import android.app.Activity;
import android.content.Context;

import app.util.SettingsStore;
import app.util.WorkoutMemento;

/** Launch state: whether the app has been opened before, and whether this user is new. */
public class AppStatusUtils {
    private static final String KEY_LAUNCHED = "key_has_launched";
    private static Context appContext;
    private static boolean newUser;

    public static void init(Context context) {
        // The application context is kept so the static field never holds an activity.
        appContext = context.getApplicationContext();
    }

    public static boolean hasLaunched(Context context) {
        return SettingsStore.getBoolean(context, KEY_LAUNCHED, false);
    }

    public static void markLaunched(Context context) {
        SettingsStore.putBoolean(context, KEY_LAUNCHED, true);
    }

    public static void setNewUser(boolean value) {
        newUser = value;
    }

    /** A workout saved when the app was killed, still waiting to be continued. */
    public static boolean hasPendingWorkout() {
        // This is false until init has run.
        return appContext != null && WorkoutMemento.getInstance().hasPendingMemento(appContext);
    }

    public static void exitApp(Activity activity) {
        // finishAffinity closes this activity and the ones below it in the task with the same
        // affinity; the process itself is not ended here.
        activity.finishAffinity();
    }
}
