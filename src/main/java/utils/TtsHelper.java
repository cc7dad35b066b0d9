/*
 * The answer comes from the global alert switch alone, so every planId gets the same result.
 */
package utils;

import android.content.Context;

import app.util.AlertSettings;

public class TtsHelper {

    // Plan workouts speak their pace and item hints while the voice alerts are on
    public static boolean isPlanVoiceEnabled(Context context, int planId) {
        return AlertSettings.isAlertsOn(context);
    }
}
