/*
 * Helpers that ask the package manager whether a package is present and launch activities without
 * letting a failed launch reach the caller. openAppSettings builds the app-details settings intent
 * and hands it to startActivitySafely.
 */
package app.share2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

public class AppUtils {


    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageInfo pi = null;
        try {
            // Any exception or error from the lookup leaves pi null, so a missing package and a
            // failed query both return false after the log line below.
            pi = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (Exception | Error e) {

        }
        if (pi != null) {
            return true;
        }
        Log.e("AppUtils", "No:" + packageName);
        return false;
    }

    public static void startActivitySafely(Context context, Intent intent) {
        if (context == null) return;
        try {
            // Every Throwable from the launch, such as no matching activity, is swallowed, so
            // callers get no signal that nothing opened.
            context.startActivity(intent);
        } catch (Throwable e) {

        }
    }

    public static void openAppSettings(Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // NEW_TASK lets a non-activity Context start the screen; the other two flags keep the
        // settings screen out of history and the recents list.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);

        startActivitySafely(context, intent);
    }

}
