/*
 * register adds the single tracker to the application at most once; onActivityStarted and
 * onActivityStopped keep a count of started activities that isForeground tests.
 */
package lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Counts the started activities, so the app knows whether it is in the foreground. */
public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    private static final ActivityTracker instance = new ActivityTracker();
    private static boolean registered;
    private int startedCount;

    private ActivityTracker() {
    }

    /**
     * The static flag, checked under this lock, stops a repeat call from registering the tracker
     * twice.
     */
    public static synchronized void register(Application app) {
        if (!registered) {
            registered = true;
            app.registerActivityLifecycleCallbacks(instance);
        }
    }

    public static boolean isForeground() {
        return instance.startedCount > 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // e.g. going from A to B, B starts (count 2) before A stops (count 1), so the count stays
        // above zero through the switch.
        startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // A stop without a counted start, such as of an activity started before register, leaves
        // the count at zero.
        if (startedCount > 0) {
            startedCount--;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
