/*
 * Decides whether a notification-permission page may be shown, using a stored request count, the
 * API level, the notification state and a remote flag. canShowPage then has PermissionHelper issue
 * the request, and onPermissionResult reports a grant for request code 100.
 */
package app.music;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import app.util.PermissionSpConstant;
import app.util.RemoteConfig;
import app.util.SettingsStore;
import app.util2.StringDecoder;

import kotlin.NoWhenBranchMatchedException;

public final class PermissionChecker {

    public static final PermissionChecker INSTANCE = new PermissionChecker();

    private PermissionChecker() {}

    public final boolean isPageAllowed(Activity activity, ReadyFragment pageType) {
        boolean z = true;
        int requestCount = getRequestCount(activity);
        switch (pageType) {
            default:
                throw new NoWhenBranchMatchedException();
            case FOLLOW_UP_PAGE:
                // Example: on API 33+ with notifications off, a count of 1 or 2 passes because
                // shouldShowRationale also needs a count below 3. A count of 0 or 3 returns false.
                return requestCount == 1 || requestCount == 2 ? shouldShowRationale(activity) : false;
            case FIRST_PAGE:
            case SECOND_PAGE:
            case THIRD_PAGE:
                // The three intro pages share one rule: they are allowed only before any request
                // (count 0) and only when the remote flag is set.
                if (requestCount != 0 || !RemoteConfig.isFlagSSet(activity)) {
                    z = false;
                }
                return z;
        }
    }

    public final boolean canShowPage(Activity activity, ReadyFragment pageType) {
        if (!isPageAllowed(activity, pageType)) {
            return false;
        }
        // Even when the page is allowed, it shows only if a request was actually issued.
        // requestNotificationPermission returns false on older APIs or when notifications are
        // already enabled.
        return new PermissionHelper().requestNotificationPermission(activity);
    }

    private final int getRequestCount(Activity activity) {
        return SettingsStore.getInt(activity, StringDecoder.decode("", ""), 0);
    }

    private final boolean shouldShowRationale(Activity activity) {
        if (Build.VERSION.SDK_INT < 33) return false;
        if (PermissionHelper.helper.isNotificationsEnabled(activity)) return false;
        return getRequestCount(activity) < 3;
    }

    public final void onPermissionResult(int requestCode, Context context, String typeStr) {
        if (requestCode == 100) {
            if (PermissionHelper.helper.isNotificationsEnabled(context)) {
                PermissionSpConstant.INSTANCE.reportNotificationPermission(context, typeStr);
            }
        }
    }

}
