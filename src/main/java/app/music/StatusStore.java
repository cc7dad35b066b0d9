package app.music;

import app.common.TimestampedPreferences;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import app.util.AppWidgetHelper;
import app.util.DeviceInfo;
import app.util.AppContexts;
import app.util2.StringDecoder;

import java.lang.ref.WeakReference;

/**
 * Keeps a mode value that is cached in memory and persisted in preferences.
 * <p>
 * Mode values:
 * <ul>
 *   <li>1  - no widgets, the device maker matches and the widget check passes</li>
 *   <li>2  - set by {@link #resetMode(Context)}</li>
 *   <li>10 - no widgets and the unlock-mode check fails</li>
 *   <li>11 - set by {@link #escalateTo11(Context)}</li>
 *   <li>12 - set by {@link #escalateTo12(Context)}</li>
 *   <li>13 - widgets exist, the unlock-mode check passes, or set by {@link #escalateTo13(Context)}</li>
 * </ul>
 */
public class StatusStore {

    private static StatusStore instance;
    private int mode = -1;

    public static StatusStore getInstance() {
        if (instance == null) {
            instance = new StatusStore();
        }
        return instance;
    }

    private int getMode(Activity activity) {
        if (mode < 0) {
            mode = resolveMode(activity);
        }
        return mode;
    }

    private int resolveMode(Activity activity) {
        int stored = Prefs.getInt3(activity, StringDecoder.decode("", ""), -1);
        if (stored < 0) {
            if (AppWidgetHelper.countWidgets(activity) <= 0) {
                if (StringDecoder.decode("", "").equals(DeviceInfo.getDeviceMaker()) && AppWidgetHelper.isPinWidgetSupported(activity)) {
                    stored = 1;
                } else if (!AppContexts.isUnlockModeOn(activity)) {
                    stored = 10;
                } else {
                    stored = 13;
                }
            } else {
                stored = 13;
            }
            Prefs.putInt3(activity, StringDecoder.decode("", ""), stored);
        }
        return stored;
    }

    /** Whether the mode is in the range 10 to 12. */
    public boolean isRestricted(Activity activity) {
        int current = getMode(activity);
        return current <= 12 && current >= 10;
    }

    /** Whether the mode is 1. */
    public boolean isActive(Activity activity) {
        return getMode(activity) == 1;
    }

    /** Whether the mode is 10. */
    public boolean isDenied(Activity activity) {
        return getMode(activity) == 10;
    }

    /** Raises a mode in the range 10 to 12 to 13. */
    public void escalateTo13(Context context) {
        if (mode >= 13) return;
        if (mode < 10) return;
        mode = 13;
        Prefs.putInt3(context, StringDecoder.decode("", ""), 13);
    }

    /** Sets the mode to 2. */
    public void resetMode(Context context) {
        mode = 2;
        Prefs.putInt3(context, StringDecoder.decode("", ""), 2);
    }

    /** Raises a mode of 10 or 11 to 12. */
    public void escalateTo12(Context context) {
        if (mode >= 12) return;
        if (mode < 10) return;
        mode = 12;
        Prefs.putInt3(context, StringDecoder.decode("", ""), 12);
    }

    /** Raises a mode of 10 to 11. */
    public void escalateTo11(Context context) {
        if (mode >= 11) return;
        if (mode < 10) return;
        mode = 11;
        Prefs.putInt3(context, StringDecoder.decode("", ""), 11);
    }

    /**
     * Preference access through a weakly cached wrapper.
     */
    public static class Prefs {
        private static final String prefsFile = StringDecoder.decode("", "");
        private static final String modeKey  = StringDecoder.decode("", "");
        private static WeakReference<TimestampedPreferences> prefsRef = null;

        public static synchronized int getInt3(Context context, String key, int defValue) {
            return getPrefs(context).getInt(key, defValue);
        }

        private static synchronized SharedPreferences getPrefs(Context context) {
            TimestampedPreferences instance = prefsRef != null ? prefsRef.get() : null;
            if (instance == null) {
                SharedPreferences raw = AppContexts.getDeviceProtectedContext(context, prefsFile)
                        .getSharedPreferences(prefsFile, Context.MODE_PRIVATE);
                instance = new TimestampedPreferences(raw);
                prefsRef = new WeakReference<>(instance);
            }
            return instance;
        }

        public static synchronized void putInt3(Context context, String key, int value) {
            getPrefs(context).edit().putInt(key, value).apply();
        }

        public static synchronized void clear3(Context context) {
            getPrefs(context).edit().clear().apply();
        }
    }
}
