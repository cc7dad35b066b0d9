/*
 * Starts activities for URLs or prebuilt intents. Every public helper funnels into openLink, which
 * fills in the missing pieces and reports success as a boolean instead of throwing.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public abstract class IntentUtils
{
    public static boolean openIntent(final Intent intent, final Context context)
    {
        return openLink(null, null, intent, null, context);
    }

    public static boolean openUrl(String url, Context context) {
        return openLink(url, null, null, null, context);
    }

    public static boolean openUrlInPackage(String url, String packageName, Context context) {
        return openLink(url, packageName, null, null, context);
    }

    public static boolean openUrlWithExtras(String url, String packageName, Bundle extras, Context context) {
        return openLink(url, packageName, null, extras, context);
    }

    public static boolean openLink(final String url, final String packageName, Intent intent, final Bundle extras, final Context context) {
        boolean result = true;
        try {
            // A supplied intent takes priority and url is then ignored. A null url with no intent
            // makes Uri.parse throw, which ends in a false result.
            if (intent == null) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            }
            boolean isActivityContext = context instanceof Activity;
            // Starting an activity from a non-Activity context requires the new-task flag,
            // otherwise startActivity throws.
            if (!isActivityContext) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if (packageName != null) {
                intent.setPackage(packageName);
            }
            if (extras != null) {
                intent.putExtras(extras);
            }
            context.startActivity(intent);
        } catch (Throwable t) {
            result = false;
            TargetLog.error("IntentUtils: Unable to open link - " + t.getMessage());
        }
        return result;
    }

}
