/*
 * Tests the FLAG_DEBUGGABLE bit of the app's ApplicationInfo, which is true for a build marked
 * debuggable.
 */
package device;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class DebugMode {
    /** Whether the app runs as a debuggable build. */
    public static boolean isEnabled(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
