/*
 * Gives callers a Context for another installed package. When that package is not installed,
 * createPackageContext throws NameNotFoundException, and it is passed on to the caller.
 */
package tools;

import android.content.Context;
import android.content.pm.PackageManager;

public class ContextUtils {

    // The context of another installed package, to read the preferences it shares.
    public static Context packageContext(Context context, String packageName) throws PackageManager.NameNotFoundException {
        return context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
    }
}
