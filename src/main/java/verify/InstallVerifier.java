/*
 * Builds a VIEW intent for the URL, restricted to the Play Store package, and asks PackageManager
 * which activity would take it without starting anything.
 */
package verify;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

/** Checks that the device has Google Play able to open the app's store page. */
public final class InstallVerifier {
    private static final String PLAY_STORE_PACKAGE = "com.android.vending";

    private InstallVerifier() {
    }

    public static boolean verify(Activity activity, String playStoreUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(playStoreUrl));
        // Restricting the package keeps browsers from answering for the URL.
        intent.setPackage(PLAY_STORE_PACKAGE);
        ResolveInfo info = activity.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // Each link of the result is checked for null before the package name is compared.
        return info != null && info.activityInfo != null && PLAY_STORE_PACKAGE.equals(info.activityInfo.packageName);
    }
}
