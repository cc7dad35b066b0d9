/*
 * Reads the optional "settings" object from a JSON response and copies its hasAdditionalAds
 * boolean onto a SettingsTarget. Without a "settings" object the target is untouched, and a key
 * that is missing or not convertible to a boolean writes back the target's current value.
 */
package ads;

import org.json.JSONObject;

public class SettingsParser {

    public static SettingsParser create() {
        return new SettingsParser();
    }

    public void parse(JSONObject json, SettingsTarget settingsTarget) {
        final JSONObject settings = json.optJSONObject("settings");
        if (settings != null) {
            parseAdditionalAds(settings, settingsTarget);
        }
    }

    public final void parseAdditionalAds(JSONObject settings, SettingsTarget settingsTarget) {
        boolean hasAdditionalAds = settings.optBoolean("hasAdditionalAds", settingsTarget.hasAdditionalAds());
        settingsTarget.setHasAdditionalAds(hasAdditionalAds);
    }
}
