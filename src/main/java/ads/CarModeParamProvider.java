/*
 * Adds a request parameter that marks when the device's system UI mode is car mode.
 */
package ads;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;

import core.AdRequest;

import java.util.HashMap;
import java.util.Map;

public class CarModeParamProvider extends PermissionChecker {
    public static boolean isCarMode(Context context) {
        UiModeManager manager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        // Returns false when the UiModeManager service is unavailable, so a missing manager never
        // adds the flag.
        return manager != null && manager.getCurrentModeType() == Configuration.UI_MODE_TYPE_CAR;
    }

    /**
     * Returns a map with the "isc" flag set when the check above holds.
     */
    public Map getParams(AdRequest adRequest, Context context) {
        final Map map = new HashMap();
        boolean carMode = isCarMode(context);
        if (carMode) {
            map.put("isc", "1");
        }
        // Outside car mode this is an empty map, not null; a fresh map is returned on each call.
        return map;
    }
}
