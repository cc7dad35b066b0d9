/*
 * Closes any activity whose class name matches a rule in the shared AdFilterManager, first when
 * the activity is created and again each time it resumes. It acts only in those two lifecycle
 * callbacks, and the other callbacks do nothing. A rule added after a screen opened takes effect
 * at that screen's next resume.
 */
package OooO;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import OooOO0.AdFilterManager;

/** The ad filter: closes each screen that a rule of AdFilterManager names. */
public final class OooO00o_2 implements Application.ActivityLifecycleCallbacks {

    private static void filter(Activity activity) {
        // Screens that are already finishing are skipped, so finish is requested at most once even
        // though both onCreate and onResume run this check.
        if (AdFilterManager.OooO00o().isBlocked(activity.getClass().getName()) && !activity.isFinishing()) {
            activity.finish();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        filter(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Checking again on resume catches a screen that was created before a matching rule was
        // added to the list.
        filter(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
