package app.ads;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

import core.AppContext;

/**
 * The ad library's settings store: values kept in its own SharedPreferences file, among them the
 * ad config JSON, and the keys of the placements.
 */
public class AdUrlBuilder {
    private static final String PREFS = "ad_settings";
    private static final String KEY_CONFIG = "ad_config";

    /** The settings are the app's: a screen reads them in its constructor, before it has a context of its own. */
    public static SharedPreferences getPrefs(Context context) {
        if (context instanceof ContextWrapper && ((ContextWrapper) context).getBaseContext() == null) {
            context = AppContext.getContext();
        }
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return getPrefs(context).getString(key, defaultValue);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return getPrefs(context).getInt(key, defaultValue);
    }

    /** The ad config JSON, or "" when none is stored. */
    public static String getConfigJson(Context context) {
        return getPrefs(context).getString(KEY_CONFIG, "");
    }

    public static String buildBannerUrl(Context context, String placementId) {
        return placementId;
    }

    public static String buildInterstitialUrl(Context context, String placementId) {
        return placementId;
    }

    public static String buildPlanUrl(Context context, String placementId) {
        return placementId;
    }
}
