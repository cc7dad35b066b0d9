/*
 * Tracks events along two separate paths. The static methods are gated by the current Config's
 * enabled flag and write the event name and value to the Android log. The instance logEvent
 * instead hands a category and action to the Listener stored by the instance init, and it ignores
 * the enabled flag entirely. The locale set through init or onLocaleChanged can be appended to
 * those actions. A Config is swapped in as a whole by the static init.
 */
package core;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.Locale;

/**
 * Event tracking of the app. No analytics service is bundled, so an enabled tracker writes each
 * event to the log; the screens of the voice library report theirs to the listener given in init.
 */
public final class Analytics {
    private static final String TAG = "Analytics";
    private static final Analytics instance = new Analytics();
    /**
     * Starts as a fresh Config whose enabled flag is false, so nothing is logged until init passes
     * an enabled one. init keeps the object itself, so a later setEnabled call on that same object
     * takes effect at once.
     */
    private static Config config = new Config();

    private Listener listener;
    private Locale locale;
    private Class<?> settingsActivity;

    public interface Listener {
        void onEvent(String category, String action);
    }

    public static final class Config {
        public boolean enabled;

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }

    private Analytics() {
    }

    public static Analytics getInstance() {
        return instance;
    }

    public static void init(Config c) {
        config = c;
    }

    public static void logEvent(Context context, String name, String value) {
        track(context, name, value);
    }

    /**
     * The bundle is logged through its string form.
     */
    public static void logEvent(Context context, String name, Bundle params) {
        if (config.enabled) {
            Log.d(TAG, name + " " + params);
        }
    }

    public static void track(Context context, String name, String value) {
        if (config.enabled) {
            Log.d(TAG, name + " " + value);
        }
    }

    public static void sendSelectContent(Context context, String contentType, String itemId) {
        // The content type and item id are joined with one space, so "song" and "42" are logged as
        // "select_content song 42".
        track(context, "select_content", contentType + " " + itemId);
    }

    public static void trackLaunch(Context context, boolean fromLauncher) {
        track(context, "app_launch", String.valueOf(fromLauncher));
    }

    /**
     * Stores the locale, settings activity and listener. Until this runs, the instance logEvent
     * drops every event.
     */
    public void init(Context context, Locale locale, Class<?> settingsActivity, Listener listener) {
        this.locale = locale;
        this.settingsActivity = settingsActivity;
        this.listener = listener;
    }

    public boolean isEnabled(Context context) {
        return config.enabled;
    }

    public void onLocaleChanged(Context context, Locale locale) {
        this.locale = locale;
    }

    /**
     * When withLocale is true and a locale is set, the locale is appended after a space: with
     * locale en_US, the action "open" reaches the listener as "open en_US". With no listener, the
     * event is dropped.
     */
    public void logEvent(String category, String action, boolean withLocale) {
        // The field is copied to a local so the null check and the call use the same reference.
        Listener l = listener;
        if (l != null) {
            l.onEvent(category, withLocale && locale != null ? action + " " + locale : action);
        }
    }
}
