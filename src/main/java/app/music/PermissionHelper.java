/*
 * Groups notification and exact-alarm permission checks behind static methods that all delegate to
 * one shared SettingsHelper. Notification state comes from NotificationManagerCompat, and
 * exact-alarm permission comes from AlarmManager on API 31 and later.
 * requestNotificationPermission limits runtime requests to three with a stored counter and issues
 * them with request code 100. openAppSettings tries one settings intent and, if it throws, falls
 * back to a second intent that carries a package URI.
 */
package app.music;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;

import app.util.SettingsStore;
import app.util2.StringDecoder;

public final class PermissionHelper {

    /**
     * Single shared instance. The static methods above delegate to it, and its private constructor
     * means only this class can create it.
     */
    public static final SettingsHelper helper = new SettingsHelper();

    public static boolean isAllowed(Context context) {
        return helper.isAllowed(context);
    }

    public static boolean isNotificationsEnabled(Context context) {
        return helper.isNotificationsEnabled(context);
    }

    public static boolean canScheduleAlarms(Context context) {
        return helper.canScheduleExactAlarms2(context);
    }

    public static void openAppSettings(Context context, Integer num) {
        helper.openAppSettings(context, num);
    }

    public final boolean requestNotificationPermission(Activity activity) {
        // Runtime notification permission requests apply only from API 33. Older versions return
        // false without touching the counter.
        if (Build.VERSION.SDK_INT < 33) return false;

        int requestCount = SettingsStore.getInt(activity, StringDecoder.decode("", ""), 0);

        if (helper.isNotificationsEnabled(activity)) return false;
        // The counter caps requests at three. With 0 stored, the request goes out and 1 is saved;
        // once 3 is stored, every call returns false.
        if (requestCount >= 3) return false;

        // Incrementing before the request means an attempt counts even if the user dismisses the
        // system prompt.
        SettingsStore.putInt(activity, StringDecoder.decode("", ""), requestCount + 1);
        activity.requestPermissions(
                new String[]{StringDecoder.decode("", "")},
                100 // Request Code
        );
        return true;
    }



    public static final class SettingsHelper {

        private SettingsHelper() {
        }

        public final boolean checkAndOpenSettings(@NonNull Context context) {
            boolean enabled = isNotificationsEnabled(context);
            if (!enabled) {
                SettingsHelper.openAppSettings$default(this, context, null, 2, null);
            }
            return enabled;
        }

        public final boolean openSettingsIfDisabled(@NonNull Context context, @Nullable Integer num) {
            boolean enabled = isNotificationsEnabled(context);
            if (!enabled) {
                openAppSettings(context, num);
            }
            return enabled;
        }

        public final boolean isAllowed(@NonNull Context context) {
            // True only when both notifications and exact-alarm scheduling are permitted.
            return isNotificationsEnabled(context) && canScheduleExactAlarms2(context);
        }

        public final boolean isNotificationsEnabled(@NonNull Context context) {
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        }

        public final boolean canScheduleExactAlarms2(@NonNull Context context) {
            // Exact-alarm permission exists only from API 31, so earlier versions are treated as
            // allowed.
            if (Build.VERSION.SDK_INT < 31) {
                return true;
            }
            Object systemService = context.getSystemService(StringDecoder.decode("", ""));
            return ((AlarmManager) systemService).canScheduleExactAlarms();
        }

        public final void openAppSettings(@Nullable Context context, @Nullable Integer num) {
            if (context == null) {
                return;
            }
            try {
                Intent intent = new Intent();
                intent.setAction(StringDecoder.decode("", ""));
                intent.putExtra(StringDecoder.decode("", ""), context.getPackageName());
                intent.putExtra(StringDecoder.decode("", ""), context.getApplicationInfo().uid);
                intent.putExtra(StringDecoder.decode("", ""), context.getPackageName());
                intent.putExtra(StringDecoder.decode("", ""), context.getApplicationInfo().uid);
                // Result delivery needs an Activity. With a null code or a non-Activity context,
                // the intent starts without a result callback.
                if (num == null || !(context instanceof Activity)) {
                    context.startActivity(intent);
                } else {
                    ((Activity) context).startActivityForResult(intent, num.intValue());
                }
            } catch (Exception e) {
                e.printStackTrace();
                // If the first intent fails to start, a second one with a URI built from the
                // package name is tried. A second failure is only printed.
                try {
                    Intent intent2 = new Intent();
                    intent2.setAction(StringDecoder.decode("", ""));
                    Uri fromParts2 = Uri.fromParts(StringDecoder.decode("", ""), context.getPackageName(), null);
                    intent2.setData(fromParts2);
                    if (num == null || !(context instanceof Activity)) {
                        context.startActivity(intent2);
                    } else {
                        ((Activity) context).startActivityForResult(intent2, num.intValue());
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }

        public static /* synthetic */ void openAppSettings$default(SettingsHelper appSettingsHelper, Context context, Integer num, int i, Object obj) {
            // Bit 2 of the mask marks the second argument as defaulted. checkAndOpenSettings
            // passes 2, so num becomes null and settings open without a result code.
            if ((i & 2) != 0) {
                num = null;
            }
            appSettingsHelper.openAppSettings(context, num);
        }
    }
}
