/*
 * Logs the select-content event, calls NewAnalyticsHelper.sendShareNotShareDau, then passes
 * configCli and workTypeName to Analytics.sendSelectContent; any exception from these steps is
 * printed and swallowed, not rethrown.
 */
package app.util;

import android.content.Context;

import app.lorlavel.Logger;
import core.Analytics;

public class AnalyticsHelper {

    public static void sendSelectContentEvent(Context context, String configCli, String workTypeName) {
        try {
            Logger.logError("AnalyticsEventLog FbAnalyticsUtils sendSelectContent: " + configCli + " value:" + workTypeName, "FbAnalyticsUtils");

            NewAnalyticsHelper.sendShareNotShareDau(context);
            Analytics.sendSelectContent(context, configCli, workTypeName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
