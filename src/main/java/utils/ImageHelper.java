/*
 * Static helpers behind a private constructor. saveImage and sizeOf decide whether a new photo
 * still fits by reading each photo's length through the ContentResolver.
 */
package utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.util.List;

/** Helpers of the feedback screen: screen kind, keyboard, camera permission and photo files, and the photos' size limit. */
public final class ImageHelper {
    private ImageHelper() {
    }

    public static boolean isTablet(Context context) {
        // 600 dp of smallest width is the usual tablet threshold, and the value does not change
        // with rotation.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isMultiWindow(Activity activity) {
        // isInMultiWindowMode exists from API 24, so older devices always get false.
        return Build.VERSION.SDK_INT >= 24 && activity.isInMultiWindowMode();
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            // The window token of any attached view is enough; with a null manager or view nothing
            // happens.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Asks for the permission when it is missing; true means the request was made and the caller waits for its result. */
    public static boolean requestPermission(Activity activity, String permission, int requestCode) {
        // When the permission is already granted this returns false at once and the caller goes
        // ahead; otherwise the answer arrives in onRequestPermissionsResult with requestCode.
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        return true;
    }

    public static File getCacheDir(Context context) {
        return context.getCacheDir();
    }

    public static Uri getUri(Context context, String authority, File file) {
        // authority must match a FileProvider declared in the manifest, and the file must sit in
        // one of its configured paths, or getUriForFile throws.
        return FileProvider.getUriForFile(context, authority, file);
    }

    public static void openSettings(Activity activity) {
        try {
            // Opens this app's system details page; a failure to start it is only printed.
            activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Whether the new photo fits beside the photos kept: their sizes together stay within maxBytes. */
    public static boolean saveImage(Context context, List<Uri> keptUris, Uri newUri, int maxBytes) {
        if (newUri == null) {
            return false;
        }
        long total = sizeOf(context, newUri);
        // A new photo whose size cannot be read is refused.
        if (total < 0) {
            return false;
        }
        for (Uri uri : keptUris) {
            long size = sizeOf(context, uri);
            // Kept photos whose size cannot be read are skipped, e.g. a kept 400000, an unreadable
            // one and a new 300000 give 700000, which fits a maxBytes of 1000000.
            if (size > 0) {
                total += size;
            }
        }
        return total <= maxBytes;
    }

    private static long sizeOf(Context context, Uri uri) {
        try (AssetFileDescriptor fd = context.getContentResolver().openAssetFileDescriptor(uri, "r")) {
            // getLength can itself be -1 when the length is unknown, which saveImage treats like a
            // failure for the new photo.
            return fd != null ? fd.getLength() : -1;
        } catch (Exception e) {
            return -1;
        }
    }
}
