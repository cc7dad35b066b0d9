package permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/** Checks a runtime permission of one screen. */
public class PermissionChecker {
    private final Activity activity;

    private PermissionChecker(Activity activity) {
        this.activity = activity;
    }

    public static PermissionChecker get(Activity activity) {
        return new PermissionChecker(activity);
    }

    /**
     * Whether the permission is denied and the system would no longer show its request (denied
     * for good), so only the app's settings page can grant it.
     */
    public boolean check(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED
                && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }
}
