/*
 * Collects small helpers: the translucent status bar setup, the widget's number-visibility flag,
 * and two float-to-int conversions.
 */
package running.tracker.gps.map.utils;

import android.app.Activity;
import android.content.Context;

import app.util.SettingsStore;

public class NumberFormatUtils {
    private static final String KEY_WIDGET_DATA_VISIBLE = "widget_data_visible";

    /**
     * Same effect as UiUtils.configureStatusBar.
     */
    public static void setupStatusBar(Activity activity, boolean lightIcons) {
        StatusBarUtil.setTranslucent(activity, lightIcons);
    }

    /** Whether the widget shows its numbers (the user can hide them). */
    public static boolean isDataVisible(Context context) {
        // Defaults to true, so the numbers show until the user hides them.
        return SettingsStore.getBoolean(context, KEY_WIDGET_DATA_VISIBLE, true);
    }

    /** Rounded half up. */
    public static int round(float value) {
        // Ties go toward positive infinity: 2.5 gives 3, −2.5 gives −2.
        return Math.round(value);
    }

    /** Truncated toward zero. */
    public static int toInt(float value) {
        // 2.9 gives 2 and −2.9 gives −2.
        return (int) value;
    }
}
