/*
 * Asks PackageManager for another package's version; getLongVersionCode needs API 28 or later.
 */
package util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageHelper {
    /** versionCode of the installed package {@code packageName}, or 0 when it is not installed. */
    public static long getVersionCode(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info.getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            // Only a missing package maps to 0; any other exception is not caught here.
            return 0;
        }
    }
}
