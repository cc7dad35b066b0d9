/*
 * Every step goes out under the one event name newuser_funnel, with the step string passed beside
 * it.
 */
package utils;

import android.content.Context;

import app.util.NewAnalyticsHelper;

/** Steps of the new-user funnel, sent as events. */
public class FunnelLogger {
    public static void log(Context context, String step) {
        NewAnalyticsHelper.logEvent(context, "newuser_funnel", step);
    }
}
