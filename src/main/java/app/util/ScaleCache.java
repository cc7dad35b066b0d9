/*
 * Keeps one scale value in kilometres, loaded once from SettingsStore into a static field and
 * converted to miles on the way out when unit is non-zero. A negative cached value means it has
 * not been loaded yet.
 */
package app.util;

import android.content.Context;

import app.media.UnitConverter;
import app.util2.StringDecoder;

public class ScaleCache {
    private static float cachedScale = -1f;

    public static float getCachedScale(Context context, int unit) {
        DebugLog.logError(StringDecoder.decode("", "") + cachedScale);
        if (cachedScale < 0) {
            try {
                // If reading the key as a float throws, the value is read again as an int.
                cachedScale = SettingsStore.getFloat(context, StringDecoder.decode("", ""), -1f);
            } catch (Exception e) {
                cachedScale = SettingsStore.getInt(context, StringDecoder.decode("", ""), -1);
            }
            if (cachedScale < 0) {
                // With nothing stored, a non-zero unit defaults to 3 miles, cached as its
                // kilometre equivalent; otherwise the default is 5 km.
                if (unit != 0) {
                    cachedScale = UnitConverter.milesToKm(3f);
                    return 3f;
                }
                cachedScale = 5f;
            }
        }
        float scale = cachedScale;
        if (unit != 0) {
            scale = UnitConverter.kmToMiles(scale);
        }
        return scale;
    }

    public static void setScale(Context context, float scale, int unit) {
        // Miles are converted first, so the cache and the store always hold kilometres. A
        // timestamp of the change is saved alongside the value.
        if (unit != 0) {
            cachedScale = UnitConverter.milesToKm(scale);
        } else {
            cachedScale = scale;
        }
        DebugLog.logError(StringDecoder.decode("", "") + cachedScale);
        SettingsStore.putFloat(context, StringDecoder.decode("", ""), cachedScale);
        SettingsStore.putLong(context, StringDecoder.decode("", ""), System.currentTimeMillis());
    }
}
