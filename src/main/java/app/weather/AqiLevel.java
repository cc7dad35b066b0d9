/*
 * Maps an AQI number to a band by scanning the constants in declaration order and taking the first
 * whose upper bound is at least the value. It then supplies that band's colour and string
 * resource.
 */
package app.weather;

import android.content.Context;
import android.graphics.Color;

import running.tracker.gps.map.R;

// The air quality index bands (0-50, 51-100, 101-150, 151-200, 201-300, above 300) with the
// colour and text the weather card's AQI dialog shows for each.
public enum AqiLevel {
    GOOD(50, "#00E400", R.string.aqi_good),
    MODERATE(100, "#FFFF00", R.string.aqi_moderate),
    UNHEALTHY_FOR_SENSITIVE(150, "#FF7E00", R.string.aqi_unhealthy_sensitive),
    UNHEALTHY(200, "#FF0000", R.string.aqi_unhealthy),
    VERY_UNHEALTHY(300, "#8F3F97", R.string.aqi_very_unhealthy),
    HAZARDOUS(Integer.MAX_VALUE, "#7E0023", R.string.aqi_hazardous);

    private final int upper;
    private final String color;
    private final int textRes;

    AqiLevel(int upper, String color, int textRes) {
        this.upper = upper;
        this.color = color;
        this.textRes = textRes;
    }

    public static AqiLevel fromAqi(int aqi) {
        for (AqiLevel level : values()) {
            // The bounds must stay in ascending order. For example, 120 gives
            // UNHEALTHY_FOR_SENSITIVE, 50 gives GOOD, 51 gives MODERATE, and negative values land
            // in GOOD.
            if (aqi <= level.upper) {
                return level;
            }
        }
        return HAZARDOUS;
    }

    public int getColor() {
        // The hex string is parsed again on every call.
        return Color.parseColor(color);
    }

    public String description(Context context) {
        return context.getString(textRes);
    }
}
