/*
 * Reports whether the calling process or this app holds a permission, counting any exception from
 * the check as not granted.
 */
package ads;

import android.content.Context;
import android.content.pm.PackageManager;

public abstract class PermissionChecker {


    public static boolean hasPermission(String permission, Context context) {
        // Starts at -1 so a thrown check leaves a status that differs from PERMISSION_GRANTED,
        // which is 0.
        int permissionStatus = -1;
        try {
            permissionStatus = context.checkCallingOrSelfPermission(permission);
        } catch (Throwable t) {
            TargetLog.log("FPDataProvider: Unable to check " + permission + " permission! " +
                    "Unexpected throwable in Context.checkCallingOrSelfPermission() method - " + t.getMessage());
        }
        return permissionStatus == PackageManager.PERMISSION_GRANTED;
    }
}
