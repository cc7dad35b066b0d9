/*
 * Thin forwarders to Analytics.track. The static methods pass the name and value through
 * unchanged, logPage uses the fixed name page_view, and the instance method folds its action and
 * label into one value.
 */
package app.util;

import android.content.Context;

import core.Analytics;

/** Sends the screens' events to the app's event tracking. */
public class EventLogger {
    /**
     * Created eagerly; the instance is needed only for the five-argument log overload.
     */
    private static final EventLogger instance = new EventLogger();

    public static EventLogger getInstance() {
        return instance;
    }

    public static void log(Context context, String name, String value) {
        Analytics.track(context, name, value);
    }

    /** A screen was shown. */
    public static void logPage(Context context, String page) {
        Analytics.track(context, "page_view", page);
    }

    public static void logEvent(Context context, String name, String value) {
        Analytics.track(context, name, value);
    }

    public void log(Context context, String category, String action, String label, Object extra) {
        // The category becomes the event name and the value is the action, a space, then the
        // label, so "start" and "run" give "start run"; extra is never sent.
        Analytics.track(context, category, action + " " + label);
    }
}
