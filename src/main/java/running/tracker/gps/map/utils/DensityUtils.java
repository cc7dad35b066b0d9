/*
 * Passes dp conversion and screen height straight through to ScreenUtils.
 */
package running.tracker.gps.map.utils;

import android.content.Context;

import app.util.ScreenUtils;

public class DensityUtils {
    public static int dp2px(Context context, int dp) {
        return ScreenUtils.dpToPx(context, dp);
    }

    public static int getScreenHeight(Context context) {
        return ScreenUtils.getScreenHeight(context);
    }
}
