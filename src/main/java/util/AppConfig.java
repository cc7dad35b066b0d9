/*
 * Keeps one eagerly created instance. init must run first, because isSupportAuto and the two
 * stored-flag checks use the application context it stores and return false without it. Auto-start
 * support is found by resolving a list of maker screens in order. Opening a settings screen
 * records a flag in SettingsStore only when the launch succeeds. The locale tag, text reader and
 * AutoStartInfo are only stored or handed out, and logging goes to an optional listener.
 */
package util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import java.util.Locale;

import app.util.SettingsStore;

/**
 * Device facts (the share link carries them) and the device's background-keeping settings: the
 * maker's auto-start page and the battery protection (battery optimisation), whether they exist,
 * whether the user has been to them or the system reports the app as protected, and opening them.
 */
public class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();
    private static final String KEY_AUTO_SETTING = "protect_auto_start_opened";
    private static final String KEY_PROTECT_SETTING = "protect_battery_opened";
    /** Auto-start pages of the makers that have one: package, activity. */
    private static final String[][] AUTO_START_PAGES = {
            {"com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"},
            {"com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"},
            {"com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"},
            {"com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"},
            {"com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"},
            {"com.asus.mobilemanager", "com.asus.mobilemanager.entry.FunctionActivity"},
    };

    public interface LogListener {
        void log(String message);
    }

    public interface TextReader {
        String read(String text, char[] key);
    }

    /** Whether the auto-start state could be read: -1 while it is unknown (no maker reports it). */
    public static final class AutoStartInfo {
        public int status = -1;
    }

    private final AutoStartInfo autoStartInfo = new AutoStartInfo();
    /**
     * The application context from init or updateLanguage; it is null until one of them runs.
     */
    private Context context;
    private String localeTag = "";
    private LogListener logListener;
    private TextReader textReader;

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    /** Package of the default home (launcher) app, or "" when there is none. */
    public String getHome(Context context) {
        // Resolving the HOME intent gives the activity the system would open for it. Any
        // exception, or no match, yields an empty string.
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
            ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
            if (info != null && info.activityInfo != null) {
                return info.activityInfo.packageName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /** The system's language tag, independent of the language chosen in the app. */
    public String getOsLanguage(Context context) {
        Locale locale = Resources.getSystem().getConfiguration().getLocales().get(0);
        return locale.toLanguageTag();
    }

    public String getBrand() {
        return Build.BRAND;
    }

    public void setLogListener(LogListener listener) {
        logListener = listener;
    }

    public void setAssetReader(TextReader reader) {
        textReader = reader;
    }

    private void log(String message) {
        if (logListener != null) {
            logListener.log(message);
        }
    }

    public void init(Context context, String localeTag) {
        // The application context is stored before the log line is built, because both support
        // checks in that line read it.
        this.context = context.getApplicationContext();
        this.localeTag = localeTag;
        log("init brand=" + getBrand() + " locale=" + localeTag + " autoStart=" + isSupportAuto() + " protect=" + isSupportProtect());
    }

    public void updateLanguage(Context context, String localeTag, boolean reload) {
        this.localeTag = localeTag;
        // A context is taken only when reload is set and none is stored yet, so this method never
        // replaces the context from init.
        if (reload && this.context == null) {
            this.context = context.getApplicationContext();
        }
    }

    private Intent autoStartIntent(Context context) {
        if (context == null) {
            return null;
        }
        // Pages are tried in array order, and the first whose activity resolves on this device is
        // used. If none resolves, the result is null.
        for (String[] page : AUTO_START_PAGES) {
            Intent intent = new Intent().setComponent(new ComponentName(page[0], page[1]));
            if (context.getPackageManager().resolveActivity(intent, 0) != null) {
                return intent;
            }
        }
        return null;
    }

    public boolean hasAutoStartPage(Context context) {
        return autoStartIntent(context) != null;
    }

    public boolean isSupportAuto() {
        // Uses the stored context, so it is false before init, because autoStartIntent returns
        // null for a null context.
        return hasAutoStartPage(context);
    }

    public boolean hasGotAutoSetting() {
        // True only after an auto-start screen was started successfully, and false before init.
        return context != null && SettingsStore.getBoolean(context, KEY_AUTO_SETTING, false);
    }

    public AutoStartInfo getAutoStartInfo() {
        return autoStartInfo;
    }

    /** Battery optimisation, which the protection is about, exists from Android 6. */
    public boolean isSupportProtect() {
        return Build.VERSION.SDK_INT >= 23;
    }

    /** The protection is the system's battery optimisation, so the system can tell whether it is granted. */
    public boolean isDefaultProtect() {
        return Build.VERSION.SDK_INT >= 23;
    }

    public boolean hasGotProtectByApi(Context context) {
        // Below Android 6, or without a context, there is nothing to ask, so it reports not
        // protected.
        if (Build.VERSION.SDK_INT < 23 || context == null) {
            return false;
        }
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // Protected here means PowerManager reports the app as exempt from battery optimisation.
        return pm != null && pm.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    public boolean hasGotProtectSetting() {
        return context != null && SettingsStore.getBoolean(context, KEY_PROTECT_SETTING, false);
    }

    public void openAutoStartSettings(Activity activity, boolean fromActivity) {
        // When no maker page resolves, the app's own details screen in system settings is opened
        // instead.
        Intent intent = autoStartIntent(activity);
        if (intent == null) {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, android.net.Uri.fromParts("package", activity.getPackageName(), null));
        }
        if (start(activity, intent, fromActivity)) {
            // The flag is recorded only when the screen actually started, so a failed launch
            // leaves hasGotAutoSetting false.
            SettingsStore.putBoolean(activity, KEY_AUTO_SETTING, true);
        }
    }

    public void openProtectSettings(Activity activity, boolean fromActivity) {
        // Opens the system list of battery optimisation settings rather than a request for this
        // app alone. The flag is set only when the screen starts.
        if (start(activity, new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS), fromActivity)) {
            SettingsStore.putBoolean(activity, KEY_PROTECT_SETTING, true);
        }
    }

    private boolean start(Activity activity, Intent intent, boolean fromActivity) {
        try {
            // Callers outside an activity flow pass false so the screen opens in a new task. Any
            // failure, such as no matching activity, is logged through the listener and reported
            // as false.
            if (!fromActivity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            log("open settings failed: " + e.getMessage());
            return false;
        }
    }
}
