/*
 * Both entry points build the same ACTION_SEND intent from a file path through buildImageIntent.
 * That method turns the path into a content Uri through the share FileProvider and grants the
 * receiving app read access to it. shareImage wraps the intent in a chooser, and
 * shareImageToPackage targets one app and falls back to the chooser when that app can't take it.
 */
package app.share2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;

import app.share.ShareConstants;

/** Hands a saved share picture to the system share sheet, or straight to one app. */
public final class ShareIntents {
    private ShareIntents() {
    }

    public static void shareImage(Activity activity, String path, String chooserTitle, String subject, String message) {
        Intent intent = buildImageIntent(activity, path, subject, message);
        if (intent == null) {
            return;
        }
        try {
            activity.startActivity(Intent.createChooser(intent, chooserTitle));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void shareImageToPackage(Activity activity, String packageName, String path, String chooserTitle,
                                           String subject, String message) {
        Intent intent = buildImageIntent(activity, path, subject, message);
        if (intent == null) {
            return;
        }
        intent.setPackage(packageName);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // If the target app is missing or can't handle the intent, the chooser is shown
            // instead.
            shareImage(activity, path, chooserTitle, subject, message);
        }
    }

    private static Intent buildImageIntent(Activity activity, String path, String subject, String message) {
        // A null activity, an empty path, or a file outside the provider's configured paths yields
        // null, so nothing is started.
        if (activity == null || TextUtils.isEmpty(path)) {
            return null;
        }
        Uri uri;
        try {
            uri = FileProvider.getUriForFile(activity, ShareConstants.AUTHORITY, new File(path));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Without this flag the receiving app could not open the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // An empty subject or message leaves its extra out.
        if (!TextUtils.isEmpty(subject)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        if (!TextUtils.isEmpty(message)) {
            intent.putExtra(Intent.EXTRA_TEXT, message);
        }
        return intent;
    }
}
