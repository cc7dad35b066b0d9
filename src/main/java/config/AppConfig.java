/*
 * These values live only as long as the process, since nothing here saves them. After a restart
 * every int is 0 and every boolean false until something sets them again. init restores only
 * treadmillMode from saved settings.
 */
package config;

import android.content.Context;

import app.util.NumberFormatter;

// Process-wide workout state shared by the service, the sessions and the screens.
public class AppConfig {
    // 0 = no workout, 1 = free run (WorkoutSession), 2 = plan workout (PlanWorkoutSession)
    public static int workoutState;
    // 0 = running, 1 = paused
    public static int sportMode;
    // warm-up / timer pause: 1 = paused
    public static int pauseState;
    public static int pauseMode;
    public static int resumeMode;
    public static int recordingState;
    public static int sensitivity;
    public static int state;
    public static int resultCount;
    public static int resumeCount;
    public static int lastAdIndex;
    public static int lastAdCount;
    public static int counter;
    public static boolean actionPending;
    // location permission granted (NumberFormatter.updateLocationPermission): GPS updates, the map, the location switch
    public static boolean locationGranted;
    public static boolean permissionGranted;
    public static boolean trackDistance;
    public static boolean treadmillMode;
    public static boolean openedFromWidget;

    /** Loads the cached settings at start (BaseApp): the training mode of the workout settings. */
    public static void init(Context context) {
        // Read through NumberFormatter, so init must run before anything checks treadmillMode.
        treadmillMode = NumberFormatter.isTreadmillMode(context);
    }
}
