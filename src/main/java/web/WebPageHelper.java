/*
 * Tries a custom tab first, with the given toolbar colour and the page's title shown. If that
 * fails it tries a plain VIEW intent, and if that also fails it prints the error and gives up.
 */
package web;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabColorSchemeParams;
import androidx.browser.customtabs.CustomTabsIntent;

/**
 * Opens a web page (the privacy policy) in a custom tab coloured like the app, or in the browser when no
 * custom tab can be had.
 */
public final class WebPageHelper {
    private WebPageHelper() {
    }

    public static void open(Context context, String title, int toolbarColor, String url) {
        // Uri.parse does not validate, so a malformed url only fails when an activity is sought.
        Uri uri = Uri.parse(url);
        try {
            CustomTabsIntent intent = new CustomTabsIntent.Builder()
                    .setDefaultColorSchemeParams(new CustomTabColorSchemeParams.Builder().setToolbarColor(toolbarColor).build())
                    .setShowTitle(true)
                    .build();
            intent.launchUrl(context, uri);
        } catch (ActivityNotFoundException e) {
            try {
                // NEW_TASK lets the fallback start from a non-activity context; a second failure
                // is only printed.
                context.startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (ActivityNotFoundException e2) {
                e2.printStackTrace();
            }
        }
    }
}
